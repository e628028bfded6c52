/*
 * Computes HMAC-SHA1 based one-time codes. An 8-byte big-endian counter is MACed with a secret,
 * four bytes are taken at a dynamic or fixed offset, and the value is reduced to the requested
 * digits. It can append a Luhn-style check digit and is zero-padded to a fixed width.
 */
package com.lordara.license.crypto;

public class HOTP
{
    /**
     * Digit sum of twice each index: 7 doubles to 14, whose digits sum to 5, so entry 7 is 5.
     */
    private static final int doubledDigits[] = {
        0, 2, 4, 6, 8, 1, 3, 5, 7, 9
    };
    /**
     * Table of 10^n; it covers digits 0..8 only.
     */
    private static final int powersOfTen[] = {
        1, 10, 100, 1000, 10000, 100000, 1000000, 10000000,
        100000000
    };

    public HOTP()
    {
    }

    /**
     * Luhn check digit computed from the right. Example: value 12 with 2 digits doubles 2 to 4,
     * adds 1 for a sum of 5, and returns 10-5 = 5.
     */
    public int checkSum(long value, int digits)
    {
        boolean doDouble = true;
        int sum = 0;
        // The rightmost digit is doubled first, and doubling alternates on each step.
        for (; digits-- > 0; doDouble = !doDouble)
        {
            int digit = (int)(value % 10L);
            value /= 10L;
            if (doDouble)
                digit = doubledDigits[digit];
            sum += digit;
        }

        // A sum that is already a multiple of 10 gives check digit 0.
        int modulo = sum % 10;
        if (modulo > 0)
            modulo = 10 - modulo;
        return modulo;
    }

    public String generateOTP(byte secret[], long movingFactor, int digits, boolean addCheckSum, int truncationOffset)
    {
        int codeDigits;
        String result;
        if (addCheckSum)
            codeDigits = digits + 1;
        else
            codeDigits = digits;
        // Writes the counter most significant byte first, so counter 1 becomes seven zero bytes
        // followed by 0x01.
        byte text[] = new byte[8];
        for (int i = 7; i >= 0; i--)
        {
            text[i] = (byte)(int)(movingFactor & 255L);
            movingFactor >>= 8;
        }

        byte hash[] = hmacSHA1(secret, text);
        // The low four bits of the last MAC byte give a dynamic offset of 0..15.
        int offset = hash[hash.length - 1] & 15;
        // A fixed offset replaces the dynamic one only when it is below hash.length - 4; for a
        // 20-byte HMAC-SHA1 result that allows 0..15.
        if (truncationOffset >= 0 && truncationOffset < hash.length - 4)
            offset = truncationOffset;
        // Masking the top byte with 127 keeps the 31-bit value non-negative before the modulo.
        int binary = (hash[offset] & 127) << 24 | (hash[offset + 1] & 255) << 16 | (hash[offset + 2] & 255) << 8 | hash[offset + 3] & 255;
        // Keeps the low decimal digits; with digits 6, 1234567890 becomes 567890.
        binary %= powersOfTen[digits];
        if (addCheckSum)
        {
            int chkSum = checkSum(binary, digits);
            binary = binary * 10 + chkSum;
        }
        // Left-pads with zeros to codeDigits, so 4321 with six digits returns "004321".
        String padding = "";
        for (result = Integer.toString(binary); result.length() < codeDigits; result = padding + result)
            padding = "0";

        return result;
    }

    public byte[] hmacSHA1(byte[] key, byte[] text)
    {
        HmacSHA1 hSHA1 = new HmacSHA1();
        hSHA1.engineInit(key);
        hSHA1.engineUpdate(text, 0, text.length);
        return hSHA1.engineDoFinal();
    }
}
