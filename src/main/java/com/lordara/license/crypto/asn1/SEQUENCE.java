/*
 * Builds an ASN.1 SEQUENCE node from ASN1Structure objects by adding each one's toASN1 result as a
 * component, in array or Vector order. parse does the reverse and turns a decoded node into a
 * typed array.
 */
package com.lordara.license.crypto.asn1;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * ASN.1 <b>SEQUENCE</b> 데이터 형식
 * </pre>
 */
public class SEQUENCE extends Constructed {
	public SEQUENCE() {
		TYPE = ASN1Type.Sequence;
		constructed = true;
	}

	public SEQUENCE(Vector elements) throws ASN1Exception {
		this();
		// The Vector is copied into an array so that the same add loop serves both constructors.
		// An empty Vector leaves the sequence with no components.
		ASN1Structure[] arg = new ASN1Structure[elements.size()];
		int i = 0;

		for (Enumeration e = elements.elements(); e.hasMoreElements();)
			arg[i++] = (ASN1Structure) e.nextElement();

		if (arg == null || arg.length == 0) {
			return;
		} else {
			for (i = 0; i < arg.length; i++) {
				super.addComponent(arg[i].toASN1());
			}
		}
	}

	public SEQUENCE(boolean indefinite) {
		this();
		this.indefinite = indefinite;
	}

	public SEQUENCE(ASN1Structure[] arg) throws ASN1Exception {
		this();

		if (arg == null || arg.length == 0) {
			return;
		} else {
			for (int i = 0; i < arg.length; i++) {
				super.addComponent(arg[i].toASN1());
			}
		}
	}

	/**
	 * ASN1 객체들로 이루어진 <b>asn1</b> 객체를 파싱하여
	 * <b>clazz</b>클래스 객체로 만들어 배열로 반환한다.
	 */
	public static ASN1Structure[] parse(ASN1 asn1, Class clazz)
			throws ASN1Exception {
		int length = asn1.countComponents();
		// Array.newInstance gives the array clazz as its runtime element type, so callers can cast
		// the result to clazz's own array type. clazz must be an ASN1Structure subtype with an
		// accessible no-argument constructor; otherwise the failure comes back as an
		// ASN1Exception.
		ASN1Structure[] result = (ASN1Structure[]) java.lang.reflect.Array
				.newInstance(clazz, length);

		for (int i = 0; i < length; ++i) {
			try {
				result[i] = (ASN1Structure) clazz.newInstance();
				result[i].decode(asn1.getComponentAt(i));
			} catch (InstantiationException ie) {
				throw new ASN1Exception(ie.toString());
			} catch (IllegalAccessException iae) {
				throw new ASN1Exception(iae.toString());
			}
		}

		return result;
	}

	public String toString() {
		return super.toString() + notifierArg + " 개의 구성요소";
	}
}
