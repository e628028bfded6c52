/*
 * Wraps a single key size, counted in bytes, to be passed as algorithm parameters.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * A key size in bytes, as the algorithm parameters give it.
 */
public class KeySizeSpec implements AlgorithmParameterSpec {
    private final int keySize;

    public KeySizeSpec(int keySize) {
        // Not range-checked here.
        this.keySize = keySize;
    }

    public int getKeySize() {
        return keySize;
    }
}
