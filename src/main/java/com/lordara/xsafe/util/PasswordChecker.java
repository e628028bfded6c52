/*
 * Checks a password, given as plain text or as hex ciphertext decrypted through NFilterXSafeUtil,
 * against a set of independent rules: overall length, whole-string regex matches, runs of
 * consecutive or repeated characters, and allowed special characters. checkUsedCharTypeCount
 * combines the alphabet, number and special-character checks into a count of passing types. Every
 * regex, character class and log message is rebuilt at run time by decodeString from encodedTable.
 * Each check reads the same password field set once in a constructor, and a null password makes
 * the checks throw NullPointerException.
 */
package com.lordara.xsafe.util;

import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.util.regex.Pattern;

public class PasswordChecker
{

  /**
   * Values for the type parameter of checkContinousLetter; any other value, such as the 3 the
   * shorter overloads pass, selects a default character class.
   */
  public static final int CONTINOUSE_LETTER_ALPHA = 1;

  public static final int CONTINOUSE_LETTER_NUMBER = 2;

  /**
   * Values for the direction parameter; any other value scans both directions.
   */
  public static final int CONTINOUSE_DIRECTION_FORWARD = 1;

  public static final int CONTINOUSE_DIRECTION_REVERSE = 2;
  /**
   * Built in both constructors with the same arguments that checkTypeOfCharacter passes to
   * decodeString.
   */
  private final String charsetPattern;
  /**
   * Deltas that decodeString subtracts one by one from a starting code to produce each character.
   */
  private static final byte[] encodedTable = { 89, 107, -55, 18, -47, 54, -23, 2, 15, 4, -50, -8, 59, 1, -23, 2, 15, 4, -49, -6,
    52, -77, 57, 20, -45, -3, 52, -5, -77, 75, 4, -81, 89, -88, 30, 54, -23, 2, 15, 4, -50, -8, 59, 1, -23, 2,
    15, 4, -49, -1, -31, 31, -33, 33, 1, -1, -1, 1, 45, -16, 17, 2, -15, 1, -66, 32, 51, -1, -84, 30, 63, -61,
    2, 47, -50, 52, -17, -2, -2, -28, 57, -1, -1, -1, -54, 0, 0, 31, -31, 52, -52, 53, -53, 58, -59, 52, -5,
    -77, 75, 4, -81, 89, -88, 30, 54, -23, 2, 15, 4, -49, -6, 52, -77, 57, 20, -45, -3, 52, 1, -23, 2, 15, 4,
    -49, -1, -31, 31, -33, 33, 1, -1, -1, 1, 45, -16, 17, 2, -15, 1, -66, 32, 51, -1, -84, 30, 63, -61, 2, 47,
    -50, 52, -17, -2, -2, -28, 57, -1, -1, -1, -54, 0, 0, 31, -31, 52, -52, 53, -53, 58, -59, 52, -5, -77, 75,
    4, -81, 89, -88, 30, 54, -23, 2, 15, 4, -50, -8, 59, 1, -23, 2, 15, 4, -49, -6, 52, -77, 57, 20, -45, -3,
    52, 1, -23, 2, 15, 4, -49, -1, -31, 31, -33, 33, 1, -1, -1, 1, 45, -16, 17, 2, -15, 1, -66, 32, 51, -1, -84,
    30, 63, -61, 2, 47, -50, 52, -17, -2, -2, -28, 57, -1, -1, -1, -54, 0, 0, 31, -31, 52, -52, 53, -53, 58,
    -59, 52, -5, -77, 75, 4, -81, 89, -11, -8, -5, 3, 2, -8, 29, -39, 8, 11, -3, -13, 30, -37, 9, 11, 69, -30,
    0, 30, -70, 5, -11, -7, 14, 8, 0, 58, 0, 52, 0, 51, 0, 1, -8, -5, 3, 2, -8, 24, -29, 11, 2, -6, 8, -11, 41,
    -37, 7, -17, 30, -37, 9, 11, 69, -30, 0, 30, -51, 3, 11, 2, -6, 8, -11, -19, 28, -5, 7, -17, 17, -2, -17,
    15, -13, -13, 22, -5, -8, 21, -11, 3, 5, -27, 30, -17, 11, -14, 8, 8, -9, -6, -11, 26, -13, 0, 3, -3, 50,
    -26, 26, 0, -2, 0, -1, 0, -31, 0, -33, -8, -5, 3, 2, -8, 24, -29, 11, 2, -6, 8, -11, 41, -37, 7, -17, 30,
    -37, 9, 11, 69, -30, 0, 30, -51, 3, 11, 2, -6, 8, -11, -19, 28, -5, 7, -17, 17, -2, -17, 15, -13, -13, 22,
    -5, -8, 21, -11, 3, 5, -27, 30, -17, 11, -14, 8, 8, -9, -6, -11, 26, -13, 0, 3, -3, 50, -26, 26, -7, 7, -2,
    2, -92, 92, -60, 60, -61, -8, -5, 3, 2, -8, 42, -43, -4, 8, 7, -1, -3, -15, 32, -37, 9, 11, 69, -30, 0, 30,
    -70, 5, -11, -7, 14, 8, -8, -5, 3, 2, -8, 24, -29, 11, 2, -6, 8, -11, 41, -37, 7, -17, 30, -37, 9, 11, 69,
    -30, 0, 30, -70, 5, -11, -7, 14, 8, 13, -68, -1, -1, 5, -20, 9, -8, 84, -82, 13, -11, 11, 4, -19, 49, -43,
    -6, 84, -26, 26, -19, -23, 2, 15, 4, -50, -8, 59, -5, -77, 75, 4, -81, 13, -84, -5, 9, 11, 34, -44, -6, 7,
    -6, 84, -26, 26, 64, -94, 93, -31, 29, -1, -1, -57, 56, -4, 2, -1, -4, -16, -34, 52, -48, -2, -30, -2, 66,
    1, 14, -2, -1, -13, -2, -1, -8, -5, 3, 2, -8, 29, -39, 8, 11, -3, -13, 30, -37, 9, 11, 69, -30, 0, 30, -84,
    2, -3, 16, 8, -23, 2, 15, 4, -49, -6, 52, -77, 57, 20, -45, -3, 52, -5, -77, 75, 4, -81, 43, 3, -12, -36,
    12, -83, 3, 11, 2, -6, 8, -11, 41, -37, 7, -17, 38, -29, -10, -1, 84, -26, 26, -8, -5, 3, 2, -8, 22, -30,
    14, 1, 33, -37, 7, -17, 30, -37, 9, 11, 34, -44, -6, 7, -6, 84, -30, 0, 30, -84, -1, 3, 13, 8, 5, 0, 0, 3,
    11, 2, -6, 8, -11, 44, -35, -5, 7, -17, 17, -2, -17, 15, -13, 50, -41, -5, -8, 21, -11, 3, 5, 36, -33, -17,
    11, -14, 8, 8, -9, -6, 52, -37, -13, 0, 3, -3, 42, 1, 7, -2, 2, -92, 92, -60, 51, -12, 12, -77, 12, -19, 17,
    -5, 37, -44, -6, 7, -6, 84, -33, -8, -5, 3, 2, -8, 22, -30, 14, 1, 33, -37, 7, -17, 30, -37, 9, 11, 34, -44,
    -6, 7, -6, 84, -84, -5, 9, 11, 34, -44, -6, 7, -6, 84, -26, 26, -2, -1, -31, -8, -5, 3, 2, -8, 25, -19, -11,
    11, 4, -19, 15, 1, 24, -25, -15, 0, 15, -13, 82, -82, 13, -11, 11, 4, -19, 49, -43, -6, 84, -26, 26, -6, 52,
    -77, 57, 20, -45, -3, -8, -5, 3, 2, -8, 22, -30, 14, 1, 33, -37, 7, -17, 30, -37, 9, 11, 34, -44, -6, 7, -6,
    84, -30, 0, 30, -70, 5, -11, -7, 14, 8, -8, -5, 3, 2, -8, 42, -43, -4, 8, 7, -1, -3, -15, 32, -37, 9, 11,
    69, -30, 0, 30, -84, 2, -3, 16, 8, -6, 52, -77, 57, 20, -45, 42, 3, -12, -36, 3, 11, 2, -6, 8, -11, 44, -35,
    -5, 7, -17, 17, -2, -17, 15, -13, 50, -41, -5, -8, 21, -11, 3, 5, 36, -33, -17, 11, -14, 8, 8, -9, -6, 52,
    -37, -13, 0, 3, -3, 42, 13, -68, -1, -1, 5, -20, 9, -8, 84, -67, -12, 1, -6, 11, -5, -7, 6, -6, 2, 48, -43,
    -6, 84, -26, 26, -19, 1, 58, 52, 51, -8, -5, 3, 2, -8, 24, -29, 11, 2, -6, 8, -11, 41, -37, 7, -17, 30, -37,
    9, 11, 69, -30, 0, 30, -84, 2, -3, 16, 8, -8, -5, 3, 2, -8, 40, -44, 1, -6, 11, -5, -1, -6, 2, 39, -25, -15,
    0, 15, -13, 82, -67, -12, 1, -6, 11, -5, -7, 6, -6, 2, 48, -43, -6, 84, -26, 26 };
  private static int seed = 79;

