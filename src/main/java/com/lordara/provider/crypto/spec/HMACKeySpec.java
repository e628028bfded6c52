/*
 * Keeps a private copy of the HMAC key bytes and can wipe it in place.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * Holds a copy of an HMAC key of any length.
 */
public class HMACKeySpec implements Zeroizable, KeySpec {

    private byte[] key;

    /**
     * @exception InvalidKeyException when the key is null
     */
    public HMACKeySpec(byte[] key) throws InvalidKeyException {
        if (key == null) {
            throw new InvalidKeyException("HMAC key is null");
        }
        // An empty array is accepted; the copy keeps later changes to the caller's array out of
        // the key.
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
