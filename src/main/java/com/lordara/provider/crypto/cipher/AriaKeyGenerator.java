package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * ARIA 비밀키 생성기
 * 
 * @see AriaKey
 */

public class AriaKeyGenerator extends KeyGeneratorSpi {
	/** 생성할 키의 길이 (byte 단위)*/
	private int keySize = 16;

	/** Secure Random Number Generator */
	private SecureRandom random;

	/** 생성자 */
	public AriaKeyGenerator() {
	}

	/**
	 * (KeyGenerator) random으로 지정된 RNG를 사용하여(없을시에는 default RNG) Secret
	 * Key를 생성한다.
	 * 
	 * @return ariaKey chunk
	 */
	protected javax.crypto.SecretKey _engineGenerateKey() {
		// When no RNG was supplied, a FIPS186-2Appendix3 instance from the Lordara provider is
		// created on first use. It is kept for later calls.
		if (random == null) {
			try {
				random = SecureRandom.getInstance("FIPS186-2Appendix3",
						LordaraProvider.NAME);
			} catch (Exception e) {
				throw new RuntimeException(
						"[A] FIPS186-2Appendix3 를 사용할수 없습니다.", e);
			}
		} else {
			// An RNG supplied through init is passed to LordaraProvider.checkKSXRandom on every
			// call. The default instance is not checked.
			LordaraProvider.checkKSXRandom(random);
		}
		// If no init ran, the default size of 16 bytes is used, as init(SecureRandom) sets.
		byte key[] = new byte[keySize];
		random.nextBytes(key);

		try {
			return new AriaKey(key);
		} catch (Exception e) {
			throw new RuntimeException("[A] ARIA key generation failed.", e);
		}

	}

	/**
	 * (KeyGenerator)
	 * 
	 * @see AriaKey
	 * @see InvalidParameterException
	 */
	protected void _engineInit(int theKeysize, SecureRandom theRandom)
			throws InvalidParameterException {
		// The size is given in bytes: 16, 24 or 32. A bit count such as 128 is rejected.
		if (theKeysize != 16 && theKeysize != 24 && theKeysize != 32)
			throw new InvalidParameterException(
					"Invaild key size.('ARIA 알고리즘의 키는 128,192,256 bit 만 지원합니다.')");

		keySize = theKeysize;

		// A null RNG is allowed; the default one is created at generation time.
		random = theRandom;
	}

	/**
	 * (KeyGenerator)
	 * 
	 * @see AriaKey
	 * @see InvalidParameterException
	 */
	protected void _engineInit(SecureRandom theRandom) {
		// Initializes this key generator, using the default keysize and the
		// given source of randomness.
		keySize = 16; // 16bytes
		random = theRandom;
	}

	/**
	 * (KeyGenerator) AlgorithmParameterSpec은 지원하지 않는다.
	 * 
	 * @see AriaKey
	 * @see InvalidAlgorithmParameterException
	 */
	protected void _engineInit(AlgorithmParameterSpec theParameterSpec,
			SecureRandom theRandom) throws InvalidAlgorithmParameterException {
			throw new InvalidAlgorithmParameterException(
					"Not Support AlgotithmParameterSpec");
	}

}
