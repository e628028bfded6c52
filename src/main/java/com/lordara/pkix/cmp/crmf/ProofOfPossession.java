package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.pkix.cmp.client.USIMAdapter;
import com.lordara.provider.crypto.rsa.RSAAutoSignature;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * <pre>
 *    ProofOfPossession ::= CHOICE {
 *                          raVerified        [0] NULL,
 *                          signature         [1] POPOSigningKey,
 *                          keyEncipherment   [2] POPOPrivKey,
 *                          keyAgreement      [3] POPOPrivKey }
 * </pre>
 */
public class ProofOfPossession implements ASN1Type {

	public static final int RA_VERIFIED = 0;
	public static final int SIGNATURE = 1;
	public static final int KEY_ENCIPHERMENT = 2;
	public static final int KEY_AGREEMENT = 3;
	public static final int POP_KEY_ENCIPHERMENT = KEY_ENCIPHERMENT;
	public static final int POP_KEY_AGREEMENT = KEY_AGREEMENT;
	public static final int SUBSEQMSG_CHALLENGE_RESP = POPOPrivKey.CHALLENGE_RESP;
	public static final int SUBSEQMSG_ENC_CERT    = POPOPrivKey.ENCRYPTED_CERT;

	// tags [0] (implicit) and [1], [2], [3] (constructed)
	private static int[] choiceTags = { 128, 161, 162, 163 };

	private int popType = -1;

	private POPOSigningKey signingKey = new POPOSigningKey();

	private POPOPrivKey privKey = new POPOPrivKey();

	/**
	 * Creates a new instance of ProofOfPossession
	 */
	public ProofOfPossession() {
	}

	public void decode(ASN1Decoder dec) throws ASN1Exception {
		int tag;

		tag = dec.decodeChoice(choiceTags);

		if (tag == 0)
		{
			throw new ASN1Exception("Unexpected tag");
		}

		// [0] and [1] are implicit, while [2] and [3] wrap POPOPrivKey explicitly, since it is
		// itself a CHOICE and an implicit tag would hide its own tag.
		if (tag == choiceTags[RA_VERIFIED])
		{
			dec.nextIsImplicit(tag);
			dec.decodeNull();
			popType = 0;
		}
		else if (tag == choiceTags[SIGNATURE])
		{
			dec.nextIsImplicit(tag);
			signingKey.decode(dec);
			popType = 1;
		}
		else if (tag == choiceTags[KEY_ENCIPHERMENT])
		{
			int toss = dec.decodeExplicit(tag);
			privKey.decode(dec);
			dec.endOf(toss);
			popType = KEY_ENCIPHERMENT;
		}
		else {
			int toss = dec.decodeExplicit(tag);
			privKey.decode(dec);
			dec.endOf(toss);
			popType = KEY_AGREEMENT;
		}

	}

	public void encode(ASN1Encoder enc) throws ASN1Exception {
		enc.encodeChoice(0, choiceTags);

		if (popType == 0) {
			enc.nextIsImplicit(ASN1Tag.makeContextTag(popType));
			enc.encodeNull();

		}
		else if (popType == 1) {

			// The signing key is pre-encoded first so it can be written as one value under the
			// implicit [1] tag.
			byte[] signKeyInput = signingKey.getEncoded();

			enc.nextIsImplicit(ASN1Tag.makeContextTag(popType));

			enc.encodeAny(signKeyInput);
		}
		else if (popType == 2 || popType == 3) {
			int toss = enc.encodeExplicit(ASN1Tag.makeExplicitTag(popType));
			privKey.encode(enc);
			enc.endOf(toss);

		} else {
			throw new ASN1Exception("Unexpected Choice Alternative: " + popType);

		}
	}

	public AuthInfo getAuthInfo() {
		if (popType == SIGNATURE && signingKey.ski != null)
			return signingKey.ski.authInfo;

		return null;
	}

	public byte[] getDHMAC() {
		if ((popType != KEY_ENCIPHERMENT) && (popType != KEY_AGREEMENT))
			return null;
		if (privKey.selected != POPOPrivKey.DHMAC)
			return null;

		return privKey.bitStr.getAsByteArray();
	}