  private String password = null;
  /**
   * Inclusive length bounds used by checkMinLength and checkMaxLength; the setters accept any int
   * without checking.
   */
  private int minLength = 8;

  private int maxLength = 30;

  // Rebuilds an obfuscated string by subtracting deltas from encodedTable
  private static String decodeString(int offset, int seed, int init)
  {
    // The output length is 258 minus init; for example, init 257 gives a one-character string, and
    // 0xB0 | seed (255) gives three characters.
    int i = 258 - init;
    char[] cArr = new char[i];
    // The first character code is -26 minus seed, and each later code subtracts
    // encodedTable[offset + 5], encodedTable[offset + 6], and so on.
    int i2 = -26 - seed;
    int i3 = offset + 4;
    int i5 = 0;
    byte[] bArr = encodedTable;
    if (bArr == null) i2 = i3 - i2;
    while (true)
    {
      cArr[i5] = ((char)i2);
      i5++;
      if (i5 == i) {
        break;
      }
       i3++;
      i2 -= bArr[i3];
    }
    return new String(cArr);
  }

  /**
   * When isEncrypted is true, the argument is taken as hex ciphertext, and any decryption failure
   * surfaces as an INIXSAFEException.
   */
  public PasswordChecker(String newPassword, boolean isEncrypted)
    throws Exception
  {
    this.charsetPattern = decodeString(encodedTable[49], encodedTable[49] & 0xFFFFFFB7, encodedTable[85]);
    this.password = null;
    this.password = NFilterXSafeUtil.decryptIfFlagged(newPassword, isEncrypted);
  }

