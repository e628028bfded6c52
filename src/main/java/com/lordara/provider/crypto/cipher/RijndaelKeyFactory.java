/*
 * Converts between key specifications and Rijndael secret keys. engineGenerateSecretX builds a
 * RijndaelKey from either a RijndaelKeySpec or a JCE SecretKeySpec whose algorithm is Rijndael or
 * AES and whose format is RAW, and engineGenerateSecret returns that same key under the javax
 * type. engineGetKeySpec goes the other way, and the two translate methods rebuild a RijndaelKey
 * from another key's encoded bytes. The two static Class fields are lookup caches shared by every
 * instance and filled lazily by engineGetKeySpec.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.RijndaelKeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class RijndaelKeyFactory
    extends SecretKeyFactorySpi
{
    /**
     * Null until engineGetKeySpec first needs it. It is then cached for all instances without
     * synchronization, so concurrent first calls may each load the class.
     */
    private static Class secretKeySpecClass;
    private static Class rijndaelKeySpecClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the original as its cause, so callers need no throws clause.
     */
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
        // The cast only succeeds if the key built by engineGenerateSecretX also implements
        // javax.crypto.SecretKey. Otherwise a ClassCastException is thrown.
        return (javax.crypto.SecretKey) engineGenerateSecretX(keySpec);
    }

    protected com.lordara.cryptox.SecretKey engineGenerateSecretX (KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof RijndaelKeySpec) {
            return new RijndaelKey(((RijndaelKeySpec)keySpec).getKey());
        } else if (keySpec instanceof SecretKeySpec) {
            // The JCE spec is converted and cast to the cryptox SecretKeySpec type, and the
            // algorithm and format checks below read from that converted object.
            com.lordara.cryptox.spec.SecretKeySpec skeySpec = (com.lordara.cryptox.spec.SecretKeySpec)
                AutoJCE.toJCEX(keySpec);
            // The comparison is exact and case-sensitive, so "AES" and "Rijndael" pass while "aes"
            // or "AES/CBC" fail.
            if (!("Rijndael".equals(skeySpec.getAlgorithm()))
                && !("AES".equals(skeySpec.getAlgorithm())))
                throw new InvalidKeySpecException("SecretKeySpec not for Rijndael");
            if (!("RAW".equals(skeySpec.getFormat())))
                throw new InvalidKeySpecException("Unknown encoding format in KeySpec");
            return new RijndaelKey(skeySpec.getEncoded());
        } else {
            throw new InvalidKeySpecException(keySpec.getClass().getName() +
                                              " not valid for Rijndael.");
        }
    }

    protected java.security.spec.KeySpec engineGetKeySpec(com.lordara.cryptox.SecretKey key, Class keySpec)
            throws InvalidKeySpecException {
        if (key instanceof RijndaelKey) {
            Class tmpClazz = secretKeySpecClass;
            if(tmpClazz == null) {
                tmpClazz = loadClassByName("com.lordara.cryptox.spec.SecretKeySpec");
                secretKeySpecClass = tmpClazz;
            }
            // This matches when the requested class is SecretKeySpec or one of its supertypes. For
            // example, KeySpec.class matches here, so a SecretKeySpec is returned before
            // RijndaelKeySpec is ever considered.
            if(tmpClazz.isAssignableFrom(keySpec))
                return new com.lordara.cryptox.spec.SecretKeySpec(key.getEncoded(), "Rijndael");
            tmpClazz = rijndaelKeySpecClass;
            if(tmpClazz == null) {
                tmpClazz = loadClassByName("com.lordara.provider.crypto.spec.RijndaelKeySpec");
                rijndaelKeySpecClass = tmpClazz;
            }
            if(tmpClazz.isAssignableFrom(keySpec)) {
                try {
                    return new RijndaelKeySpec(key.getEncoded());
                } catch (InvalidKeyException e) {
                    // Only the message text of the constructor's exception survives; the cause is
                    // not attached.
                    throw new InvalidKeySpecException(e.toString());
                }
            }
        }
        // Reached for any key that is not a RijndaelKey, and for a RijndaelKey when neither spec
        // class can be assigned to the requested class.
        throw new InvalidKeySpecException("not implemented");
    }

    protected com.lordara.cryptox.SecretKey engineTranslateKey(com.lordara.cryptox.SecretKey key)
            throws InvalidKeyException {
        // Requires the exact algorithm name "Rijndael". A key labeled "AES" is refused here, even
        // though engineGenerateSecretX accepts AES specs.
        if (!(key.getAlgorithm().equals("Rijndael")))
            throw new InvalidKeyException("not a Rijndael key");
        return new RijndaelKey(key.getEncoded());
    }

    protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key)
            throws InvalidKeyException {
        if (!(key.getAlgorithm().equals("Rijndael")))
            throw new InvalidKeyException("not a Rijndael key");
        return new RijndaelKey(key.getEncoded());
    }
}
