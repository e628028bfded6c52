/*
 * Generates RC5Key objects of random bytes, 8 bytes unless init gives a size in bits, creating its
 * own SecureRandom when none was supplied.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class RC5KeyGenerator extends KeyGeneratorSpi
{
    private SecureRandom random;

    private int keySize = 8;

    @Override
    protected javax.crypto.SecretKey _engineGenerateKey()
    {
        if (random == null)
        {
            random = new SecureRandom();
        }
        byte[] key = new byte[keySize];
        random.nextBytes(key);
        return new RC5Key(key);
    }

    @Override
    protected void _engineInit(int keysize, SecureRandom random)
    {
        this.random = random;
        // Bits to bytes with truncation, e.g. 128 gives 16 and 60 gives 7.
        this.keySize = keysize / 8;
    }

    @Override
    protected void _engineInit(SecureRandom random)
    {
        this.random = random;
        this.keySize = 8;
    }

    @Override
    protected void _engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException
    {
        // Only a null spec is accepted; it resets the size to the 8-byte default.
        if (params != null)
        {
            throw new InvalidAlgorithmParameterException("No need param");
        }
        this.random = random;
        this.keySize = 8;
    }

}
