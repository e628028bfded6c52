/*
 * Derives an RC2-CBC key and IV from a password key plus salt and iteration parameters, then
 * passes them to the RC2cbc base cipher. Only the AlgorithmParameterSpec form of engineInit works.
 * The other two init overloads always throw, because without a PBE parameter spec there is no salt
 * or iteration count to derive from. One 16-byte PBKDF1 output over SHA1 is split into an 8-byte
 * key and an 8-byte IV, and padding is forced to PKCS5Padding on every init.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.spec.RC2ParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF1;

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

public class PBEWithSHA1AndRC2 extends RC2cbc
{
	public PBEWithSHA1AndRC2()
		throws NoSuchAlgorithmException,
			   NoSuchPaddingException,
			   NoSuchProviderException
	{
		super();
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
		byte[]  fulldata   = null;
		byte[]  enckey     = new byte[8];
		byte[]  iv         = new byte[8];
		// A javax PBEParameterSpec is converted to the cryptox form. Any other spec must already
		// be the cryptox PBEParameterSpec, and the key must be a PBEKey, or the casts below throw
		// ClassCastException.
		if ( spec instanceof PBEParameterSpec )
			spec = (AlgorithmParameterSpec)AutoJCE.toJCEX( spec );
		try
		{
			fulldata = new PBKDF1( (PBEKey)key,
				(com.lordara.cryptox.spec.PBEParameterSpec)spec,
				MessageDigest.getInstance("SHA1"), 16).process();
			// Bytes 0-7 become the RC2 key and bytes 8-15 the IV, so the requested length of 16
			// must cover both.
			System.arraycopy(fulldata, 0, enckey, 0, 8);
			System.arraycopy(fulldata, 8, iv,     0, 8);
			// The combined derived buffer is wiped once both halves have been copied out.
			for (int i=0 ; i<fulldata.length ; i++)
				fulldata[i] = (byte)0;
		}
		catch (NoSuchAlgorithmException nsae)
		{
			throw new InvalidAlgorithmParameterException("No SHA1");
		}
		try
		{
			// Runs on every init, so any padding chosen earlier through setPadding is replaced.
			engineSetPadding("PKCS5Padding");
		}
		catch (NoSuchPaddingException we)
		{
			throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
		}
		// The 64 passed with the IV equals the derived key length in bits (8 bytes × 8).
		super.engineInit(opmode, new RC2Key(enckey), new RC2ParameterSpec(64, iv),
			random);
	}
}
