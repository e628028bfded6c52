/*
 * Holds its own copy of the key bytes and hands out copies too, so only zeroize can clear the
 * stored key.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Zeroizable;

import java.util.Arrays;

/**
 * A Rijndael (AES) secret key of 16, 24 or 32 raw bytes.
 */
public class RijndaelKey implements com.lordara.cryptox.SecretKey, Zeroizable {
    private final byte[] key;

    public RijndaelKey(byte[] key) {
        this.key = key.clone();
    }

    public String getAlgorithm() {
        return "Rijndael";
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        return key.clone();
    }

    public void zeroize() {
        // Clears the private copy in place. Copies that getEncoded has already returned are not
        // affected.
        Arrays.fill(key, (byte) 0);
    }
}