	public byte[] getEncryptedKey() {
		if ((popType != KEY_ENCIPHERMENT) && (popType != KEY_AGREEMENT))
			return null;
		if (privKey.selected != POPOPrivKey.THIS_MSG)
			return null;

		return privKey.bitStr.getAsByteArray();
	}

	public int getPOPType(){

		return popType;
	}

	public int getPOPofPrivKeyType() {
		if ((popType != KEY_ENCIPHERMENT) && (popType != KEY_AGREEMENT))
			return -1;

		return privKey.selected;

	}

	public PublicKey getPublicKey()
	{
		if (popType == SIGNATURE && signingKey.ski != null)
			return signingKey.ski.pubki.getPublicKey();

		return null;

	}

	public int getSubSequentMsgType()
	{
		if ((popType != KEY_ENCIPHERMENT) && (popType != KEY_AGREEMENT))
			return -1;
		if (privKey.selected != POPOPrivKey.SUBSEQ_MSG)
			return -1;

		return privKey.subSeqMsg;

	}


	/**
	 * popType must be KEY_ENCIPHERMENT or KEY_AGREEMENT; any other value makes encode mishandle or
	 * reject it.
	 */
	public void setPOPDHMac(int popType, byte[] bytes) {
		privKey.bitStr.setByteArray(bytes);
		privKey.selected = POPOPrivKey.DHMAC;
		this.popType = popType;
	}

	public void setPOPSubSeqMsg(int popType, int msg) {
		privKey.subSeqMsg = msg;
		privKey.selected = POPOPrivKey.SUBSEQ_MSG;
		this.popType = popType;
	}

	public void setPOPThisMsg(int popType, byte[] bytes) {
		privKey.bitStr.setByteArray(bytes);
		privKey.selected = POPOPrivKey.THIS_MSG;
		this.popType = popType;
	}

	public void setRAVerified() {
		popType = RA_VERIFIED;

	}


	/**
	 * Fails with a null ski, for example after decoding a signature POP that had no input.
	 */
	public void setSignature(GeneralName name, PublicKey pKey)
					throws InvalidKeyException {
		signingKey.itsModified();
		signingKey.ski.authInfo.sender = name;
		signingKey.ski.authInfo.selected = 0;
		signingKey.ski.pubki.setPublicKey(pKey);

		popType = SIGNATURE;
	}

	public void setSignature(PKMACValue pmac, PublicKey pKey)
					throws InvalidKeyException {
		signingKey.itsModified();
		signingKey.ski.authInfo.pMac = pmac;
		signingKey.ski.authInfo.selected = 1;
		signingKey.ski.pubki.setPublicKey(pKey);

		popType = SIGNATURE;
	}

	public void signSignature(USIMAdapter adapter,AlgorithmID id,boolean isSubject)
					throws InvalidKeyException, NoSuchAlgorithmException,
					SignatureException {
					try {
						// The algorithm is recorded before signing, so a signing failure leaves
						// the new algorithm with the old signature.
						signingKey.algId = (AlgorithmID) id.clone();
						byte[] encoded = adapter.sign(id,signingKey.ski
										.getEncoded(), isSubject);
						signingKey.signature.setByteArray(encoded);
						popType = SIGNATURE;
					} catch (NoSuchProviderException e) {
						throw new SignatureException(e.toString());
					} catch (ASN1Exception e) {
						throw new SignatureException(e.toString());					}

	}

	public void signSignature(PrivateKey pKey, AlgorithmID id)
					throws InvalidKeyException, NoSuchAlgorithmException,
					SignatureException {
		signSignature(pKey, id, "Lordara");
	}

	/**
	 * Signs signature using <code>provider</code>
	 *
	 * @param pKey
	 *            a private key used to sign
	 * @param id
	 *            a signature algorithm
	 * @param provider
	 *            a provider providing the signature algorithm
	 *
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 */
	public void signSignature(PrivateKey pKey, AlgorithmID id,
					String provider) throws InvalidKeyException,
					NoSuchAlgorithmException, SignatureException {
						try {
					                    	// The signature covers the DER of ski, so setSignature
					                    	// must come first.
					                    	signSignature(pKey, id, provider, signingKey.ski.getEncoded());
						} catch (ASN1Exception ae) {
							throw new SignatureException(ae.toString());
						}
	}

