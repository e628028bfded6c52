/*
 * Implements RSA-PSS signing and verification as a Signature engine. Bytes from the update calls
 * go into one MessageDigest. Signing takes that hash, has EMSAPSSCodec encode it with a salt,
 * raises the result to the private exponent and pads it to the modulus byte length. Verifying
 * raises the signature to the public exponent, left-pads the result to the encoded length and
 * hands it to the codec's decode step. The matching init call must come first, because it stores
 * the key and resets the digest.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Signature;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.RSAPSSParameterSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

/**
 * RSA-PSS signature.
 *
 */
public class RSAPSSSignature extends Signature
{
	private RSAPrivateKey privateKey;
	private RSAPublicKey  publicKey;
	/**
	 * Applies to the next sign or verify only. Null means the defaults: on sign, a random salt of
	 * digest length; on verify, an expected salt size of digest length.
	 */
	private RSAPSSParameterSpec parameterSpec = null;
	private MessageDigest digest;
	private EMSAPSSCodec  codec;
	private String digestName;
	private String oid;

	public RSAPSSSignature()
		throws NoSuchAlgorithmException, NoSuchProviderException
	{
		this("SHA1");
	}
	
	public RSAPSSSignature(String dname)
		throws NoSuchAlgorithmException, NoSuchProviderException
	{
		super(dname+"withRSAPSS");
		this.digestName = dname;
		oid = "1.2.840.113549.1.1.10";

		try
		{
			// The digest must come from LordaraProvider; NoSuchProviderException passes through
			// unchanged.
			digest = MessageDigest.getInstance(digestName, LordaraProvider.NAME);
			codec = new EMSAPSSCodec(digest);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new NoSuchAlgorithmException("NoSuchAlgorithm: "+digestName);
		}
	}
	
	public RSAPSSSignature(MessageDigest digest)
		throws NoSuchAlgorithmException, NoSuchProviderException
	{
		super(digest.getAlgorithm()+"withRSAPSS");
		this.digest = digest;
		digestName = digest.getAlgorithm();
		oid = "1.2.840.113549.1.1.10";
		codec = new EMSAPSSCodec(digest);
	}

	/**
	 * Integer-to-Octet-String primitive.
	 */
	public byte[] I2OSP(BigInteger x, int k)
	{
		// toByteArray is big-endian and may carry a leading zero sign byte. Shorter results are
		// left-padded with zeros, and longer ones may drop only zero bytes. Example: k=2 and
		// x=0x8001 give 00 80 01, so n=1 and the result is 80 01.
		byte[] c = x.toByteArray();
		if (c.length < k)
		{
			byte[] t = new byte[k];
			System.arraycopy(c, 0, t, k-c.length, c.length);
			c = t;
		}
		else if (c.length > k)
		{
			int n = c.length - k;
			for (int i=0; i<n; i++)
				if (c[i] != 0)
					throw new IllegalArgumentException("integer too large");
			byte[] t = new byte[k];
			System.arraycopy(c, n, t, 0, k);
			c = t;
		}
		return c;
	}
	
	protected Object _engineGetParameter(String param)
		throws InvalidParameterException
	{
		return parameterSpec;
	}
	
	protected void _engineInitSign(PrivateKey key)
		throws InvalidKeyException
	{
		if (key instanceof RSAPrivateKey == false)
			throw new InvalidKeyException();
		privateKey = (RSAPrivateKey)key;
		digest.reset();
	}
	
	protected void _engineInitVerify(PublicKey key)
		throws InvalidKeyException
	{
		if (key instanceof RSAPublicKey == false)
			throw new InvalidKeyException();
		publicKey = (RSAPublicKey)key;
		digest.reset();
	}
	
	protected void _engineSetParameter(String param, Object value)
		throws InvalidParameterException
	{
		// NOP
	}
	
	protected void _engineSetParameter(AlgorithmParameterSpec params)
		throws InvalidAlgorithmParameterException
	{
		parameterSpec = (RSAPSSParameterSpec)params;
	}
	
