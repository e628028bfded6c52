/*
 * Implements PKCS#12-style password-based encryption over three-key triple DES in CBC mode.
 * PBKDFForPKCS12 over SHA1 produces 24 key bytes with ID byte 1, split into three 8-byte DES keys.
 * A second run with ID byte 2 yields the 8-byte IV. Both go to the DESedecbc base with
 * PKCS5Padding forced on each init. The init overloads that take no PBE parameter spec always
 * throw, because salt and iteration count are required for the derivation.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.pkcs12.PBKDFForPKCS12;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.PBEParameterSpec;

public class PBEWithSHAAnd3KeyTripleDES extends DESedecbc
{
	public PBEWithSHAAnd3KeyTripleDES()
		throws NoSuchAlgorithmException,
			   NoSuchPaddingException,
			   NoSuchProviderException
	{
		super();
	}

	/**
	 * Fixed at 168 whatever key is passed: three independent 8-byte DES keys with 56 effective
	 * bits each (3 × 56).
	 */
	protected final int engineGetKeySize(Key key)
		throws InvalidKeyException
	{
		return 168;
	}

	public void engineInit(int opmode, Key key, AlgorithmParameters params,
		SecureRandom random)
		throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		throw new InvalidAlgorithmParameterException(
			"PBEParameterSpec is needed");
	}

	public void engineInit(int opmode, Key key, SecureRandom random)
		throws InvalidKeyException
	{
		throw new InvalidKeyException("PBEParameterSpec is needed");
	}

	public void engineInit(int opmode, Key key, AlgorithmParameterSpec spec,
		SecureRandom random)
		throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		byte[]  enckey1    = new byte[8];
		byte[]  enckey2    = new byte[8];
		byte[]  enckey3    = new byte[8];
		byte[]  iv         = null;
		// A javax PBEParameterSpec is converted to the cryptox form. Otherwise the spec must
		// already be that type and the key a PBEKey, or the casts throw ClassCastException.
		if ( spec instanceof PBEParameterSpec )
			spec = (AlgorithmParameterSpec)AutoJCE.toJCEX( spec );
		try
		{
			PBKDFForPKCS12 pbkdf = new PBKDFForPKCS12();
			byte[] fulldata = pbkdf.process((PBEKey)key,
				(com.lordara.cryptox.spec.PBEParameterSpec)spec,
				MessageDigest.getInstance("SHA1"), 24, (byte)1);
			// The 24 bytes split as 0-7, 8-15 and 16-23 into the three DES keys, so the requested
			// length must stay 24.
			System.arraycopy(fulldata, 0,  enckey1, 0, 8);
			System.arraycopy(fulldata, 8,  enckey2, 0, 8);
			System.arraycopy(fulldata, 16, enckey3, 0, 8);
			// ID byte 2 selects IV material, distinct from the key bytes derived from the same
			// inputs.
			iv = pbkdf.process((PBEKey)key,
				(com.lordara.cryptox.spec.PBEParameterSpec)spec,
				MessageDigest.getInstance("SHA1"), 8, (byte)2);
		}
		catch (NoSuchAlgorithmException nsae)
		{
			throw new InvalidAlgorithmParameterException("No SHA1");
		}
		try
		{
			// Runs on every init, so any padding set earlier is replaced.
			engineSetPadding("PKCS5Padding");
		}
		catch (NoSuchPaddingException we)
		{
			throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
		}
		// All three parts are independent here, unlike the two-key class, which repeats the first
		// key.
		super.engineInit(opmode, new DESedeKey(enckey1, enckey2, enckey3),
			new IvParameterSpec(iv), random);
	}
}
