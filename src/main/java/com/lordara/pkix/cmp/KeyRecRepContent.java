/*
 * Holds a key recovery response made of a status, an optional certificate, an optional list of CA
 * certificates and an optional history of certified key pairs. It maps them to and from a DER
 * SEQUENCE whose optional parts carry explicit context tags 0, 1 and 2. The constructor creates
 * empty holders, so status, caCertificates and keyHistory start non-null. decode fills these
 * holders in place and clears the lists whose tagged part is missing; encode writes each optional
 * part only when it has content.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.x509.Certificates;
import com.lordara.x509.X509CertImpl;

import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

public class KeyRecRepContent implements ASN1Type {
	/**
	 * decode writes into this object in place, so an object passed to setStatusInfo is overwritten
	 * by a later decode.
	 */
	private PKIStatusInfo status;
	private X509Certificate certificate;
	private Certificates caCertificates;
	/**
	 * Elements are CertifiedKeyPair, and encode casts each one to that type.
	 */
	private Vector keyHistory;



	//===============//
	//  Constructor  //
	//===============//

	public KeyRecRepContent() {
		status = new PKIStatusInfo();
		caCertificates = new Certificates();
		keyHistory = new Vector();
	}



	/**
	 * Adds a CA certificate.
	 *
	 * @param cert The certificate to be added.
	 */
	public void addCACertificate(X509Certificate cert) {
		caCertificates.add(cert);
	}



	/**
	 * Adds a keyHistory.
	 *
	 * @param keyHistory The keyHistory to be added
	 */
	public void addKeyHistory(CertifiedKeyPair keyHistory) {
		this.keyHistory.addElement(keyHistory);
	}



	/** Clears entire keyHistorys. */
	public void clearKeyHistorys() {
		keyHistory.removeAllElements();
	}



	// Implementation of ASN1Type interface
	public void decode(ASN1Decoder d) throws ASN1Exception {
		int seqEnd = d.decodeSequence();
		// The status is mandatory and comes first in the sequence.
		status.decode(d);

		// certificate [0]  Certificate OPTIONAL
		if(d.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
			certificate = null;
		else {
			// When the certificate is present, open the [0] wrapper, decode one certificate into
			// an X509CertImpl, then close the wrapper before reading the next part.
			int tagEnd = d.decodeExplicit(ASN1Tag.makeContextTag(0));
			X509CertImpl cert = new X509CertImpl();
			cert.decode(d);
			d.endOf(tagEnd);
			// Assigned only after a full decode, so a failure leaves the previous certificate in
			// place.
			certificate = cert;
		}

		// caCerts  [1] SEQUENCE SIZE (1..MAX) OF Certificate 
		//                 OPTIONAL
		if(d.nextIsOptional(ASN1Tag.makeExplicitTag(1)))
			caCertificates.clear();
		else {
			int tagEnd = d.decodeExplicit(ASN1Tag.makeContextTag(1));
			caCertificates.decode(d);
			d.endOf(tagEnd);
		}


		// keyPairHist  [2] SEQUENCE SIZE (1..MAX) OF 
		//                         CertifiedKeyPair OPTIONAL
		keyHistory.removeAllElements();
		// The history was just cleared, so when [2] is absent the result is an empty list.
		if(!d.nextIsOptional(ASN1Tag.makeExplicitTag(2))) {
			int tagEnd = d.decodeExplicit(ASN1Tag.makeContextTag(2));
			// Inside the explicit [2] wrapper is a SEQUENCE OF CertifiedKeyPair, read until its
			// end.
			int keyPairEnd = d.decodeSequenceOf();
			while(!d.endOf(keyPairEnd)) {
				CertifiedKeyPair	key = new CertifiedKeyPair();
				key.decode(d);
				keyHistory.addElement(key);
			}
			d.endOf(tagEnd);
		}

		d.endOf(seqEnd);
	}

	

	// Implementation of ASN1Type interface
	public void encode(ASN1Encoder e) throws ASN1Exception {
		int seqEnd = e.encodeSequence();

		status.encode(e);

		// certificate [0]  Certificate OPTIONAL
		if(certificate != null) {
			int certEnd = e.encodeExplicit(
							ASN1Tag.makeContextTag( 0 ));
			try {
				// The certificate's own DER bytes are inserted whole. Any exception from
				// getEncoded, such as a CertificateEncodingException, is wrapped in ASN1Exception.
				e.encodeAny(certificate.getEncoded());
			} catch(Exception ex) {
				throw new ASN1Exception(ex);
			}
			e.endOf(certEnd);
		}

		// caCerts  [1] SEQUENCE SIZE (1..MAX) OF Certificate 
		//                 OPTIONAL
		if(caCertificates.size() > 0) {
			// An empty CA list is left out entirely, which keeps the SIZE (1..MAX) rule for
			// caCerts.
			int seqEnd2 = e.encodeExplicit(
							ASN1Tag.makeContextTag( 1 ));
			caCertificates.encode(e);
				e.endOf(seqEnd2);

		}

		// keyPairHist  [2] SEQUENCE SIZE (1..MAX) OF 
		//                         CertifiedKeyPair OPTIONAL
		if(keyHistory.size() > 0) {
			// An empty history is likewise left out to respect SIZE (1..MAX); otherwise the [2]
			// wrapper contains one SEQUENCE OF holding every pair in list order.
			int seqEnd2 = e.encodeExplicit(
							ASN1Tag.makeContextTag( 2 ));
			int seqEnd3 = e.encodeSequenceOf();
			for(int i=0; i<keyHistory.size(); i++) 
				((CertifiedKeyPair) keyHistory.elementAt(i)).encode(e);
			e.endOf(seqEnd3);
			e.endOf(seqEnd2);
		}

		e.endOf(seqEnd);
	}



	/**
	 * Gets the CA Certificate.
	 * 
	 * @return The CA certificates included in the message
	 */
	public X509Certificate[] getCACertificates() {
		return caCertificates.getCertificates();
	}



	/**
	 * Gets the certificate from the CMP message
	 *
	 * @return The certificate in the message
	 */
	public X509Certificate getCertificate() {
		return certificate;
	}



	/** Gets the status */
	public PKIStatusInfo getStatusInfo() {
		return status;
	}
	

	
	/**
	 * Gets the keyHistory.
	 *
	 * @return Returns the keyHistory
	 */
	public Enumeration keyHistorys() {
		return keyHistory.elements();
	}



	/**
	 * Count the number of keyHistorys.
	 *
	 * @return The number of keyHistorys
	 */
	public int nOfkeyHistorys() {
		return keyHistory.size();
	}



	/** 
	 * Sets the certificate
	 *
	 * @param cert The certificate to be set
	 */
	public void setCertificate(X509Certificate cert) {
		// Passing null makes encode leave out the [0] certificate.
		certificate = cert;
	}



	/** Sets the status */
	public void setStatusInfo(PKIStatusInfo status) {
		// The given object is kept, not copied, and later decodes write into it.
		this.status = status;
	}
}
