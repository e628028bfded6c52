/*
 * Models the PKCS#1 DigestInfo structure: a DER SEQUENCE holding an AlgorithmID followed by an
 * OCTET STRING with the digest. decode and encode walk the same two fields in the same order. The
 * byte-array constructor decodes its input, stores a copy in the inherited encoded field and
 * clears modified. setDigest sets modified instead.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;

public class DigestInfo extends ASN1Object {
	private AlgorithmID algorithmId = new AlgorithmID();
	private byte[] digest = null;
	

	public DigestInfo() {
		super();
	}
	
	/**
	 * Builds a structure for encoding; the digest array is kept by reference, not copied.
	 */
	public DigestInfo(String hashAlgorithm, byte[] digestValue) {
		setDigestAlgorithm(hashAlgorithm);
		setDigest(digestValue);
	}
	public DigestInfo(byte[] encoded) throws ASN1Exception {
		DERDecoder decoder = new DERDecoder(encoded);
		decode(decoder);
		this.encoded = encoded.clone();
		modified = false;
	}
	
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int len = decoder.decodeSequence();
		algorithmId.decode(decoder);
		digest = decoder.decodeOctetString();
		decoder.endOf(len);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int len = encoder.encodeSequence();
		algorithmId.encode(encoder);
		encoder.encodeOctetString(digest);
		encoder.endOf(len);
	}
	
	public byte[] getDigest() {
		return digest;
	}
	public String getDigestAlgorithm() {
		return algorithmId.getAlgName();
	}
	
	/**
	 * Any exception from the inherited encoding is swallowed and reported as null, so callers must
	 * check the result before using it.
	 */
	public byte[] getEncoded() {
		try {
			return super.getEncoded();
		}
		catch (Exception e) {
			return null;
		}
	}
	
	
	public void setDigest(byte[] digestValue) {
		modified = true;
		digest = digestValue;
	}
	/**
	 * The parameter is reset to null on every call, so a parameter from an earlier algorithm
	 * cannot carry over to the new one.
	 */
	public void setDigestAlgorithm(String hashName) {
		algorithmId.setAlgorithm(hashName);
		algorithmId.setParameter(null);
		algorithmId.omitParameter(false);
	}
}