  public PasswordChecker(String password)
  {
    this.charsetPattern = decodeString(encodedTable[49], encodedTable[49] & 0xFFFFFFB7, encodedTable[85]);
    this.password = null;
    this.password = password;
  }

  public boolean checkAlphabetType()
  {
    // Pattern.matches must match the entire password, not just find a substring.
    if (Pattern.matches(decodeString(596, encodedTable[64], 0xA0 | seed), this.password)) {
      IniSafeLog.debug(decodeString(842, -117, 231));
      return true;
    }
    IniSafeLog.debug(decodeString(440, -117, 230));
    return false;
  }

  public boolean checkContinousLetter()
  {
    // Defaults: runs of 3, the default character class and both directions.
    return checkContinousLetter(3);
  }

  public boolean checkContinousLetter(int limit)
  {
    return checkContinousLetter(limit, 3, 1);
  }

  /**
   * Returns true when no run of limit consecutive ascending characters (code + 1 each step) from
   * the chosen class is found, and false when such a run exists.
   */
  public boolean checkContinousLetter(int limit, int type, int direction)
  {
    IniSafeLog.debug(new StringBuilder().append(decodeString(977, -117, 220)).append(limit).append(decodeString(360, -119, 257)).toString());
    // A limit of 1 always fails, because any single character would count as a run.
    if (limit == 1) {
      return false;
    }
    // Zero or negative limits fall back to a limit of 3.
    if (limit <= 0) {
      IniSafeLog.debug(decodeString(918, encodedTable[280] - 1, 231));
      limit = 3;
    }
    // This regex is a character class that must remove both characters of a pair for the pair to
    // count toward a run.
    String s = decodeString(868, -117, 247);
    if (type == 1)
      s = decodeString(803, -117, 250);
    else if (type == 2) {
      s = decodeString(614, -117, 253);
    }

    StringBuffer buf = new StringBuffer(this.password);

    boolean bContinousLetter = false;

    // 2 passes (forward and reversed) unless a single direction is requested
    int directionMaxIdx = 2;

    // direction 1 scans forward only, and direction 2 reverses the buffer once so only descending
    // runs are found; with two passes, the reverse at the end of the first pass lets the second
    // pass find descending runs.
    if (direction == 1)
      directionMaxIdx = 1;
    else if (direction == 2) {
      buf.reverse();
      directionMaxIdx = 1;
    }

    bContinousLetter = true;
    for (int j = 0; (bContinousLetter) && (j < directionMaxIdx); j++) {
      int i = 0;
      int k = 0;
      while (i < buf.length() - 1) {
        char first = buf.charAt(i);
        i++;
        char next = buf.charAt(i);
        boolean isContinousLetter = false;
        // A pair qualifies only if the second code is exactly one above the first and the class
        // regex removes both characters.
        if (first + 1 == next) {
          String pwdLetter = "";
          pwdLetter = "" + first;
          pwdLetter = new StringBuilder().append(pwdLetter).append(next).toString();
          // This uses replaceAll, so s is treated as a regex.
          String realPwd = pwdLetter.replaceAll(s, "");
          if ((realPwd != null) && (realPwd.length() == 0))
            isContinousLetter = true;
        }

        if (!isContinousLetter) {
          k = 0;
          continue;
        }
        k++;
        // k counts consecutive qualifying pairs, so limit - 1 pairs make limit characters; for
        // example, with limit 3, "xabc" reaches k = 2 at "bc" and the method returns false.
        if (k >= limit - 1) {
          bContinousLetter = false;
          break;
        }
      }
      buf.reverse();
    }
    // A password shorter than two characters never enters the loop and returns true.
    return bContinousLetter;
  }

