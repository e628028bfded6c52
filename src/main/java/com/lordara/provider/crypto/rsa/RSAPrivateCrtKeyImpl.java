package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.Zeroizable;
import com.lordara.cryptox.util.Hex;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;

/**
 * The {@link java.security.interfaces.RSAPrivateCrtKey} implementation.
 */
public class RSAPrivateCrtKeyImpl implements Zeroizable, RSAPrivateCrtKey
{
	private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
	/**
	 * True means keyInfo does not yet reflect the fields and getEncoded must rebuild it; every
	 * setter sets it.
	 */
	private boolean encodingStale = true;
	private int version;
	private BigInteger modulus;
	private BigInteger publicExponent;
	private BigInteger privateExponent;
	private BigInteger primeP;
	private BigInteger primeQ;
	private BigInteger primeExponentP;
	private BigInteger primeExponentQ;
	private BigInteger crtCoefficient;


	/**
	 * Creates a new RSAPrivateCrtKeyImpl from the given parameters.
	 */
	public RSAPrivateCrtKeyImpl(BigInteger modulus, BigInteger publicExponent,
		BigInteger privateExponent, BigInteger primeP, BigInteger primeQ,
		BigInteger primeExponentP, BigInteger primeExponentQ,
		BigInteger crtCoefficient)
	{
		// Fields are set through the setters so the stale flag forces a fresh encoding on first
		// getEncoded.
		setVersion(0);
		setModulus(modulus);
		setPublicExponent(publicExponent);
		setPrivateExponent(privateExponent);
		setPrimeP(primeP);
		setPrimeQ(primeQ);
		setPrimeExponentP(primeExponentP);
		setPrimeExponentQ(primeExponentQ);
		setCrtCoefficient(crtCoefficient);
	}


	/**
	 * Creates a new instance of RSAPrivateCrtKeyImpl from the specified
	 * DER encoded PKCS#8 private RSA key.
	 *
	 * @param key A DER encoded PKCS#8 private RSA key.
	 * @exception InvalidKeyException on error.
	 */
	public RSAPrivateCrtKeyImpl(byte key[]) throws InvalidKeyException
	{
		DERDecoder decoder;
		int length;

		try
		{
			keyInfo = new PrivateKeyInfo(key);

			// Only the rsaEncryption algorithm OID is accepted; other PKCS#8 keys are rejected.
			if (!keyInfo.getAlgorithm().equals("1.2.840.113549.1.1.1"))
				throw new InvalidKeyException("this algorithm is not RSA");

			decoder = new DERDecoder(keyInfo.getPrivateKey());

			// Fields are read in the fixed RSAPrivateKey order: version, n, e, d, p, q, dP, dQ,
			// qInv; reordering breaks parsing of any standard key.
			length = decoder.decodeSequence();
			this.version = decoder.decodeIntegerAsInt();
			this.modulus = decoder.decodeInteger();
			this.publicExponent = decoder.decodeInteger();
			this.privateExponent = decoder.decodeInteger();
			this.primeP = decoder.decodeInteger();
			this.primeQ = decoder.decodeInteger();
			this.primeExponentP = decoder.decodeInteger();
			this.primeExponentQ = decoder.decodeInteger();
			this.crtCoefficient = decoder.decodeInteger();
			// Fails if the sequence has content left over, such as otherPrimeInfos in a
			// multi-prime key.
			decoder.endOf(length);

			// The parsed PKCS#8 bytes are returned as-is by getEncoded until a setter changes a
			// field.
			encodingStale = false;
		}
		catch (Exception e)
		{
			// Every parse error, including a wrong OID, surfaces as InvalidKeyException.
			throw new InvalidKeyException(e.toString());
		}
	}


	/**
	 * Equality uses only modulus and private exponent, so it matches any RSAPrivateKey, CRT or
	 * not, with the same n and d; hashCode follows the same two fields.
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
	 * @return Always returns "RSA".
	 */
	public String getAlgorithm()
	{
		return "RSA";
	}


	/**
	 * Gets the CRT coefficient.
	 */
	public BigInteger getCrtCoefficient()
	{
		return crtCoefficient;
	}


