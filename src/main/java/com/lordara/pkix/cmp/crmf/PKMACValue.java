package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Mac;
import com.lordara.pkix.cmp.PBMParameter;
import com.lordara.provider.pkix.mac.CMPMacKey;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.Arrays;

/**
 * A password-based MAC over a DER public key. It holds the algorithm identifier and the MAC bits.
 */
public class PKMACValue extends ASN1Object {

	private AlgorithmID algorithmId = new AlgorithmID();

	private ASN1BitString macValue = new ASN1BitString();

	/** Creates a new instance of PKMACValue */
	public PKMACValue() {
	}

	/**
	 * Computes a MAC over the encoded <code>publicKey</code> using the
	 * <code>secretKey</code>. The algorithm used to create the MAC is
	 * PasswordBasedMac.
	 * 
	 * @param secretKey
	 *            a secret key to protect the message
	 * @param publicKey
	 *            an inner public key
	 * @exception SignatureException
	 *                if failed to generate a MAC
	 * @exception NoSuchAlgorithmException
	 *                if Mac does not support PasswordBasedMac
	 * @exception InvalidKeyException
	 *                if the key is invalid
	 * @exception InvalidAlgorithmParameterException
	 *                if invalid parameters
	 */
	public PKMACValue(byte[] secretKey, PublicKey publicKey)
			throws SignatureException, NoSuchAlgorithmException,
			InvalidKeyException, InvalidAlgorithmParameterException {
		Mac mac = null;

		try {
			// If the provider is missing, the error is rethrown as a SignatureException, so
			// callers see one error type for any setup failure.
			mac = Mac.getInstance("PasswordBasedMac", "LordaraPKIX");
		} catch (NoSuchProviderException e1) {
			e1.printStackTrace();
			throw new SignatureException(e1.toString());
		}

		try {
			// Fresh default parameters are encoded into the algorithm ID before init, so the
			// stored parameters are the ones the MAC was computed with.
			PBMParameter pParam = new PBMParameter();
			algorithmId = new AlgorithmID("1.2.840.113533.7.66.13", pParam
					.getEncoded());
			mac.init(new CMPMacKey(secretKey), pParam);

			// The MAC covers only the public key's encoded form, so verify must feed exactly the
			// same bytes.
			mac.update(publicKey.getEncoded());
			macValue.setByteArray(mac.doFinal());
		} catch (ASN1Exception e) {
			throw new SignatureException(e.toString());
		}
		// Set after both the algorithm and the value are filled, so the object is never marked as
		// changed while half built.
		modified = true;
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		int target;
		target = decoder.decodeSequence();
		algorithmId.decode(decoder);
		// Replaces the bit string object instead of filling it, so an array set earlier is
		// dropped.
		macValue = decoder.decodeBitString();
		decoder.endOf(target);
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		int target;
		target = encoder.encodeSequence();
		algorithmId.encode(encoder);
		encoder.encodeBitString(macValue);
		encoder.endOf(target);
	}

	/**
	 * Returns the algorithm ID used to create the MAC.
	 * 
	 * @return an algoritm ID
	 */
	public AlgorithmID getMACAlg() {
		// Both getters return copies, so callers cannot change the stored algorithm or MAC bytes.
		return (AlgorithmID) algorithmId.clone();
	}

	/**
	 * Returns the value of the MAC.
	 * 
	 * @return a value of MAC
	 */
	public byte[] getMACValue() {
		return macValue.getAsByteArray().clone();
	}

	/**
	 * Sets the algorithm used to create MAC value.
	 * 
	 * @param value
	 *            an algorithm ID
	 */
	public void setAlgorithmID(AlgorithmID value) {
		modified = true;
		// A null value fails here before the old algorithm is replaced, because the flag above is
		// already set.
		algorithmId = (AlgorithmID) value.clone();
	}

	/**
	 * Sets the MAC value.
	 * 
	 * @param value
	 *            a MAC value
	 */
	public void setMACValue(byte[] value) {
		modified = true;
		macValue.setByteArray(value);
	}

	/**
	 * Verifies the MAC value using secret key and public key. This version uses
	 * LordaraPKIX provider to generate the MAC.
	 * 
	 * @param secretKey
	 *            a secret key to protect the message
	 * @param publicKey
	 *            an inner public key to protect
	 * @return true if the MAC value is verified.
	 * @exception SignatureException
	 *                if failed to generate a MAC
	 * @exception NoSuchAlgorithmException
	 *                if Mac does not support PasswordBasedMac
	 * @exception InvalidKeyException
	 *                if the key is invalid
	 * @exception InvalidAlgorithmParameterException
	 *                if invalid parameters
	 */
	public boolean verify(byte[] secretKey, PublicKey publicKey)
			throws SignatureException, NoSuchAlgorithmException,
			InvalidKeyException, InvalidAlgorithmParameterException {
		return verify(secretKey, publicKey, "LordaraPKIX");
	}

	/**
	 * Verifies the MAC value using secret key and public key. This version uses
	 * the provider of <code>providerName</code> to generate the MAC.
	 * 
	 * @param secretKey
	 *            a secret key to protect the message
	 * @param publicKey
	 *            an inner public key to protect
	 * @param providerName
	 *            a provider name
	 * @return true if the MAC value is verified.
	 * @exception SignatureException
	 *                if failed to generate a MAC
	 * @exception NoSuchAlgorithmException
	 *                if Mac does not support PasswordBasedMac
	 * @exception InvalidKeyException
	 *                if the key is invalid
	 * @exception InvalidAlgorithmParameterException
	 *                if invalid parameters
	 */
	public boolean verify(byte[] secretKey, PublicKey publicKey,
			String providerName) throws SignatureException,
			NoSuchAlgorithmException, InvalidKeyException,
			InvalidAlgorithmParameterException {
		byte[] genMacValue;
		try {
			// Any algorithm other than this OID is refused before the parameters are parsed.
			if (!"1.2.840.113533.7.66.13".equals(algorithmId.getAlg()))
				throw new NoSuchAlgorithmException(algorithmId.getAlg());

			// The salt, iteration count and related values come from the decoded parameters, so
			// the same secret gives the same MAC as on the sending side.
			PBMParameter pParam = new PBMParameter(algorithmId.getParameter());

			Mac mac = Mac.getInstance(algorithmId.getAlgName(), providerName);
			mac.init(new CMPMacKey(secretKey), pParam);
			mac.update(publicKey.getEncoded());
			genMacValue = mac.doFinal();
		} catch (ASN1Exception e) {
			throw new SignatureException(e.toString());
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			throw new SignatureException(e.toString());
		}

		// The stored bit string is compared byte for byte; a length difference gives false.
		return Arrays.equals(genMacValue, macValue.getAsByteArray());
	}

}
