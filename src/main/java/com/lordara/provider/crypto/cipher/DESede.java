/*
 * Implements Triple-DES as a chain of three DES instances over 8-byte blocks, passing each stage's
 * result through a scratch buffer. setKey must run after cipherMode is set, because it picks each
 * inner DES's mode from that field. encryptBlock and decryptBlock then run the stages in opposite
 * order.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;

import java.security.InvalidKeyException;
import java.security.Key;

/**
 * This class implements the Triple-DES encryption algorithm. 
 */
public class DESede extends BlockCipher
{
	protected static final int BLOCK_SIZE = 8;

	private DES des1 = new DES();
	private DES des2 = new DES();
	private DES des3 = new DES();
	/**
	 * The buffer has two halves: a stage writes at offset 0, the next stage reads from there and
	 * writes at offset BLOCK_SIZE. This way no stage overwrites input it is still reading.
	 */
	private byte[] buffer = new byte[2*BLOCK_SIZE];
			
	public DESede()
	{
		super();
		setBlockSize(BLOCK_SIZE);
	}
	
	/**
	 * Reverses encryptBlock: des3 decrypts, des2 encrypts, then des1 decrypts. It returns 8
	 * whatever iLen is.
	 */
	public int decryptBlock(byte [] in, int iOffset, int iLen, byte [] out, int oOffset)
	{
		des3.decryptBlock(in, iOffset, iLen, buffer, 0);
		try
		{
			des2.encryptBlock(buffer, 0, iLen, buffer, BLOCK_SIZE);
		}
		catch (Exception e) { }
		des1.decryptBlock(buffer, BLOCK_SIZE, iLen, out, oOffset);
		return BLOCK_SIZE;
	}

	public int encryptBlock(byte [] in, int iOffset, int iLen, byte [] out, int oOffset) throws IllegalBlockSizeException
	{
		des1.encryptBlock(in, iOffset, iLen, buffer, 0);
		des2.decryptBlock(buffer, 0, iLen, buffer, BLOCK_SIZE);
		des3.encryptBlock(buffer, BLOCK_SIZE, iLen, out, oOffset);
		return BLOCK_SIZE;
	}
	
	protected final int engineGetKeySize(Key key) throws InvalidKeyException
	{
		// Only a 24-byte encoded key passes. Every accepted key reports the same constant size,
		// 112.
		if (key.getEncoded().length != 24)
		{
			throw new InvalidKeyException();
		}
		return 112;
	}
	
	public void setKey(Key key) throws InvalidKeyException
	{
		if (! (key instanceof DESedeKey))
		{
			throw new InvalidKeyException("this key is not Triple DES key");
		}
		DESedeKey tdkey = (DESedeKey)key;
		// encrypt-decrypt-encrypt
		if (cipherMode == Cipher.ENCRYPT_MODE)
		{
			// Each inner DES gets the mode of the step it performs in this direction, so
			// encryption runs encrypt-decrypt-encrypt and decryption runs decrypt-encrypt-decrypt.
			des1.cipherMode = Cipher.ENCRYPT_MODE; des2.cipherMode = Cipher.DECRYPT_MODE; des3.cipherMode = Cipher.ENCRYPT_MODE;
		}
		else
		{
			des1.cipherMode = Cipher.DECRYPT_MODE; des2.cipherMode = Cipher.ENCRYPT_MODE; des3.cipherMode = Cipher.DECRYPT_MODE;
		}
		des1.setKey(tdkey.getKey1());
		des2.setKey(tdkey.getKey2());
		des3.setKey(tdkey.getKey3());
	}
}
