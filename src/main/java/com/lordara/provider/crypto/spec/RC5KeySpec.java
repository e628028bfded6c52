/*
 * Keeps a checked private copy of the RC5 key bytes and can wipe it in place.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * Holds a copy of an RC5 key of up to 255 bytes.
 */
public class RC5KeySpec implements Zeroizable, KeySpec {

    private byte[] key;

    /**
     * @exception InvalidKeyException when the key length is not allowed
     */
    public RC5KeySpec(byte[] key) throws InvalidKeyException {
        // Only the upper bound is checked, so an empty key passes while a 256-byte key is
        // rejected.
        if (!(key.length <= 255)) {
            throw new InvalidKeyException("invalid RC5 key length: " + key.length);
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
