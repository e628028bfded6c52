/*
 * A checked, message-only exception for failures in PKCS#12 bag encoding and decoding.
 */
package com.lordara.pki.pkcs12;

/**
 * A PKCS#12 structure cannot be decoded, encoded or authenticated.
 */
public class PKCS12Exception extends Exception
{
	public PKCS12Exception(String msg)
	{
		super(msg);
	}
}
