/*
 * Adds OFB mode to StreamWrapper's stream framework. For each byte or block, the current iv is
 * encrypted with the delegate's doFinal and the result is XORed with the input. shiftBuffer then
 * feeds the keystream bytes that were used back into the register. Encryption and decryption take
 * identical paths, and the mode name may only be "OFB" or empty.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * <p>
 * OFB wrapper for stream cipher.
 */
public abstract class OFBWrapper extends StreamWrapper
{
	public OFBWrapper(Cipher delegate)
	{
		super(delegate);
	}

	@Override
	protected void _engineSetMode(String mode) throws NoSuchAlgorithmException
	{
		if( !(mode.equals("OFB") || mode.equals("")) )
		{
			throw new NoSuchAlgorithmException("This is OFB mode. Cannot change to " + mode);
		}
	}

	@Override
	protected void decryptBlock(byte[] in, int inOffset, byte[] out, int outOffset,
		int inputLen)
	{
		byte[] tmp = null;
		try
        {
	        // inputLen must not exceed the length of tmp, which is the delegate's output for one
	        // IV.
	        tmp = delegationCipher.doFinal(iv);
        }
        catch (IllegalBlockSizeException e)
        { }
        catch (BadPaddingException e)
        { }

		for(int i = 0; i < inputLen; i++)
		{
			out[outOffset+i] = (byte)(tmp[i] ^ in[inOffset+i]);
		}

		// Only the inputLen keystream bytes actually used are shifted in, so a 3-byte partial
		// block moves the register on by 3 bytes.
		shiftBuffer(tmp, 0, inputLen);
	}

	@Override
	protected byte decryptByte(byte b)
	{
		byte[] out = null;
		try
        {
	        out = delegationCipher.doFinal(iv);
        }
        catch (IllegalBlockSizeException e)
        { }
        catch (BadPaddingException e)
        { }

		// The byte-at-a-time path uses only the first keystream byte and shifts that single byte
		// into the register.
		byte r = out[0];
		shiftBuffer(r);

		return (byte)(b ^ r);
	}

	@Override
	protected void encryptBlock(byte[] in, int inOffset, byte[] out, int outOffset,
		int inputLen)
	{
		byte[] tmp = null;
		try
        {
	        tmp = delegationCipher.doFinal(iv);
        }
        catch (IllegalBlockSizeException e)
        { }
        catch (BadPaddingException e)
        { }

		for(int i = 0; i < inputLen; i++)
		{
			out[outOffset+i] = (byte)(tmp[i] ^ in[inOffset+i]);
		}

		shiftBuffer(tmp, 0, inputLen);
	}

	@Override
	protected byte encryptByte(byte b)
	{
		byte[] out = null;
		try
        {
	        out = delegationCipher.doFinal(iv);
        }
        catch (IllegalBlockSizeException e)
        { }
        catch (BadPaddingException e)
        { }

		byte r = out[0];
		shiftBuffer(r);

		return (byte)(b ^ r);
	}

}
