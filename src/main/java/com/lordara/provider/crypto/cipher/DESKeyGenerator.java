package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.SecureRandom;

/**
 * KeyGenerator for Key Object
 */
public class DESKeyGenerator extends KeyGeneratorSpi
{
	/**
	 * Stays null until an init call; _engineGenerateKey then creates a default SecureRandom.
	 */
	private SecureRandom r = null;
	
	/**
	 * Returns the generated Key
	 *
	 * @return Key the generated Key
	 */
	protected javax.crypto.SecretKey _engineGenerateKey()
	{
		if (r == null)
		{
			r = new SecureRandom();
		}
		// All 8 bytes come straight from r, parity bits included.
		byte[] key = new byte[8];
		r.nextBytes(key);
		return new DESKey(key);
	}

	/**
	 * Initializes the KeyGenerator with the SecureRandom; the key size is ignored
	 *
	 * @param keySize the key size (ignored)
	 * @param random the SecureRandom object
	 */	
	protected void _engineInit(int keySize, java.security.SecureRandom random)
	{
		// keySize is ignored. A null random is accepted and replaced on the next key generation.
		r = random;
	}

	/**
	 * Parameter specs are not supported.
	 *
	 * @param params the AlgorithmParameterSpec object
	 * @param random the SecureRandom object
	 */	
	protected void _engineInit(java.security.spec.AlgorithmParameterSpec params, java.security.SecureRandom random) throws java.security.InvalidAlgorithmParameterException 
	{
		throw new java.security.InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec");
	}

	/**
	 * Initializes the KeyGenerator with the SecureRandom
	 *
	 * @param random the SecureRandom object
	 */	
	protected void _engineInit(java.security.SecureRandom random)
	{
		r = random;
	}
}
