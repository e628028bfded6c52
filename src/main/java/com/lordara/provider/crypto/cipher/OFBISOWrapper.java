/*
 * Implements output feedback over a block cipher that is always initialised for encryption. For
 * each block, the current IV is encrypted in place to give the next keystream block, which is
 * XORed with the input. Decryption calls the same routine, since XOR with the same keystream
 * undoes itself. Final processing puts buffered data before the new input and transforms it block
 * by block, and the padding hooks supply zero bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.ShortBufferException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class OFBISOWrapper extends PaddableWrapper
{
	public OFBISOWrapper(Cipher wrappingCipher)
	{
		super(wrappingCipher);
	}

	@Override
	protected int _engineDoFinal(byte[] in, int inOffset, int inLen, byte[] out,
		int outOffset) throws IllegalBlockSizeException, BadPaddingException
	{
		// Each pass reads blockLen bytes from offset i, so reads stay inside data only when
		// totalLen is a multiple of blockLen. For example, 5 buffered bytes plus 11 new ones with
		// an 8-byte block give blocks at 0 and 8.
		int blockLen = delegationCipher.getBlockSize();
		try
		{
			int bufLen = bufferedLength;
			int totalLen = inLen + bufLen;
			// buffered data followed by the new input
			byte[] data = new byte[totalLen];
			// The buffered bytes go at offset 0, and the new input follows at offset bufLen.
			getBufferedData(data, 0);
			if (inLen > 0)
				System.arraycopy(in, inOffset, data, bufLen, inLen);
			int ret = 0;
			for (int i = 0; i < totalLen; i += blockLen)
				ret += engineTransformBlock(data, i, blockLen, out,
					outOffset + ret);
			return ret;
		}
		catch (ShortBufferException e)
		{
			// ShortBufferException is converted to IllegalBlockSizeException to match the declared
			// throws.
			throw new IllegalBlockSizeException(e.getMessage());
		}
	}

	/**
	 * OFB uses the encryption direction of the cipher for both modes.
	 */
	@Override
	protected void _engineInit(int opmode, Key key, AlgorithmParameterSpec params,
		SecureRandom random) throws InvalidKeyException,
		InvalidAlgorithmParameterException
	{
		// The requested opmode is ignored, because OFB produces its keystream only by encrypting.
		super._engineInit(Cipher.ENCRYPT_MODE, key, params, random);
	}

	protected int decryptBlock(byte[] in, int inOffset, int len, byte[] out,
		int outOffset)
	{
		return encryptBlock(in, inOffset, len, out, outOffset);
	}

	protected int encryptBlock(byte[] in, int inOffset, int len, byte[] out,
		int outOffset)
	{
		int blockLen = delegationCipher.getBlockSize();
		try
		{
			// iv is replaced by its own encryption, so the register moves forward once per block
			// and its new value is the keystream. If doFinal throws, iv is left unchanged.
			iv = delegationCipher.doFinal(iv);
		}
		catch (javax.crypto.IllegalBlockSizeException e)
		{}
		catch (javax.crypto.BadPaddingException e)
		{}
		// Output is clamped to the space left in out. With an 8-byte block and 3 bytes of room,
		// only 3 keystream bytes are used and 3 is returned.
		if ((out.length - outOffset) < blockLen)
			blockLen = out.length - outOffset;
		for (int i = 0; i < blockLen; i++)
			out[outOffset + i] = (byte)(in[inOffset + i] ^ iv[i]);

		return blockLen;
	}

	@Override
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException
	{
		if (!(mode.equals("OFBISO") || mode.equals("")))
		{
			throw new NoSuchAlgorithmException("This is OFBISO mode. Cannot change to "
				+ mode);
		}
	}

	@Override
	protected int engineTransformBlock(byte[] in, int inOffset, int len, byte[] out,
		int outOffset) throws ShortBufferException
	{
		if (cipherMode == Cipher.ENCRYPT_MODE)
		{
			return encryptBlock(in, inOffset, len, out, outOffset);
		}
		else if (cipherMode == Cipher.DECRYPT_MODE)
		{
			return decryptBlock(in, inOffset, len, out, outOffset);
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Padding bytes are zeros. getPaddingLength returns its argument unchanged, so the padding
	 * length always equals the value passed in.
	 */
	@Override
	protected void getPadded(int len, byte[] buf, int off)
	{
		for (int i = off; i < off + len; i++)
			buf[i] = (byte)0;
	}

	@Override
	protected int getPaddingLength(int block)
	{
		return block;
	}
}