	/**
	 * Gets the DER encoded PKCS#8 format key.
	 *
	 * @return the DER encoded PKCS#8 format key.
	 */
	public byte[] getEncoded()
	{
		try
		{
			// While not stale the cached keyInfo is reused, so the fields and encoding stay
			// consistent only through the setters.
			if (encodingStale == false)
				return keyInfo.getEncoded();

			/* Sets algorithm info. */
			keyInfo.setPrivateKeyAlgorithm(new AlgorithmID("1.2.840.113549.1.1.1", null));

			/* Set private key. */
			DEREncoder encoder = new DEREncoder();
			int length = encoder.encodeSequence();
			// Element order must match the decoder above so an encoded key parses back to the same
			// fields.
			encoder.encodeInteger(version);
			encoder.encodeInteger(modulus);
			encoder.encodeInteger(publicExponent);
			encoder.encodeInteger(privateExponent);
			encoder.encodeInteger(primeP);
			encoder.encodeInteger(primeQ);
			encoder.encodeInteger(primeExponentP);
			encoder.encodeInteger(primeExponentQ);
			encoder.encodeInteger(crtCoefficient);
			encoder.endOf(length);
			byte privateKey[] = encoder.toByteArray();
			keyInfo.setPrivateKey(privateKey);


			/* encode key information. */
			byte keyData[] = keyInfo.getEncoded();

			encodingStale = false;
			return keyData;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached only when encoding throws; callers then get null rather than an exception.
		return null;
	}


	/**
	 * Gets the format.
	 * @return Always returns "PKCS#8".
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
	 * Gets the primeExponentP.
	 */
	public BigInteger getPrimeExponentP()
	{
		return primeExponentP;
	}


	/**
	 * Gets the primeExponentQ.
	 */
	public BigInteger getPrimeExponentQ()
	{
		return primeExponentQ;
	}


	/**
	 * Gets the primeP.
	 */
	public BigInteger getPrimeP()
	{
		return primeP;
	}


	/**
	 * Gets the primeQ.
	 */
	public BigInteger getPrimeQ()
	{
		return primeQ;
	}


	/**
	 * Gets the private exponent.
	 */
	public BigInteger getPrivateExponent()
	{
		return privateExponent;
	}


	/**
	 * Gets the public exponent.
	 */
	public BigInteger getPublicExponent()
	{
		return publicExponent;
	}


	public int hashCode()
	{
		int result = 0;

		if (modulus != null && privateExponent != null)
			result = modulus.hashCode() * privateExponent.hashCode();

		return result;
	}


	/**
	 * Sets the CRT coefficient.
	 *
	 * @param crtCoefficient the CRT coefficient.
	 */
	public void setCrtCoefficient(BigInteger crtCoefficient)
	{
		encodingStale = true;
		this.crtCoefficient = crtCoefficient;
	}


	/**
	 * Sets the modulus.
	 *
	 * @param modulus the modulus.
	 */
	public void setModulus(BigInteger modulus)
	{
		encodingStale = true;
		this.modulus = modulus;
	}


	/**
	 * Sets the primeExponentP.
	 *
	 * @param primeExponentP the primeExponentP.
	 */
	public void setPrimeExponentP(BigInteger primeExponentP)
	{
		encodingStale = true;
		this.primeExponentP = primeExponentP;
	}


	/**
	 * Sets the primeExponentQ.
	 *
	 * @param primeExponentQ the primeExponentQ.
	 */
	public void setPrimeExponentQ(BigInteger primeExponentQ)
	{
		encodingStale = true;
		this.primeExponentQ = primeExponentQ;
	}


	/**
	 * Sets the primeP.
	 *
	 * @param primeP the primeP.
	 */
	public void setPrimeP(BigInteger primeP)
	{
		encodingStale = true;
		this.primeP = primeP;
	}


	/**
	 * Sets the primeQ.
	 *
	 * @param primeQ the primeQ.
	 */
	public void setPrimeQ(BigInteger primeQ)
	{
		encodingStale = true;
		this.primeQ = primeQ;
	}


	/**
	 * Sets the private exponent.
	 *
	 * @param privateExponent the private exponent.
	 */
	public void setPrivateExponent(BigInteger privateExponent)
	{
		encodingStale = true;
		this.privateExponent = privateExponent;
	}


	/**
	 * Sets the public exponent.
	 *
	 * @param publicExponent the public exponent.
	 */
	public void setPublicExponent(BigInteger publicExponent)
	{
		encodingStale = true;
		this.publicExponent = publicExponent;
	}


	/**
	 * Sets the version.
	 *
	 * @param version the version.
	 */
	public void setVersion(int version)
	{
		encodingStale = true;
		this.version = version;
	}


	public String toString()
	{
		// The output leaves out the values of the private exponent, the primes and the CRT values.
		String tmp = "Modules :\n";

		tmp+=Hex.prettyDump(modulus.toByteArray(), 40, ':');
		tmp+="\n\nPublicExponent :\n";
		tmp+=Hex.prettyDump(publicExponent.toByteArray(), 40, ':');
		tmp+="\n\nPrivateExponent :\n";
		tmp+="<hidden>";
		tmp+="\n\nPrime P:\n";
		tmp+="<hidden>";
		tmp+="\n\nPrime Q:\n";
		tmp+="<hidden>";
		tmp+="\n\nPrime P exponent:\n";
		tmp+="<hidden>";
		tmp+="\n\nPrime Q exponent:\n";
		tmp+="<hidden>";
		tmp+="\n\nChReminder coeff:\n";
		tmp+="<hidden>";

		return tmp;
	}


	/**
	 * Zeroizes all sensitive material in this object.
	 */
	public void zeroize()
	{
		// Fields are replaced with zero values; zeroed keys encode as all-zero integers and
		// compare equal to each other.
		modulus = BigInteger.ZERO;
		publicExponent = BigInteger.ZERO;
		privateExponent = BigInteger.ZERO;
		primeP = BigInteger.ZERO;
		primeQ = BigInteger.ZERO;
		primeExponentP = BigInteger.ZERO;
		primeExponentQ = BigInteger.ZERO;
		crtCoefficient = BigInteger.ZERO;

		// Drops the cached key info and marks the encoding out of date so it is not returned
		// after zeroizing.
		keyInfo = new PrivateKeyInfo();
		encodingStale = true;
	}
}
