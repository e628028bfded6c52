/*
 * Derives a short alias string from a certificate's OID and uses it to decide whether a
 * certificate passes a text filter. Every OID it compares against and every alias it returns is
 * rebuilt at run time from aliasTable by decodeString rather than stored as a literal. getAlias
 * first tests a single character of the OID to choose a group. It then compares the whole OID
 * against that group's strings in order, so the first equal string wins, and each of the five
 * character-keyed groups ends in a default alias. isMatchedCertByFilter obtains the OID through
 * x509CertificateInfo and checks whether the alias occurs in the filter.
 */
package com.lordara.xsafe.cert;

import com.lordara.core.x509.x509CertificateInfo;

import java.security.cert.X509Certificate;

public class AliasOID {

	/**
	 * Source for decodeString. getAlias also reads single entries of it directly as key and size
	 * arguments, so changing any entry can change several strings at once.
	 */
	private static final byte	aliasTable[] = new byte[] {
	89, -3, -61, -68, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14,
24, 18, 24, 18, 32, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 24, 18, 24, 18, 30, 19,
18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 24, 18, 24, 18, 28, 18, 25, 17, 27, 18, 20,
19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 24, 18, 24, 18, 24, 20, 19, 25, 18, 25, 17, 27, 18, 20, 19, 25, 19,
21, 21, 21, 25, 15, 28, 14, 24, 18, 24, 18, 24, 20, 19, 24, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21,
26, 14, 24, 18, 24, 18, 29, 13, 31, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 24, 18,
24, 18, 32, 10, 24, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 27, 15, 24, 18, 24, 20,
23, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 27, 15, 24, 18, 24, 20, 22, 18, 25, 17,
27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 24, 18, 24, 18, 32, 10, 25, -26, 18, 25, 17, 27, 18, 20,
19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 27, 15, 24, 18, 24, 20, 24, -27, 18, 25, 17, 27, 18, 20, 19, 25, 19,
21, 21, 21, 26, 14, 24, 18, 24, 18, 29, 13, 25, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 26, 14, 24,
18, 24, 18, 29, 13, 24, 18, 25, 17, 27, 18, 20, 19, 24, 20, 21, 21, 21, 22, -30, -29, -28, 18, 25, 17, 27,
18, 20, 19, 25, 19, 21, 21, 21, 26, 14, 24, 18, 24, 18, 24, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21,
26, 14, 24, 18, 24, 18, 24, 22, 17, 32, 12, 23, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 26, 14, 24,
18, 24, 18, 25, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 22, 22, 17, 24, 18, 24, 18, 24, 20, 26, 18, 25,
17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 26, 14, 24, 18, 24, 18, 27, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21,
21, 21, 25, 15, 28, 14, 26, 16, 24, 18, 25, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 26, 14, 24, 18,
24, 18, 28, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 26, 16, 24, 18, 24, -26, -27,
-29, -28, -31, -30, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 26, 16, 24, 18, 32, 18,
25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 25, 17, 24, 18, 25, 18, 25, 17, 27, 18, 20, 19,
25, 19, 21, 21, 21, 25, 15, 28, 14, 25, 17, 24, 18, 24, -29, 20, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21,
22, 22, 17, 24, 18, 24, 18, 24, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 27, 15, 25,
17, 31, 13, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 22, 22, 17, 24, 18, 24, 18, 26, 18, 25, 17, 27, 18,
20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 25, 17, 24, 18, 30, 12, 26, 18, 25, 17, 27, 18, 20, 19, 25, 19,
21, 21, 21, 25, 15, 28, 14, 25, 17, 24, 18, 30, 12, 24, -26, -27, -24, -25, -22, -23, -19, 18, 25, 17, 27,
18, 20, 19, 25, 19, 21, 21, 21, 25, 15, 28, 14, 24, 18, 24, 18, 24, 20, 18, 25, 17, 27, 18, 20, 19, 25, 19,
21, 21, 21, 25, 15, 28, 14, 24, 18, 24, 18, 24, 21, -28, -27, -26, -32, -25, -24, -30, -23, -31, -22, -21,
-29, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 22, 22, 17, 28, 14, 24, 29, 10, 24, 18, 24, -24, -25, -26,
-27, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 22, 22, 17, 24, 18, 24, 18, 24, 20, 22, -21, -22, 18, 25,
17, 27, 18, 20, 19, 25, 19, 21, 21, 22, 22, 17, 24, 18, 24, 18, 24, 20, 24, -23, 18, 25, 17, 27, 18, 20, 19,
25, 19, 21, 21, 21, 25, 15, 28, 14, 27, 15, 24, 18, 24, 18, 25, 17, 27, 18, 20, 19, 25, 19, 21, 21, 21, 25,
15, 28, 14, 27, 15, 24, 18, 25, -29, -28};


