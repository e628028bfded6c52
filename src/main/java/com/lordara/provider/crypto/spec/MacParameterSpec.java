/*
 * Wraps one MAC output length, in bytes, for setting up a block-cipher MAC.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The length in bytes of a block-cipher MAC.
 */
public class MacParameterSpec implements AlgorithmParameterSpec {
    private final int macLength;

    public MacParameterSpec(int macLength) {
        // Any int is accepted, including zero or a negative value.
        this.macLength = macLength;
    }

    public int getMacLength() {
        return macLength;
    }
}
