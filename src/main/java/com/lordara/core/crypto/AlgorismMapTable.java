/*
 * Packs cipher, mode and padding choices into one 16-bit int, and hash plus HMAC choices into one
 * 8-bit int, and converts between these codes and name strings. Names map to constants through
 * cipherAlgorizmValue and hashAlgorizmValue, and their results are added to form a code.
 * cipherAlgorizmAttributes and hashAlgorizmName go the other way by splitting the code's binary
 * digits into fields and looking each field up in mappingCipherName or mappingHashName. Any name
 * or field value without a match raises a plain Exception. Constants only mean something within
 * their own table, since SHA1 equals OFB and HMACwithSHA512 equals NoPadding as numbers.
 */
package com.lordara.core.crypto;

public class AlgorismMapTable {

	public static final int NONE = 0x0; // 00000000 00000000

	/**
	 * Hash constants take the high nibble of a byte and HMAC constants the low nibble, so one of
	 * each can be summed without collision.
	 */
	public static final int SHA1 = 0x80; // 00000000 10000000
	public static final int SHA256 = 0x40; // 00000000 01000000
	public static final int SHA384 = 0x20; // 00000000 00100000
	public static final int SHA512 = 0x10; // 00000000 00010000
	
	public static final int HMACwithSHA1 = 0x1; // 00000000 00000001
	public static final int HMACwithSHA256 = 0x2; // 00000000 00000010
	public static final int HMACwithSHA384 = 0x4; // 00000000 00000100
	public static final int HMACwithSHA512 = 0x8; // 00000000 00001000

	public static final int NoPadding = 0x8; // 00000000 00001000
	public static final int PKCS5Padding = 0x4; // 00000000 00000100
	public static final int PKCS1Padding = 0x2; // 00000000 00000010
	public static final int OAEPPadding = 0x1; // 00000000 00000001

	/**
	 * Cipher constants sit in the top byte (0xFF00), mode constants in 0xF0 and padding constants
	 * in 0x0F, so one value from each group can be added without overlap.
	 */
	public static final int AES = 0xC000;
	public static final int DESede = 0x9000;
	public static final int DES = 0xA000;
	public static final int SEED = 0x8800;
	public static final int ARIA = 0x8400;
	public static final int RC2 = 0x8200;
	public static final int RC5 = 0x8100;
	public static final int RSA = 0x4000;

	public static final int ECB = 0x10; // 00000000 00010000
	public static final int CBC = 0x20; // 00000000 00100000
	public static final int CFB = 0x40; // 00000000 01000000
	public static final int OFB = 0x80; // 00000000 10000000

	public static final int HASH_IDX = 0;
	public static final int HMAC_IDX = 1;
	
	public static final int CIPHER_NAME_IDX = 0;
	public static final int CIPHER_MODE_IDX = 1;
	public static final int CIPHER_PADDING_IDX = 2;
	

	/**
	 * One switch serves all three fields because their ranges (0x1 to 0x8, 0x10 to 0x80, 0x4000
	 * and up) never overlap. A field of 0 maps to "none", and a field with two bits set, such as
	 * mode 0x60, has no case and throws.
	 */
	private static String mappingCipherName(int code) throws Exception {
		String result = "";
		switch (code) {
		case OAEPPadding:
			result = "OAEPPadding";
			break;
		case PKCS5Padding:
			result = "PKCS5Padding";
			break;
		case PKCS1Padding:
			result = "PKCS1Padding";
			break;
		case NoPadding:
			result = "NoPadding";
			break;
		case OFB:
			result = "OFB";
			break;
		case CFB:
			result = "CFB";
			break;
		case CBC:
			result = "CBC";
			break;
		case ECB:
			result = "ECB";
			break;
		case RSA:
			result = "RSA";
			break;
		case RC5:
			result = "RC5";
			break;
		case RC2:
			result = "RC2";
			break;
		case ARIA:
			result = "ARIA";
			break;
		case SEED:
			result = "SEED";
			break;
		case DESede:
			result = "DESede";
			break;
		case DES:
			result = "DES";
			break;
		case AES:
			result = "AES";
			break;
		case NONE:
			result = "none";
			break;
		default:
			throw new Exception("지원하지 않는 암호화 알고리즘 입니다. <" + code + ">");
		}
		return result;
	}

