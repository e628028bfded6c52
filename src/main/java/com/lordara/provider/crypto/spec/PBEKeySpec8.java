/*
 * Adds no behaviour to PBEKeySpec; the type alone selects the one-byte encoding.
 */
package com.lordara.provider.crypto.spec;

/**
 * A password whose characters become one byte each (PKCS #5).
 */
public class PBEKeySpec8 extends javax.crypto.spec.PBEKeySpec {

    public PBEKeySpec8(char[] password) {
        super(password);
    }
}
