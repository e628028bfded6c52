package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * Proof-of-possession of private key. The POPOSigningKey type has three
 * fields and is defined as follows. The poposkInput field is optional.
 * <p>
 * 
 * <code>
 *	POPOSigningKey ::= SEQUENCE {
 *	   poposkInput           [0] POPOSigningKeyInput OPTIONAL,
 *	   algorithmIdentifier   AlgorithmIdentifier,
 *	   signature             BIT STRING }
 * </code>
 * 
 * @see com.lordara.asn1.ASN1Encoder
 * @see com.lordara.asn1.ASN1Decoder
 * @see com.lordara.pkix.cmp.crmf.POPOSigningKeyInput
 * @see com.lordara.pkix.cmp.crmf.POPOPrivKey
 */
public class POPOSigningKey extends ASN1Object {

	/**
	 * These fields are read and written directly by ProofOfPossession.
	 */
	protected AlgorithmID algId = new AlgorithmID();

	protected ASN1BitString signature = new ASN1BitString();

	protected POPOSigningKeyInput ski = new POPOSigningKeyInput();

	protected POPOSigningKey() {
	}

	public void decode(ASN1Decoder dec) throws ASN1Exception {
		int target;
		target = dec.decodeSequence();

		// When the [0] input is absent, ski becomes null, and ProofOfPossession's getters then
		// return null.
		if (dec.nextIsOptional(ASN1Tag.makeExplicitTag(0)) == true) {
			ski = null;
		} else {
			if (ski == null )
				ski = new POPOSigningKeyInput();
			// The tag is implicit, so the input SEQUENCE's own tag is replaced by [0].
			dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
			ski.decode(dec);
		}
		algId.decode(dec);
		signature = dec.decodeBitString();

		dec.endOf(target);
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int last;
		last = enc.encodeSequence();
		if (ski != null) {
			enc.nextIsImplicit(ASN1Tag.makeContextTag(0));
			ski.encode(enc);
		}
		algId.encode(enc);
		enc.encodeBitString(signature);
		enc.endOf(last);
	}

	/**
	 * This method must be called before encode() if the inner ski or other
	 * fields were changed after decode().
	 */
	public void itsModified() {
		modified = true;
	}
}
