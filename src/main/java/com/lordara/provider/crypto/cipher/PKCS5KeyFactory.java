/*
 * A secret key factory that turns passwords, or raw key bytes tagged "PBE", into PBEKey objects
 * and back again. A password is encoded either one byte per char or two bytes per char plus a
 * two-byte zero terminator, depending on the PBEKeySpec subclass, and the source chars are wiped
 * after copying. engineGetKeySpec looks up its target spec classes lazily and caches them in
 * static fields. A missing class escapes unchecked through sneakyRethrow. Both translate methods
 * rewrap any key whose algorithm is "PBE".
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.PBEKeySpec16;
import com.lordara.provider.crypto.spec.PBEKeySpec8;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PKCS5KeyFactory extends SecretKeyFactorySpi
{
	/**
	 * Filled on first use by engineGetKeySpec. Null means the class has not been looked up yet.
	 */
	private static Class secretKeySpecClass = null;
	private static Class pbeKeySpecClass = null;
	
	/**
	 * ClassNotFoundException is wrapped in a NoClassDefFoundError and rethrown through
	 * sneakyRethrow, so this method need not declare any checked exception.
	 */
	private static Class classForName(String name) {
		try {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError().initCause(ex);
			}
		} catch (Throwable ex) {
			throw sneakyRethrow(ex);
		}
	}

	public PKCS5KeyFactory()
	{
	}

	/*
	*  Return the key used with the PKCS#5 Cipher.
	*/
	public static byte[] getPBEKey(PBEKeySpec spec)
	{
		// A plain PBEKeySpec, or any subclass other than PBEKeySpec16, falls through to the
		// one-byte encoding.
		if ( spec instanceof PBEKeySpec16 )
			return getPBEKey16( spec );
		else
		if ( spec instanceof PBEKeySpec8 )
			return getPBEKey8( spec );
		else
			return getPBEKey8( spec );
	}

	/*
	*  Return the key as two bytes per character, followed by two zero bytes
	*/
	public static byte[] getPBEKey16(PBEKeySpec spec)
	{
		char[] chars   = spec.getPassword();
		// Two bytes per char, high byte first, plus a two-byte zero terminator. For example, "ab"
		// gives 00 61 00 62 00 00, a length of (2<<1)+2 = 6.
		byte[] keydata = new byte[ (chars.length<<1)+2 ];
		for (int i=0 ; i<chars.length ; i++)
		{
			keydata[i<<1] = (byte)(chars[i] >> 8);
			keydata[(i<<1)+1] = (byte)(chars[i]);
			// Wipes the char array returned by getPassword once each char is copied.
			chars[i] = 0;
		}
		keydata[keydata.length-1] = (byte)0;
		keydata[keydata.length-2] = (byte)0;
		return keydata;
	}

	/*
	*  Return the key as one byte per character
	*/
	public static byte[] getPBEKey8(PBEKeySpec spec)
	{
		char[] chars   = spec.getPassword();
		byte[] keydata = new byte[chars.length];
		for (int i=0 ; i<chars.length ; i++)
		{
			// The cast keeps only the low 8 bits of each char, so any high byte is dropped.
			keydata[i] = (byte)chars[i];
			chars[i] = 0;
		}
		return keydata;
	}
	
	protected SecretKey engineGenerateSecret(
		KeySpec keySpec)
		throws InvalidKeySpecException
	{
		return engineGenerateSecretX( keySpec );
	}
	
	
	

	/*
	*  Generate the PKCS5Key using a passed KeySpec of either:
	*		1)  A PBEKeySpec
	*		2)  Raw Encoded PKCS#5
	*/
	protected com.lordara.cryptox.SecretKey engineGenerateSecretX(
		KeySpec keySpec)
		throws InvalidKeySpecException
	{
		// A PBEKeySpec is password-encoded. A SecretKeySpec is taken as already-encoded key bytes.
		// Every other spec type is rejected.
		if ( keySpec instanceof PBEKeySpec )
			return new PBEKey( getPBEKey((PBEKeySpec)keySpec) );
		else
		if ( (keySpec instanceof SecretKeySpec )  )
		{
			// The spec must name algorithm "PBE" and format "RAW". Its encoded bytes then become
			// the PBEKey directly, with no password encoding.
			keySpec = (KeySpec)AutoJCE.toJCEX( keySpec );
			if (!"PBE".equals(((com.lordara.cryptox.spec.SecretKeySpec)
				keySpec).getAlgorithm()) )
				throw new InvalidKeySpecException("SecretKeySpec not for SEED");
			else if ( !"RAW".equals(((com.lordara.cryptox.spec.SecretKeySpec)
				keySpec).getFormat())  )
				throw new InvalidKeySpecException("Unknown encoding format in KeySpec");
			else
				return new PBEKey(
					((com.lordara.cryptox.spec.SecretKeySpec)keySpec).getEncoded() );
		}
		else throw new InvalidKeySpecException(
			keySpec.getClass().getName()+" not valid for PKCS#5 Key.");
	}

	/*
	*  Return the KeySpec compatible with a PKCS5Key
	*/
	protected KeySpec engineGetKeySpec(
		com.lordara.cryptox.SecretKey key, Class kstype)
		throws InvalidKeySpecException
	{
		if ( key instanceof PBEKey )
		{
			Class sKSC = secretKeySpecClass;
			// The assignment after the if runs every time, storing whichever Class is now in hand.
			if (sKSC == null) sKSC = classForName("com.lordara.cryptox.spec.SecretKeySpec"); secretKeySpecClass = sKSC;			
			// A kstype of SecretKeySpec or a subclass receives the raw encoded bytes tagged "PBE".
			if ( sKSC.isAssignableFrom(kstype) )
				return new com.lordara.cryptox.spec.SecretKeySpec(
						key.getEncoded(), "PBE" );
			
			Class pKSC = pbeKeySpecClass;
			if (pKSC == null) pKSC = classForName("javax.crypto.spec.PBEKeySpec"); pbeKeySpecClass = pKSC;
			// A PBEKeySpec request rebuilds a PBEKeySpec8 with one char per byte. This reverses
			// getPBEKey8 for chars up to 0x7F.
			if ( pKSC.isAssignableFrom(kstype) )
			{
				byte[] keydata = key.getEncoded();
				char[] key8    = new char[keydata.length];
				for (int i=0 ; i<keydata.length ; i++)
					key8[i] = (char)keydata[i];
				return new PBEKeySpec8(key8);
			}
		}
		// Both a key that is not a PBEKey and an unmatched kstype end here.
		throw new InvalidKeySpecException("Not a PKCS#5 PBEKey");
	}

	protected com.lordara.cryptox.SecretKey engineTranslateKey(
		com.lordara.cryptox.SecretKey key)
		throws InvalidKeyException
	{
		// Only the algorithm name is checked. The encoded bytes are rewrapped as they are in a new
		// PBEKey.
		if ( key.getAlgorithm().equals("PBE") )
			return new PBEKey( key.getEncoded() );
		else
			throw new InvalidKeyException("Not a PKCS#5 PBEKey");
	}

	protected SecretKey engineTranslateKey(
		SecretKey key)
		throws InvalidKeyException
	{
		// Applies the same "PBE" name check to the javax SecretKey type.
		if ( key.getAlgorithm().equals("PBE") ) return new PBEKey( key.getEncoded() );
		else throw new InvalidKeyException("Not a PKCS#5 PBEKey");
	}
	
	/**
	 * Erasure makes the cast to T unchecked, so a checked Throwable escapes without a throws
	 * clause. The RuntimeException return type only lets callers write throw, since the method
	 * never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
		throw (T) t;
	}
}
