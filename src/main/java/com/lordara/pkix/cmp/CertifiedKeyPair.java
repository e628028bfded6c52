/*
 * Holds a certificate, in plain form or as an EncryptedValue, plus an optional encrypted private
 * key and optional publication info, and converts them to and from an ASN.1 SEQUENCE. certChoice
 * records which certificate form is current: -1 before anything is set or decoded, 0 for plain and
 * 1 for encrypted. encode uses it both as the context tag number and to pick which field to write.
 * The getters that take a key decrypt with the key the caller passes in, and the encrypted
 * certificate is decrypted at most once and then kept.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.pkix.cmp.crmf.EncryptedValue;
import com.lordara.pkix.cmp.crmf.control.PKIPublicationInfo;
import com.lordara.x509.X509CertImpl;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class CertifiedKeyPair implements ASN1Type {
	// explicit context tags [0] certificate, [1] encryptedCert
	private static int[]	choiceTags	= {160, 161};
	private X509Certificate	certificate;
	private int              certChoice = -1;	
	private EncryptedValue	encryptedCert;
	private EncryptedValue	encryptedPrivKey;
	private PKIPublicationInfo	publicationInfo;

	public CertifiedKeyPair() {}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int decodedLength = decoder.decodeSequence();
		// decodeChoice gives the matching value from choiceTags, 160 or 161, or 0 when the next
		// element matches neither. That same value is then passed to decodeExplicit.
		int selChoice = decoder.decodeChoice(choiceTags);
		if (selChoice == 0) {
			throw new ASN1Exception("Invalid CertifiedKeyPair");
		}
		int certLength = decoder.decodeExplicit(selChoice);
		// Decoding a plain certificate drops any encrypted one. The encrypted branch instead
		// reuses an existing EncryptedValue and clears the plain certificate.
		if (selChoice == choiceTags[0]) {
			X509CertImpl	impl = new X509CertImpl();
			impl.decode(decoder);
			this.certChoice = 0;
			this.certificate = impl;		
			this.encryptedCert = null;
		} else {
			if (encryptedCert == null) {
				encryptedCert = new EncryptedValue();
			}
			encryptedCert.decode(decoder);
			this.certificate = null;	
			this.certChoice = 1;
		}
		decoder.endOf(certLength);
		// The optional [0] encrypted private key and [1] publication info follow. An absent
		// element sets its field to null, so values from an earlier decode do not survive.
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(0))) {
			encryptedPrivKey = null;
		} else {
			int privKeyLength	= decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
			if (encryptedPrivKey == null) {
				encryptedPrivKey = new EncryptedValue();
			}
			encryptedPrivKey.decode(decoder);
			decoder.endOf(privKeyLength);
		}
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(1))) {
			publicationInfo = null;
		} else {
			int pubInfoLength = decoder.decodeExplicit(ASN1Tag.makeContextTag(1));
			if (publicationInfo == null) {
				publicationInfo = new PKIPublicationInfo();
			}
			publicationInfo.decode(decoder);
			decoder.endOf(pubInfoLength);
		}
		decoder.endOf(decodedLength);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		try {
			int length = encoder.encodeSequence();
			int certLength = encoder.encodeExplicit(ASN1Tag.makeContextTag(certChoice));
			// certChoice is still -1 when no certificate was set or decoded, so encoding throws;
			// calling either certificate setter fixes the choice.
			switch(certChoice) {
			case 0: 
				encoder.encodeAny(certificate.getEncoded());
				break;
			case 1: 
				encryptedCert.encode(encoder);
				break;
			default:    
				throw new ASN1Exception("Illegal state in CertifiedKeyPair");
			}
			encoder.endOf(certLength);
			if (encryptedPrivKey != null) {
				int privKeyLength = encoder.encodeExplicit(ASN1Tag.makeContextTag(0));
				encryptedPrivKey.encode(encoder);
				encoder.endOf(privKeyLength);
			}
			if (publicationInfo != null) {
				int pubInfoLength = encoder.encodeExplicit(ASN1Tag.makeContextTag(1));
				publicationInfo.encode(encoder);
				encoder.endOf(pubInfoLength);
			}
			encoder.endOf(length);
		} catch (CertificateEncodingException e) {
			throw new ASN1Exception(e);
		}
	}

	public X509CertImpl getCertificate() {
		// Only a plain certificate is returned. After getCertificate(PrivateKey) decrypts and
		// keeps one, this still returns null because certChoice stays 1.
		if (certChoice != 0 || certificate == null) {
			return null;
		}
		return (X509CertImpl) this.certificate;
	}

	public X509CertImpl getCertificate(PrivateKey kek)
		throws Exception {
		// A stored certificate is returned first, even when certChoice is 1. So a certificate left
		// by setCertificate before setEncryptedCert wins here.
		if (certificate != null) {
			return (X509CertImpl) certificate;
		} else if (certChoice == 1 && encryptedCert != null) {
			// decrypt once and keep the result
			certificate = encryptedCert.getCertificate(kek);
			return (X509CertImpl) certificate;
		} else {
			return null;
		}
	}

	public EncryptedValue getEncryptedCert(){
		return this.encryptedCert;
	}

	public EncryptedValue getEncryptedPrivKey(){
		return this.encryptedPrivKey;
	}

	public PrivateKey getPrivateKey(PrivateKey kek)
		throws Exception {
		if (encryptedPrivKey == null) {
			return null;
		}
		return encryptedPrivKey.getPrivateKey(kek);
	}

	public boolean hasCertificate(){
		boolean hasCert = true;
		// True when a certificate form was chosen and at least one of the two certificate fields
		// is set, without checking that the set field matches the choice.
		if (certChoice < 0 || (certificate == null && encryptedCert == null)) {
			hasCert = false;
		}
		return hasCert;
	}

	public boolean hasEncryptedCert() {
		boolean hasCert = true;
		if (certChoice != 1 || (encryptedCert == null)) {
			hasCert = false;
		}
		return hasCert;
	}

	public boolean hasPrivateKey() {
		boolean hasKey = true;
		if (encryptedPrivKey == null) {
			hasKey = false;
		}
		return hasKey;
	}

	public boolean hasPublicationInfo() {
		boolean hasPubInfo = true;
		if (publicationInfo == null) {
			hasPubInfo = false;
		}
		return hasPubInfo;
	}

	public void setCertificate(X509Certificate cert){
		// Switches to the plain form but leaves any encryptedCert in place; encode then writes
		// only this certificate.
		certChoice = 0;	
		certificate = cert;
	}

	public void setEncryptedCert(ASN1OID algOID, X509Certificate cert)
		throws Exception {
		if (encryptedCert == null) {
			encryptedCert = new EncryptedValue();
		}
		encryptedCert.setCertificate(algOID, cert);
		// Switches to the encrypted form; a plain certificate set earlier stays stored but is not
		// encoded.
		certChoice = 1;	
	}

	public void setEncryptedCert(X509Certificate cert)
		throws Exception {
		setEncryptedCert(new ASN1OID("1.2.840.113549.3.7"), cert);
	}

	public void setPrivateKey(ASN1OID algOID, PublicKey kek, PrivateKey privKey)
		throws Exception {
		if (encryptedPrivKey == null) {
			encryptedPrivKey = new EncryptedValue();
		}
		encryptedPrivKey.setPrivateKey(algOID, kek, privKey);
	}

	public void setPrivateKey(PublicKey kek, PrivateKey privKey) 
		throws Exception {
		setPrivateKey(new ASN1OID("1.2.840.113549.3.7"), kek, privKey);
	}
}
