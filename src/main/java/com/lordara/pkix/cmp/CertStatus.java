/*
 * Confirms one issued certificate by its hash and request id, with an optional status, read and
 * written as an ASN.1 SEQUENCE in the order hash, id, status. The hash can be set from raw bytes
 * or computed from a certificate with the digest that matches the certificate's signature
 * algorithm.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class CertStatus implements ASN1Type {
	private int			certReqId;		
	private byte[]		certHash;		
	private PKIStatusInfo	pkiStatusInfo;

	public CertStatus() {}

	/**
	 * Sets only the hash; certReqId stays 0 and the status stays null until they are set.
	 */
	public CertStatus(X509Certificate cert)
		throws CertificateEncodingException, NoSuchAlgorithmException {
		setCertHash(cert);
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int decodedLength = decoder.decodeSequence();
		certHash = decoder.decodeOctetString();
		certReqId = decoder.decodeIntegerAsInt();
		// Anything left in the sequence after the id is taken as the optional status, and an
		// existing PKIStatusInfo is reused to hold it.
		if (!decoder.endOf(decodedLength)) {
			if (pkiStatusInfo == null) {
				pkiStatusInfo = new PKIStatusInfo();
			}
			pkiStatusInfo.decode(decoder);
			decoder.endOf(decodedLength);
		}
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int length = encoder.encodeSequence();
		encoder.encodeOctetString(certHash);
		encoder.encodeInteger(certReqId);
		if (pkiStatusInfo != null) {
			pkiStatusInfo.encode(encoder);
		}
		encoder.endOf(length);
	}

	public byte[] getCertHash() {
		return certHash;
	}

	public int getCertReqId() {
		return this.certReqId;
	}

	public PKIStatusInfo getPKIStatusInfo() {
		return this.pkiStatusInfo;
	}

	public void setCertHash(X509Certificate cert)
		throws CertificateEncodingException, NoSuchAlgorithmException {

		// The digest is chosen by substring matching on the signature algorithm name, in the order
		// shown. For example, "SHA256withRSA" gives SHA-256 and "MD5withRSA" gives MD5. A name
		// that matches none of them throws NoSuchAlgorithmException.
		String sigAlg = cert.getSigAlgName();
		String oid = null;

		// hash with the digest used by the certificate's signature algorithm
		if (sigAlg.indexOf("SHA1") >= 0) {
			oid = "SHA1";
		} else if (sigAlg.indexOf("SHA-224") >= 0 || 
				sigAlg.indexOf("SHA224") >= 0) {
			oid = "SHA-224";
		} else if (sigAlg.indexOf("SHA-256") >= 0 || 
				sigAlg.indexOf("SHA256") >= 0) {
			oid = "SHA-256";
		} else if (sigAlg.indexOf("SHA-384") >= 0 || 
				sigAlg.indexOf("SHA384") >= 0) {
			oid = "SHA-384";
		} else if (sigAlg.indexOf("SHA-512") >= 0 || 
				sigAlg.indexOf("SHA512") >= 0) {
			oid = "SHA-512";
		} else if (sigAlg.indexOf("MD5") >= 0) {
			oid = "MD5";
		}
		if (oid == null) {
			throw new NoSuchAlgorithmException("No digest for signature algorithm " + sigAlg);
		}
		MessageDigest anAlg = MessageDigest.getInstance(oid);
		// The hash covers the whole DER encoding of the certificate.
		byte[] encoded = cert.getEncoded();
		byte[] digest = anAlg.digest(encoded);
		this.certHash = digest; 
	}

	public void setCertHash(byte[] encoded) {
		// Stores a copy of the given bytes as the hash itself, without digesting them.
		this.certHash = encoded.clone();
	}

	public void setCertReqId(int reqId) {
		this.certReqId = reqId;
	}

	public void setPKIStatusInfo(PKIStatusInfo status) {
		this.pkiStatusInfo = status;
	}
}