	protected byte[] _engineSign() throws SignatureException
	{
		if (parameterSpec == null)	// generate salt
		{
			// The salt is as long as the digest output, for example 20 bytes for SHA1.
			byte[] salt = new byte[digest.getDigestLength()];
			try
			{
				SecureRandom rand = SecureRandom.getInstance("FIPS186-2Appendix3", LordaraProvider.NAME);
				rand.nextBytes(salt);
			}
			catch (NoSuchAlgorithmException e)
			{
				// Falls back to the default SecureRandom only when the provider lacks that
				// generator; any other failure becomes a SignatureException.
				new SecureRandom().nextBytes(salt);
			}
			catch (Exception e)
			{
				throw new SignatureException("fail to generate salt");
			}
			parameterSpec = new RSAPSSParameterSpec(salt);
		}
		byte[] salt = parameterSpec.getSalt();
		// Clearing the spec makes the salt one-shot, so the next sign draws a fresh salt unless a
		// spec is set again.
		parameterSpec = null;

		int bits = privateKey.getModulus().bitLength();
		byte[] message;  // EM: encoded message

		try
		{
			// digest() also resets the digest for the next message. Encoding to bits-1 bits keeps
			// the encoded integer below the modulus; a 2048-bit modulus gives 2047 bits.
			message = codec.encode(digest.digest(), bits-1, salt);
		}
		catch(CloneNotSupportedException e)
		{
			throw new SignatureException("digiest-"+digestName+" is not clonable class");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}

		BigInteger m = new BigInteger(1, message);
		
		BigInteger n = privateKey.getModulus();
		if (m.compareTo(BigInteger.ZERO) < 0 || m.compareTo(n.subtract(BigInteger.ONE)) > 0)
			throw new IllegalArgumentException();
		BigInteger c = m.modPow(privateKey.getPrivateExponent(), privateKey.getModulus());

		// convert to byte array
		int sbits = bits+7;
		// Rounds up to whole bytes: 2048 bits give 256 bytes and 2049 bits give 257.
		int sbytes = sbits / 8;
		return I2OSP(c, sbytes);
	}
	
	protected void _engineUpdate(byte b) throws SignatureException
	{
		digest.update(b);
	}
	
	protected void _engineUpdate(byte[] b, int off, int len)
		throws SignatureException
	{
		digest.update(b, off, len);
	}

	protected boolean _engineVerify(byte[] sigBytes)
		throws SignatureException
	{
		// The default expected salt size matches the salt length that sign uses by default.
		if (parameterSpec == null)	// default salt size
			parameterSpec = new RSAPSSParameterSpec(digest.getDigestLength());

		// The digest is consumed first, resetting it for the next message whether or not the
		// signature is accepted.
		byte[] mHash = digest.digest();

		// RSA verify
		int bits = publicKey.getModulus().bitLength();
		int sbits = bits + 7;
		int sbytes = sbits / 8;
		int l = sigBytes.length;
		// A signature is accepted only if it has exactly the modulus byte length.
		if (l != sbytes)	// invalid length
			return false;

		BigInteger s = new BigInteger(1, sigBytes);
		
		BigInteger n = publicKey.getModulus();
		if (s.compareTo(BigInteger.ZERO) < 0 || s.compareTo(n.subtract(BigInteger.ONE)) > 0)
			return false;
		BigInteger m = s.modPow(publicKey.getPublicExponent(), n);
		int mbits = bits - 1;

		// A 2048-bit modulus gives mbits 2047 and 256 bytes. A 2049-bit modulus gives 2048 and 256
		// bytes, one byte fewer than the signature.
		int mbytes = (mbits+7)/8;
		
		byte[] em = m.toByteArray();	// encoded message
		if (em.length > mbytes)
			return false;
		if (em.length < mbytes)
		{
			byte[] t = new byte[mbytes];
			System.arraycopy(em, 0, t, mbytes-em.length, em.length);
			em = t;
		}

		// EMSA-PSS Verify
		boolean verified = false;
		try
		{
			// Any exception thrown by decode leaves verified false.
			verified = codec.decode(mHash, em, mbits, parameterSpec.getSize());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached only after the length and range checks pass; the earlier false returns keep
		// parameterSpec for the next call.
		parameterSpec = null;
		return verified;
	}
}
