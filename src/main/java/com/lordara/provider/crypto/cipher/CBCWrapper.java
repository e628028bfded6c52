package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/*
 * CBC(Cipher Block Chaining) wrapper class for WorkAroundCipherSpi.
 */
public class CBCWrapper extends PaddableWrapper
{
	/**
	 * amalgam holds plaintext XOR iv before encryption, or the raw block output before the XOR on
	 * decryption; ciphertext holds the current ciphertext block. Both stay null until _engineInit
	 * runs.
	 */
	protected byte [] amalgam = null;
	protected byte [] ciphertext = null;
	
	/**
	 * CBCWrapper constructor.
	 *
	 * @param actualCipher  the base block cipher object to perform
	 *                      block cipher operations (DES, IDEA, Hight ...).
	 * 
	 */
	public CBCWrapper(Cipher actualCipher)
	{
		super(actualCipher);
	}

	/***
	 * This InnerAPI ensures that the proper action is taken by PaddableWrapper
	 *
	 * @param mode  ENCRYPT_MODE or DECRYPT_MODE.
	 * 
	 */
	protected void _engineInit(int mode, Key key, AlgorithmParameterSpec p, SecureRandom r) throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		super._engineInit(mode, key, p, r);
		// Sized from blockSize as it stands after super._engineInit, so these allocations must
		// follow that call.
		amalgam    = new byte[blockSize];
		ciphertext = new byte[blockSize];
	}
	
	/***
	 * Implementation of Cipher.setMode(), the nethod should be used carefully
	 * not to fatally modify the cipher algorithm in WorkAroundCipherSpi.
	 *
	 * @param modeName  "CBC"
	 * @throws NoSuchAlgorithmException if the modeName is not the implementing mode.
	 */
	
	protected void _engineSetMode(String modeName) throws NoSuchAlgorithmException
	{
		// An empty name is accepted like "CBC"; any other name throws and leaves the mode
		// unchanged.
		if (modeName.equals("CBC") || modeName.equals(""))
		{
		}
		else
		{
			throw  new NoSuchAlgorithmException("This is CBC mode. Cannot change to " + modeName);
		}
	}

	protected int decryptBlock(byte [] in, int ioff, int len, byte [] out, int ooff)
	{	
		// The input block is copied first because it becomes the next iv; if out is the same array
		// as in, writing the plaintext would otherwise overwrite it.
		System.arraycopy(in, ioff, ciphertext, 0, blockSize);
		try
		{
			delegationCipher.doFinal(ciphertext, 0, blockSize, amalgam, 0);
		}
		catch (IllegalBlockSizeException noway)
		{
			//note: this will never happen
		}
		catch (BadPaddingException noway)
		{
			//note: this will never happen
		}
		catch (ShortBufferException noway)
		{
			//note: this will never happen
		}
		// Plaintext is the block output XOR the previous block's ciphertext (iv).
		for (int i = 0; i < blockSize; i++)
		{
			out[ooff + i] = (byte)(amalgam[i] ^ iv[i]);
		}
		// iv may change only after the XOR above has read the old value.
		System.arraycopy(ciphertext, 0, iv, 0, blockSize);
		return blockSize;
	}
	
	protected int encryptBlock(byte [] in, int ioff, int len, byte [] out, int ooff)
	{
		// len is ignored; exactly blockSize bytes are read from ioff and written at ooff.
		for (int i = 0; i < blockSize; i++)
		{
			amalgam[i] = (byte)(in[ioff + i] ^ iv[i]);
		}
		try
		{
			delegationCipher.doFinal(amalgam, 0, blockSize, ciphertext, 0);
		}
		catch (IllegalBlockSizeException noway)
		{
			//note: this will never happen
		}
		catch (BadPaddingException noway)
		{
			//note: this will never happen
		}
		catch (ShortBufferException noway)
		{
			//note: this will never happen
		}
		System.arraycopy(ciphertext, 0, out, ooff, blockSize);
		// The ciphertext just written becomes the chaining value for the next block.
		System.arraycopy(ciphertext, 0, iv, 0, blockSize);
		return blockSize;
	}
	
	/***
	 * This inner API should be called only in case of length == blockSize
	 * and no offset change has never been done.
	 */
	protected int engineTransformBlock(byte [] in, int ioff, int len, byte [] out, int ooff) throws com.lordara.cryptox.ShortBufferException
	{
		if (cipherMode == Cipher.ENCRYPT_MODE)
			return encryptBlock(in, ioff, len, out, ooff);
		else if (cipherMode == Cipher.DECRYPT_MODE)
			return decryptBlock(in, ioff, len, out, ooff);
		else
			return 0;
	}
}
