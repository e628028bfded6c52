/*
 * A Cipher built on one NullCipherSpi shared by all instances, with no provider and an empty
 * transformation.
 */
package com.lordara.cryptox;

import java.security.Provider;

public class NullCipher extends Cipher
{
	private static NullCipherSpi spi = new NullCipherSpi();
	private static Provider provider = null;
	private static String transformation = "";

	public NullCipher()
	{
		super(spi, null, transformation);
	}
}
