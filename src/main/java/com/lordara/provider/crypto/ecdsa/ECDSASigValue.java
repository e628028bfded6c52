/*
 * Holds an ECDSA signature's r and s and converts them to and from a DER SEQUENCE of two INTEGERs
 * through the ASN1Object encode and decode hooks. The byte constructor decodes at once and keeps a
 * copy of its input.
 */
package com.lordara.provider.crypto.ecdsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 *   ASN.1 definition for ECDSA signature value.
 * 
 *   <pre>
 *     Ecdsa-Sig-Value ::= SEQUENCE {
 *     r INTEGER,
 *     s INTEGER
 *     }
 *   </pre>
 */

public class ECDSASigValue extends ASN1Object {
	
	/**
	 * constructor.
	 */
	public ECDSASigValue() {}

	public ECDSASigValue(BigInteger r, BigInteger s) {
		setR(r);
		setS(s);
		// Marks the values as set directly rather than decoded, through the inherited modified
		// flag.
		modified= true;
	}

	public ECDSASigValue(byte[] encoded) throws ASN1Exception {
		DERDecoder decoder= new DERDecoder(encoded);
		decode(decoder);
		// The input is cloned, so later changes to the caller's array do not alter the stored
		// encoding; a decoding failure throws before anything is stored.
		this.encoded= encoded.clone();
		modified= false;
	}

       @Override
	   public void decode(ASN1Decoder decoder) throws ASN1Exception {
		// The count from decodeSequence is passed back to endOf to close the sequence after r and
		// s.
		int total= decoder.decodeSequence();
		r= decoder.decodeInteger();
		s= decoder.decodeInteger();
		decoder.endOf(total);
	}
	
       @Override
	   public void encode(ASN1Encoder encoder) throws ASN1Exception {
		// The count from encodeSequence is passed to endOf once both integers are written, closing
		// the SEQUENCE.
		int total= encoder.encodeSequence();
		encoder.encodeInteger(r);
		encoder.encodeInteger(s);
		encoder.endOf(total);
	}
	
	private BigInteger r= null;
	private BigInteger s= null;
	/**
	 * @return r
	 */
	public BigInteger getR() {
		return r;
	}
	/**
	 * @return s
	 */
	public BigInteger getS() {
		return s;
	}
	/**
	 * @param r
	 */
	public void setR(BigInteger r) {
		this.r = r;
	}
	/**
	 * @param s
	 */
	public void setS(BigInteger s) {
		this.s = s;
	}
}
