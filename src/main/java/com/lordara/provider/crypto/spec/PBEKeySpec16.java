/*
 * Adds no behaviour to PBEKeySpec; the type alone marks which password encoding is meant.
 */
package com.lordara.provider.crypto.spec;

/**
 * A password whose characters become two bytes each, with two zero bytes at the end (PKCS #12).
 */
public class PBEKeySpec16 extends javax.crypto.spec.PBEKeySpec {

    public PBEKeySpec16(char[] password) {
        super(password);
    }
}
