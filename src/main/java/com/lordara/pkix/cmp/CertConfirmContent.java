/*
 * Keeps an ordered list of CertStatus entries and reads or writes it as an ASN.1 SEQUENCE OF,
 * keeping the list order in both directions.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.util.Enumeration;
import java.util.Vector;

public class CertConfirmContent implements ASN1Type {
	private Vector statuses;

	public CertConfirmContent() {
		statuses = new Vector(2);
	}

	public void add(CertStatus status) {
		statuses.addElement(status);
	}

	public void clear() {
		statuses.removeAllElements();
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int decodedLength = decoder.decodeSequenceOf();
  	// Existing entries are dropped first, so a decode replaces the list rather than adding to it.
  	statuses.removeAllElements();
  	// endOf reports true once the bytes of the SEQUENCE OF are used up, so an empty sequence
  	// yields an empty list.
  	while (!decoder.endOf(decodedLength)) {
  		CertStatus status = new CertStatus();
  		status.decode(decoder);
  		statuses.addElement(status);
  	}
	}

	public Enumeration elements() {
		return statuses.elements();
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int length = encoder.encodeSequenceOf();
		for (int i = 0; i < statuses.size(); ++i) {
			CertStatus status = (CertStatus) statuses.elementAt(i);
			status.encode(encoder);
		}
		encoder.endOf(length);
	}

	public int size() {
		return statuses.size();
	}

	/**
	 * Returns null instead of throwing for an index outside 0 to size()-1, for example -1 or
	 * size().
	 */
	public CertStatus statusAt(int index) {
		CertStatus status = null;
		if (index >=0 && index < statuses.size()) {
			status = (CertStatus) statuses.elementAt(index);
		}
		return status;
	}

}
