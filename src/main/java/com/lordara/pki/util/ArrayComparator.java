/*
 * Adds to the core ArrayComparator a static comparison that cannot overflow, because each byte
 * difference lies between -255 and 255 and array lengths are never negative.
 */
package com.lordara.pki.util;

/**
 * Comparison of byte arrays.
 */
public class ArrayComparator extends com.lordara.core.wrapper.util.ArrayComparator {

    /**
     * Orders byte arrays as DER orders the elements of a SET OF: byte by byte as unsigned values,
     * a prefix before the longer array.
     *
     * @return a negative number, zero or a positive number as a is less than, equal to or greater
     *         than b
     */
    public static int compare(byte[] a, byte[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // Masking with 0xff makes bytes unsigned, so 0x80 (128) sorts after 0x7f (127), even
            // though as a signed byte 0x80 is -128.
            int d = (a[i] & 0xff) - (b[i] & 0xff);
            if (d != 0) return d;
        }
        // When the arrays agree up to the shorter length, the shorter one is less: {1} against
        // {1,0} gives 1 - 2 = -1.
        return a.length - b.length;
    }
}
