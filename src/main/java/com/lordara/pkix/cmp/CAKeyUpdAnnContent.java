/*
 * Holds three X.509 certificates that are announced together and converts them to and from an
 * ASN.1 SEQUENCE. decode and encode both use the fixed order oldWithNew, newWithOld, newWithNew,
 * so changing the order in only one of them breaks round trips.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.x509.X509CertImpl;

import java.security.cert.X509Certificate;

public class CAKeyUpdAnnContent implements ASN1Type {
	private X509Certificate		oldWithNew;
	private X509Certificate		newWithOld;
	private X509Certificate		newWithNew;

	public CAKeyUpdAnnContent() {}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int decodedLength = decoder.decodeSequence();
		// Each certificate is decoded into a fresh X509CertImpl, so objects returned by earlier
		// getters are not changed by a later decode.
		X509CertImpl	impl = new X509CertImpl();
		impl.decode(decoder);
		this.oldWithNew = impl;
		
		impl = new X509CertImpl();
		impl.decode(decoder);
		this.newWithOld = impl;
		
		impl = new X509CertImpl();
		impl.decode(decoder);
		this.newWithNew = impl;
		decoder.endOf(decodedLength);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		// All three fields must be set before encoding. A null field makes getEncoded throw, and
		// that exception, like any other encoding failure, is rethrown wrapped in an
		// ASN1Exception.
		try{
			int length = encoder.encodeSequence();
			encoder.encodeAny(oldWithNew.getEncoded());
			encoder.encodeAny(newWithOld.getEncoded());
			encoder.encodeAny(newWithNew.getEncoded());
			encoder.endOf(length);
		}catch(Exception e){
			throw new ASN1Exception(e);
		}
	}

	public X509Certificate getNewWithNew(){
		return newWithNew;
	}

	public X509Certificate getNewWithOld(){
		return newWithOld;
	}

	public X509Certificate getOldWithNew(){
		return oldWithNew;
	}

	public void setNewWithNew(X509Certificate newWithNew){
		this.newWithNew = newWithNew;
	}

	public void setNewWithOld(X509Certificate newWithOld){
		this.newWithOld = newWithOld;
	}

	public void setOldWithNew(X509Certificate oldWithNew){
		this.oldWithNew = oldWithNew;
	}
}
