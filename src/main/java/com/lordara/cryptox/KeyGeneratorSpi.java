/*
 * Forwards the four engine methods of javax.crypto.KeyGeneratorSpi to _engine methods with the
 * same arguments, which a key generator implements; no state or checks are added here.
 */
package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Base of this provider's key generators: the JCE's engine methods hand on to the _engine ones.
 */
public abstract class KeyGeneratorSpi extends javax.crypto.KeyGeneratorSpi {

    /**
     * Runs once for each generateKey, after one of the _engineInit forms.
     */
    protected abstract javax.crypto.SecretKey _engineGenerateKey();

    protected abstract void _engineInit(SecureRandom random);

    /**
     * keysize arrives as the caller gave it; random is null when KeyGenerator.init(int) was used.
     */
    protected abstract void _engineInit(int keysize, SecureRandom random);

    protected abstract void _engineInit(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException;

    protected javax.crypto.SecretKey engineGenerateKey() {
        return _engineGenerateKey();
    }

    protected void engineInit(SecureRandom random) {
        _engineInit(random);
    }

    protected void engineInit(int keysize, SecureRandom random) {
        _engineInit(keysize, random);
    }

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
        _engineInit(params, random);
    }
}
