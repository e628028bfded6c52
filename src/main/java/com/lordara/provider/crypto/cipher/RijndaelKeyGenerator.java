/*
 * Produces Rijndael keys made of bytes from a SecureRandom. The length is given in bytes and
 * defaults to 16; the last _engineInit call fixes both the length and the random source.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class RijndaelKeyGenerator
    extends KeyGeneratorSpi
{
    private SecureRandom random;
    /**
     * This is a byte count and is used exactly as passed to _engineInit(int, ...). A size of 32
     * gives a 32-byte key, and a size of 256 gives a 256-byte array.
     */
    private int keySize = 16;

    protected SecretKey _engineGenerateKey()
    {
        // If no init was called, or a null generator was passed, a default SecureRandom is created
        // here and kept for later keys.
        if(random == null)
            random = new SecureRandom();
        byte[] bytes = new byte[this.keySize];

        random.nextBytes(bytes);
        return new RijndaelKey(bytes);
    }

    protected void _engineInit(int size, SecureRandom secrand)
    {
        this.random = secrand;
        this.keySize = size;
    }

    protected void _engineInit(SecureRandom secrand)
    {
        this.random = secrand;
        this.keySize = 16;
    }

    protected void _engineInit(AlgorithmParameterSpec params, SecureRandom secrand)
        throws InvalidAlgorithmParameterException
    {
        throw new InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec yet");
    }
}
