/*
 * Models a certificate reply: an optional list of CA certificates followed by a list of
 * CertResponse entries, with decode and encode handling the two parts in that order. The
 * certificate list is written under explicit context tag [1] only when it is non-empty. decode
 * clears the list when that element is absent, so an empty list and an absent element end in the
 * same state. Responses keep their order and are looked up by index.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.x509.Certificates;

import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

public class CertRepMessage implements ASN1Type {
	private Certificates  		caCertificates;
	private Vector				responses;

	public CertRepMessage() {
		caCertificates = new Certificates();
		responses = new Vector();
	}

	public void addCertificate(X509Certificate cert) {
		caCertificates.add(cert);
	}

	public void addResponse(CertResponse response) {
		responses.addElement(response);
	}

	public Enumeration certElements() {
		return caCertificates.elements();
	}

	public X509Certificate certificateAt(int index) {
		return caCertificates.elementAt(index);
	}

	public void clearCerts() {
		caCertificates.clear();
	}

	public void clearResponses() {
		responses.removeAllElements();
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int decodedLength = decoder.decodeSequenceOf();
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(1))) {
			caCertificates.clear();
		}
		else {
			int certLength = decoder.decodeExplicit(ASN1Tag.makeContextTag(1));
			caCertificates.decode(decoder);
			decoder.endOf(certLength);
		}
		// Responses from any earlier decode are removed before reading, so the decoded list
		// matches the input exactly.
		responses.removeAllElements();
		int respLength	= decoder.decodeSequenceOf();
		while(!decoder.endOf(respLength)){
			CertResponse response = new CertResponse();
			response.decode(decoder);
			responses.addElement(response);
		}
		decoder.endOf(decodedLength);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int length = encoder.encodeSequence();
		if (caCertificates.size() > 0) {
			int certLength = encoder.encodeExplicit(ASN1Tag.makeContextTag(1));
			caCertificates.encode(encoder);
			encoder.endOf(certLength);
		}
		int respLength = encoder.encodeSequenceOf();
		for (int i = 0; i < responses.size(); ++i) {
			((CertResponse) responses.elementAt(i)).encode(encoder);
		}
		encoder.endOf(respLength);
		encoder.endOf(length);
	}

	/**
	 * Returns the live Certificates object, so changes made through it alter what encode writes.
	 */
	public Certificates getCACertificates() {
		return this.caCertificates;
	}

	public int nOfCerts() {
		return caCertificates.size();
	}

	public int nOfResponses() {
		return responses.size();
	}

	public Enumeration respElements() {
		return responses.elements();
	}

	/**
	 * Unlike certificateAt, which passes the index straight to Certificates, this returns null for
	 * an index out of range.
	 */
	public CertResponse responseAt(int index) {
		CertResponse response = null;
		if (index >=0 && index < responses.size()) {
			response = (CertResponse) responses.elementAt(index);
		}
		return response;
	}
}