	/**
	 * Signs <code>sKey</code> using <code>provider</code> and the algorithm of <code>id</code>
	 *
	 * @param pKey
	 *            a private key used to sign
	 * @param id
	 *            a signature algorithm
	 * @param provider
	 *            a provider providing the signature algorithm
	 * @param sKey
	 *            the data to sign
	 *
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 */
	public void signSignature(PrivateKey pKey, AlgorithmID id,
					String provider, byte[] sKey) throws InvalidKeyException,
					NoSuchAlgorithmException, SignatureException {

		Signature sig;
		try {
			// A missing provider is reported as NoSuchAlgorithmException, unlike the adapter path,
			// which reports a SignatureException.
			sig = Signature.getInstance(id.getAlgName(), provider);
		} catch (NoSuchProviderException e) {
			throw new NoSuchAlgorithmException(e.toString());
		}

		signingKey.algId = (AlgorithmID) id.clone();
		sig.initSign(pKey);
		sig.update(sKey);
		signingKey.signature.setByteArray(sig.sign());
		popType = SIGNATURE;
	}

	/**
	 * Verifies signature stored in object and key information.
	 *
	 * @param publicKey
	 *            a public key to verify signature
	 *
	 * @return true if signature is verified
	 *
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 */
	public boolean verifySignature(PublicKey publicKey)
					throws InvalidKeyException, NoSuchAlgorithmException,
					SignatureException {
						try {
							return verifySignature(publicKey, signingKey.ski.getEncoded());
						} catch (ASN1Exception e1) {
							e1.printStackTrace();
							throw new SignatureException(e1.toString());
						}
	}

	/**
	 * Verifies signature stored in object and key information.
	 *
	 * @param publicKey
	 *            a public key to verify signature
	 *
	 * @return true if signature is verified
	 *
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 */
	public boolean verifySignature(PublicKey publicKey, String providerName)
	                        throws InvalidKeyException, NoSuchAlgorithmException,
	                        SignatureException
	{
			try {
				return verifySignature(publicKey,providerName,signingKey.ski.getEncoded());
			} catch (ASN1Exception e) {
				throw new SignatureException(e.toString());
			}
	}
	/**
	 * Verifies signature stored in object and key information.
	 *
	 * @param publicKey
	 *            a public key to verify signature
	 *
	 * @return true if signature is verified
	 *
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 */

	public boolean verifySignature(PublicKey publicKey, String providerName, byte[] encData) throws InvalidKeyException,
					NoSuchAlgorithmException, SignatureException{

			RSAAutoSignature autoSign;
			String algoName;
			try {
				algoName = signingKey.algId.getAlgName();
				// A name such as "SHA256withRSA" becomes "SHA256" as the digest name passed to
				// RSAAutoSignature.
				int index = algoName.indexOf("with");
				if (index != -1)
					algoName = algoName.substring(0, index);
				autoSign = new RSAAutoSignature(publicKey, encData,
								signingKey.signature.getAsByteArray(), algoName);
			} catch (Exception e){
				throw new NoSuchAlgorithmException(e.toString());
			}

			return autoSign.verify();
	}
	/**
	 * Verifies signature stored in object and key information.
	 *
	 * @param publicKey
	 *            a public key to verify signature
	 *
	 * @return true if signature is verified
	 *
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws SignatureException
	 */
	public boolean verifySignature(PublicKey publicKey, byte[] encData)
					throws InvalidKeyException, NoSuchAlgorithmException,
					SignatureException {

		// Unlike the provider overload, a null algorithm name here causes a NullPointerException.
		String algoName = signingKey.algId.getAlgName();

		int index = algoName.indexOf("with");
		if (index != -1)
			algoName = algoName.substring(0, index);

		RSAAutoSignature autoSign = new RSAAutoSignature(publicKey, encData,
						signingKey.signature.getAsByteArray(), algoName);
		return autoSign.verify();

	}

}
