package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/*
 * CFB wrapper class for WorkAroundCipherSpi.
 */
public abstract class CFBWrapper extends StreamWrapper
{
	/**
	 * CFBWrapper constructor.
	 *
	 * @param actualCipher  the base block cipher object to perform
	 *                      block cipher operations (DES, IDEA, Hight ...).
	 */
	public CFBWrapper(Cipher actualCipher)
	{
		super(actualCipher);
	}

	/***
	 * Implementation of Cipher.setMode(), the nethod should be used carefully
	 * not to fatally modify the cipher algorithm in WorkAroundCipherSpi.
	 *
	 * @param modeName  "CFB"
	 * @throws NoSuchAlgorithmException if the modeName is not the implementing mode.
	 */
	protected void _engineSetMode(String modeName) throws NoSuchAlgorithmException
	{
		// An empty name is accepted like "CFB"; any other name throws.
		if (modeName.equals("CFB") || modeName.equals(""))
		{
		}
		else
		{
			throw  new NoSuchAlgorithmException("This is CFB mode. Cannot change to " + modeName);
		}
	}
	
	/**
	 * Decrypts a block given.
	 *
	 * @param	in			text to be decrypted.
	 * @param	index		offset in the input.
	 * @param	out			output array.
	 * @param	oIndex		offset in the output.
	 * @param	bufferLen	the number of bytes.
	 */
	protected void decryptBlock(byte[] in, int index, byte[] out, int oIndex, int bufferLen)
	{
        byte[] t = null;
        try
        {
        	// Decryption runs iv through delegationCipher the same way encryption does. Only the
        	// XOR input and the bytes fed back into iv differ.
        	t = delegationCipher.doFinal(iv);
        }
        catch (IllegalBlockSizeException noway)
        {
        	//note: this will never happen    
        }
        catch (BadPaddingException noway)
        {
        	//note: this will never happen    
        }

		try
		{
			// bufferLen must not exceed t.length. Any exception in this block is caught below,
			// leaving out partly written and iv unshifted.
			byte[] c = new byte[bufferLen];
			System.arraycopy(in, index, c, 0, bufferLen);
			for (int j = 0; j < bufferLen; j++)
			{
				out[oIndex + j] = (byte)(t[j] ^ c[j]);
			}
			// Feedback is the incoming ciphertext, copied from in before out is written. encryptBlock
			// feeds back out instead, so both directions shift ciphertext into iv.
			this.shiftBuffer(c, 0, bufferLen);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Convert a passed byte.
	 *
	 * @param	theByte		byte to be converted.
	 */
	protected byte decryptByte(byte theByte)
	{
		byte[] t = null;
        try
        {
	        t = delegationCipher.doFinal(iv);
        }
        catch (IllegalBlockSizeException noway)
        {
        	//note: this will never happen
        }
        catch (BadPaddingException noway)
        {
        	//note: this will never happen    
        }
        
        // Only the first byte of the cipher output is used, so each byte costs a full block
        // operation.
        byte res = (byte)(t[0] ^ theByte);
        
		// Feedback is the received ciphertext byte, not the decrypted result.
		this.shiftBuffer(theByte);
		
        return res;
	}
	
	/**
	 * Encrypts a block given.
	 *
	 * @param	in			text to be encrypted.
	 * @param	index		offset in the input.
	 * @param	out			output array.
	 * @param	oIndex		offset in the output.
	 * @param	bufferLen	the number of bytes.
	 */
	protected void encryptBlock(byte[] in, int index, byte[] out, int oIndex, int bufferLen)
	{
        byte[] t = null;
        try
        {
        	t = delegationCipher.doFinal(iv);
        }
        catch (Exception noway)
        {
        	//note: this will never happen    
        }

		try
		{
			for (int j = 0; j < bufferLen; j++)
			{
				out[oIndex + j] = (byte)(t[j] ^ in[index+j]);
			}
			this.shiftBuffer(out, oIndex, bufferLen);
		}
		catch (Exception e)
		{
		}	
	}
	
	/**
	 * Convert a passed byte.
	 *
	 * @param	theByte		byte to be converted.
	 */
	protected byte encryptByte(byte theByte)
	{
		byte[] t = null;
        try
        {
	        t = delegationCipher.doFinal(iv);
        }
        catch (IllegalBlockSizeException noway)
        {
        	//note: this will never happen
        }
        catch (BadPaddingException noway)
        {
        	//note: this will never happen    
        }
        
        byte res = (byte)(theByte ^ t[0]);

		// Feedback is res, the ciphertext byte just produced, matching what decryptByte shifts in.
		this.shiftBuffer(res);
		
        return res;
	}
}
