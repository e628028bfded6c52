/*
 * Produces RC4Key objects filled with random bytes, the byte length and SecureRandom set by the
 * init methods, and a fresh SecureRandom with 16-byte keys used when no random was supplied.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class RC4KeyGenerator extends KeyGeneratorSpi
{
    private SecureRandom random;

    private int keySize;

    @Override
    protected javax.crypto.SecretKey _engineGenerateKey()
    {
        if (random == null)
        {
            random = new SecureRandom();
            keySize = 16;
        }
        byte[] key = new byte[keySize];
        random.nextBytes(key);
        return new RC4Key(key);
    }

    @Override
    protected void _engineInit(int keysize, SecureRandom random)
    {
        this.random = random;
        // Size arrives in bits and is stored in bytes with truncation, e.g. 128 gives 16 and 44
        // gives 5.
        this.keySize = keysize / 8;
    }

    @Override
    protected void _engineInit(SecureRandom random)
    {
        this.random = random;
        this.keySize = 16;
    }

    @Override
    protected void _engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException
    {
        throw new InvalidAlgorithmParameterException(
            "Does NOT Support AlgotithmParameterSpec");
    }

}
