/*
 * Keeps its own copy of the MAC secret and hands out fresh copies, so neither the caller's array
 * nor a returned one can change the stored key.
 */
package com.lordara.provider.pkix.mac;

import java.security.Key;

/**
 * The shared secret (the authentication code given out of band) that keys a CMP password based
 * MAC.
 */
public class CMPMacKey implements Key
{
	private final byte[] secret;

	public CMPMacKey(byte[] secret)
	{
		this.secret = secret.clone();
	}

	public String getAlgorithm()
	{
		return "PasswordBasedMac";
	}

	public String getFormat()
	{
		return "RAW";
	}

	public byte[] getEncoded()
	{
		return secret.clone();
	}
}
