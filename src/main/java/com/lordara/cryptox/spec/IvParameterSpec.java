/*
 * Wraps the JCE IV spec as this package's type.
 */
package com.lordara.cryptox.spec;

/**
 * An initial vector; AutoJCE turns a javax.crypto.spec.IvParameterSpec into one.
 */
public class IvParameterSpec extends javax.crypto.spec.IvParameterSpec {

    public IvParameterSpec(byte[] iv) {
        super(iv);
    }

    /**
     * Takes len bytes of iv starting at offset.
     */
    public IvParameterSpec(byte[] iv, int offset, int len) {
        super(iv, offset, len);
    }

    /**
     * Copies the whole IV of the JCE spec.
     */
    public IvParameterSpec(javax.crypto.spec.IvParameterSpec spec) {
        super(spec.getIV());
    }
}
