package com.lordara.provider.crypto.spec;

import com.lordara.cryptox.Zeroizable;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * Holds a copy of an ARIA key. Only 16, 24 or 32 bytes are accepted; a null key throws
 * NullPointerException.
 */
public class AriaKeySpec implements Zeroizable, KeySpec{

    public static final int ARIA128_KEY_LEN = 16;
    public static final int ARIA192_KEY_LEN = 24;
    public static final int ARIA256_KEY_LEN = 32;

    private byte[] key;

    /**
     * Creates a new ARIA key.
     *
     * @param key ARIA key.
     *
     * @exception java.security.InvalidKeyException unavailable key length.
     */
    public AriaKeySpec(byte[] key) throws InvalidKeyException{
        if(key.length == ARIA128_KEY_LEN || key.length == ARIA192_KEY_LEN ||
           key.length == ARIA256_KEY_LEN) {
            // The caller's array is copied, so later changes to it do not reach this spec.
            this.key = new byte[key.length];
            System.arraycopy(key, 0, this.key, 0, key.length);
        } else {
            throw new InvalidKeyException("Invaild key size.('ARIA 알고리즘의 " +
                                          "키는 128,192,256 bit 만 지원합니다.')");
        }
    }

    /**
     * Returns the ARIA key.
     *
     * @return the current value of the ARIA key.
     */
    public byte[] getKey() {
        // The internal array itself is returned, so zeroize() also clears what callers already
        // hold.
        return this.key;
    }

    public void zeroize() {
        Arrays.fill(this.key, (byte)0);
    }
}
