package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.Zeroizable;
import com.lordara.cryptox.util.Hex;
import com.lordara.cryptox.util.StringUtil;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

/**
 * The interface to an RSA public key.
 */
public class RSAPublicKeyImpl implements Zeroizable, RSAPublicKey
{
	private PublicKeyInfo keyInfo;
	private BigInteger modulus;
	private BigInteger publicExponent;
	/**
	 * Starts false, but both constructors leave it true, so the first getEncoded always
	 * re-encodes.
	 */
	private boolean encodingStale = false;


	/**
	 * Creates a new RSAPublicKeyImpl from the modulus and the public
	 * exponent.
	 */
	public RSAPublicKeyImpl(BigInteger modulus, BigInteger exponent)
	{
		keyInfo = new PublicKeyInfo();
		setModulus(modulus);
		setPublicExponent(exponent);
	}


	/**
	 * Creates a new instance of RSAPublicKeyImpl from the specified
	 * DER encoded X.509 public RSA key.
	 *
	 * @param info DER encoded X.509 public RSA key.
	 * @exception InvalidKeyException on error.
	 */
	public RSAPublicKeyImpl(byte info[]) throws InvalidKeyException
	{
		DERDecoder decoder;
		int length;

		try
		{
			keyInfo = new PublicKeyInfo(info);

			// Only rsaEncryption keys are accepted.
			if (!keyInfo.getAlg().equals("1.2.840.113549.1.1.1"))
				throw new InvalidKeyException("this algorithm is not RSA");

			decoder = new DERDecoder(keyInfo.getPublicKeyAsByteArray());

			// Parsing expects SEQUENCE { modulus, publicExponent } and fails on trailing content.
			length = decoder.decodeSequence();
			this.modulus = decoder.decodeInteger();
			this.publicExponent = decoder.decodeInteger();
			decoder.endOf(length);

			// Set to true even after a successful parse, so getEncoded rebuilds the encoding from
			// the parsed numbers instead of returning the input bytes.
			encodingStale = true;
		}
		catch (Exception e)
		{
			throw new InvalidKeyException(e.toString());
		}
	}


	/**
	 * Compares an RSA public key for equality with some object.
	 *
	 * @return true if the specified object is an RSA public key with the
	 * same value.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		// Matches any RSAPublicKey implementation with the same modulus and exponent.
		if (!(obj instanceof RSAPublicKey))
			return false;

		RSAPublicKey key = (RSAPublicKey) obj;
		if (!modulus.equals(key.getModulus()))
			return false;

		if (!publicExponent.equals(key.getPublicExponent()))
			return false;

		return true;
	}


	/**
	 * Gets this key's algorithm.
	 * @return "RSA"
	 */
	public String getAlgorithm()
	{
		return "RSA";
	}


	/**
	 * Gets the DER encoded X.509 format key.
	 *
	 * @return DER encoded X.509 format key.
	 */
	public byte[] getEncoded()
	{
		try
		{
			if (encodingStale == false)
				return keyInfo.getEncoded();

			keyInfo.setAlgName("1.2.840.113549.1.1.1");
			// Null parameters are set explicitly for rsaEncryption before the key bits are
			// encoded.
			keyInfo.setAlgParameter(null);

			DEREncoder encoder = new DEREncoder();
			int length = encoder.encodeSequence();
			encoder.encodeInteger(modulus);
			encoder.encodeInteger(publicExponent);
			encoder.endOf(length);

			byte publicKey[] = encoder.toByteArray();
			keyInfo.setPublicKey(publicKey);

			byte keyData[] = keyInfo.getEncoded();

			encodingStale = false;

			return keyData;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Null means encoding threw; the error is only printed.
		return null;
	}


	/**
	 * Gets this key's format.
	 * @return Returns "X.509".
	 */
	public String getFormat()
	{
		return "X.509";
	}


	/**
	 * Gets the modulus.
	 *
	 * @return Modulus.
	 */
	public BigInteger getModulus()
	{
		return modulus;
	}


	/**
	 * Gets the public exponent.
	 *
	 * @return Public exponent.
	 */
	public BigInteger getPublicExponent()
	{
		return publicExponent;
	}


	/**
	 * Returns a hash code value for this object.
	 *
	 * @return A hash code value for this object.
	 */
	public int hashCode()
	{
		int hash = 0;

		if (modulus != null && publicExponent != null)
			hash = modulus.hashCode() * publicExponent.hashCode();

		return hash;
	}


	/**
	 * Sets the modulus.
	 *
	 * @param modulus Modulus.
	 */
	public void setModulus(BigInteger modulus)
	{
		encodingStale = true;
		this.modulus = modulus;
	}


	/**
	 * Sets the public exponent.
	 *
	 * @param publicExponent Public exponent.
	 */
	public void setPublicExponent(BigInteger publicExponent)
	{
		encodingStale = true;
		this.publicExponent = publicExponent;
	}


	/**
	 * Returns a string representation of this object.
	 *
	 * @return A string representation of this object.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer(80);

		toString(buffer, 0);

		return new String(buffer);
	}


	/**
	 * Appends a string representation of this object to the buffer.
	 *
	 * @param buffer Buffer to append the string to.
	 * @param level Indent level.
	 */
	public void toString(StringBuffer buffer, int level)
	{
		StringUtil.indent(buffer, level);
		buffer.append("Public Key Algorithm : rsaEncryption\n");

		StringUtil.indent(buffer, level);
		buffer.append("RSA Public Key: (");
		buffer.append(modulus.bitLength());
		buffer.append(" bit)\n");

		StringUtil.indent(buffer, level + 1);
		buffer.append("Modulus (");
		buffer.append(modulus.bitLength());
		buffer.append(" bit)\n");
		buffer.append(Hex.prettyDump(
			modulus.toByteArray(), 48, ':', (level + 2)));
		buffer.append('\n');

		StringUtil.indent(buffer, level + 1);
		buffer.append("Exponent: ");
		// intValue shows only the low 32 bits of larger exponents; the hex form after it is exact.
		buffer.append(publicExponent.intValue());
		buffer.append("(0x");
		buffer.append(publicExponent.toString(16));
		buffer.append(")\n");

		return;
	}


	/**
	 * Zeroizes all sensitive material in this object.
	 */
	public void zeroize()
	{
		// A zeroized key compares equal to any other zeroized RSA public key and encodes as zero
		// integers.
		modulus = BigInteger.ZERO;
		publicExponent = BigInteger.ZERO;

		encodingStale = true;
	}
}
