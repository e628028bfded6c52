/*
 * Keeps a checked private copy of the RC2 key bytes and can wipe it in place.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * Holds a copy of an RC2 key of 1 to 128 bytes.
 */
public class RC2KeySpec implements Zeroizable, KeySpec {

    private byte[] key;

    /**
     * @exception InvalidKeyException when the key length is not allowed
     */
    public RC2KeySpec(byte[] key) throws InvalidKeyException {
        // Lengths 1 to 128 pass; an empty or 129-byte key is rejected, and a null key throws
        // NullPointerException here.
        if (!(key.length >= 1 && key.length <= 128)) {
            throw new InvalidKeyException("invalid RC2 key length: " + key.length);
        }
        this.key = key.clone();
    }

    public byte[] getKey() {
        // Returns the internal array, so zeroize also clears what callers got from this method.
        return this.key;
    }

    public void zeroize() {
        Arrays.fill(this.key, (byte) 0);
    }
}
