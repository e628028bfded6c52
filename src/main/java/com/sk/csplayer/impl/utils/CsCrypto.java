/*
 * computeKey turns bytes into the seed, and scramble applies a keyed XOR to at most HEADER_LENGTH
 * bytes. decrypt applies the same XOR and then tests the first eight bytes against the PNG
 * signature. The signature check can pass only when the key equals the one used to scramble.
 */
package com.sk.csplayer.impl.utils;

/**
 * Header scrambling of "PNGE" images on the ICS image socket. The key is derived from the device
 * id that the client sends in its 2020 request; the first HEADER_LENGTH bytes of each image are
 * XORed with a key stream, so the same call scrambles and unscrambles.
 */
public class CsCrypto {
	public static final int HEADER_LENGTH = 64;
	private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

	/**
	 * 64-bit FNV-1a of the first length bytes; never 0, since 0 means "no key".
	 */
	public static long computeKey(byte[] data, int length) {
		long hash = 0xcbf29ce484222325L;
		for (int i = 0; i < length; i++) {
			hash ^= (data[i] & 0xff);
			hash *= 0x100000001b3L;
		}
		// A hash of exactly 0 is mapped to 1; any other value is returned as it is.
		return hash == 0 ? 1 : hash;
	}

	public static void scramble(long key, byte[] buffer, int offset, int length) {
		long state = key;
		// Only the header is touched: a 1000-byte image changes in its first 64 bytes and a
		// 20-byte one in all 20, while a length of 0 or less changes nothing.
		int end = offset + Math.min(length, HEADER_LENGTH);
		for (int i = offset; i < end; i++) {
			// xorshift64* key stream
			state ^= state >>> 12;
			state ^= state << 25;
			state ^= state >>> 27;
			// The top eight bits of the product, taken with an unsigned shift, form each key byte.
			buffer[i] ^= (byte) ((state * 0x2545F4914F6CDD1DL) >>> 56);
		}
	}

	/**
	 * Unscrambles the image header in place; true when the result is a PNG.
	 */
	public static boolean decrypt(long key, byte[] buffer, int offset, int length) {
		// Too short to hold the signature, so the buffer is returned untouched.
		if (length < PNG_SIGNATURE.length) {
			return false;
		}
		// Done in place before the check, so the buffer stays changed even when false is returned.
		scramble(key, buffer, offset, length);
		for (int i = 0; i < PNG_SIGNATURE.length; i++) {
			if (buffer[offset + i] != PNG_SIGNATURE[i]) {
				return false;
			}
		}
		return true;
	}
}
