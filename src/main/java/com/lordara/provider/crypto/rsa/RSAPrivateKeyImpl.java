package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.util.Hex;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPrivateKey;

/**
 * The interface to an RSA private key.
 */
public class RSAPrivateKeyImpl implements RSAPrivateKey
{
	/**
	 * A fresh empty PrivateKeyInfo is filled in by getEncoded when the key was built from numbers.
	 */
	private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
	private boolean encodingStale = true;
	private BigInteger modulus;
	private BigInteger privateExponent;


	/**
	 * Creates a new RSAPrivateKeyImpl from the modulus and the private
	 * exponent.
	 */
	public RSAPrivateKeyImpl(BigInteger modulus, BigInteger privateExponent)
	{
		// Setters mark the encoding stale so getEncoded builds it from these values.
		setModulus(modulus);
		setPrivateExponent(privateExponent);
	}


	/**
	 * Creates a new instance of RSAPrivateKeyImpl from the specified
	 * DER encoded PKCS#8 private RSA key.
	 *
	 * @param key DER encoded PKCS#8 private RSA key.
	 * @exception InvalidKeyException on error.
	 */
	public RSAPrivateKeyImpl(byte key[]) throws InvalidKeyException
	{
		DERDecoder decoder;
		int length;

		try
		{
			keyInfo = new PrivateKeyInfo(key);

			if (!keyInfo.getAlgorithm().equals("1.2.840.113549.1.1.1"))
				throw new InvalidKeyException("this algorithm is not RSA");

			decoder = new DERDecoder(keyInfo.getPrivateKey());

			// This layout holds only modulus and private exponent, so a full CRT-format key fails
			// at endOf here.
			length = decoder.decodeSequence();
			this.modulus = decoder.decodeInteger();
			this.privateExponent = decoder.decodeInteger();
			decoder.endOf(length);

			encodingStale = false;
		}
		catch (Exception e)
		{
			throw new InvalidKeyException(e.toString());
		}
	}


	/**
	 * Equal to any RSAPrivateKey, including CRT keys, with the same modulus and private exponent.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof RSAPrivateKey))
			return false;

		RSAPrivateKey key = (RSAPrivateKey) obj;
		if (!modulus.equals(key.getModulus()))
			return false;

		if (!privateExponent.equals(key.getPrivateExponent()))
			return false;

		return true;
	}


	/**
	 * Gets the algorithm.
	 * @return Returns "RSA".
	 */
	public String getAlgorithm()
	{
		return "RSA";
	}


	/**
	 * Gets the DER encoded PKCS#8 format key.
	 *
	 * @return DER encoded PKCS#8 format key.
	 */
	public byte[] getEncoded()
	{
		try
		{
			if (encodingStale == false)
				return keyInfo.getEncoded();

			keyInfo.setPrivateKeyAlgorithm(new AlgorithmID("1.2.840.113549.1.1.1", null));

			DEREncoder encoder;
			int length;
			byte privateKey[];

			encoder = new DEREncoder();
			length = encoder.encodeSequence();
			// Element order must match the decoder so the output parses back through the byte
			// constructor.
			encoder.encodeInteger(modulus);
			encoder.encodeInteger(privateExponent);
			encoder.endOf(length);

			privateKey = encoder.toByteArray();
			keyInfo.setPrivateKey(privateKey);

			byte keyData[];

			keyData = keyInfo.getEncoded();

			encodingStale = false;
			return keyData;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Returned only after an encoding error, which is printed instead of thrown.
		return null;
	}


	/**
	 * Gets the format.
	 * @return Returns "PKCS#8".
	 */
	public String getFormat()
	{
		return "PKCS#8";
	}


	/**
	 * Gets the modulus.
	 */
	public BigInteger getModulus()
	{
		return modulus;
	}


	/**
	 * Gets the private exponent.
	 */
	public BigInteger getPrivateExponent()
	{
		return privateExponent;
	}


	public int hashCode()
	{
		int result = 0;

		if (modulus != null && privateExponent != null)
			result = modulus.hashCode() * privateExponent.hashCode();

		return result;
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
	 * Sets the private exponent.
	 *
	 * @param privateExponent Private exponent.
	 */
	public void setPrivateExponent(BigInteger privateExponent)
	{
		encodingStale = true;
		this.privateExponent = privateExponent;
	}


	public String toString()
	{
		// The output leaves out the value of the private exponent.
		String tmp = "Modules :\n";

		tmp+=Hex.prettyDump(modulus.toByteArray(), 40, ':');
		tmp+="\n\nPrivateExponent :\n";
		tmp+="<hidden>";

		return tmp;
	}
}