  public boolean checkMaxLength()
  {
    // An empty password passes the maximum check and fails the default minimum check.
    return (this.password.length() <= this.maxLength);
  }

  public boolean checkMinLength()
  {
    return (this.password.length() >= this.minLength);
  }

  public boolean checkNumberType()
  {
    if (Pattern.matches(decodeString(519, encodedTable[64], 245), this.password)) {
      IniSafeLog.debug(decodeString(572, -117, 233));
      return true;
    }
    IniSafeLog.debug(decodeString(256, -117, 232));
    return false;
  }

  public boolean checkRepeatedLetter()
  {
    return checkRepeatedLetter(3);
  }

  /**
   * Returns false when some character repeats limit times in a row; for example, "aaa" with limit
   * 3 reaches k = 2 and fails.
   */
  public boolean checkRepeatedLetter(int limit)
  {
    IniSafeLog.debug(new StringBuilder().append(decodeString(771, -117, 225)).append(limit).append(decodeString(360, -119, 257)).toString());
    boolean bRepeatedLetter = false;

    if (limit == 1) {
      return false;
    }

    // Since 1 has already returned, only zero or negative limits reach here and are reset to 3.
    if (limit <= 1) {
      IniSafeLog.debug(decodeString(497, encodedTable[280] - 1, 235));
      limit = 3;
    }
    bRepeatedLetter = true;
    int i = 0;
    int k = 0;
    while (i < this.password.length() - 1) {
      char current = this.password.charAt(i);
      i++;
      if (current == this.password.charAt(i)) {
        k++; if (k >= limit - 1) {
          bRepeatedLetter = false;
          break;
        }

      }
      else {
        k = 0;
      }
    }
    return bRepeatedLetter;
  }

