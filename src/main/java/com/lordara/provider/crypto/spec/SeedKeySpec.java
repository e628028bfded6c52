/*
 * Keeps a checked private copy of the SEED key bytes and can wipe it in place.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * Holds a copy of a 128-bit SEED key.
 */
public class SeedKeySpec implements Zeroizable, KeySpec {

    private byte[] key;

    /**
     * @exception InvalidKeyException when the key length is not allowed
     */
    public SeedKeySpec(byte[] key) throws InvalidKeyException {
        // Exactly 16 bytes pass; 15 or 32 bytes are rejected, and a null key throws
        // NullPointerException.
        if (!(key.length == 16)) {
            throw new InvalidKeyException("invalid SEED key length: " + key.length);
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
