/*
 * Converts byte arrays to upper-case hex text and back. All dump methods write each byte through
 * appendByte and return "" for null input. parseHexaString strips separator characters first and
 * then reads digit pairs, so output of dumpHex(data, ':') or of prettyDump with its default
 * separator parses back to the same bytes. The only state is the constant digit table.
 */
package com.lordara.cryptox.util;

/**
 * Hexadecimal text of byte arrays: one string (dumpHex), lines of a given width (prettyDump), and
 * back (parseHexaString).
 */
public class Hex {
    /**
     * Indexed by a 4-bit value from 0 to 15, giving that value's upper-case digit.
     */
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** @return the bytes as upper-case hex digits, two a byte, with nothing between; "" for null */
    public static String dumpHex(byte[] data) {
        if (data == null) {
            return "";
        }
        // Each byte takes exactly two characters, so the buffer never grows.
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            appendByte(sb, data[i]);
        }
        return sb.toString();
    }

    /** @return the bytes as upper-case hex pairs with sep between them */
    public static String dumpHex(byte[] data, char sep) {
        if (data == null) {
            return "";
        }
        // Three characters per byte leaves one spare, since n bytes need only n - 1 separators.
        StringBuffer sb = new StringBuffer(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            appendByte(sb, data[i]);
        }
        return sb.toString();
    }

    public static String prettyDump(byte[] data) {
        return prettyDump(data, 48, ' ');
    }

    public static String prettyDump(byte[] data, int width, char sep) {
        return prettyDump(data, width, sep, 0);
    }

    /**
     * @param width characters a line at most (three for each byte and its separator)
     * @param indent each line starts with four spaces for each level
     * @return the bytes as hex pairs with sep between them, in lines
     */
    public static String prettyDump(byte[] data, int width, char sep, int indent) {
        if (data == null) {
            return "";
        }
        // Each byte takes three characters with its separator, so the default width 48 gives 16
        // bytes a line. Any width below 3 still gives one byte a line. Indentation is not counted
        // in the width.
        int perLine = Math.max(1, width / 3);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // A new line starts at every multiple of perLine. With 20 bytes and perLine 16, bytes
            // 0 and 16 start lines, and no newline ends the text.
            if (i % perLine == 0) {
                if (i > 0) {
                    sb.append('\n');
                }
                for (int j = 0; j < indent; j++) {
                    sb.append("    ");
                }
            } else {
                sb.append(sep);
            }
            appendByte(sb, data[i]);
        }
        return sb.toString();
    }

    /**
     * @param hex hex digits in either case; spaces, colons and line breaks between pairs are skipped
     * @throws NumberFormatException for any other character or an odd count of digits
     */
    public static byte[] parseHexaString(String hex) {
        // A null hex throws NullPointerException here.
        StringBuffer digits = new StringBuffer(hex.length());
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            // Tabs and carriage returns are skipped as well.
            if (c != ' ' && c != ':' && c != '\n' && c != '\r' && c != '\t') {
                digits.append(c);
            }
        }
        // Digits are counted after stripping, so "AB CD" passes with 4 digits while "ABC" fails.
        if (digits.length() % 2 != 0) {
            throw new NumberFormatException("odd number of hex digits: " + hex);
        }
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for a character that is not a hex digit.
            int hi = Character.digit(digits.charAt(2 * i), 16);
            int lo = Character.digit(digits.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new NumberFormatException("not a hex digit in " + hex);
            }
            // "3f" gives hi 3 and lo 15, so the byte 0x3F.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    private static void appendByte(StringBuffer sb, byte b) {
        // The shift keeps the sign of a negative byte, so the mask is needed. For (byte) 0xA5, b
        // >> 4 is -6 and -6 & 0x0f is 10, and b & 0x0f is 5, giving "A5".
        sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
    }
}
