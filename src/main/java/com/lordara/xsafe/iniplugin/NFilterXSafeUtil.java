/*
 * Decrypts hex-encoded values with a key derived from the string returned by
 * NFilterXSafePublicKey.getPublicKey(). deriveKey builds three byte sequences and XORs them
 * together, then hex-encodes a digest of the result. The first is the public key XORed with its
 * own hex digest (makeKeyBytes), the second is a digest of bitwise mixes of 8-character blocks of
 * the key (parseBlocks), and the third is a string rebuilt from encodedData. aesDecrypt uses the
 * bytes of that hex string as the cipher key. The three package-level entry points decrypt only
 * when their flag is true and otherwise return the input unchanged. Algorithm names and error
 * texts all come from decodeString reading the shared encodedData table.
 */
package com.lordara.xsafe.iniplugin;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.cert.INIXSAFEProtocolException;
import com.lordara.xsafe.util.NFilterXSafePublicKey;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NFilterXSafeUtil
{
  /**
   * Difference-encoded table read by decodeString; callers slice it by offset and length, so any
   * edit to the entries must be matched by the call arguments that read them.
   */
  private static final short[] encodedData = { 17, 50, 40, -61, -1378, -1388, -1379, -1363, -1369, -1339, -1420, -1366, -1409,
      -1377, -1382, -1359, -1387, -1292, 16266, -4534, -962, -16266, 15821, -7841, -1402, -12074, 14302, -5538,
      -1371, -1374, -1381, -1370, -1373, -1372, -1380, -1420, -1329, -1418, -1328, -1373, -1418, -1375, -1330,
      -1418, -1328, -1369, -1379, -1372, -1373, -1423, -1328, -1377, -1368, -1424, -1322, -1383, -1372, -1417,
      -1326, -1375, -1421, -1331, -1365, -1359 };
  /**
   * Mixed into table offsets: 190 & 0x7b is 58, so the digest name is read at offset 58 with
   * lastIndex 58 & 7 = 2, which means three characters.
   */
  private static int seed = 190;

  /**
   * Keeps the original exception as the cause and attaches an error code and message rebuilt from
   * the table; the message slice (0, 2, 22) is the same one decryptIfFlagged reports.
   */
  private static INIXSAFEException toCertException(Exception cause)
  {
    INIXSAFEException result = new INIXSAFEException(cause);
    result.setErrorCode(decodeString(27, 24, 3));
    result.setErrorMessage(decodeString(0, 2, 22));
    return result;
  }

  /**
   * Gives the same key on every call while getPublicKey returns the same string, and throws if
   * that string is shorter than 72 characters. Each xorBytes step keeps only the shorter operand's
   * length, and the return value is always the hex of a digest.
   */
  private static String deriveKey() throws Exception
  {
    String publicKey = NFilterXSafePublicKey.getPublicKey();
    byte[] key = makeKeyBytes(publicKey);
    byte[] iv = parseBlocks(publicKey);
    byte[] seckey = decodeString(21, 27, 31).getBytes();
    byte[] tmpbyte = xorBytes(new String(key), new String(iv));
    byte[] digest = xorBytes(new String(seckey), new String(tmpbyte));
    return digestHex(digest);
  }

  // Rebuilds a string of lastIndex + 1 characters from the encoded table, starting at offset.
  private static String decodeString(int base, int offset, int lastIndex)
  {
    // Each character is the previous value minus the next table entry minus 1374, so an entry of
    // -1380 raises the value by 6. The first character is 78 - base and needs no entry, which is
    // why reading starts at offset + 4.
    int value = 78 - base;
    int length = lastIndex + 1;
    int index = offset + 4;
    short[] data = encodedData;
    char[] buffer = new char[length];
    int end = length - 1;
    int pos = 0;
    if (data == null)
    {
      pos = 0;
      value = index - value - 1374;
      index++;
    }
    while (true)
    {
      buffer[pos] = (char) value;
      // The loop stops right after writing position end, so lastIndex + 1 characters come out and
      // only lastIndex entries are read; lastIndex 0 reads no entry and yields the single
      // character 78 - base.
      if (pos == end)
      {
        return new String(buffer);
      }
      short delta = data[index];
      pos++;
      index++;
      value = value - delta - 1374;
    }
  }

  /**
   * Hashes the string's default-charset bytes with the algorithm named by the table slice at seed
   * & 0x7b and returns lowercase hex, two digits per byte.
   */
  private static String hashHex(String info) throws Exception
  {
    StringBuffer hex;
    try
    {
      int mask = seed & 0x7b;
      MessageDigest md = MessageDigest.getInstance(decodeString(1, mask, mask & 7));
      md.update(info.getBytes());
      byte[] digest = md.digest();
      hex = new StringBuffer();
      for (int index = 0; index < digest.length; index++)
      {
        // Adding 256 makes every value three hex digits and substring(1) drops the leading 1, so
        // byte 0x0a becomes "0a" rather than "a".
        hex.append(Integer.toString((digest[index] & 0xff) + 256, 16).substring(1));
      }
    }
    catch (NoSuchAlgorithmException e1)
    {
      throw e1;
    }
    return hex.toString();
  }

  /**
   * When enabled, derives the key and decrypts; otherwise returns the input as given, null
   * included. Any failure, from a short public key to malformed hex, becomes
   * INIXSAFEProtocolException with code 6000, and the cause is not kept.
   */
  static String decryptIfFlagged(String ciphertext, boolean enabled) throws INIXSAFEProtocolException
  {
    try
    {
      String result;

      if (enabled)
        result = aesDecrypt(deriveKey(), ciphertext);
      else
        result = ciphertext;
      return result;
    }
    catch (Exception ignored)
    {
      INIXSAFEProtocolException ret = new INIXSAFEProtocolException();
      ret.setErrorCode(6000);
      ret.setErrorMessage(decodeString(0, 2, 22));
      throw ret;
    }
  }

  /**
   * Same digest and hex encoding as hashHex but over raw bytes, so its output is a hex string
   * twice the digest length; deriveKey and parseBlocks both depend on it.
   */
  private static String digestHex(byte[] xk) throws Exception
  {
    StringBuffer hex;
    try
    {
      int mask = seed & 0x7b;
      MessageDigest md = MessageDigest.getInstance(decodeString(1, mask, mask & 7));
      md.update(xk);
      byte[] digest = md.digest();
      hex = new StringBuffer();
      for (int index = 0; index < digest.length; index++)
      {
        hex.append(Integer.toString((digest[index] & 0xff) + 256, 16).substring(1));
      }
    }
    catch (NoSuchAlgorithmException e1)
    {
      throw e1;
    }
    return hex.toString();
  }

  /**
   * XORs the default-charset bytes of two strings position by position, and the result takes the
   * shorter length. Example: "ab" and "A" give one byte, 0x61 ^ 0x41 = 0x20.
   */
  private static byte[] xorBytes(String cmbuf, String file)
  {
    byte[] ret = cmbuf.getBytes();
    byte[] value = file.getBytes();
    byte[] n = new byte[ret.length > value.length ? value.length : ret.length];
    int bit = 0;
    while ((bit < ret.length) && (bit < value.length))
    {
      n[bit] = (byte) (ret[bit] ^ value[bit]);
      new StringBuilder().append(decodeString(seed & 0x5f, 0, 0)).append(Integer.toHexString(ret[bit] & 0xff));
      new StringBuilder().append(decodeString(seed & 0x5f, 0, 0)).append(Integer.toHexString(value[bit] & 0xff));
      new StringBuilder().append(decodeString(seed & 0x5f, 0, 0)).append(Integer.toHexString(n[bit] & 0xff));
      bit++;
    }
    return n;
  }

  /**
   * ANDs over the common length, but the array takes the longer length, so the tail past the
   * shorter input stays zero. Example: lengths 8 and 5 give 8 bytes with the last 3 zero.
   */
  private static byte[] andBytes(byte[] secakey, byte[] recvhash)
  {
    byte[] result = new byte[(secakey.length) < (recvhash.length) ?recvhash.length: secakey.length];
    int i = 0;
    while (((i) < (secakey.length)) && ((i) < (recvhash.length)))
    {
      result[i] = (byte) ((secakey[i]) & (recvhash[i]));
      i++;
    }
    return result;
  }

  /**
   * Uses one derived key for both values. A null cert stays null, and when disabled both inputs
   * are returned unchanged; any failure aborts both and surfaces through toCertException.
   */
  static String[] decryptPair(String signature, String cert, boolean enabled) throws INIXSAFEException
  {
    String[] result = { signature, cert };
    try
    {
      if (enabled)
      {
        String key = deriveKey();
        result[0] = aesDecrypt(key, signature);
        if (cert != null)
          result[1] = aesDecrypt(key, cert);
      }
    }
    catch (Exception e)
    {
      throw toCertException(e);
    }
    return result;
  }

  /**
   * The key is the bytes of the hex text from deriveKey, not the decoded hex. The key spec and the
   * cipher use the same table slice (13, 0, 2) for their names.
   */
  private static String aesDecrypt(String password, String cipher) throws Exception
  {
    SecretKeySpec ks = new SecretKeySpec(password.getBytes(), decodeString(13, 0, 2));
    Cipher c = Cipher.getInstance(decodeString(13, 0, 2));
    c.init(Cipher.DECRYPT_MODE, ks);
    byte[] buf = c.doFinal(hexToBytes(cipher));
    return new String(buf);
  }

  /**
   * Behaves like decryptIfFlagged but wraps failures through toCertException, so the cause
   * survives.
   */
  static String decryptIfRequested(String value, boolean enabled) throws INIXSAFEException
  {
    String res;
    try
    {
      if (enabled)
        res = aesDecrypt(deriveKey(), value);
      else
        res = value;
      return res;
    }
    catch (Exception e)
    {
      throw toCertException(e);
    }
  }

  // Splits the first 72 characters into nine blocks of 8 and combines the pairs 0/1, 2/3, 4/5 and 6/7.
  private static byte[] parseBlocks(String vid) throws Exception
  {
    // substring throws once fewer than 8 characters remain, so vid must hold at least 72
    // characters; anything after the 72nd is ignored.
    String[] blocks = new String[9];
    int i;
    for (i = 0; i < 9; i++)
    {
      blocks[i] = vid.substring(0, 8);
      vid = vid.substring(8);
    }
    byte[] b1 = null;
    byte[] b2 = null;
    byte[] b3 = null;
    byte[] b4 = null;
    // Only indexes 0, 2, 4 and 6 act, each pairing a block with the next one, so block 8 is cut
    // but never combined.
    for (int i2 = 0; i2 < 9; i2++)
    {
      switch (i2)
      {
        case 0:
          {
          b1 = andBytes(blocks[i2].getBytes(), blocks[i2 + 1].getBytes());
          break;
          }
        case 2:
          {
          b2 = andBytes(blocks[i2].getBytes(), blocks[i2 + 1].getBytes());
          break;
          }
        case 4:
          {
          b3 = orBytes(blocks[i2].getBytes(), blocks[i2 + 1].getBytes());
          break;
          }
        case 6:
          {
          b4 = orBytes(blocks[i2].getBytes(), blocks[i2 + 1].getBytes());
          break;
          }
        default:
      }
    }
    // AND of the first two pairs, OR of the last two, XORed together and then hashed, so the
    // method returns the bytes of a hex digest rather than the raw mix.
    byte[] e2 = andBytes(b1, b2);
    byte[] o2 = orBytes(b3, b4);
    byte[] v = xorBytes(new String(e2), new String(o2));
    byte[] tPKPublicKey = digestHex(v).getBytes();
    return tPKPublicKey;
  }

  /**
   * ORs over the common length into an array of the longer length, leaving the extra tail zero,
   * just as andBytes does.
   */
  private static byte[] orBytes(byte[] rmenc, byte[] owiv)
  {
    byte[] res = new byte[(rmenc.length) < (owiv.length) ?owiv.length: rmenc.length];
    int c = 0;
    while (((c) < (rmenc.length)) && ((c) < (owiv.length)))
    {
      res[c] = (byte) ((rmenc[c]) | (owiv[c]));
      c += 1;
    }
    return res;
  }

  /**
   * XORs the hex digest of the public key with the key itself, so the result is as long as the
   * shorter of the two.
   */
  private static byte[] makeKeyBytes(String publicKey) throws Exception
  {
    String keyHashstr = hashHex(publicKey);
    return xorBytes(keyHashstr, publicKey);
  }

  /**
   * Reads two characters per byte and returns null for null or empty input; with an odd length the
   * last character is skipped because the length is halved.
   */
  private static byte[] hexToBytes(String hex)
  {
    if ((hex == null) || (hex.length() == 0))
      return null;
    byte[] ret = new byte[hex.length() / 2];
    int i = 0;
    while ((i) < (ret.length))
    {
      int index = i * 2;
      String val = hex.substring(index, index + 2);
      // parseInt accepts up to "ff" and the cast wraps it, so "ff" becomes -1.
      ret[i] = (byte) Integer.parseInt(val, 16);
      i++;
    }
    return ret;
  }
}