	/**
	 * Only pads, never truncates. A string longer than width comes back unchanged.
	 */
	private static String padLeft(String text, int width) {
		int i = text.length();
		if (i < width) {
			for (int j = 0; j < width - i; ++j) {
				text = "0" + text;
			}
		}
		return text;
	}

	public static String[] cipherAlgorizmAttributes(int code)
			throws Exception {
		// Worked case: 34945 is 0x8881, with digits 1000100010000001. These split into 10001000
		// giving 0x8800 SEED, 1000 giving 0x80 OFB, and 0001 giving 1 OAEPPadding.
		String bits = Integer.toBinaryString(code);
		// Codes above 0xFFFF, or negative ones, give more than 16 digits, which padLeft leaves
		// unchanged, so the fields below are then cut from different bit positions.
		bits = padLeft(bits, 16);
		String cipherBits = bits.substring(0, 8);
		// Appending zeros restores the field's weight, so it equals a constant such as 0x8800
		// rather than 0x88; the mode field gets the same treatment below.
		cipherBits = cipherBits + "00000000";
		String modeBits = bits.substring(8, 12);
		modeBits = modeBits + "0000";
		String paddingBits = bits.substring(12);
		int cipherIdx = Integer.parseInt(cipherBits, 2);
		int modeIdx = Integer.parseInt(modeBits, 2);
		int paddingIdx = Integer.parseInt(paddingBits, 2);

		String cipherName = mappingCipherName(cipherIdx);
		String modeName = mappingCipherName(modeIdx);
		String paddingName = mappingCipherName(paddingIdx);

		return new String[] { cipherName, modeName, paddingName };
	}

	public static String cipherAlgorizmInfo(int code) throws Exception {
		String params[] = cipherAlgorizmAttributes(code);
		return params[CIPHER_NAME_IDX] + "/" + params[CIPHER_MODE_IDX] + "/"
				+ params[CIPHER_PADDING_IDX];
	}

	public static int cipherAlgorizmInfoValue(String transformation)
			throws Exception {
		// Each segment is converted on its own and the values are added. For example,
		// "SEED/OFB/OAEPPadding" gives 0x8800 + 0x80 + 0x1 = 34945. Segment order does not matter,
		// and a repeated name is counted twice.
		String[] params = transformation.split("/");
		int val = 0;
		for (String param : params) {
			val += cipherAlgorizmValue(param);
		}
		return val;
	}

	public static int cipherAlgorizmValue(String name) throws Exception {
		// Comparison ignores case, so "aes" and "AES" both give 0xC000.
		if ("AES".equalsIgnoreCase(name)) {
			return AES;
		} else if ("DES".equalsIgnoreCase(name)) {
			return DES;
		} else if ("DESede".equalsIgnoreCase(name)) {
			return DESede;
		} else if ("SEED".equalsIgnoreCase(name)) {
			return SEED;
		} else if ("ARIA".equalsIgnoreCase(name)) {
			return ARIA;
		} else if ("RC2".equalsIgnoreCase(name)) {
			return RC2;
		} else if ("RC5".equalsIgnoreCase(name)) {
			return RC5;
		} else if ("RSA".equalsIgnoreCase(name)) {
			return RSA;
		} else if ("ECB".equalsIgnoreCase(name)) {
			return ECB;
		} else if ("CBC".equalsIgnoreCase(name)) {
			return CBC;
		} else if ("CFB".equalsIgnoreCase(name)) {
			return CFB;
		} else if ("OFB".equalsIgnoreCase(name)) {
			return OFB;
		} else if ("NoPadding".equalsIgnoreCase(name)) {
			return NoPadding;
		} else if ("PKCS5Padding".equalsIgnoreCase(name)) {
			return PKCS5Padding;
		} else if ("PKCS1Padding".equalsIgnoreCase(name)) {
			return PKCS1Padding;
		} else if ("OAEPPadding".equalsIgnoreCase(name)) {
			return OAEPPadding;
		}
		throw new Exception("지원하지 않는 암호화 알고리즘 입니다. <" + name + ">");
	}

	public static int cipherAlgorizmValue(String cipher,
			String mode, String padding) throws Exception {
		return cipherAlgorizmValue(cipher)
				+ cipherAlgorizmValue(mode)
				+ cipherAlgorizmValue(padding);
	}

