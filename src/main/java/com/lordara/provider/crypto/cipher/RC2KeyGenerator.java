/*
 * Generates RC2 keys from random bytes, 8 bytes unless an RC2ParameterSpec sets another length,
 * and creates a SecureRandom on first use when none was supplied.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;
import com.lordara.cryptox.spec.RC2ParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class RC2KeyGenerator extends KeyGeneratorSpi
{
	private SecureRandom random;
	private int keyLength = 8;

	protected SecretKey _engineGenerateKey()
	{
		SecretKey returnKey;
		
		if (this.random == null)
			this.random = new SecureRandom();

		byte[] key = new byte[this.keyLength];
		this.random.nextBytes(key);
		returnKey = new RC2Key(key);
		
		return returnKey;
	}

	/**
	 * Only the random source is stored; keyLength keeps whatever value it had.
	 */
	protected void _engineInit(int keySize, SecureRandom secRandom)
	{
		this.random = secRandom;
	}

	
	protected void _engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException
	{
		if (params instanceof RC2ParameterSpec)
			this.keyLength = ((RC2ParameterSpec) params).getEffectiveKeyBits() / 8 + 1;
		else
		{
			// The length goes back to the default before the spec is rejected.
			this.keyLength = 8;
			throw new InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec");
		}
	}
	
	protected void _engineInit(SecureRandom random)
	{
		this.random = random;
		this.keyLength = 8;
	}
}
