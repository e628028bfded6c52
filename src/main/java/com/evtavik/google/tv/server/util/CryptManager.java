/*
 * Encrypts and decrypts strings with AES under a key derived from a password, and converts between
 * bytes and uppercase hex. encrypt turns the password into a 128-bit key through getRoundKey,
 * encrypts the text bytes and returns them as hex. decrypt undoes each step in reverse, so both
 * sides must derive the same key bytes from the same password. Every call builds a fresh key and
 * Cipher, so no state is shared between calls.
 */
package com.evtavik.google.tv.server.util;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptManager {
	private static final String HEX = "0123456789ABCDEF";
	
	public static String encrypt(String password, String plainText) throws Exception {
		// The password is encoded as UTF8, but the text uses the platform default charset, and
		// decrypt rebuilds the string with that default too. Non-ASCII text therefore needs the
		// same default charset at both ends.
		return toHex(encrypt(getRoundKey(password.getBytes("UTF8")), plainText.getBytes()));
	}
	
	public static String decrypt(String password, String hex) throws Exception {
		byte[] data = decrypt(getRoundKey(password.getBytes("UTF8")), toByte(hex));
		return new String(data);
	}
	
	public static String toHex(String txt) 
	{
		return toHex(txt.getBytes());
	}
	
	public static String toHex(byte[] buf) 
	{
		// A null array gives an empty string rather than an exception.
		if (buf == null)
		{
			return "";
		}
		
		StringBuffer result = new StringBuffer( 2 * buf.length );

		for (int i = 0; i < buf.length; i++)
		{
			appendHex(result, buf[i]);
		}
		
		return result.toString();
	}

	public static String fromHex(String hex)
	{
		return new String(   toByte(hex) );
	}

	public static byte[] toByte(String hexString) 
	{
		// Integer division drops an odd trailing digit. For example, "0aFF" gives two bytes, 10
		// and -1, because 255 narrows to -1. A pair that is not hex makes Integer.valueOf throw
		// NumberFormatException.
		int len = hexString.length()/2;

		byte[] result = new byte[len];

		for (int i = 0; i < len; i++)
		{
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
		}
		
		return result;
	}

	private static void appendHex(StringBuffer sb, byte b) 
	{
		// Masking after the shift removes sign extension, so byte -1 yields index 15 twice and
		// writes "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	} 
	
	private static final int JELLY_BEAN_4_2 = 17;
	
	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception 
	{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// Plain "AES" leaves the mode and padding to the provider's default.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception 
	{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
	
	// Derives a 128-bit AES key deterministically from the seed via SHA1PRNG
	private static byte[] getRoundKey( byte[] seed ) throws Exception{
		   
	       KeyGenerator kgen = KeyGenerator.getInstance("AES");
	       SecureRandom sr;
	       // From API level 17 on, SHA1PRNG is requested from the provider named "Crypto";
	       // getInstance throws if that provider is absent.
	       if (Build.VERSION.SDK_INT >= JELLY_BEAN_4_2) {
	           sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	       } else {
	           sr = SecureRandom.getInstance("SHA1PRNG");
	       }
	       // The seed must be set before kgen.init, because init draws the key material from sr.
	       sr.setSeed( seed );
	       kgen.init(128, sr ); 
	       SecretKey skey = kgen.generateKey();
	       byte[] raw = skey.getEncoded();
	       return raw;
	}
	
}
