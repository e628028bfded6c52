/*
 * Generates 16-byte SEED keys. If no generator was supplied, the first key fetches the provider's
 * "FIPS186-2Appendix3" SecureRandom and keeps it for later keys. A generator supplied through
 * _engineInit is checked with LordaraProvider.checkKSXRandom each time a key is made. The
 * requested size is ignored.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.KeyGeneratorSpi;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class SeedKeyGenerator
    extends KeyGeneratorSpi
{
    private SecureRandom random;

    protected SecretKey _engineGenerateKey()
    {
        if(random == null) {
            try {
                // If this lookup fails for any reason, the error is wrapped in a RuntimeException
                // and no key is produced.
                random = SecureRandom.getInstance("FIPS186-2Appendix3", LordaraProvider.NAME);
            } catch (Exception e) {
                throw new RuntimeException("[A] FIPS186-2Appendix3 를 사용할수 없습니다.", e);
            }
        }else{
            // A generator supplied by the caller is passed to LordaraProvider.checkKSXRandom
            // before use.
            LordaraProvider.checkKSXRandom(random);
        }
        // Always 16 bytes, whatever size was passed to _engineInit.
        byte[] bytes = new byte[16];

        random.nextBytes(bytes);
        return new SeedKey(bytes);
    }

    protected void _engineInit(int size, SecureRandom secrand)
    {
        // The size is discarded. Passing null makes the next key fall back to the provider's own
        // generator.
        this.random = secrand;
    }

    protected void _engineInit(SecureRandom secrand)
    {
        this.random = secrand;
    }

    protected void _engineInit(AlgorithmParameterSpec params, SecureRandom secrand)
        throws InvalidAlgorithmParameterException
    {
        throw new InvalidAlgorithmParameterException("Not Support AlgotithmParameterSpec");
    }
}
