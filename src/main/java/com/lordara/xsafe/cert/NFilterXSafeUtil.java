/*
 * Decrypts hex-encoded ciphertext, such as a password, with a key derived from the string that
 * NFilterXSafePublicKey returns. buildKeyToken cuts that string into blocks and mixes them with
 * AND, OR and XOR byte operations and message digests. The result is a hex digest whose bytes
 * become the secret key in decrypt. Algorithm names, a template and error texts are rebuilt at run
 * time by decodeString from the shared encodedChars table, with offsets computed from baseOffset.
 * decryptOptional and decryptPair are the entry points, and any failure on the way surfaces as an
 * INIXSAFEException built by wrapException.
 */
package com.lordara.xsafe.cert;

import com.lordara.xsafe.util.NFilterXSafePublicKey;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NFilterXSafeUtil {

	/**
	 * Delta table read by decodeString, where each entry minus 1374 is the step to the next
	 * character, so the same run of entries always yields the same string; entries 0 and 3 are
	 * also read directly as offsets.
	 */
	private static final short[] encodedChars = { 57, 122, -122, 23, 1378, 1388, 1379, 1363, 1369, 1339, 1420, 1366, 1409, 1377, 1382, 1359, 1387, 1292, -16266, 4534, 962, 16266, -15821, 7841, 1402, 12074, -14302, 5538, 1371, 1374, 1381, 1370, 1373, 1372, 1380, 1420, 1329, 1418, 1328, 1373, 1418, 1375, 1330, 1418, 1328, 1369, 1379, 1372, 1373, 1423, 1328, 1377, 1368, 1424, 1322, 1383, 1372, 1417, 1326, 1375, 1421, 1331, 1365, 1359 };

	/**
	 * Every offset and length passed to decodeString is computed from this mutable static, so
	 * changing it shifts every rebuilt string at once.
	 */
	private static int baseOffset = 0x0004;

	/**
	 * The public key string must be at least 72 characters, because recombineBlocks cuts nine
	 * 8-character blocks from it; shorter input throws StringIndexOutOfBoundsException, which
	 * callers wrap.
	 */
	private static String buildKeyToken() throws Exception {
		String publicKey = NFilterXSafePublicKey.getPublicKey();
		String assembledKey = new String(deriveKeyBytes(publicKey));
		String streamKey = new String(recombineBlocks(publicKey));

		// The decoded template is XORed with the mix of the two derivations and then hashed; each
		// xorStrings call keeps only as many bytes as its shorter input.
		byte[] decodedTemplate = decodeString(0x1b, (baseOffset | 0x11), (baseOffset | 0x11) | 0xa).getBytes();
		byte[] xored = xorStrings(assembledKey, streamKey);
		return digestHex(xorStrings(new String(decodedTemplate), new String(xored)));
	}

	/**
	 * Error code and message come from decodeString, so every failure from key derivation,
	 * digesting or decryption reports the same fixed texts, with the original exception kept as
	 * the cause.
	 */
	private static INIXSAFEException wrapException(Exception e) {
		INIXSAFEException wrapped = new INIXSAFEException(e);

		int position = (int) encodedChars[3] + 1;
		wrapped.setErrorCode(decodeString(position, position + 0x0003, position + 3 & 7));

		int blockLength = baseOffset - 0x0002;
		wrapped.setErrorMessage(decodeString(blockLength, blockLength - 2, (blockLength - 2) | 0x16));

		return wrapped;
	}

	// Rebuilds a string from the delta-encoded table: each char is the previous one plus (entry - 1374).
	private static String decodeString(int offset, int seed, int lastIndex) {

		// The first character is 78 minus seed, and reading starts at table entry offset+4,
		// producing lastIndex+1 characters from lastIndex entries; for example, seed 0 gives a
		// first char code of 78, and a next entry of 1375 makes the second char 79.
		int current = 78 - seed;
		short[] table = encodedChars;
		int position = offset + 4;
		int length = lastIndex + 1;
		char[] chars = new char[length];

		int index = -1;
		int last = length - 1;

		if (table == null) {
			current = last + position - 1374;
			position++;
			index = -1;
		}

		// Exits only when the final slot is written; a position past the end of the 64-entry table
		// throws ArrayIndexOutOfBoundsException.
		while (true) {
			index++;
			chars[index] = (char) current;
			if (index == last) {
				return new String(chars);
			}

			short delta = table[position];
			position++;
			current = current + delta - 1374;
		}
	}

	/**
	 * Hashes the string's default-charset bytes with the algorithm whose name decodeString
	 * rebuilds, and returns lowercase hex, two characters per byte.
	 */
	private static String digestHex(String text) throws Exception {

		int index = baseOffset - 0x0003;
		int start = 0x00;
		MessageDigest digest;

		try {
			short[] table = encodedChars;
			digest = MessageDigest.getInstance(decodeString(table[start] + 1, index, index + 1));
		} catch (NoSuchAlgorithmException cause) {
			throw cause;
		}

		digest.update(text.getBytes());
		byte[] hash = digest.digest();

		StringBuffer hex = new StringBuffer();

		for (index = 0; index < hash.length; index++) {

			// Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
			// 0x0A gives 266, then "10a", then "0a"; byte -1 gives 511, then "1ff", then "ff".
			String pair = Integer.toString((hash[index] & 0x00ff) + 0x0100, 16).substring(0x0001);

			hex.append(pair);
		}

		return hex.toString();
	}

	/**
	 * When flag is false the value passes through unchanged and no key is derived; when true the
	 * value must be hex ciphertext.
	 */
	static String decryptOptional(String value, boolean flag) throws INIXSAFEException {
		try {

			return flag ? decrypt(buildKeyToken(), value) : value;
		} catch (Exception cause) {
			throw wrapException(cause);
		}
	}

	/**
	 * Works like the String overload but hashes raw bytes; recombineBlocks uses it on its mixed
	 * output.
	 */
	private static String digestHex(byte[] data) throws Exception {

		int index = baseOffset - 0x0003;
		int start = 0x00;
		MessageDigest digest;

		try {
			short[] table = encodedChars;
			digest = MessageDigest.getInstance(decodeString(table[start] + 1, index, index + 1));
		} catch (NoSuchAlgorithmException cause) {
			throw cause;
		}

		digest.update(data);
		byte[] hash = digest.digest();

		StringBuffer hex = new StringBuffer();

		for (index = 0; index < hash.length; index++) {

			String pair = Integer.toString((hash[index] & 0x00ff) + 0x0100, 16).substring(0x0001);

			hex.append(pair);
		}

		return hex.toString();
	}

	/**
	 * XORs the default-charset bytes of two strings position by position; the result has the
	 * length of the shorter input, so the extra bytes of the longer one are ignored.
	 */
	private static byte[] xorStrings(String first, String second) {
		byte[] mask = first.getBytes();
		byte[] target = second.getBytes();

		int length = mask.length > target.length ? target.length : mask.length;
		byte[] result = new byte[length];

		for (int idx = 0; idx < mask.length; idx++) {
			if (idx >= target.length)
				break;

			result[idx] = (byte) (mask[idx] ^ target[idx]);
			StringBuilder builder = new StringBuilder();
			builder.append(decodeString(baseOffset - 4, (baseOffset - 4) | 0x1e, baseOffset - 4)).append(Integer.toHexString(mask[idx] & 0xff));
			builder = new StringBuilder();
			builder.append(decodeString(baseOffset - 4, (baseOffset - 4) | 0x1e, baseOffset - 4)).append(Integer.toHexString(target[idx] & 0xff));
			builder = new StringBuilder();
			builder.append(decodeString(baseOffset - 4, (baseOffset - 4) | 0x1e, baseOffset - 4)).append(Integer.toHexString(result[idx] & 0xff));
		}

		return result;
	}

	/**
	 * The result takes the longer length, and positions beyond the shorter input are left as zero.
	 */
	private static byte[] andBytes(byte[] left, byte[] right) {
		int length = left.length < right.length ? right.length : left.length;
		byte[] result = new byte[length];

		for (int idx = 0; idx < left.length; idx++) {
			if (idx >= right.length)
				break;

			result[idx] = (byte) (left[idx] & right[idx]);
		}
		return result;
	}

	/**
	 * One key token is derived and reused for both values; the IV is decrypted only when it is
	 * non-null, and nothing is touched when flag is false.
	 */
	static String[] decryptPair(String plainKey, String plainIv, boolean flag) throws INIXSAFEException {
		String[] pair = { plainKey, plainIv };

		if (flag) {
			try {

				String key = buildKeyToken();
				pair[0] = decrypt(key, plainKey);
				if (plainIv != null) {
					pair[1] = decrypt(key, plainIv);
				}
			} catch (Exception cause) {
				throw wrapException(cause);
			}
		}

		return pair;
	}

	/**
	 * The same decoded name serves as the key algorithm and the cipher transformation; the key
	 * bytes are the characters of the hex digest from buildKeyToken.
	 */
	private static String decrypt(String key, String hex) throws Exception {

		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), decodeString(baseOffset - 4, (baseOffset - 4) | 0x000d, baseOffset - 2));
		Cipher cipher = Cipher.getInstance(decodeString(baseOffset - 4, (baseOffset - 4) | 0x000d, baseOffset - 2));
		cipher.init(Cipher.DECRYPT_MODE, keySpec);

		byte[] plain = cipher.doFinal(hexToBytes(hex));
		return new String(plain);
	}

	/**
	 * Only blocks 0 to 7 are combined: pairs (0,1) and (2,3) are ANDed, and pairs (4,5) and (6,7)
	 * are ORed; the ninth block is cut but not read.
	 */
	private static byte[] recombineBlocks(String key) throws Exception {

		String[] blocks = new String[9];

		for (int i = 0; i < 9; i++) {
			blocks[i] = key.substring(0, 8);
			key = key.substring(8);
		}

		byte[] firstAnd = null;
		byte[] firstOr = null;
		byte[] secondOr = null;
		byte[] secondAnd = null;

		for (int i = 0; i < 9; i++) {
			switch (i) {
			case 0:
				firstAnd = andBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
				break;

			case 2:
				secondAnd = andBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
				break;

			case 4:
				firstOr = orBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
				break;

			case 6:
				secondOr = orBytes(blocks[i].getBytes(), blocks[i + 1].getBytes());
				break;
			}
		}

		// The two AND results are ANDed and the two OR results are ORed, then the pair is XORed
		// and hashed, and the hex text is returned as bytes.
		firstAnd = andBytes(firstAnd, secondAnd);
		firstOr = orBytes(firstOr, secondOr);

		String hex = digestHex(xorStrings(new String(firstAnd), new String(firstOr)));
		return hex.getBytes();
	}

	/**
	 * As in andBytes, the result has the longer input's length and trailing positions stay zero.
	 */
	private static byte[] orBytes(byte[] left, byte[] right) {
		int length = left.length < right.length ? right.length : left.length;
		byte[] result = new byte[length];

		for (int idx = 0; idx < left.length; idx++) {
			if (idx >= right.length)
				break;

			result[idx] = (byte) (left[idx] | right[idx]);
		}
		return result;
	}

	/**
	 * Hashes the text to hex, then XORs that hex string with the text itself, truncated to the
	 * shorter of the two.
	 */
	private static byte[] deriveKeyBytes(String text) throws Exception {

		String digest = digestHex(text);
		byte[] mixed = xorStrings(digest, text);
		return mixed;
	}

	/**
	 * Takes two hex digits per byte, so "0aff" gives {10, -1}; an odd trailing digit is dropped,
	 * and null or empty input returns null.
	 */
	private static byte[] hexToBytes(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}

		int length = hex.length() / 2;
		byte[] bytes = new byte[length];

		for (int idx = 0; idx < length; idx++) {
			bytes[idx] = (byte) Integer.parseInt(hex.substring(idx << 1, (idx << 1) + 2), 16);
		}

		return bytes;
	}

}
