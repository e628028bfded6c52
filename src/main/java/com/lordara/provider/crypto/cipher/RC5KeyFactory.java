/*
 * Converts key specs to RC5Key objects and back: generation accepts the provider's RC5KeySpec
 * directly or a javax SecretKeySpec naming RC5 in RAW format, and engineGetKeySpec returns either
 * spec type for an RC5Key depending on the requested class. Translation accepts keys whose
 * algorithm is exactly RC5 and copies their encoding. Both spec class objects are loaded by name
 * on first need and kept in static fields.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.RC5KeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class RC5KeyFactory extends SecretKeyFactorySpi
{
    private static Class secretKeySpecClass;

    private static Class rc5KeySpecClass;

    public RC5KeyFactory() {}

    @Override
    protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        // The cast holds because engineGenerateSecretX returns only RC5Key instances or throws.
        return (javax.crypto.SecretKey) engineGenerateSecretX(keySpec);
    }

    @Override
    protected SecretKey engineGenerateSecretX(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        SecretKey key;
        // RC5KeySpec is tested first and taken without the algorithm and format checks applied to
        // SecretKeySpec.
        if (keySpec instanceof RC5KeySpec)
        {
            key = new RC5Key(((RC5KeySpec) keySpec).getKey());
        }
        else if (!(keySpec instanceof SecretKeySpec))
        {
            throw new InvalidKeySpecException(new StringBuffer()
                .append(keySpec.getClass().getName()).append(" not valid for RC5.")
                .toString());
        }
        else
        {
            com.lordara.cryptox.spec.SecretKeySpec skS = (com.lordara.cryptox.spec.SecretKeySpec) AutoJCE.toJCEX(keySpec);
            // Substring test: any algorithm name containing RC5 passes.
            if (skS.getAlgorithm().indexOf("RC5") == -1)
            {
                throw new InvalidKeySpecException("SecretKeySpec not for RC5");
            }
            if (!"RAW".equals(skS.getFormat()))
            {
                throw new InvalidKeySpecException(
                    "Unknown encoding format in KeySpec");
            }
            key = new RC5Key(skS.getEncoded());
        }
        return key;
    }

    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec)
        throws InvalidKeySpecException
    {
        KeySpec ksp = null;
        if (key instanceof RC5Key)
        {
            // The provider SecretKeySpec, or any subclass of it, is tried before RC5KeySpec.
            if ((secretKeySpecClass != null ? secretKeySpecClass
                : (secretKeySpecClass = loadClass(
                    "com.lordara.cryptox.spec.SecretKeySpec"))).isAssignableFrom(keySpec))
            {
                ksp = new com.lordara.cryptox.spec.SecretKeySpec(key.getEncoded(), "RC5");
            }
            else if ((rc5KeySpecClass != null ? rc5KeySpecClass
                : (rc5KeySpecClass = loadClass(
                    "com.lordara.provider.crypto.spec.RC5KeySpec"))).isAssignableFrom(keySpec))
            {
                try
                {
                    ksp = new RC5KeySpec(key.getEncoded());
                }
                catch (InvalidKeyException e)
                {
                    // RC5KeySpec may refuse the key bytes; that InvalidKeyException is reported as
                    // InvalidKeySpecException.
                    throw new InvalidKeySpecException(e.toString());
                }
            }
            else
            {
                throw new InvalidKeySpecException("not implemented");
            }
        }
        else
        {
            // Key objects of any other class are refused.
            throw new InvalidKeySpecException("not implemented");
        }
        return ksp;
    }

    protected SecretKey engineTranslateKey(SecretKey key)
        throws InvalidKeyException
    {
        if (!key.getAlgorithm().equals("RC5"))
        {
            throw new InvalidKeyException("not a RC5 key");
        }
        // Exact name match, then the encoding is copied into a fresh RC5Key.
        return new RC5Key(key.getEncoded());
    }

    private static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is rethrown as an Error carrying the lookup failure as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    @Override
    protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey key)
        throws InvalidKeyException
    {
        if (!key.getAlgorithm().equals("RC5"))
        {
            throw new InvalidKeyException("not a RC5 key");
        }
        return new RC5Key(key.getEncoded());
    }
}
