/*
 * Adds a single-byte dumpHex that wraps the byte in a one-element array and calls the inherited
 * array form.
 */
package com.lordara.core.wrapper.util;

/**
 * The name under which the wrapper layer reaches com.lordara.cryptox.util.Hex.
 */
public class Hex extends com.lordara.cryptox.util.Hex {

    /** @return the byte as two upper-case hex digits */
    public static String dumpHex(byte b) {
        return dumpHex(new byte[] {b});
    }
}
