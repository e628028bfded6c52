/*
 * Wraps the JCE DES key spec as this package's type. It is built from raw key bytes or from the
 * key of a JCE spec, and keys shorter than eight bytes throw InvalidKeyException.
 */
package com.lordara.cryptox.spec;

import java.security.InvalidKeyException;

/**
 * An 8-byte DES key; AutoJCE turns a javax.crypto.spec.DESKeySpec into one.
 */
public class DESKeySpec extends javax.crypto.spec.DESKeySpec {

    public DESKeySpec(byte[] key) throws InvalidKeyException {
        super(key);
    }

    public DESKeySpec(javax.crypto.spec.DESKeySpec spec) throws InvalidKeyException {
        super(spec.getKey());
    }
}
