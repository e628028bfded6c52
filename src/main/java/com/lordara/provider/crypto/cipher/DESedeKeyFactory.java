/*
 * Converts between key specs and DESedeKey objects, for both the javax.crypto and the
 * com.lordara.cryptox key types. Generation accepts a DESedeKeySpec, or a SecretKeySpec whose
 * algorithm contains "DESede" and whose format is "RAW". The spec is converted through
 * AutoJCE.toJCEX before its bytes are read. The reverse direction builds a spec of the requested
 * class from the key's 24-byte encoding. The spec classes used in that check are loaded by name
 * the first time they are needed and then cached in static fields.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 24byte를 가지는 DES 키객체인 DESedeKey를 생성해주는 클래스이다.
 * @see #engineGenerateSecretX
 * @see #engineGetKeySpec
 * @see #engineTranslateKeyX
 */
public class DESedeKeyFactory extends SecretKeyFactorySpi
{
	/**
	 * Both fields stay null until engineGetKeySpec first needs them; after that they hold the
	 * loaded Class for later calls.
	 */
	private static Class	secretKeySpecClass;
	private static Class	desedeKeySpecClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, with the original exception as its cause,
	 * so callers need no checked-exception handling.
	 */
	private static Class loadClass(String name)
	{
		try
		{
	        return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
	        NoClassDefFoundError error = new NoClassDefFoundError();
	        error.initCause(e);
	        throw error;
        }
	}

	/**
	 *
	 * JAVA JCE 스펙에 정의된 인터페이스이다.
	 * @param keySpec SecretKeySpec이나 DESedeKeySpec 형태의 객체를 입력한다.
	 * @return 24byte길이의 DES키 3개가 포함된 DESedeKey 객체를 반환한다.
	 * @exception InvalidKeySpecException keySpec이 DESede알고리즘과 맞지 않는 스펙일 경우 발생된다.
	 * @see DESedeKey
	 */
	@Override
	protected SecretKey engineGenerateSecret(KeySpec keySpec)
		throws InvalidKeySpecException
	{
		// The cast works because the DESedeKey that engineGenerateSecretX returns also implements
		// javax.crypto.SecretKey.
		return (SecretKey)engineGenerateSecretX(keySpec);
	}

	/**
	 * 24byte길이의 DES키 3개가 포함된 DESedeKey 객체를 반환한다.
	 * @param spec SecretKeySpec이나 DESedeKeySpec 형태의 객체를 입력한다.
	 * @return 24byte길이의 DES키 3개가 포함된 DESedeKey 객체를 반환한다.
	 * @exception InvalidKeySpecException keySpec이 DESede알고리즘과 맞지 않는 스펙일 경우 발생된다.
	 * @see DESedeKey
	 */
	@Override
	protected com.lordara.cryptox.SecretKey engineGenerateSecretX(KeySpec spec)
		throws InvalidKeySpecException
	{
		// The instanceof checks test the javax.crypto.spec types. The cryptox counterpart returned
		// by toJCEX is what supplies the key bytes, and DESedeKey takes the first 24 of them.
		if (spec instanceof DESedeKeySpec)
		{
			com.lordara.cryptox.spec.DESedeKeySpec _spec = (com.lordara.cryptox.spec.DESedeKeySpec)AutoJCE.toJCEX(spec);
			return new DESedeKey(_spec.getKey());
		}
		else if (spec instanceof SecretKeySpec)
		{
			com.lordara.cryptox.spec.SecretKeySpec _spec = (com.lordara.cryptox.spec.SecretKeySpec) (KeySpec)AutoJCE.toJCEX(spec);

			// This is a substring match, so any algorithm name containing "DESede" passes, while a
			// spec for "AES" is rejected here.
			if (_spec.getAlgorithm().indexOf("DESede") == -1)
				throw new InvalidKeySpecException("SecretKeySpec not for DESede");

			if (!"RAW".equals(_spec.getFormat()))
				throw new InvalidKeySpecException("Unknown encoding format in KeySpec");

			return new DESedeKey(_spec.getEncoded());
		}
		else
			throw new InvalidKeySpecException(spec.getClass().getName() + " not valid for DESede.");
	}

	/**
	 * DESedeKey 키객체로부터 keySpec 클래스에 맞는 KeySpec을 생성해준다.
	 *
	 * @exception InvalidKeySpecException keySpec이 DESede알고리즘과 맞지 않는 스펙일 경우 발생된다.
	 * @see SecretKeySpec
	 * @see DESedeKeySpec
	 */
	protected KeySpec engineGetKeySpec(com.lordara.cryptox.SecretKey key,
		Class keySpec)
		throws InvalidKeySpecException
	{
		if (key instanceof DESedeKey)
		{
			// Copies the static cache into a local, so the null check and the later use see the
			// same value.
			Class _secretKeySpecClass = secretKeySpecClass;
			if (_secretKeySpecClass == null)
			{
				_secretKeySpecClass = loadClass("com.lordara.cryptox.spec.SecretKeySpec");
				secretKeySpecClass = _secretKeySpecClass;
			}
			// This is true when the requested class is SecretKeySpec or a subclass of it. Because
			// it is checked first, such a request gets a plain SecretKeySpec labelled "DESede".
			if (_secretKeySpecClass.isAssignableFrom(keySpec))
			{
				return new com.lordara.cryptox.spec.SecretKeySpec(key.getEncoded(), "DESede");
			}

			Class _desedeKeySpecClass = desedeKeySpecClass;
			if (_desedeKeySpecClass == null)
			{
				_desedeKeySpecClass = loadClass("com.lordara.cryptox.spec.DESedeKeySpec");
				desedeKeySpecClass = _desedeKeySpecClass;
			}
			if (_desedeKeySpecClass.isAssignableFrom(keySpec))
			{
				try
				{
					// The DESedeKeySpec constructor may reject the bytes with InvalidKeyException,
					// which is rethrown as InvalidKeySpecException to fit the signature.
					return new com.lordara.cryptox.spec.DESedeKeySpec(key.getEncoded());
				}
				catch (final InvalidKeyException e)
				{
					throw new InvalidKeySpecException(e.toString());
				}
			}
		}

		// Reached for any key that is not a DESedeKey, and for a spec class that matches neither
		// check.
		throw new InvalidKeySpecException("not implemented");
	}

	/**
	 * 같은 알고리즘의 키객체를 생성해준다.
	 *
	 * @exception InvalidKeyException key객체가 같은 알고리즘의 객체가 아닐시 발생된다.
	 */
	@Override
	protected SecretKey engineTranslateKey(SecretKey key)
		throws InvalidKeyException
	{
		// Only an exact algorithm name is checked. The new key copies the source key's encoding,
		// so that encoding must be at least 24 bytes long.
		if (!key.getAlgorithm().equals("DESede"))
		    throw new InvalidKeyException("not a DESede key");
		return new DESedeKey(key.getEncoded());
	}

	/**
	 * 같은 알고리즘의 키객체를 생성해준다.
	 *
	 * @exception InvalidKeyException key객체가 같은 알고리즘의 객체가 아닐시 발생된다.
	 */
	@Override
	protected com.lordara.cryptox.SecretKey engineTranslateKeyX(com.lordara.cryptox.SecretKey key)
		throws InvalidKeyException
	{
		// Same rule as the javax.crypto variant, applied to the cryptox key type.
		if (!key.getAlgorithm().equals("DESede"))
		    throw new InvalidKeyException("not a DESede key");
		return new DESedeKey(key.getEncoded());
	}
}
