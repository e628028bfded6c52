/*
 * Wraps the JCE triple-DES key spec as this package's type. It is built from raw bytes, from bytes
 * at an offset, or from the key of a JCE spec.
 */
package com.lordara.cryptox.spec;

import java.security.InvalidKeyException;

/**
 * A 24-byte triple-DES key; AutoJCE turns a javax.crypto.spec.DESedeKeySpec into one.
 */
public class DESedeKeySpec extends javax.crypto.spec.DESedeKeySpec {

    public DESedeKeySpec(byte[] key) throws InvalidKeyException {
        super(key);
    }

    /**
     * Fewer than 24 bytes from offset onward makes the superclass throw InvalidKeyException.
     */
    public DESedeKeySpec(byte[] key, int offset) throws InvalidKeyException {
        super(key, offset);
    }

    public DESedeKeySpec(javax.crypto.spec.DESedeKeySpec spec) throws InvalidKeyException {
        super(spec.getKey());
    }
}
