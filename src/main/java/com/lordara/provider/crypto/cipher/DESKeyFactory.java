package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DESKeyFactory class.
 */

public class DESKeyFactory extends SecretKeyFactorySpi
{
	/**
	 * Lazily cached Class lookups without locking; concurrent first calls only repeat the same
	 * lookup.
	 */
	private static Class secretKeySpecClass = null;
	private static Class desKeySpecClass    = null;
	
	private static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class becomes an Error carrying the cause, so callers that catch only
			// exceptions do not see it.
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}
	
	protected javax.crypto.SecretKey engineGenerateSecret(java.security.spec.KeySpec keySpec) throws java.security.spec.InvalidKeySpecException
	{
		// Every return path of engineGenerateSecretX yields a DESKey, which implements
		// javax.crypto.SecretKey, so this cast holds.
		return (javax.crypto.SecretKey)engineGenerateSecretX(keySpec);
	}
	/**
	 * Generates a <code>Key</code> object from the provided key specification.
	 *
	 * @param keySpec the specification (<code>KeySpec</code>) of the secret key.
	 * @return the generated secret key.
	 * @throws InvalidKeySpecException if the specification is inappropriate for
	 * this factory to produce a secret key.
	 */
	protected com.lordara.cryptox.SecretKey engineGenerateSecretX(KeySpec keySpec) throws InvalidKeySpecException
	{
		// The test is against the javax spec types, but the cast assumes AutoJCE.toJCEX returns
		// the matching cryptox type.
		if (keySpec instanceof DESKeySpec)
		{
			com.lordara.cryptox.spec.DESKeySpec ck = (com.lordara.cryptox.spec.DESKeySpec)AutoJCE.toJCEX(keySpec);
			
			return new DESKey(ck.getKey());
		}
		else if (keySpec instanceof SecretKeySpec)
		{
			com.lordara.cryptox.spec.SecretKeySpec ck = (com.lordara.cryptox.spec.SecretKeySpec)AutoJCE.toJCEX(keySpec);
			// This is a substring test, so "DESede" passes as well. DESKey then keeps only the
			// first 8 of its bytes.
			if (ck.getAlgorithm().indexOf("DES") == -1)
				throw new InvalidKeySpecException("SecretKeySpec not for DES");
		
			// Only "RAW" encoding is accepted; any other format throws.
			if ("RAW".equals(ck.getFormat()))
			{
				return new DESKey(ck.getEncoded());
			}
			else
			{
				throw new InvalidKeySpecException("Unknown encoding format in KeySpec");
			}
		}
		else
		{
			// A null keySpec throws NullPointerException here instead of InvalidKeySpecException.
			throw new InvalidKeySpecException(keySpec.getClass().getName() + " not valid for DES.");
		}
	}
	
	/**
	 * Returns a specification (<code>KeySpec</code>) of the specified key
	 * in the requested key specification class (whose type is specified by
	 * <code>keySpec</code>) .
	 *
	 * @param key the <code>Key</code>.
	 * @param keySpecClass identifies the key specification class in which
	 * the key material should be returned.  It could, for example, be
	 * <code>DESKeySpec.class</code>, to indicate that the key material
	 * should be returned in an instance of the <code>DESKeySpec</code> class.
	 * @return the specification (<code>KeySpec</code>) of the specified key,
	 * in the requested key specification format.
	 * @exception InvalidKeySpecException if a key specification for the given
	 * key cannot be found.
	 */
	protected java.security.spec.KeySpec engineGetKeySpec(com.lordara.cryptox.SecretKey key, Class keySpecClass) throws InvalidKeySpecException
	{
		if (key instanceof DESKey)
		{		
			// SecretKeySpec is checked before DESKeySpec. Any key that is not a DESKey, or any
			// other requested class, ends at "not implemented".
			Class k = secretKeySpecClass;
			if (k == null)
			{
				k = classForName("com.lordara.cryptox.spec.SecretKeySpec");
				secretKeySpecClass = k;
			}
			if (k.isAssignableFrom(keySpecClass))
			{
				return new com.lordara.cryptox.spec.SecretKeySpec(key.getEncoded(), "DES");
			}
			if ((k = desKeySpecClass) == null)
			{
				k = classForName("com.lordara.cryptox.spec.DESKeySpec");
				desKeySpecClass = k;
			}
			if (k.isAssignableFrom(keySpecClass))
			{
				try
				{
					return new com.lordara.cryptox.spec.DESKeySpec(key.getEncoded());
				}
				catch (java.security.InvalidKeyException e)
				{
					throw new InvalidKeySpecException(e.toString());
				}
			}
		}

		throw new InvalidKeySpecException("not implemented");
	}
	
	/**
	 * Translates a key object, whose provider may be unknown or
	 * potentially untrusted, into a corresponding key object of this key
	 * factory.
	 *
	 * @param k the key whose provider is unknown or untrusted.
	 * @return the translated key.
	 * @exception InvalidKeyException if the given key could not be translated
	 * by this key factory.
	 */
	protected com.lordara.cryptox.SecretKey engineTranslateKey(com.lordara.cryptox.SecretKey k) throws InvalidKeyException
	{
		// An exact match on "DES", unlike the substring test in engineGenerateSecretX, so "DESede"
		// keys are rejected here.
		if (k.getAlgorithm().equals("DES"))
		{
			return new DESKey(k.getEncoded());
		}
		throw new InvalidKeyException("not a DES key");
	}
	
	/**
	 * Translates a key object, whose provider may be unknown or
	 * potentially untrusted, into a corresponding key object of this key
	 * factory.
	 *
	 * @param k the key whose provider is unknown or untrusted.
	 * @return the translated key.
	 * @exception InvalidKeyException if the given key could not be translated
	 * by this key factory.
	 */
	protected javax.crypto.SecretKey engineTranslateKey(javax.crypto.SecretKey k) throws InvalidKeyException
	{
		if (k.getAlgorithm().equals("DES"))
		{
			return new DESKey(k.getEncoded());
		}
		throw new InvalidKeyException("not a DES key");
	}
}