  /**
   * Returns true only when the password has characters outside the base class and every such
   * character is in the allowed special list; it throws when a forbidden character or a disallowed
   * character appears.
   */
  public boolean checkSpecialCharType(String specialChar) throws INIXSAFEException
  {
    String defaultSpecialChar = decodeString(544, -122, 229);

    boolean bSpecailChar = false;

    // Each of the five probes is a single decoded character, and the presence of any one rejects
    // the password outright with an exception rather than returning false.
    if ((this.password.indexOf(decodeString(281, -65, 257)) >= 0) || (this.password.indexOf(decodeString(256, encodedTable[442], 257)) >= 0) || (this.password.indexOf(decodeString(467, -150, 257)) >= 0) || (this.password.indexOf(decodeString(360, -118, 257)) >= 0) || (this.password.indexOf(decodeString(946, encodedTable[85], encodedTable[85] | 0x101)) >= 0))
    {
      IniSafeLog.debug(decodeString(364, -117, 181));

      throw new INIXSAFEException(decodeString(671, -109, 209), decodeString(668, -seed, 254));
    }

    // A null or empty specialChar argument falls back to the built-in default list.
    if ((specialChar == null) || (specialChar.length() <= 0)) {
      specialChar = defaultSpecialChar;
    }

    // Eight replaceAll rewrites, each turning a two-character pattern into a three-character
    // replacement, are applied to the list before it is placed into the pattern at the removal
    // step below.
    specialChar = specialChar.replaceAll(decodeString(944, -118, 256), decodeString(287, -118, 0xB0 | seed));

    specialChar = specialChar.replaceAll(decodeString(769, -118, 256), decodeString(358, -118, 0xB0 | seed));

    specialChar = specialChar.replaceAll(decodeString(946, -118, 256), decodeString(283, -118, 0xB0 | seed));

    specialChar = specialChar.replaceAll(decodeString(947, -118, 256), decodeString(285, -118, 0xB0 | seed));

    specialChar = specialChar.replaceAll(decodeString(770, -118, 256), decodeString(360, -118, 0xB0 | seed));

    specialChar = specialChar.replaceAll(decodeString(732, -118, 256), decodeString(362, -118, 0xB0 | seed));

    specialChar = specialChar.replaceAll(decodeString(768, -118, 256), decodeString(356, -118, 0xB0 | seed));

    specialChar = specialChar.replaceAll(decodeString(945, -118, 256), decodeString(281, -118, 0xB0 | seed));

    // This removes every character matched by the same class that checkContinousLetter uses by
    // default; if nothing remains, the password has no special characters and the result is false.
    String realPwd = this.password.replaceAll(decodeString(868, -117, 247), "");

    if (realPwd.length() > 0)
    {
      // The allowed list is wrapped between two single decoded characters to form the regex whose
      // matches are removed.
      realPwd = realPwd.replaceAll(decodeString(360, -117, 257) + specialChar + decodeString(360, -119, 257), "");

      // Whatever is left is not allowed; it is logged and included in the exception message.
      if (realPwd.length() != 0)
      {
        IniSafeLog.debug(decodeString(289, -117, 190) + realPwd + decodeString(360, -119, 257));

        throw new INIXSAFEException(decodeString(878, -109, 217) + realPwd + decodeString(281, encodedTable[932], 0x143 & encodedTable[932]), decodeString(668, -seed, 254));
      }

      bSpecailChar = true;

      IniSafeLog.debug(decodeString(948, -117, 228));
    }
    else {
      IniSafeLog.debug(decodeString(467, -117, 227));
    }

    return bSpecailChar;
  }

  /**
   * The whole password must match, as with the other Pattern.matches checks.
   */
  public boolean checkTypeOfCharacter() {
    return Pattern.matches(decodeString(encodedTable[49], encodedTable[49] & 0xFFFFFFB7, encodedTable[85]), this.password);
  }

  /**
   * Counts how many of the alphabet, number and special-character checks pass and compares the
   * count to checkLength; for example, with checkLength 2, passing the alphabet and number checks
   * gives 2 and returns true.
   */
  public boolean checkUsedCharTypeCount(int checkLength, String specialChar)
    throws INIXSAFEException
  {
    int typeCount = 0;

    IniSafeLog.debug(new StringBuilder().append(decodeString(733, -117, 222)).append(checkLength).append(decodeString(618, encodedTable[280], 238)).append(specialChar).append(decodeString(360, -119, 257)).toString());

    if (checkAlphabetType()) {
      typeCount++;
    }

    if (checkNumberType()) {
      typeCount++;
    }

    // This call can throw instead of counting, which ends the whole check with an
    // INIXSAFEException.
    if (checkSpecialCharType(specialChar)) {
      typeCount++;
    }

    IniSafeLog.debug(new StringBuilder().append(decodeString(531, encodedTable[280] - 1, 244)).append(checkLength).append(decodeString(0x280 | seed, -encodedTable[93], 244)).append(typeCount).toString());

    if (typeCount >= checkLength) {
      IniSafeLog.debug(decodeString(637, -117, 226));
      return true;
    }

    IniSafeLog.debug(decodeString(810, -117, 225));

    return false;
  }

  /**
   * No check against minLength is made, so the bounds can be set so that no length satisfies both.
   */
  public void setMaxLength(int length)
  {
    this.maxLength = length;
  }

  public void setMinLength(int length)
  {
    this.minLength = length;
  }
}
