/*
 * Holds raw RC2 key bytes as a secret key under both the cryptox and javax.crypto interfaces. The
 * constructor and getEncoded copy the array, so callers never share the stored one. zeroize
 * overwrites the stored bytes in place. Externalization writes a single length byte and then the
 * key bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RC2Key implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey
{
	private byte[] keyData;
	
	/**
	 * Needed for Externalizable; keyData stays null until readExternal fills it.
	 */
	public RC2Key()
	{}
	
	public RC2Key(final byte[] key)
	{
		this.keyData = new byte[key.length];
		System.arraycopy(key, 0, this.keyData, 0, key.length);
	}

	public String getAlgorithm()
	{
		return "RC2";
	}
	
	public byte[] getEncoded()
	{
		byte[] returnValue = new byte[this.keyData.length];
		System.arraycopy(this.keyData, 0, returnValue, 0, this.keyData.length);
		return returnValue;
	}

	public String getFormat()
	{
		return "RAW";
	}

	public void readExternal(ObjectInput input) throws IOException
	{
		// The length is a single byte read as 0 to 255, matching the one byte that writeExternal
		// writes.
		int len = input.read();
		this.keyData = new byte[len];
		input.readFully(keyData, 0, len);
	}

	public void writeExternal(ObjectOutput output) throws IOException
	{
		output.write((byte) this.keyData.length);
		output.write(this.keyData);
	}

	public void zeroize()
	{
		int i = 0;
		
		while (i < this.keyData.length)
			this.keyData[i++] = 0;
	}
}
