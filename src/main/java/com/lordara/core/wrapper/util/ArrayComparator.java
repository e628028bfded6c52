/*
 * Delegates to Arrays.equals, which also returns false when only one of the arrays is null.
 */
package com.lordara.core.wrapper.util;

/**
 * Comparison of byte arrays.
 */
public class ArrayComparator {

    /** @return true when both are null, or both hold the same bytes */
    public static boolean equals(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }
}
