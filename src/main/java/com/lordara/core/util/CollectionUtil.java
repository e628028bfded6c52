/*
 * Raw Comparator that compares String.valueOf of each key, so null becomes "null" and keys of
 * mixed types can still be ordered.
 */
package com.lordara.core.util;

import java.util.Comparator;

/**
 * Orderings for collections of properties.
 */
public class CollectionUtil {

    /** Orders keys by their string forms. */
    public static final Comparator keyStringSort = new Comparator() {
        public int compare(Object a, Object b) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    };
}
