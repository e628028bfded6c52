/*
 * Redeclares the JCE key-agreement engine methods as abstract with the same signatures, so an
 * implementation must supply each one and this package's KeyAgreement can call them. Nothing here
 * forwards or holds state; callers go through init, doPhase, then one generateSecret form.
 */
package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Base of this provider's key agreements; the methods are those of the JCE, declared here so
 * that this package's KeyAgreement reaches them.
 */
public abstract class KeyAgreementSpi extends javax.crypto.KeyAgreementSpi {

    protected abstract void engineInit(Key key, SecureRandom random) throws InvalidKeyException;

    protected abstract void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException;

    /**
     * IllegalStateException is unchecked; listing it records the out-of-order case without forcing
     * callers to catch it.
     */
    protected abstract Key engineDoPhase(Key key, boolean lastPhase)
        throws InvalidKeyException, IllegalStateException;

    protected abstract byte[] engineGenerateSecret() throws IllegalStateException;

    /**
     * ShortBufferException here is this package's class, so implementations may throw only it or
     * its subclasses, never a plain javax.crypto.ShortBufferException.
     */
    protected abstract int engineGenerateSecret(byte[] sharedSecret, int offset)
        throws IllegalStateException, ShortBufferException;

    protected abstract javax.crypto.SecretKey engineGenerateSecret(String algorithm)
        throws IllegalStateException, NoSuchAlgorithmException, InvalidKeyException;
}
