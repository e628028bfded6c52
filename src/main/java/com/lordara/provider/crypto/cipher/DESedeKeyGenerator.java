/*
 * Produces DESedeKey instances from 24 random bytes, using the SecureRandom from the last init or
 * a default one created on first use. The strength argument is ignored, and init with a parameter
 * spec is always rejected.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

/**
 * 24byte길이를 가지는 DESedeKey를 생성해준다.
 * @see DESedeKey
 */
public class DESedeKeyGenerator extends KeyGeneratorSpi
{
	private SecureRandom	random;

	/**
	 * 24byte길이의 DESedeKey를 생성해 반환한다.
	 *
	 * @return 24byte 길이의 DESedeKey 객체를 반환한다.
	 */
	@Override
	protected SecretKey _engineGenerateKey()
	{
		// A null random, whether never set or passed to init as null, is replaced here and kept
		// for later calls. Parity bits are not adjusted; the random bytes go straight into
		// DESedeKey.
		if (random == null)
			random = new SecureRandom();

		final byte[] tempKey = new byte[24];
		random.nextBytes(tempKey);
		return new DESedeKey(tempKey);
	}

	@Override
	protected void _engineInit(int strength, SecureRandom rand)
	{
		random = rand;
	}

	@Override
	protected void _engineInit(SecureRandom rand)
	{
		random = rand;
	}

	@Override
	protected void _engineInit(AlgorithmParameterSpec spec,
		SecureRandom rand) throws InvalidAlgorithmParameterException
	{
		throw new InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec");
	}
}
