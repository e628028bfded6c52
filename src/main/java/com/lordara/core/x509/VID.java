/*
 * Models a VID structure whose decode and encode paths touch different fields. decode reads a
 * SEQUENCE holding an AlgorithmID and an explicit [0] octet string into hashAlgorithmId and
 * hashedData. encode writes idn and random, both set through setIDNAndRandom, as a printable
 * string and a bit string inside a sequence-of.
 */
package com.lordara.core.x509;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.AlgorithmID;

public class VID {

	// ASN1 Definition
	// --------------------------------
	// VID             ::= SEQUENCE {
	//
	//   hashAlgorithmId  AlgorithmIdentifier,
	//	 idn              PrintableString OPTIONAL,
	//   random           BIT STRING OPTIONAL,
	//   hashedData       [0] EXPLICIT OCTETSTRING OPTIONAL }

	private AlgorithmID hashAlgorithmId  = null;
	private String 		idn              = null;
	private byte[]      hashedData		 	 = null;

	private byte[]		random = null;


	public VID() { }

	public void decode(ASN1Decoder decoder) throws ASN1Exception {

		int  ten1 = decoder.decodeSequence();

		hashAlgorithmId = new AlgorithmID();
		hashAlgorithmId.decode(decoder);

		// decodeExplicit opens the [0] wrapper and returns a marker that endOf uses to close it
		// before the outer sequence is closed.
		int ten2 = decoder.decodeExplicit(ASN1Tag.makeExplicitTag(0));
		hashedData = decoder.decodeOctetString();
		decoder.endOf(ten2);

		decoder.endOf(ten1);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int ten1 =  encoder.encodeSequenceOf();
		encoder.encodePrintableString(idn);
		ASN1BitString bitstring = new ASN1BitString();
		bitstring.setByteArray(random);
		encoder.encodeBitString(bitstring);
		encoder.endOf(ten1);
	}

	public AlgorithmID getHashAlgorithmID() {
		return hashAlgorithmId;
	}

	public byte[] getHashedData() {
		return hashedData;
	}

	public void setIDNAndRandom(String idn, byte[] random) {
		this.idn = idn;
		this.random = random;
	}
}
