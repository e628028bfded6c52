/*
 * Pairs each javax method with one on this package's SecretKey and defines each in terms of the
 * other, forming loops of calls. The javax entry points of getKeySpec and translateKey check the
 * key's type before the loop starts, so keys of other providers never reach an overridden method.
 */
package com.lordara.cryptox;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * Base of this provider's secret key factories, for javax.crypto.SecretKeyFactory and for this
 * package's SecretKeyFactory (the X methods, which give this package's SecretKey). A factory
 * overrides one method of each group; the others reach it through these defaults.
 */
public abstract class SecretKeyFactorySpi extends javax.crypto.SecretKeyFactorySpi {

    /**
     * Calls engineGenerateSecretX, which calls back here; a subclass that overrides neither
     * recurses until StackOverflowError.
     */
    protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        return engineGenerateSecretX(keySpec);
    }

    protected SecretKey engineGenerateSecretX(KeySpec keySpec) throws InvalidKeySpecException {
        // The cast throws ClassCastException if an overridden engineGenerateSecret returns a key
        // that is not this package's SecretKey.
        return (SecretKey) engineGenerateSecret(keySpec);
    }

    protected KeySpec engineGetKeySpec(javax.crypto.SecretKey key, Class keySpec) throws InvalidKeySpecException {
        // Keys of other providers stop here with InvalidKeySpecException; null also fails
        // instanceof and is refused the same way.
        if (!(key instanceof SecretKey)) {
            throw new InvalidKeySpecException("not a key of this provider");
        }
        // The cast makes overload resolution pick the SecretKey version below.
        return engineGetKeySpec((SecretKey) key, keySpec);
    }

    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
        // Casting back to the javax type selects the method above and closes the loop, so one of
        // the pair must be overridden.
        return engineGetKeySpec((javax.crypto.SecretKey) key, keySpec);
    }

    protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key) throws InvalidKeyException {
        if (!(key instanceof SecretKey)) {
            throw new InvalidKeyException("not a key of this provider");
        }
        return engineTranslateKey((SecretKey) key);
    }

    /**
     * A three-step loop: javax translate, then this method, then engineTranslateKeyX, then back to
     * javax translate. Overriding any one of the three ends it.
     */
    protected javax.crypto.SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        return engineTranslateKeyX(key);
    }

    protected SecretKey engineTranslateKeyX(SecretKey key) throws InvalidKeyException {
        // The cast fails with ClassCastException if an overridden javax version returns a key that
        // is not this package's SecretKey.
        return (SecretKey) engineTranslateKey((javax.crypto.SecretKey) key);
    }
}
