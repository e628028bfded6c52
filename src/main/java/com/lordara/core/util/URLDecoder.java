/*
 * Thin wrapper over java.net.URLDecoder that fixes the charset to the platform default and turns
 * failures into null.
 */
package com.lordara.core.util;

import java.io.UnsupportedEncodingException;

/**
 * The reverse of URLEncoder: '+' becomes a space and %XY the byte XY.
 */
public class URLDecoder {

    private URLDecoder() {
    }

    /** Decodes with the platform default charset; null when the text is not valid. */
    public static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, java.nio.charset.Charset.defaultCharset().name());
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // Bad escapes, such as "%G1" or a trailing "%", throw IllegalArgumentException, which
            // is reported as null.
            return null;
        }
    }
}
