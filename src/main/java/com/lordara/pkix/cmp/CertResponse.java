/*
 * Represents one reply entry: a request id, a status, an optional CertifiedKeyPair carrying the
 * issued certificate and key, and optional response bytes. decode and encode process these in that
 * order and treat null as absent for the two optional parts. The certificate getters and setters
 * go through the CertifiedKeyPair, and setting a certificate creates that pair when it is missing.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;

import java.security.cert.X509Certificate;

public class CertResponse implements ASN1Type {
	private int						certReqId;
	private PKIStatusInfo 			statusInfo;
	private CertifiedKeyPair 		certifiedKeyPair;
	private byte[]					responseInfo;

	public CertResponse() {
		statusInfo = new PKIStatusInfo();
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int decodedLength = decoder.decodeSequence();
		certReqId = decoder.decodeIntegerAsInt();
		statusInfo.decode(decoder);
		if (decoder.nextIsOptional(ASN1Tag.SEQUENCE)) {
			certifiedKeyPair = null;
		} else {
			// An existing CertifiedKeyPair is reused and decoded into, so callers already holding
			// it see the new values.
			if (certifiedKeyPair == null) {
				certifiedKeyPair = new CertifiedKeyPair();
			}
			certifiedKeyPair.decode(decoder);
		}
		if (decoder.nextIsOptional(ASN1Tag.OCTETSTRING)) {
			responseInfo = null;
		} else {
			responseInfo = decoder.decodeOctetString();
		}
		decoder.endOf(decodedLength);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int length = encoder.encodeSequence();
		encoder.encodeInteger(certReqId);
		statusInfo.encode(encoder);
		if (certifiedKeyPair != null) {
			certifiedKeyPair.encode(encoder);
		}
		if (responseInfo != null) {
			encoder.encodeOctetString(responseInfo);
		}
		encoder.endOf(length);
	}

	public int getCertReqId() {
		return this.certReqId;
	}

	public CertifiedKeyPair getCertifiedKeyPair() {
		return this.certifiedKeyPair;
	}

	/**
	 * Returns null if this reply does not contain a certificate.
	 */
	public X509Certificate getIssuedCert() {
		// Delegates to CertifiedKeyPair.getCertificate(), which returns null when the pair holds
		// an encrypted certificate. In that case this also returns null even though
		// hasIssuedCert() is true.
		X509Certificate cert = null;
		if (certifiedKeyPair != null) {
			cert = certifiedKeyPair.getCertificate();
		}
		return cert;
	}

	public byte[] getResponseInfo(){
		// Copies are made here and in setResponseInfo, so the stored bytes cannot be changed from
		// outside. A null argument to setResponseInfo throws NullPointerException from clone.
		return responseInfo == null ? null : responseInfo.clone();
	}

	public int getStatus(){
		return statusInfo.getStatus();
	}

	public PKIStatusInfo getStatusInfo() {
		return this.statusInfo;
	}

	public boolean hasIssuedCert() {
		boolean hasCert = true;
		if (certifiedKeyPair == null) {
			hasCert = false;
		}
		return hasCert;
	}

	public void setCertReqId(int reqId){
		certReqId = reqId;
	}

	public void setCertifiedKeyPair(CertifiedKeyPair kp){
		certifiedKeyPair = kp;
	}

	public void setIssuedCert(X509Certificate cert){
		if (certifiedKeyPair == null) {
			certifiedKeyPair = new CertifiedKeyPair();
		}
		certifiedKeyPair.setCertificate(cert);
	}

	public void setResponseInfo(byte[] info){
		responseInfo = info.clone();
	}

	public void setStatus(PKIStatusInfo st){
		this.statusInfo = st;
	}
}
