/*
 * Wraps java.util.Base64, choosing a MIME encoder with CR LF separators when lines are wanted and
 * the basic encoder otherwise.
 */
package com.lordara.xsafe.util;

/**
 * Base64 encoding of the plugin, optionally broken into lines of a given length.
 */
public final class BASE64Util {

    private BASE64Util() {
    }

    /**
     * @param lineBreak  true to end every lineLength characters with CR LF
     * @param lineLength characters per line (rounded down to a multiple of 4)
     */
    public static byte[] encode(byte[] data, boolean lineBreak, int lineLength) {
        // The MIME encoder puts no separator after the last line, and a lineLength that rounds
        // down to 0 or less gives one unbroken line; 75 gives lines of 72 characters.
        java.util.Base64.Encoder encoder = lineBreak
                ? java.util.Base64.getMimeEncoder(lineLength, new byte[] {'\r', '\n'})
                : java.util.Base64.getEncoder();
        return encoder.encode(data);
    }
}
