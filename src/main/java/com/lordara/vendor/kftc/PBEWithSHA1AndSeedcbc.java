/*
 * Runs SEED in CBC mode with a key and IV derived from a password instead of supplied directly.
 * Only the AlgorithmParameterSpec overload of engineInit can set the cipher up. It converts the
 * spec, runs the kftc PBKDF over SHA-1 to get 32 bytes, uses them as a 16-byte SEED key and a
 * 16-byte IV, forces PKCS5Padding and passes both to the Seedcbc initializer.
 */
package com.lordara.vendor.kftc;

import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.cipher.SeedKey;
import com.lordara.provider.crypto.cipher.Seedcbc;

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

public class PBEWithSHA1AndSeedcbc extends Seedcbc {
	public PBEWithSHA1AndSeedcbc() throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException { }
	
	/**
	 * Always throws, so callers must use the AlgorithmParameterSpec overload that carries salt and
	 * iteration count.
	 */
	public void engineInit(int opmode, Key key, AlgorithmParameters param, SecureRandom random) throws InvalidKeyException, java.security.InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
	}
	
	public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		throw new InvalidKeyException("PBEParameterSpec is needed");
	}
	
	public void engineInit(int opmode, Key key, AlgorithmParameterSpec param, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (param == null) throw new InvalidAlgorithmParameterException("param is Null");
		
		byte keyVal[] = new byte[16];
		byte ivVal[] = new byte[16];
		
		// Because of this cast, a spec that AutoJCE does not turn into this PBEParameterSpec fails
		// with ClassCastException, not InvalidAlgorithmParameterException.
		com.lordara.cryptox.spec.PBEParameterSpec jsp = (com.lordara.cryptox.spec.PBEParameterSpec)AutoJCE.toJCEX(param);
		
		try {
			// SHA-1 gives 20 bytes, so with dkLen 32 and keylen 16, bytes 0-15 come from the
			// iterated digest and bytes 16-31 are the first 16 bytes of SHA-1 over its last 4
			// bytes.
			PBKDF kdf = new PBKDF((com.lordara.provider.pkcs.pkcs5.PBEKey)key, jsp, MessageDigest.getInstance("SHA1"), 32,16);
			byte out[] = kdf.process();
			
			System.arraycopy(out, 0, keyVal, 0,16);
			System.arraycopy(out, 16, ivVal, 0, 16);
			
			// Wipes the derived bytes once they are split, leaving them only in keyVal and ivVal.
			for(int i = 0; i < out.length; i++) out[i] = 0x00;
		}
		catch (NoSuchAlgorithmException exception) {
			throw new InvalidAlgorithmParameterException("No SHA1");
		}
		
		try {
			// Set before the parent init so the cipher runs with PKCS5 padding whatever was
			// configured earlier.
			engineSetPadding("PKCS5Padding");
		}
		catch (NoSuchPaddingException exception) {
			throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
		}
		
		super.engineInit(opmode, new SeedKey(keyVal), new com.lordara.cryptox.spec.IvParameterSpec(ivVal), random);
	}
}
