/*
 * Converts between key specifications and SEED secret keys. engineGenerateSecretX accepts a
 * SeedKeySpec, or a JCE SecretKeySpec in RAW format whose algorithm name begins with a SEED-style
 * prefix, and builds a SeedKey from its bytes. engineGenerateSecret returns that key under the
 * javax type. engineGetKeySpec turns a SeedKey back into a SecretKeySpec or SeedKeySpec, and the
 * two translate methods copy any key labeled "SEED" into a new SeedKey. Spec classes are looked up
 * once and cached in static fields shared by all instances.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.SeedKeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class SeedKeyFactory
    extends SecretKeyFactorySpi
{
    /**
     * Null until engineGetKeySpec first needs it. It is then cached without synchronization.
     */
    private static Class secretKeySpecClass;
    private static Class seedKeySpecClass;

    private static Class loadClassByName (String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    protected javax.crypto.SecretKey engineGenerateSecret (KeySpec keySpec)
        throws InvalidKeySpecException
    {
        // The cast only succeeds if the key from engineGenerateSecretX also implements
        // javax.crypto.SecretKey, which SeedKey does.
        return (javax.crypto.SecretKey) engineGenerateSecretX(keySpec);
    }

    protected com.lordara.cryptox.SecretKey engineGenerateSecretX (KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof SeedKeySpec) {
            return new SeedKey(((SeedKeySpec)keySpec).getKey());
        } else if (keySpec instanceof SecretKeySpec) {
            com.lordara.cryptox.spec.SecretKeySpec skeySpec = (com.lordara.cryptox.spec.SecretKeySpec)
                AutoJCE.toJCEX(keySpec);
            String algo = skeySpec.getAlgorithm();
            // The name is upper-cased and then prefix-tested. For example, "seed/cbc" and "Ssss1"
            // pass, while "AES" throws.
            if (!(algo.toUpperCase().startsWith("SEED")) && !(algo.toUpperCase().startsWith("SEEDX"))
                    && !(algo.toUpperCase().startsWith("SSSS")))
                throw new InvalidKeySpecException("SecretKeySpec not for SEED");
            if (!("RAW".equals(skeySpec.getFormat())))
                throw new InvalidKeySpecException("Unknown encoding format in KeySpec");
            // SeedKey keeps the first 16 encoded bytes and throws if there are fewer.
            return new SeedKey(skeySpec.getEncoded());
        } else {
            throw new InvalidKeySpecException(keySpec.getClass().getName() +
                                              " not valid for SEED.");
        }
    }

    protected java.security.spec.KeySpec engineGetKeySpec(com.lordara.cryptox.SecretKey key, Class keySpec)
            throws InvalidKeySpecException {
        if (key instanceof SeedKey) {
            Class tmpClazz = secretKeySpecClass;
            if(tmpClazz == null) {
                tmpClazz = loadClassByName("com.lordara.cryptox.spec.SecretKeySpec");
                secretKeySpecClass = tmpClazz;
            }
            // Matches when the requested class is SecretKeySpec or a supertype such as KeySpec, so
            // those requests get a SecretKeySpec labeled "SEED".
            if(tmpClazz.isAssignableFrom(keySpec))
                return new com.lordara.cryptox.spec.SecretKeySpec(key.getEncoded(), "SEED");
            tmpClazz = seedKeySpecClass;
            if(tmpClazz == null) {
                tmpClazz = loadClassByName("com.lordara.provider.crypto.spec.SeedKeySpec");
                seedKeySpecClass = tmpClazz;
            }
            if(tmpClazz.isAssignableFrom(keySpec)) {
                try {
                    // Any InvalidKeyException from SeedKeySpec is rethrown as
                    // InvalidKeySpecException carrying only its message text.
                    return new SeedKeySpec(key.getEncoded());
                } catch (InvalidKeyException e) {
                    throw new InvalidKeySpecException(e.toString());
                }
            }
        }
        // Reached for any key that is not a SeedKey, or when neither spec class can be assigned to
        // the requested class.
        throw new InvalidKeySpecException("not implemented");
    }

    /**
     * The exact, case-sensitive name "SEED" is required, so "seed" is rejected. The result is a
     * new SeedKey, returned under the javax type.
     */
    protected javax.crypto.SecretKey engineTranslateKey(com.lordara.cryptox.SecretKey key)
            throws InvalidKeyException {
        if (!(key.getAlgorithm().equals("SEED")))
            throw new InvalidKeyException("not a SEED key");
        return new SeedKey(key.getEncoded());
    }

    /**
     * Performs the same check and copy as the method above, but returns the cryptox key type.
     */
    protected com.lordara.cryptox.SecretKey engineTranslateKeyX(com.lordara.cryptox.SecretKey key)
            throws InvalidKeyException{
        if (!(key.getAlgorithm().equals("SEED")))
            throw new InvalidKeyException("not a SEED key");
        return new SeedKey(key.getEncoded());
    }
}
