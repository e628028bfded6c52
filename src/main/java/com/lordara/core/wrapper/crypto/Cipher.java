/*
 * Wraps a cryptox cipher delegate so callers use this package's Cipher type. The static
 * getInstance factories build the delegate and hold it in one field, and every instance method
 * forwards to that same object. Calls on one wrapper therefore share the delegate's state, so
 * init, update and doFinal take effect in the order they are made. checkCipherMode is separate: it
 * only parses a transformation string and touches no cipher.
 */
package com.lordara.core.wrapper.crypto;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Thin facade over com.lordara.cryptox.Cipher; every operation is forwarded unchanged, so
 * exceptions and buffer rules are those of the delegate.
 */
public class Cipher {
	/**
	 * Values this class defines for the opmode argument of the init overloads, which pass it on
	 * unchanged.
	 */
	public static final int ENCRYPT_MODE = 1;
	public static final int DECRYPT_MODE = 2;

	/**
	 * Set once by the constructor. Nothing here checks it for null, so a null delegate makes the
	 * first forwarded call throw NullPointerException.
	 */
	private com.lordara.cryptox.Cipher cipher = null;

	/**
	 * Protected, so instances come from the getInstance factories or from subclasses that supply
	 * their own delegate.
	 */
	protected Cipher(com.lordara.cryptox.Cipher delegate) {
		this.cipher = delegate;
	}

	/**
	 * Returns true only if the transformation names a CBC, CFB or OFB mode.
	 */
	public static boolean checkCipherMode(String transformation) {
		// The mode is the text between the first and second slash. For "AES/CBC/PKCS5Padding",
		// firstSlash is 3, secondSlash is 7 and mode is "CBC", which returns true.
		int firstSlash = transformation.indexOf("/");
		String mode = null;
		// A string with no slash, such as "AES", or one that starts with a slash, such as
		// "/CBC/X", leaves mode null and returns false. A null transformation throws
		// NullPointerException at indexOf.
		if (firstSlash > 0) {
			int secondSlash = transformation.indexOf("/", firstSlash + 1);

			if (secondSlash > 0)
				mode = transformation.substring(firstSlash + 1, secondSlash);
			else {
				// With no second slash the rest of the string is the mode, so "AES/cfb" gives
				// "cfb", which matches because the test ignores case.
				mode = transformation.substring(firstSlash + 1);
			}
		}

		if (mode != null) {
			// An empty mode, as in "AES//X", and any other mode name such as ECB fall through to
			// false.
			if ((mode.equalsIgnoreCase("CBC")) || (mode.equalsIgnoreCase("CFB")) || (mode.equalsIgnoreCase("OFB")))
			{
				return true;
			}
		}
		else {
			return false;
		}
		return false;
	}

	public static final Cipher getInstance(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
		// If the delegate factory throws, no wrapper is built and the checked exception reaches
		// the caller as is.
		return new Cipher(com.lordara.cryptox.Cipher.getInstance(transformation));
	}

	public static final Cipher getInstance(String transformation, String provider) throws NoSuchAlgorithmException, NoSuchPaddingException,
			NoSuchProviderException {
		return new Cipher(com.lordara.cryptox.Cipher.getInstance(transformation, provider));
	}

	/**
	 * Writes the final output into output starting at outputOffset and returns the delegate's
	 * count of bytes written.
	 */
	public final int doFinal(byte[] output, int outputOffset) throws IllegalStateException, BadPaddingException, ShortBufferException,
			IllegalBlockSizeException {
		return cipher.doFinal(output, outputOffset);
	}

	public final int doFinal(byte[] input, int inputOffset, int inputLength, byte[] output) throws IllegalArgumentException, ShortBufferException,
			IllegalBlockSizeException, BadPaddingException {
		return cipher.doFinal(input, inputOffset, inputLength, output);
	}

	public final int doFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws IllegalArgumentException,
			ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		return cipher.doFinal(input, inputOffset, inputLength, output, outputOffset);
	}

	public final byte[] doFinal() throws IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		return cipher.doFinal();
	}

	public final byte[] doFinal(byte[] input) throws IllegalStateException, BadPaddingException, IllegalBlockSizeException {
		return cipher.doFinal(input);
	}

	public final byte[] doFinal(byte[] input, int inputOffset, int inputLength) throws IllegalStateException, BadPaddingException,
			IllegalBlockSizeException {
		return cipher.doFinal(input, inputOffset, inputLength);
	}

	public final String getAlgorithm() {
		return cipher.getAlgorithm();
	}

	public final int getBlockSize() throws IllegalStateException {
		return cipher.getBlockSize();
	}

	public final byte[] getIV() {
		return cipher.getIV();
	}

	/**
	 * Useful for sizing the output array before the buffer-writing update and doFinal overloads,
	 * which declare ShortBufferException for an array that is too small.
	 */
	public final int getOutputSize(int inputLength) {
		return cipher.getOutputSize(inputLength);
	}

	public final AlgorithmParameters getParameters() {
		return cipher.getParameters();
	}

	public final Provider getProvider() {
		return cipher.getProvider();
	}

	public final void init(int opmode, Key key) throws InvalidKeyException {
		cipher.init(opmode, key);
	}

	public final void init(int opmode, Key key, AlgorithmParameters params) throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher.init(opmode, key, params);
	}

	public final void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		cipher.init(opmode, key, params, random);
	}

	public final void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		cipher.init(opmode, key, random);
	}

	public final void init(int opmode, Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher.init(opmode, key, params);
	}

	public final void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		cipher.init(opmode, key, params, random);
	}

	public final Key unwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws IllegalStateException, InvalidKeyException,
			NoSuchAlgorithmException {
		return cipher.unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
	}

	public final int update(byte[] input, int inputOffset, int inputLength, byte[] output) throws IllegalArgumentException, ShortBufferException {
		// This overload always writes from index 0 of output, by calling the five-argument form
		// with an offset of 0.
		return cipher.update(input, inputOffset, inputLength, output, 0);
	}

	public final int update(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws IllegalArgumentException,
			ShortBufferException {
		return cipher.update(input, inputOffset, inputLength, output, outputOffset);
	}

	public final byte[] update(byte[] input) throws IllegalStateException {
		return cipher.update(input);
	}

	public final byte[] update(byte[] input, int inputOffset, int inputLength) throws IllegalStateException {
		return cipher.update(input, inputOffset, inputLength);
	}

	/**
	 * wrap and unwrap below are forwarded as is, so the cipher must already be initialised in
	 * whatever mode the delegate requires for them.
	 */
	public final byte[] wrap(Key key) throws IllegalBlockSizeException, IllegalStateException, InvalidKeyException, NoSuchAlgorithmException {
		return cipher.wrap(key);
	}
}
