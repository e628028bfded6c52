package com.lordara.core.crypto;

/**
 * Packs cipher, mode and padding into one 16-bit int. The cipher sits in the high byte, the mode
 * in bits 4 to 7 and the padding in bits 0 to 3. Hashes use an 8-bit int, with the SHA digest in
 * the high nibble and the HMAC in the low nibble.
 */
public class AlgorismMapTable {

	public static final int NONE = 0x0; // 00000000 00000000

	public static final int SHA1 = 0x80; // 00000000 10000000
	public static final int SHA256 = 0x40; // 00000000 01000000
	public static final int SHA384 = 0x20; // 00000000 00100000
	public static final int SHA512 = 0x10; // 00000000 00010000
	
	public static final int HMACwithSHA1 = 0x1; // 00000000 00000001
	public static final int HMACwithSHA256 = 0x2; // 00000000 00000010
	public static final int HMACwithSHA384 = 0x4; // 00000000 00000100
	public static final int HMACwithSHA512 = 0x8; // 00000000 00001000

	/**
	 * The padding codes reuse the HMAC bit values. They never meet in one lookup, because padding
	 * is always read from the low nibble of a cipher value.
	 */
	public static final int NoPadding = 0x8; // 00000000 00001000
	public static final int PKCS5Padding = 0x4; // 00000000 00000100
	public static final int PKCS1Padding = 0x2; // 00000000 00000010
	public static final int OAEPPadding = 0x1; // 00000000 00000001

	/**
	 * Every cipher code has its top bit set, so it fills the high byte and cannot overlap a mode
	 * or a padding field.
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
	 * Cipher, mode and padding codes are looked up in this one table. This works because the three
	 * ranges do not overlap. NONE maps to "none", and any other unlisted code throws.
	 */
	private static String mappingCipherName(int paramInt) throws Exception {
		String result = "";
		switch (paramInt) {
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
			throw new Exception("지원하지 않는 암호화 알고리즘 입니다. <" + paramInt + ">");
		}
		return result;
	}

	/**
	 * Only pads, never truncates. A string longer than paramInt comes back unchanged.
	 */
	private static String padLeft(String paramString, int paramInt) {
		int i = paramString.length();
		if (i < paramInt) {
			for (int j = 0; j < paramInt - i; ++j) {
				paramString = "0" + paramString;
			}
		}
		return paramString;
	}

	public static String[] cipherAlgorizmAttributes(int paramInt)
			throws Exception {
		// The input must fit in 16 bits. A wider value leaves a longer binary string, which shifts
		// every field taken out by substring.
		String str1 = Integer.toBinaryString(paramInt);
		str1 = padLeft(str1, 16);
		// Worked example: 34945 = 0x8881 = 1000100010000001. The high byte 10001000 gives 0x8800,
		// which is SEED. The bits 1000 give 0x80, which is OFB. The bits 0001 give OAEPPadding.
		String val1 = str1.substring(0, 8);
		// The trailing zeros put each field back at its own bit position, so the table lookup sees
		// the same value as the constant.
		val1 = val1 + "00000000";
		String val2 = str1.substring(8, 12);
		val2 = val2 + "0000";
		String val3 = str1.substring(12);
		int cipherIdx = Integer.parseInt(val1, 2);
		int modeIdx = Integer.parseInt(val2, 2);
		int paddingIdx = Integer.parseInt(val3, 2);

		String cipherName = mappingCipherName(cipherIdx);
		String modeName = mappingCipherName(modeIdx);
		String paddingName = mappingCipherName(paddingIdx);

		return new String[] { cipherName, modeName, paddingName };
	}

	public static String cipherAlgorizmInfo(int paramInt) throws Exception {
		String params[] = cipherAlgorizmAttributes(paramInt);
		return params[CIPHER_NAME_IDX] + "/" + params[CIPHER_MODE_IDX] + "/"
				+ params[CIPHER_PADDING_IDX];
	}

	public static int cipherAlgorizmInfoValue(String paramString)
			throws Exception {
		// The parts are summed, not ORed, so a part repeated in the string adds its code twice.
		// Any unknown part throws.
		String[] params = paramString.split("/");
		int val = 0;
		for (String param : params) {
			val += cipherAlgorizmValue(param);
		}
		return val;
	}

