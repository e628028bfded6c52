/*
 * Keeps a checked private copy of the Rijndael key bytes and can wipe it in place.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * Holds a copy of a Rijndael (AES) key of 128, 192 or 256 bits.
 */
public class RijndaelKeySpec implements Zeroizable, KeySpec {

    private byte[] key;

    /**
     * @exception InvalidKeyException when the key length is not allowed
     */
    public RijndaelKeySpec(byte[] key) throws InvalidKeyException {
        // Only 16, 24 or 32 bytes pass; for example, a 20-byte key is rejected, and a null key
        // throws NullPointerException.
        if (!(key.length == 16 || key.length == 24 || key.length == 32)) {
            throw new InvalidKeyException("invalid Rijndael key length: " + key.length);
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
