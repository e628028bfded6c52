/*
 * Static helper that parses hex text pair by pair.
 */
package com.evtavik.google.tv.server.htb.aes;

/**
 * Byte helpers of the AES code: hex text to bytes.
 */
public class ByteUtil {

	/**
	 * Turns hex text (two digits a byte, either case) into the bytes it spells; a trailing odd
	 * digit is ignored.
	 */
	public static byte[] hexToByte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair is parsed in base 16 and cast to a byte, e.g. "ff" gives -1. A non-hex
			// pair throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
