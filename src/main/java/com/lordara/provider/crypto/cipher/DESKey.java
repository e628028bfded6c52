package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Specification Class of DES key.
 *
 * @see com.lordara.cryptox.SecretKey
 */
public class DESKey implements SecretKey, Zeroizable,
		Externalizable, javax.crypto.SecretKey
{
	private byte[]	key;
	
	public DESKey() { }
	
	public DESKey(byte[] keyData)
	{
		// Only the first 8 bytes are kept, and later changes to keyData do not reach the key.
		// Input shorter than 8 bytes makes arraycopy throw.
		key = new byte[8]; 
		System.arraycopy(keyData, 0, key, 0, 8);
	}

	/**
	 * Returns the name of algorithm to be used with key.
	 *
	 * @return String name of algorithm
	 */
	public String getAlgorithm()
	{
		return "DES";
	}

	/**
	 * Returns encoded form of key.
	 *
	 * @return byte[] encoded form
	 */
	public byte[] getEncoded()
	{
		// A copy is returned, so zeroize() and callers cannot affect each other's bytes.
		byte [] tmp = new byte[8];
		System.arraycopy(key, 0, tmp, 0, 8);
		return tmp;
	}

	/**
	 * Returns the format name for encoded form.
	 *
	 * @return String "RAW"
	 */
	public String getFormat()
	{
		return "RAW";
	}

	/**
	 * Reads key from <code>ObjectInput</code>.
	 *
	 * @param	in		<code>ObjectInput</code> to read from
	 */
	public void readExternal(ObjectInput in) throws IOException
	{
		// The format is one length byte followed by the key bytes, mirroring writeExternal. At end
		// of stream read() returns -1, and the allocation below then throws.
		int len = in.read();

		key = new byte[len];
		in.readFully(key, 0, len);
	}

	/**
	 * Writes key to <code>ObjectOutput</code>.
	 *
	 * @param	out		<code>ObjectOutput</code> to write to
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.write((byte)(key.length));
		out.write(key);
	}

	/**
	 * Zeroizes internal content of key.
	 */	
	public void zeroize()
	{
		for (int i = 0; i < key.length; i++)
		{
			key[i] = 0;
		}
	}
}