	// Rebuilds a string from the table: each following character is a delta from the previous one.
	private static String decodeString(int secret_key_id, int secret_key, int secret_size) {
		byte tbl[] = aliasTable;
		// Reading starts four entries past secret_key_id and takes secret_size entries, so
		// secret_key_id + 4 + secret_size must not exceed the table length or the loop throws
		// ArrayIndexOutOfBoundsException.
		int aliasTableIndex = secret_key_id + 4;
		// The first character code is 102 - secret_key, so a larger key starts lower.
		int fixedByte = 102 - secret_key;
		int result = 0;
		// secret_size counts the characters after the first, so size 0 yields exactly one
		// character; the single-character group tests are built that way.
		byte decodedString[] = new byte[secret_size + 1];
		result = fixedByte;

		int index = 0;
		// The loop always leaves through the length check, since tbl refers to the static final
		// table and is never null.
		do {
			decodedString[index++] = (byte)result;
			if (index == decodedString.length) {
				break;
			}

			// Each step adds the table byte minus 21: a byte of 21 repeats the previous character,
			// 22 raises it by one and 20 lowers it by one. The sum is cut to eight bits when
			// stored.
			result = result + tbl[aliasTableIndex++] - 21;
		} while (tbl != null);


		// String(byte[], int hibyte) with 0 turns each byte into the char with the same low eight
		// bits, without any charset decoding.
		return new String(decodedString, 0);
	}


