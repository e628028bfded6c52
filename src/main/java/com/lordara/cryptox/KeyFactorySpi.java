/*
 * Forwards each engine method of java.security.KeyFactorySpi to an _engine method with the same
 * arguments, which a key factory implements; nothing is checked or converted on the way.
 */
package com.lordara.cryptox;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * Base of this provider's key factories: the engine methods hand on to the _engine ones.
 */
public abstract class KeyFactorySpi extends java.security.KeyFactorySpi {

    protected abstract PublicKey _engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException;

    protected abstract PrivateKey _engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException;

    /**
     * keySpec is the raw Class of the spec wanted; throw InvalidKeySpecException when the key
     * cannot be given in that form.
     */
    protected abstract KeySpec _engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException;

    /**
     * Return an equivalent key of this provider's own type, or throw InvalidKeyException for a key
     * it cannot read.
     */
    protected abstract Key _engineTranslateKey(Key key) throws InvalidKeyException;

    protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        return _engineGeneratePublic(keySpec);
    }

    protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        return _engineGeneratePrivate(keySpec);
    }

    protected KeySpec engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
        return _engineGetKeySpec(key, keySpec);
    }

    protected Key engineTranslateKey(Key key) throws InvalidKeyException {
        return _engineTranslateKey(key);
    }
}
