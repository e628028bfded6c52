/*
 * Converts between key specs and RC4Key objects: a javax SecretKeySpec is checked for an RC4
 * algorithm name and RAW format and its bytes wrapped in a new RC4Key, an RC4Key can be turned
 * back into the provider's SecretKeySpec, and keys of either SecretKey type are translated by
 * copying their encoding. The spec class for the reverse check is looked up by name once and
 * cached in a static field.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.SecretKeySpec;

public class RC4KeyFactory extends SecretKeyFactorySpi
{
    private static Class secretKeySpecClass;

    public RC4KeyFactory() {}

    @Override
    protected javax.crypto.SecretKey engineGenerateSecret(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        // The cast holds because engineGenerateSecretX returns only RC4Key instances or throws,
        // and RC4Key also implements javax.crypto.SecretKey.
        return (javax.crypto.SecretKey) engineGenerateSecretX(keySpec);
    }

    @Override
    protected SecretKey engineGenerateSecretX(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (!(keySpec instanceof SecretKeySpec))
        {
            throw new InvalidKeySpecException(new StringBuffer()
                .append(keySpec.getClass().getName())
                .append(" not valid for RC4.").toString());
        }
        com.lordara.cryptox.spec.SecretKeySpec skS = (com.lordara.cryptox.spec.SecretKeySpec) AutoJCE.toJCEX(keySpec);
        // Substring match: any algorithm name containing RC4 is accepted, not only an exact RC4.
        if (skS.getAlgorithm().indexOf("RC4") == -1)
        {
            throw new InvalidKeySpecException("SecretKeySpec not for RC4");
        }
        if (!"RAW".equals(skS.getFormat()))
        {
            throw new InvalidKeySpecException(
                "Unknown encoding format in KeySpec");
        }
        return new RC4Key(skS.getEncoded());
    }

    protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec)
        throws InvalidKeySpecException
    {
        // Succeeds only when the requested class is the provider's SecretKeySpec or a subclass of
        // it; the class object is loaded on first use and reused afterwards.
        if ((key instanceof RC4Key)
            && (secretKeySpecClass != null ? secretKeySpecClass
                : (secretKeySpecClass = loadClass(
                    "com.lordara.cryptox.spec.SecretKeySpec"))).isAssignableFrom(keySpec))
        {
            return new com.lordara.cryptox.spec.SecretKeySpec(key.getEncoded(), "RC4");
        }
        throw new InvalidKeySpecException("Only RC4Key => SecretKeySpec");
    }

    protected SecretKey engineTranslateKey(SecretKey key)
        throws InvalidKeyException
    {
        // Here the name must equal RC4 exactly, unlike the substring test on specs.
        if (!key.getAlgorithm().equals("RC4"))
        {
            throw new InvalidKeyException("not a RC4 key");
        }
        return new RC4Key(key.getEncoded());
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
        if (!key.getAlgorithm().equals("RC4"))
        {
            throw new InvalidKeyException("not a RC4 key");
        }
        return new RC4Key(key.getEncoded());
    }

}