	protected String getAlias(String oid) {
		// Null or anything under 18 characters returns null, because the group tests read the
		// single characters at positions 13 and 17.
		if ((oid == null) || (oid.length() < 18)) {
			return null;
		}
		String alias = null;
		int key_id = 0;
		int key = 0;
		int size = 0;
		// Groups keyed on position 13 return their alias at once, so the prefix override at the
		// end never applies to them. An OID with a matching character but no listed string still
		// gets the group's default alias.
		if (decodeString(519, 49, 0).equals(oid.substring(13, 14))) {
			if (decodeString(308, 53, aliasTable[10]).equals(oid)) {
				key_id = 700;
				key = 5;
				size = 1;
			} else if (decodeString(391, 53, aliasTable[10]).equals(oid)) {
				key_id = 704;
				key = 5;
				size = 1;
			} else if (decodeString(431, 53, aliasTable[10]).equals(oid)) {
				key_id = 701;
				key = 5;
				size = 1;
			} else if (decodeString(351, 53, aliasTable[10]).equals(oid)) {
				key_id = 706;
				key = 5;
				size = 1;
			} else if (decodeString(250, 53, aliasTable[13]).equals(oid)) {
				key_id = 708;
				key = 5;
				size = 1;
			} else if (decodeString(112, 53, aliasTable[13]).equals(oid)) {
				key_id = 709;
				key = 5;
				size = 1;
			} else if (decodeString(271, 53, aliasTable[13]).equals(oid)) {
				key_id = 654;
				key = 5;
				size = 1;
			} else {
				key_id = 703;
				key = 5;
				size = 1;
			}
			return decodeString(key_id, key, size);
		}
		if (decodeString(475, 52, 0).equals(oid.substring(13, 14))) {
			if (decodeString(542, 53, aliasTable[10]).equals(oid)) {
				key_id = 699;
				key = 4;
				size = 1;
			} else if (decodeString(737, 53, aliasTable[13]).equals(oid)) {
				key_id = 651;
				key = 4;
				size = 1;
			} else if (decodeString(370, 53, aliasTable[13]).equals(oid)) {
				key_id = 650;
				key = 4;
				size = 1;
			} else if (decodeString(583, 53, aliasTable[10]).equals(oid)) {
				key_id = 649;
				key = 4;
				size = 1;
			} else if (decodeString(711, 53, aliasTable[205]).equals(oid)) {
				key_id = 653;
				key = 4;
				size = 1;
			} else if (decodeString(760, 53, aliasTable[13]).equals(oid)) {
				key_id = 652;
				key = 4;
				size = 1;
			} else {
				key_id = 648;
				key = 4;
				size = 1;
			}
			return decodeString(key_id, key, size);
		}
		// Groups keyed on position 17 only store the alias, so the later prefix check can still
		// replace it.
		if (decodeString(476, 53, 0).equals(oid.substring(17, 18))) {
			if (decodeString(43, 53, aliasTable[13]).equals(oid)) {
				key_id = 824;
				// key is the negated second table entry and size is key - 2, so the alias has key
				// - 1 characters.
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(aliasTable[13], aliasTable[13] | 0x20, aliasTable[13]).equals(oid)) {
				key_id = 825;
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(133, 53, aliasTable[182]).equals(oid)) {
				key_id = 781;
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(202, 53, aliasTable[182]).equals(oid)) {
				key_id = 735;
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(0, 53, aliasTable[13]).equals(oid)) {
				key_id = 734;
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(aliasTable[0] - 1, 53, aliasTable[20]).equals(oid)) {
				key_id = 758;
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(64, 53, aliasTable[20]).equals(oid)) {
				key_id = 540;
				key = -aliasTable[1];
				// This branch alone uses key - 1, making its alias one character longer than the
				// rest of the group.
				size = key - 1;
			} else if (decodeString(655, 53, aliasTable[205]).equals(oid)) {
				key_id = 759;
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(327, 53, aliasTable[20]).equals(oid)) {
				key_id = 733;
				key = -aliasTable[1];
				size = key - 2;
			} else if (decodeString(677, 53, aliasTable[205]).equals(oid)) {
				key_id = 42;
				key = -aliasTable[1];
				size = key - 2;
			} else {
				key_id = 736;
				key = -aliasTable[1];
				size = key - 2;
			}
			alias = decodeString(key_id, key, size);
		} else if (decodeString(475, 52, 0).equals(oid.substring(17, 18))) {
			if (decodeString(498, 53, aliasTable[13]).equals(oid)) {
				key_id = 305;
				key = 2;
				size = 1;
			} else if (decodeString(519, 53, aliasTable[13]).equals(oid)) {
				key_id = 306;
				key = 2;
				size = 1;
			} else if (decodeString(625, 53, aliasTable[182]).equals(oid)) {
				key_id = 249;
				key = 2;
				size = 1;
			} else if (decodeString(602, 53, aliasTable[182]).equals(oid)) {
				key_id = 225;
				key = 2;
				size = 1;
			} else {
				key_id = 307;
				key = 2;
				size = 1;
			}
			alias = decodeString(key_id, key, size);
		} else if (decodeString(519, 50, 0).equals(oid.substring(17, 18))) {
			if (decodeString(782, 53, aliasTable[13]).equals(oid)) {
				key_id = 475;
				key = 1;
				size = 1;
			} else if (decodeString(803, 53, aliasTable[13]).equals(oid)) {
				key_id = 476;
				key = 1;
				size = 1;
			} else if (decodeString(179, 53, aliasTable[182]).equals(oid)
					|| decodeString(156, 53, aliasTable[182]).equals(oid)) {
				key_id = 474;
				key = 1;
				size = 1;
			} else if (decodeString(226, 53, aliasTable[182]).equals(oid)) {
				key_id = 472;
				key = 1;
				size = 1;
			} else if (decodeString(561, 53, aliasTable[205]).equals(oid)) {
				key_id = 471;
				key = 1;
				size = 1;
			} else {
				key_id = 473;
				key = 1;
				size = 1;
			}
			alias = decodeString(key_id, key, size);
		} else {
			// No group character matched, so only three exact OIDs get an alias here; any other
			// OID leaves alias null.
			if (decodeString(450, 53, aliasTable[13]).equals(oid)) {
				alias = decodeString(702, 0, 1);
			} else if (decodeString(410, 53, aliasTable[13]).equals(oid)) {
				alias = decodeString(707, 0, 1);
			} else if (decodeString(477, 53, aliasTable[13]).equals(oid)) {
				alias = decodeString(705, 0, 1);
			}
		}

		// An OID with this prefix gets this alias whatever the position-17 branches chose,
		// including when they left it null.
		if (oid.startsWith(decodeString(292, 53, aliasTable[135]))) {
			alias = decodeString(710, 0, 1);
		}
		return alias;
	}


	/**
	 * Filters by whether the alias derived from the certificate's OID is contained in the filter
	 * string, so one filter string can name several aliases.
	 */
	public boolean isMatchedCertByFilter(X509Certificate x509certificate, String strFilter) {
		// A null, empty or whitespace-only filter accepts every certificate without looking at its
		// OID.
		if ((strFilter == null) || (strFilter.trim().equals(""))) {
			return true;
		} else {
			String alias = getAlias(x509CertificateInfo.getCertOID(x509certificate));
			// A certificate with no alias never matches a non-blank filter. An alias also matches
			// when it appears inside a longer word of the filter.
			return (alias != null) && (strFilter.indexOf(alias) != -1);
		}
	}
}
