package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

import java.security.SecureRandom;

/**
 * An IDN together with a random value.
 *
 * It is encoded as follows:
 * HashContent ::= SEQUENCE {
 * idn  PrintableString
 * random BitString --> 20 random bytes when generated here.
 * }
 */
public class HashContent implements ASN1Type {

	/**
	 * Every generated instance carries 20 random bytes from SecureRandom.
	 */
	private static int randomLength = 20;

	/**
	 * IDN
	 */
	private String idn;

	/*
	 * Random data
	 */
	private ASN1BitString random;


	/**
	 * Creates additional data with random data.
	 * IDN is not set explicitly yet.
	 */
	public HashContent() {

		//Generate random
		SecureRandom rand = new SecureRandom();
		byte[] set = new byte[randomLength];
		rand.nextBytes(set);
		random = new ASN1BitString();
		random.setByteArray(set);
	}


	/**
	 * Constructor that takes an IDN.
	 * @see #HashContent()
	 *
	 * @param inIDN
	 */
	public HashContent(String inIDN) {
		this();
		setIdn(inIDN);
	}


	/**
	 * Decodes the given DER encoded bytes.
	 *
	 * @param inArr input byte array.
	 *
	 * @exception ASN1Exception illegal format.
	 */
	public HashContent(byte[] inArr)
		throws ASN1Exception {
		// The random value comes only from the input here; the no-argument constructor is not run.
		decode(new DERDecoder(inArr));
	}


	/**
	 * @see com.lordara.asn1.ASN1Type#decode(ASN1Decoder)
	 */
	public void decode(ASN1Decoder decoder)
		throws ASN1Exception {
		int len = decoder.decodeSequence();
		idn = decoder.decodePrintableString();
		random = decoder.decodeBitString();
		decoder.endOf(len);
	}


	/**
	 * @see com.lordara.asn1.ASN1Type#encode(ASN1Encoder)
	 */
	public void encode(ASN1Encoder encoder)
		throws ASN1Exception {

		int len = encoder.encodeSequence();
		// idn may still be null when only the no-argument constructor was used.
		encoder.encodePrintableString(idn);
		encoder.encodeBitString(random);
		encoder.endOf(len);
	}


	/**
	 * Returns the encoded form of this object.
	 *
	 * @return the encoded form of this object.
	 * @exception ASN1Exception when issue arise during encoding
	 */
	public byte[] getEncoded()
		throws ASN1Exception {
		DEREncoder encoder = new DEREncoder();
		encode(encoder);
		return encoder.toByteArray();
	}


	/**
	 * @return the idn of this object.
	 */
	public String getIdn() {
		return idn;
	}


	/**
	 * Returns random value represented by this object.
	 *
	 * @return the random value represented by this object.
	 */
	public byte[] getRandom() {
		return random.getAsByteArray();
	}


	/**
	 * sets the idn.
	 *
	 * @param idn the idn to set
	 */
	public void setIdn(String idn) {
		this.idn = idn;
	}
}
