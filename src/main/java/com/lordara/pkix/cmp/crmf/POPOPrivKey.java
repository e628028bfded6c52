/*
 * Reads and writes a three-way CHOICE whose alternative is kept in selected as an index into
 * choiceTags: [0] and [2] carry a BIT STRING in bitStr, and [1] carries an integer in subSeqMsg.
 * Code in the same package sets these protected fields directly.
 */
package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

public class POPOPrivKey implements ASN1Type {

	/**
	 * CHALLENGE_RESP and ENCRYPTED_CERT are values for subSeqMsg, while THIS_MSG, SUBSEQ_MSG and
	 * DHMAC are indices for selected.
	 */
	public static final int CHALLENGE_RESP = 1;

	public static final int DHMAC = 2;

	public static final int ENCRYPTED_CERT = 0;

	public static final int SUBSEQ_MSG = 1;

	public static final int THIS_MSG = 0;

	protected ASN1BitString bitStr = new ASN1BitString();

	protected int selected = -1;

	protected int subSeqMsg;

	// context-specific tags [0], [1], [2]
	private int[] choiceTags = { 128, 129, 130 };

	protected POPOPrivKey() {
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int tag;

		// decodeChoice yields the matched tag, with 0 meaning that none matched.
		tag = decoder.decodeChoice(choiceTags);
		if (tag == 0) {
			throw new ASN1Exception("Unexpected tag");
		}

		decoder.nextIsImplicit(tag);

		if (tag == choiceTags[THIS_MSG]) {
			bitStr = decoder.decodeBitString();
			selected = THIS_MSG;
		} else if (tag == choiceTags[SUBSEQ_MSG]) {
			subSeqMsg = decoder.decodeIntegerAsInt();
			selected = SUBSEQ_MSG;
		} else if (tag == choiceTags[DHMAC]) {
			bitStr = decoder.decodeBitString();
			selected = DHMAC;
		}

	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		encoder.encodeChoice(0, choiceTags);
		// The OR with 0x80 rebuilds the context tag from the index; for example, DHMAC 2 gives
		// 0x82, which is 130. A selected of -1 falls to the default branch and throws.
		encoder.nextIsImplicit(selected | 0x80);
		switch (selected) {
		case THIS_MSG:
		case DHMAC:
			encoder.encodeBitString(bitStr);
			break;
		case SUBSEQ_MSG:
			encoder.encodeInteger(subSeqMsg);
			break;
		default:
			throw new ASN1Exception("Unexpected Choice Alternative: "
					+ selected);
		}
	}

}
