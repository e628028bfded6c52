/*
 * Holds a pair of algorithm identifiers, a one-way function followed by a MAC, encoded as an ASN.1
 * SEQUENCE and usable as a JCA AlgorithmParameterSpec. It uses the encoded and modified fields
 * inherited from ASN1Object. The byte-array constructor stores its input there and marks the
 * object unmodified, and every setter sets modified to true.
 */
package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;

import java.security.spec.AlgorithmParameterSpec;

public class DHBMParameter extends ASN1Object implements AlgorithmParameterSpec {
	private AlgorithmID owf = new AlgorithmID();
	private AlgorithmID mac = new AlgorithmID();

	/**
	 * The no-argument form starts from fixed default OIDs for both algorithms, with the MAC
	 * parameter set to null.
	 */
	public DHBMParameter() {
		this.owf.setAlgorithm("1.3.14.3.2.26");
		this.mac.setParameter(null);
		this.mac.setAlgorithm("1.3.6.1.5.5.8.1.2");
		this.mac.setParameter(null);
	}

	public DHBMParameter(byte[] in) throws ASN1Exception {
		this.decode(new DERDecoder(in));
		// The input is copied only after decoding succeeds, so malformed bytes throw before any
		// encoded state is stored.
		this.encoded = in.clone();
		this.modified = false;
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int sl = decoder.decodeSequence();
		this.owf.decode(decoder);
		this.mac.decode(decoder);
		decoder.endOf(sl);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int sl = encoder.encodeSequence();
		this.owf.encode(encoder);
		this.mac.encode(encoder);
		encoder.endOf(sl);
	}

	public AlgorithmID getMAC() {
		// Getters and the AlgorithmID setters go through clone() rather than handing out the
		// internal object or keeping the caller's one.
		return (AlgorithmID)this.mac.clone();
	}

	public String getMACAlg() {
		return this.mac.getAlg();
	}

	public String getMACAlgName() {
		return this.mac.getAlgName();
	}

	public AlgorithmID getOWF() {
		return (AlgorithmID)this.owf.clone();
	}

	public String getOWFAlg() {
		return this.owf.getAlg();
	}

	public String getOWFAlgName() {
		return this.owf.getAlgName();
	}

	public void setMAC(AlgorithmID aID) {
		this.modified = true;
		this.mac = (AlgorithmID)aID.clone();
	}

	public void setMAC(String oid) {
		this.modified = true;
		this.mac.setAlgorithm(oid);
	}

	public void setOWF(AlgorithmID aID) {
		this.modified = true;
		this.owf = (AlgorithmID)aID.clone();
	}

	public void setOWF(String oid) {
		this.modified = true;
		this.owf.setAlgorithm(oid);
	}
}
