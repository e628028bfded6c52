/*
 * Builds an ASN.1 SET node the way SEQUENCE does, adding each element's toASN1 result in the given
 * order; a null array leaves the set empty.
 */
package com.lordara.license.crypto.asn1;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * ASN.1 <b>SET</b> 데이터 형식
 * </pre>
 */
public class SET extends Constructed {

	public SET() {
		TYPE = ASN1Type.Set;
		constructed = true;
	}

	public SET(Vector elements) throws ASN1Exception {
		this();
		// Every Vector element must be an ASN1Structure, or the cast below throws
		// ClassCastException.
		ASN1Structure[] arg = new ASN1Structure[elements.size()];
		int i = 0;

		for (Enumeration e = elements.elements(); e.hasMoreElements();)
			arg[i++] = (ASN1Structure) e.nextElement();

		for (i = 0; i < arg.length; i++) {
			super.addComponent(arg[i].toASN1());
		}
	}

	public SET(ASN1Structure[] arg) throws ASN1Exception {
		this();

		if (arg == null) {
			return;
		} else {
			for (int i = 0; i < arg.length; i++) {
				super.addComponent(arg[i].toASN1());
			}
		}
	}

	public String toString() {
		return super.toString() + notifierArg + " 개의 구성요소";
	}
}
