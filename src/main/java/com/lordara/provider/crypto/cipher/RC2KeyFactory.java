/*
 * Converts between key specifications and RC2Key. Generation accepts an RC2KeySpec, or a
 * SecretKeySpec in RAW format whose algorithm name contains "RC2". engineGetKeySpec turns an
 * RC2Key back into either of those spec classes. Translation rebuilds any key whose algorithm is
 * exactly "RC2". The spec classes are looked up by name on first use and cached in static fields.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.RC2KeySpec;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RC2KeyFactory extends SecretKeyFactorySpi
{
	private static Class secretKeySpecClass, rc2KeySpecClass;

	protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException
	{ 
		// RC2Key implements the javax.crypto SecretKey as well, so the cast holds for every key
		// this factory builds.
		return (SecretKey) this.engineGenerateSecretX(keySpec);
	}
	
	protected com.lordara.cryptox.SecretKey
			engineGenerateSecretX(KeySpec keySpec) throws InvalidKeySpecException
	{
		if (keySpec instanceof RC2KeySpec)
			return new RC2Key(((RC2KeySpec) keySpec).getKey());
		else if (keySpec instanceof SecretKeySpec)
		{
			// The javax spec is converted to the cryptox form through AutoJCE before its name and
			// format are read.
			com.lordara.cryptox.spec.SecretKeySpec key =
					(com.lordara.cryptox.spec.SecretKeySpec) AutoJCE.toJCEX(keySpec);

			// A substring test, so a name such as "RC2/CBC" is accepted.
			if (key.getAlgorithm().indexOf("RC2") == -1)
				throw new InvalidKeySpecException("SecretKeySpec not for RC2");

			String encodingFormat = key.getFormat();

			if ("RAW".equals(encodingFormat))
				return new RC2Key(key.getEncoded());
			else
				throw new InvalidKeySpecException("Unknown encoding format in KeySpec");
		}
		else
			throw new InvalidKeySpecException(
					keySpec.getClass().getName() + " not valid for RC2.");
	}

	protected KeySpec engineGetKeySpec(com.lordara.cryptox.SecretKey keyIn,
			Class keySpec) throws InvalidKeySpecException
	{
		KeySpec key = null;

		if (keyIn instanceof RC2Key)
		{
			Class tmpClass;

			tmpClass = secretKeySpecClass;
			
			if (tmpClass == null)
			{
				tmpClass = classForName("com.lordara.cryptox.spec.SecretKeySpec");
				secretKeySpecClass = tmpClass;
			}

			// Matches when the requested class is SecretKeySpec or a subclass of it; this check
			// comes before the RC2KeySpec one.
			if (tmpClass.isAssignableFrom(keySpec))
				key = new com.lordara.cryptox.spec.SecretKeySpec(keyIn.getEncoded(), "RC2");
			else
			{
				tmpClass = rc2KeySpecClass;
				
				if (tmpClass == null)
				{
					tmpClass = classForName("com.lordara.provider.crypto.spec.RC2KeySpec");
					rc2KeySpecClass = tmpClass;
				}

				if (tmpClass.isAssignableFrom(keySpec))
				{
					try
					{
						// The RC2KeySpec constructor can reject the bytes; the rejection is
						// rethrown as the spec exception this method declares.
						key = new RC2KeySpec(keyIn.getEncoded());
					}
					catch (InvalidKeyException invalidKeyEx)
					{
						throw new InvalidKeySpecException(invalidKeyEx.toString());
					}
				}
				else
					throw new InvalidKeySpecException("not implemented");
			}
		}
		else
			throw new InvalidKeySpecException("not implemented");

		return key;
	}

	protected com.lordara.cryptox.SecretKey
			engineTranslateKey(com.lordara.cryptox.SecretKey keyIn) throws InvalidKeyException
	{
		// An exact, case-sensitive match, stricter than the substring test in generation.
		if (!keyIn.getAlgorithm().equals("RC2"))
			throw new InvalidKeyException("not a RC2 key");

		return new RC2Key(keyIn.getEncoded());
	}

	// JCA
	protected SecretKey engineTranslateKey(SecretKey keyIn) throws InvalidKeyException
	{
		if (!keyIn.getAlgorithm().equals("RC2"))
			throw new InvalidKeyException("not a RC2 key");

		return new RC2Key(keyIn.getEncoded());
	}
	
	private static Class classForName(final String clname)
	{
		Class returnClass = null;
		
		try
		{
			returnClass = Class.forName(clname);//e.g. com.lordara.cryptox.spec.SecretKeySpec
		}
		catch (ClassNotFoundException e)
		{
			// A missing class becomes an unchecked NoClassDefFoundError with the lookup failure
			// attached as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		
		return returnClass;
	}
}
