/*
 * Static facade that forwards every call unchanged to the core Base64Util, except decode.
 */
package com.lordara.pki.util;

import java.io.IOException;

/**
 * Base64 for the PKI code, by com.lordara.core.util.Base64Util; here text that is not base64
 * fails with an IOException.
 */
public class Base64Util {

    public static byte[] encode(byte[] data) {
        return com.lordara.core.util.Base64Util.encode(data);
    }

    /** @param chunked true for lines of 64 characters */
    public static byte[] encode(byte[] data, boolean chunked) {
        return com.lordara.core.util.Base64Util.encode(data, chunked);
    }

    public static void encodeBlock(byte[] in, int len, byte[] out) {
        com.lordara.core.util.Base64Util.encodeBlock(in, len, out);
    }

    public static byte[] decode(byte[] data) throws IOException {
        try {
            return com.lordara.core.util.Base64Util.decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
