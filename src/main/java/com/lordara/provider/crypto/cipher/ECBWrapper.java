/*
 * Runs a delegate cipher block by block with no chaining, on top of PaddableWrapper's buffering
 * and padding. engineTransformBlock routes each block by cipherMode to encryptBlock or
 * decryptBlock. Both call doFinal on the delegate and report the delegate's block size as the
 * output length. The mode name may only be "ECB" or empty.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;

import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public class ECBWrapper extends PaddableWrapper
{
	public ECBWrapper(Cipher cipher)
	{

		super(cipher);

	}

	@Override
	protected void _engineSetMode(String mode)
		throws NoSuchAlgorithmException
	{
		// The empty string is accepted as the default mode name.
		if (!(mode.equals("ECB") || mode.equals("")))
		{
			throw new NoSuchAlgorithmException("This is ECB mode. Cannot change to "
				+ mode);
		}
	}

	protected int decryptBlock(byte[] inArray, int inOffset, int inLen,
		byte[] outArray, int outOffset)
	{
		int blockSize = delegationCipher.getBlockSize();
		try
		{
			// The direction comes from how delegationCipher was initialised, so the encrypt and
			// decrypt paths are identical. Checked exceptions become IllegalStateException because
			// this method declares none.
			delegationCipher.doFinal(inArray, inOffset, inLen, outArray, outOffset);
		}
		catch (final ShortBufferException | IllegalBlockSizeException | BadPaddingException e)
		{
			throw new IllegalStateException(e);
		}
		// The block size is returned whatever inLen is; with an 8-byte block, the output offset
		// moves on by 8.
		return blockSize;
	}

	protected int encryptBlock(byte[] inArray, int inOffset, int inLen,
		byte[] outArray, int outOffset)
	{
		int blockSize = delegationCipher.getBlockSize();
		try
		{
			delegationCipher.doFinal(inArray, inOffset, inLen, outArray, outOffset);
		}
		catch (final ShortBufferException | IllegalBlockSizeException | BadPaddingException e)
		{
			throw new IllegalStateException(e);
		}
		return blockSize;
	}

	@Override
	protected int engineTransformBlock(byte[] inArray, int inOffset, int inLen,
		byte[] outArray, int outOffset) throws com.lordara.cryptox.ShortBufferException
	{
		if (cipherMode == Cipher.ENCRYPT_MODE)
		{
			return encryptBlock(inArray, inOffset, inLen, outArray, outOffset);
		}
		else if (cipherMode == Cipher.DECRYPT_MODE)
		{
			return decryptBlock(inArray, inOffset, inLen, outArray, outOffset);
		}
		else
		{
			// A cipherMode other than encrypt or decrypt produces no output and returns 0.
			return 0;
		}
	}
}
