package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;

/**
 * A SignigkeyInput type in a signature-based POP. The
 * POPOSigningKeyInput type has two fields and is defined as follows. 
 *
 * <code>
 *      POPOSigningKeyInput ::= SEQUENCE {
 *                 authInfo        CHOICE {
 *                         sender              [0] GeneralName,
 *                         publicKeyMAC        PKMACValue },
 *                 publicKey       SubjectPublicKeyInfo }
 *  </code>
 *  
 * @see com.lordara.pkix.cmp.crmf.PKMACValue
 * @see com.lordara.asn1.ASN1Encoder
 */
public class POPOSigningKeyInput implements ASN1Type {

	/**
	 * authInfo and pubki are set directly by ProofOfPossession.setSignature.
	 */
	protected AuthInfo authInfo = new AuthInfo();

	protected PublicKeyInfo pubki = new PublicKeyInfo();

	protected POPOSigningKeyInput() {
    }

	public void decode(ASN1Decoder dec) throws ASN1Exception {
		int target;
		target = dec.decodeSequence();
		authInfo.decode(dec);
		pubki.decode(dec);
		dec.endOf(target);
	}

	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int last;
		last = enc.encodeSequence();
		authInfo.encode(enc);
		// The key is written as raw pre-encoded bytes instead of through encode, so its DER form
		// matches the bytes that were MACed and signed.
		enc.encodeAny(pubki.getEncoded());
		enc.endOf(last);
	}

	/**
	 * DER is used because these bytes are what gets signed and verified.
	 */
	public byte[] getEncoded() throws ASN1Exception {
		DEREncoder encoder = new DEREncoder();
		encode(encoder);
		return encoder.toByteArray();
	}
}
