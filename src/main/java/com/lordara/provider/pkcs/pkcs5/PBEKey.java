/*
 * Holds password bytes as a raw secret key and can wipe them.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.util.Arrays;

/**
 * A password as the bytes that the key derivation functions take ("PBE", RAW).
 */
public class PBEKey implements SecretKey, Zeroizable {

    private final byte[] key;

    public PBEKey(byte[] key) {
        // The bytes are copied in, so later changes to the caller's array do not reach the key.
        this.key = key.clone();
    }

    public String getAlgorithm() {
        return "PBE";
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        // Each call returns a new copy, so zeroize clears only the internal array, not copies
        // already handed out.
        return key.clone();
    }

    public void zeroize() {
        Arrays.fill(key, (byte) 0);
    }
}
