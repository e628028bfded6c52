/*
 * Wraps java.util.Base64 for byte arrays and streams. Encoding uses the MIME encoder with '\n'
 * line ends when chunked and the basic encoder otherwise; decoding strips all whitespace and then
 * uses the strict basic decoder. The stream methods read the whole input into memory first.
 * encodeBlock is a separate hand-written encoder for one three-byte group over the standard
 * alphabet.
 */
package com.lordara.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Base64 of byte arrays. encode breaks the text into lines of 64 characters unless told not to;
 * decode skips line breaks and other whitespace.
 */
public class Base64Util {
    /**
     * Standard base64 alphabet, where the index is the 6-bit value; only encodeBlock uses it.
     */
    private static final byte[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    public static byte[] encode(byte[] data) {
        return encode(data, true);
    }

    /** @param chunked true for lines of 64 characters ended by '\n' */
    public static byte[] encode(byte[] data, boolean chunked) {
        if (chunked) {
            // Lines are 64 characters with "\n" separators; the MIME encoder adds no separator
            // after the last line.
            return Base64.getMimeEncoder(64, new byte[] {'\n'}).encode(data);
        }
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        // Converts with the platform default charset; base64 text is ASCII, so the characters come
        // through unchanged.
        return decode(new String(data));
    }

    public static byte[] decode(String data) {
        StringBuffer sb = new StringBuffer(data.length());
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            // Stripping whitespace first lets wrapped lines, such as those from encode, pass the
            // basic decoder, which rejects line breaks.
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        // Throws IllegalArgumentException for characters outside the alphabet or for bad padding.
        return Base64.getDecoder().decode(sb.toString());
    }

    /** Reads the input to its end and writes it as base64 text in lines of 64 characters. */
    public static void encode(InputStream in, OutputStream out) throws IOException {
        out.write(encode(readAll(in)));
    }

    /** Reads base64 text to its end and writes the bytes it stands for. */
    public static void decode(InputStream in, OutputStream out) throws IOException {
        try {
            out.write(decode(readAll(in)));
        } catch (IllegalArgumentException e) {
            // The decoder's IllegalArgumentException is rethrown as IOException to fit the stream
            // signature, keeping its message.
            throw new IOException(e.getMessage());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads in 4096-byte chunks, and everything is held in memory before encoding.
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /**
     * Encodes one group: the first min(len, 3) bytes of in become four characters in out, with
     * '=' for the bytes that are missing.
     */
    public static void encodeBlock(byte[] in, int len, byte[] out) {
        // Example with len 1 and in[0] 0x4D: b0 is 77, out[0] is ALPHABET[19] 'T', out[1] is
        // ALPHABET[(1<<4)|0] = ALPHABET[16] 'Q', then "==", giving "TQ==".
        int n = Math.min(len, 3);
        int b0 = in[0] & 0xff;
        int b1 = (n > 1) ? in[1] & 0xff : 0;
        int b2 = (n > 2) ? in[2] & 0xff : 0;
        // The 24 bits of b0, b1 and b2 are cut into four 6-bit indexes: the top six bits of b0;
        // the last two of b0 with the top four of b1; the last four of b1 with the top two of b2;
        // and the last six of b2.
        out[0] = ALPHABET[b0 >>> 2];
        out[1] = ALPHABET[((b0 & 0x03) << 4) | (b1 >>> 4)];
        // Missing bytes were taken as zero above, but their output slots become '=' instead of
        // alphabet characters.
        out[2] = (n > 1) ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >>> 6)] : (byte) '=';
        out[3] = (n > 2) ? ALPHABET[b2 & 0x3f] : (byte) '=';
    }
}