	public static int cipherAlgorizmValue(String paramString) throws Exception {
		if ("AES".equalsIgnoreCase(paramString)) {
			return AES;
		} else if ("DES".equalsIgnoreCase(paramString)) {
			return DES;
		} else if ("DESede".equalsIgnoreCase(paramString)) {
			return DESede;
		} else if ("SEED".equalsIgnoreCase(paramString)) {
			return SEED;
		} else if ("ARIA".equalsIgnoreCase(paramString)) {
			return ARIA;
		} else if ("RC2".equalsIgnoreCase(paramString)) {
			return RC2;
		} else if ("RC5".equalsIgnoreCase(paramString)) {
			return RC5;
		} else if ("RSA".equalsIgnoreCase(paramString)) {
			return RSA;
		} else if ("ECB".equalsIgnoreCase(paramString)) {
			return ECB;
		} else if ("CBC".equalsIgnoreCase(paramString)) {
			return CBC;
		} else if ("CFB".equalsIgnoreCase(paramString)) {
			return CFB;
		} else if ("OFB".equalsIgnoreCase(paramString)) {
			return OFB;
		} else if ("NoPadding".equalsIgnoreCase(paramString)) {
			return NoPadding;
		} else if ("PKCS5Padding".equalsIgnoreCase(paramString)) {
			return PKCS5Padding;
		} else if ("PKCS1Padding".equalsIgnoreCase(paramString)) {
			return PKCS1Padding;
		} else if ("OAEPPadding".equalsIgnoreCase(paramString)) {
			return OAEPPadding;
		}
		throw new Exception("지원하지 않는 암호화 알고리즘 입니다. <" + paramString + ">");
	}

	public static int cipherAlgorizmValue(String paramString1,
			String paramString2, String paramString3) throws Exception {
		// "SEED","OFB","OAEPPadding" gives 0x8800 + 0x80 + 0x1 = 34945. This is the reverse of
		// cipherAlgorizmAttributes.
		return cipherAlgorizmValue(paramString1)
				+ cipherAlgorizmValue(paramString2)
				+ cipherAlgorizmValue(paramString3);
	}

	public static String[] hashAlgorizmName(int paramInt) throws Exception {
		// The input must fit in 8 bits. Worked example: 64 becomes 01000000. The high nibble gives
		// 0x40, which is SHA256, and the low nibble gives 0, which is "none".
		String str1 = Integer.toBinaryString(paramInt);
		str1 = padLeft(str1, 8);
		String str2 = str1.substring(0, 4);
		str2 = str2 + "0000";
		String str3 = str1.substring(4);

		int hashIdx = Integer.parseInt(str2, 2);
		int hmacIdx = Integer.parseInt(str3, 2);

		str2 = mappingHashName(hashIdx);
		str3 = mappingHashName(hmacIdx);

		return new String[] { str2, str3 };
	}

	public static int hashAlgorizmValue(String paramString) throws Exception {
		if ("SHA1".equalsIgnoreCase(paramString)) {
			return SHA1;
		} else if ("SHA256".equalsIgnoreCase(paramString)) {
			return SHA256;
		} else if ("SHA384".equalsIgnoreCase(paramString)) {
			return SHA384;
		} else if ("SHA512".equalsIgnoreCase(paramString)) {
			return SHA512;
		} else if ("HMACwithSHA1".equalsIgnoreCase(paramString)) {
			return HMACwithSHA1;
		} else if ("HMACwithSHA256".equalsIgnoreCase(paramString)) {
			return HMACwithSHA256;
		} else if ("HMACwithSHA384".equalsIgnoreCase(paramString)) {
			return HMACwithSHA384;
		} else if ("HMACwithSHA512".equalsIgnoreCase(paramString)) {
			return HMACwithSHA512;
		}

		throw new Exception("지원하지 않는 Hash알고리즘 입니다. <" + paramString + ">");
	}

	public static int hashAlgorizmValue(String paramString1,
			String paramString2) throws Exception {
		// "SHA256","HMACwithSHA256" gives 0x40 + 0x2 = 66.
		return hashAlgorizmValue(paramString1) + hashAlgorizmValue(paramString2);
	}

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

	public static String mappingHashName(int paramInt) throws Exception {
		String result = "";

		switch (paramInt) {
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
			throw new Exception("지원하지 않는 Hash알고리즘 입니다. <" + paramInt + ">");
		}
		return result;
	}
}