	public static String[] hashAlgorizmName(int code) throws Exception {
		// Example: 64 is 1000000, padded to 01000000. The high nibble 0100 plus 0000 is 0x40,
		// SHA256, and the low nibble 0000 gives "none", so the result is {"SHA256", "none"}.
		String bits = Integer.toBinaryString(code);
		bits = padLeft(bits, 8);
		String hashPart = bits.substring(0, 4);
		hashPart = hashPart + "0000";
		String hmacPart = bits.substring(4);

		int hashIdx = Integer.parseInt(hashPart, 2);
		int hmacIdx = Integer.parseInt(hmacPart, 2);

		hashPart = mappingHashName(hashIdx);
		hmacPart = mappingHashName(hmacIdx);

		return new String[] { hashPart, hmacPart };
	}

	public static int hashAlgorizmValue(String name) throws Exception {
		if ("SHA1".equalsIgnoreCase(name)) {
			return SHA1;
		} else if ("SHA256".equalsIgnoreCase(name)) {
			return SHA256;
		} else if ("SHA384".equalsIgnoreCase(name)) {
			return SHA384;
		} else if ("SHA512".equalsIgnoreCase(name)) {
			return SHA512;
		} else if ("HMACwithSHA1".equalsIgnoreCase(name)) {
			return HMACwithSHA1;
		} else if ("HMACwithSHA256".equalsIgnoreCase(name)) {
			return HMACwithSHA256;
		} else if ("HMACwithSHA384".equalsIgnoreCase(name)) {
			return HMACwithSHA384;
		} else if ("HMACwithSHA512".equalsIgnoreCase(name)) {
			return HMACwithSHA512;
		}

		throw new Exception("지원하지 않는 Hash알고리즘 입니다. <" + name + ">");
	}

	public static int hashAlgorizmValue(String hash,
			String hmac) throws Exception {
		// SHA256 with HMACwithSHA256 gives 0x40 + 0x2 = 66, which hashAlgorizmName splits back
		// into both names.
		return hashAlgorizmValue(hash) + hashAlgorizmValue(hmac);
	}

	/**
	 * Prints round trips for the worked codes 64 and 34945 and for the name sets that build them.
	 */
	public static void main(String[] args) throws Exception {

		System.out.println("# 해시 알고리즘 테스트");
		System.out.println(hashAlgorizmName(64)[0]);
		System.out.println(hashAlgorizmName(64)[1]);
		
		System.out.println("# 암호 알고리즘 테스트");
		System.out.println(cipherAlgorizmAttributes(34945)[0]);
		System.out.println(cipherAlgorizmAttributes(34945)[1]);
		System.out.println(cipherAlgorizmAttributes(34945)[2]);
		
		System.out.println("------------------------------------------------");

		System.out.println(hashAlgorizmValue("SHA256", "HMACwithSHA256"));

		System.out.println(hashAlgorizmValue("SHA256"));
		System.out.println(hashAlgorizmValue("HMACwithSHA256"));

		System.out.println(cipherAlgorizmValue("SEED", "OFB", "OAEPPadding"));
		System.out.println("------------------------------------------------");
		System.out.println(cipherAlgorizmInfo(34945));
		System.out.println("------------------------------------------------");
		System.out.println(cipherAlgorizmInfoValue("SEED/OFB/OAEPPadding"));
	}

	/**
	 * Takes one field value as cut out by hashAlgorizmName; a field with more than one bit set has
	 * no case and throws.
	 */
	public static String mappingHashName(int code) throws Exception {
		String result = "";

		switch (code) {
		case NONE:
			result = "none";
			break;
		case SHA1:
			result = "SHA1";
			break;
		case SHA256:
			result = "SHA256";
			break;
		case SHA384:
			result = "SHA384";
			break;
		case SHA512:
			result = "SHA512";
			break;
		case HMACwithSHA1:
			result = "HMACwithSHA1";
			break;
		case HMACwithSHA256:
			result = "HMACwithSHA256";
			break;
		case HMACwithSHA384:
			result = "HMACwithSHA384";
			break;
		case HMACwithSHA512:
			result = "HMACwithSHA512";
			break;
		default:
			throw new Exception("지원하지 않는 Hash알고리즘 입니다. <" + code + ">");
		}
		return result;
	}
}
