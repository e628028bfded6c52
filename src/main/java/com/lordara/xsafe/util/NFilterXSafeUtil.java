/*
 * Decrypts a hex-encoded ciphertext with a key derived from the string returned by
 * NFilterXSafePublicKey.getPublicKey(), and it is the only entry point other classes in the
 * package can call. decryptIfFlagged splits the key into blocks and folds them with bytewise AND,
 * OR and XOR. It mixes in a digest of the whole key and a fixed string from decodeString, then
 * hashes the result again to hex, and those hex characters become the secret key. Every text
 * constant is rebuilt at run time by decodeString from encodedData. Any failure is rethrown as an
 * INIXSAFEException through wrapError.
 */
package com.lordara.xsafe.util;

import com.lordara.xsafe.cert.INIXSAFEException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NFilterXSafeUtil
{
  /**
   * Delta table read by decodeString; entries are offsets from 1374, so each value contributes its
   * difference from 1374 to the next character code.
   */
  private static final short[] encodedData = { 69, 62, -114, 50, 1378, 1388, 1379, 1363, 1369, 1339, 1420, 1366, 1409, 1377, 1382, 
    1359, 1387, 1292, -16266, 4534, 962, 16266, -15821, 7841, 1402, 12074, -14302, 5538, 1371, 1374, 1381, 1370, 
    1373, 1372, 1380, 1420, 1329, 1418, 1328, 1373, 1418, 1375, 1330, 1418, 
    1328, 1369, 1379, 1372, 1373, 1423, 1328, 1377, 1368, 1424, 
    1322, 1383, 1372, 1417, 1326, 1375, 1421, 1331, 1365, 1359 };
  /**
   * Shared argument base; the digest-name and prefix decodeString calls derive their arguments
   * from it by masking and shifting, so changing it changes those strings.
   */
  private static int mask = 43;

  /**
   * Keeps the original exception as the cause and attaches a fixed error code and message, so
   * callers see one exception type for every failure.
   */
  private static INIXSAFEException wrapError(Exception e)
  {
    INIXSAFEException newE = new INIXSAFEException(e);
    newE.setErrorCode(decodeString(27, 28, 23));
    newE.setErrorMessage(decodeString(0, 9, 1));
    return newE;
  }

  // Rebuilds an obfuscated string by summing deltas from encodedData
  private static String decodeString(int offset, int seed, int init)
  {
    // The output length is 32 minus seed; for example, seed 28 yields four characters.
    int i = 32 - seed;
    char[] cArr = new char[i];
    int i3 = init + 4;
    int i5 = 0;
    // The first character code is 78 minus offset, and each later code adds one delta read from
    // encodedData starting at index init + 5.
    int i2 = 78 - offset;
    short[] sArr = encodedData;
    if (sArr == null) i2 = i + i3 - 1374;
    while (true)
    {
      cArr[i5] = ((char)i2);
      i5++;
      if (i5 == i) {
        break;
      }
       i3++;
      i2 += sArr[i3] - 1374;
    }
    return new String(cArr);
  }

  private static String digestHexOfString(String str)
    throws Exception
  {
    String hexStr;
    try
    {
      // The digest algorithm name is built at run time; a NoSuchAlgorithmException is rethrown
      // unchanged.
      MessageDigest md = MessageDigest.getInstance(decodeString(mask & 0x5, (mask & 0x5) | 0x1C, 57));
      md.update(str.getBytes());
      byte[] digest = md.digest();

      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < digest.length; i++) {
        // Adding 0x100 forces three hex digits, and substring(1) keeps the last two; for example,
        // byte 0x0A gives 266, which is "10a" and then "0a".
        hexString.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));
      }

      hexStr = hexString.toString();
    }
     catch (NoSuchAlgorithmException ex) { throw ex;
    }

    return hexStr;
  }

  /**
   * Returns the input unchanged when enabled is false; otherwise the input must be an even-length
   * hex string of ciphertext.
   */
  static String decryptIfFlagged(String input, boolean enabled)
    throws INIXSAFEException
  {
    if (enabled) try {
        String publicKey = NFilterXSafePublicKey.getPublicKey();
        // The key hex digest is XORed with the key itself, so the result is only as long as the
        // shorter of the two.
        String left = new String(deriveKeyBytes(publicKey));
        byte[] combined = combineBlocks(publicKey);
        byte[] prefixBytes = decodeString(mask >>> 1, 0, 26).getBytes();
        byte[] xored = xorBytes(left, new String(combined));
        // The bytes pass through String with the platform default charset at each step, so the
        // derived key depends on that charset.
        String keyHex = digestHexOfBytes(xorBytes(new String(prefixBytes), new String(xored)));

        // The key material is the ASCII hex text of the final digest, not the raw digest bytes,
        // and the same decoded name serves as both key algorithm and cipher transformation.
        SecretKeySpec secretKey = new SecretKeySpec(keyHex.getBytes(), decodeString(13, 29, -1));
        Cipher cipher = Cipher.getInstance(decodeString(13, 29, -1));
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        // hexToBytes returns null for a null or empty input; a non-hex pair throws
        // NumberFormatException, which is wrapped below.
        input = new String(cipher.doFinal(hexToBytes(input)));
      } catch (Exception e) {
        throw wrapError(e);
      }
    return input;
  }

  private static String digestHexOfBytes(byte[] buffer)
    throws Exception
  {
    String hexStr;
    try
    {
      MessageDigest md = MessageDigest.getInstance(decodeString(mask & 0x5, (mask & 0x5) | 0x1C, 57));
      md.update(buffer);
      byte[] digest = md.digest();

      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < digest.length; i++)
        hexString.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));
      hexStr = hexString.toString();
    } catch (NoSuchAlgorithmException ex) {
      throw ex;
    }

    return hexStr;
  }

  /**
   * The result has the length of the shorter input, so any excess bytes of the longer string are
   * dropped.
   */
  private static byte[] xorBytes(String a, String b)
  {
    byte[] aBytes = a.getBytes();
    byte[] bBytes = b.getBytes();
    byte[] result;
    if (aBytes.length > bBytes.length)
      result = new byte[bBytes.length];
    else
      result = new byte[aBytes.length];

    for (int i = 0; (i < aBytes.length) && (i < bBytes.length); i++) {
      result[i] = ((byte)(aBytes[i] ^ bBytes[i]));

      new StringBuilder().append(decodeString(30, 31, -1)).append(Integer.toHexString(aBytes[i] & 0xFF)).toString();
      new StringBuilder().append(decodeString(30, 31, -1)).append(Integer.toHexString(bBytes[i] & 0xFF)).toString();
      new StringBuilder().append(decodeString(30, 31, -1)).append(Integer.toHexString(result[i] & 0xFF)).toString();
    }

    return result;
  }

  /**
   * Unlike xorBytes, the result takes the longer length, and positions past the shorter array stay
   * zero.
   */
  private static byte[] andBytes(byte[] a, byte[] b)
  {
    byte[] result;
    if (a.length < b.length)
      result = new byte[b.length];
    else
      result = new byte[a.length];

    for (int i = 0; (i < a.length) && (i < b.length); i++) {
      result[i] = ((byte)(a[i] & b[i]));
    }

    return result;
  }

  /**
   * The input must hold at least 72 characters, nine 8-character blocks, or substring throws
   * StringIndexOutOfBoundsException, which decryptIfFlagged wraps.
   */
  private static byte[] combineBlocks(String nfilterData) throws Exception {
    String[] blocks = new String[9];

    for (int i = 0; i < 9; i++) {
      blocks[i] = nfilterData.substring(0, 8);
      nfilterData = nfilterData.substring(8);
    }

    byte[] b1 = null; byte[] b2 = null; byte[] b3 = null; byte[] b4 = null;
    // Only even indices act: blocks 0 and 1, and 2 and 3, are ANDed, while blocks 4 and 5, and 6
    // and 7, are ORed.
    for (int j = 0; j < 9; j++) {
      switch (j)
      {
      case 0:
        b1 = andBytes(blocks[j].getBytes(), blocks[(j + 1)].getBytes());
        break;
      case 2:
        b2 = andBytes(blocks[j].getBytes(), blocks[(j + 1)].getBytes());
        break;
      case 4:
        b3 = orBytes(blocks[j].getBytes(), blocks[(j + 1)].getBytes());
        break;
      case 6:
        b4 = orBytes(blocks[j].getBytes(), blocks[(j + 1)].getBytes());
      }
    }

    byte[] t1 = andBytes(b1, b2);
    byte[] t2 = orBytes(b3, b4);

    // The two ANDed results are ANDed together, the two ORed results are ORed together, and the
    // XOR of these two is returned as the ASCII bytes of its hex digest.
    return digestHexOfBytes(xorBytes(new String(t1), new String(t2))).getBytes();
  }

  /**
   * As in andBytes, the result takes the longer length, and the tail past the shorter array is
   * zero.
   */
  private static byte[] orBytes(byte[] a, byte[] b)
  {
    byte[] result;
    if (a.length < b.length)
      result = new byte[b.length];
    else
      result = new byte[a.length];

    for (int i = 0; (i < a.length) && (i < b.length); i++) {
      result[i] = ((byte)(a[i] | b[i]));
    }

    return result;
  }

  private static byte[] deriveKeyBytes(String publicKey) throws Exception
  {
    return xorBytes(digestHexOfString(publicKey), publicKey);
  }

  /**
   * An odd-length string drops its last character, because the array size is length / 2.
   */
  private static byte[] hexToBytes(String hex)
  {
    byte[] bts = (byte[])null;

    if ((hex != null) && (hex.length() != 0)) {
      bts = new byte[hex.length() / 2];
      for (int i = 0; i < bts.length; i++) {
        bts[i] = ((byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16));
      }
    }
    return bts;
  }
}
