/*
 * Static entry points for RSA key pair generation pass straight through to INIHandlerKeyPair and
 * return the Object arrays it builds, and generateWithPKCS8 takes a password for the PKCS#8 form.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INIHandlerKeyPair;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * <p>
 * <B>RSAKeyGenerator</B> : INISAFE NET encrypting device에서 사용하는 RSA Key를 생성하는 클래스.
 * </p>
 * <p>
 * Generation of RSA Key for INISAFE NET encrypting device
 * </p>
 */
public class RSAKeyGenerator
{
	public static final Object[] generate() throws NoSuchAlgorithmException, NoSuchProviderException
	{
		return INIHandlerKeyPair.generate();
	}

	public static final Object[] generateWithPKCS8(String password) throws Exception
	{
		return INIHandlerKeyPair.generateWithPKCS8(password);
	}
}
