/*
 * Encrypts and decrypts strings with AES in CBC mode, keyed from a password and a fresh random
 * salt on each encryption. PBKDF2 turns the password and salt into 32 bytes: the first 16 are the
 * AES key and the last 16 the IV. The same salt must therefore reach decrypt, so it travels as the
 * output's leading hex. Hex helpers convert between bytes, text and uppercase hex.
 */
package com.evtavik.google.tv.server.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptManager {
	private static final String HEX = "0123456789ABCDEF";
	private static final int SALT_LENGTH = 16;
	
	// The stored text is the hex of a random salt followed by the hex of the cipher text
	public static String encrypt(String password, String plainText) throws Exception {
		byte[] salt = new byte[SALT_LENGTH];
		new SecureRandom().nextBytes(salt);
		return toHex(salt) + toHex(encrypt(getRoundKey(password.toCharArray(), salt), plainText.getBytes()));
	}
	
	public static String decrypt(String password, String hex) throws Exception {
		// The first 2 * SALT_LENGTH = 32 hex characters hold the 16-byte salt, and the rest is
		// cipher text.
		byte[] data = decrypt(getRoundKey(password.toCharArray(), toByte(hex.substring(0, 2 * SALT_LENGTH))), toByte(hex.substring(2 * SALT_LENGTH)));
		return new String(data);
	}
	
	public static String toHex(String txt) 
	{
		return toHex(txt.getBytes());
	}
	
	public static String toHex(byte[] buf) 
	{
		// A null array gives an empty string instead of throwing.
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
		// With an odd length the last character is ignored; for example "4A1" yields one byte,
		// 0x4A.
		int len = hexString.length()/2;

		byte[] result = new byte[len];

		for (int i = 0; i < len; i++)
		{
			// "FF" parses to 255, and byteValue wraps it to -1.
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
		}
		
		return result;
	}

	private static void appendHex(StringBuffer sb, byte b) 
	{
		// Masking after the shift undoes sign extension, so the byte -1 gives index 15 twice and
		// prints "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	} 
	
	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception 
	{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, 0, 16, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(raw, 16, 16));
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception 
	{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, 0, 16, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(raw, 16, 16));
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
	
	// Derives a 128-bit AES key and its 128-bit IV from the password and salt via PBKDF2
	private static byte[] getRoundKey( char[] password, byte[] salt ) throws Exception{
		   
	       SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
	       // A 256-bit request yields the 32 bytes that encrypt and decrypt split into key and IV.
	       byte[] raw = factory.generateSecret(new PBEKeySpec(password, salt, 10000, 256)).getEncoded();
	       return raw;
	}
	
}
