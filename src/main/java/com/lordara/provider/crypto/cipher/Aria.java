/*
 * Adapts the BouncyCastle ARIAEngine to this provider's EngineBlockCipher, adding only the
 * key-length check.
 */
package com.lordara.provider.crypto.cipher;

import org.bouncycastle.crypto.engines.ARIAEngine;

/**
 * ARIA (KS X 1213, RFC 5794), a key of 128, 192 or 256 bits on one block (ECB, no padding); the modes wrap it.
 */
public class Aria extends EngineBlockCipher {

    public Aria() {
        super(new ARIAEngine());
    }

    /**
     * Lengths are in bytes: 16, 24 and 32 bytes are the 128-, 192- and 256-bit keys, and any other
     * length returns false.
     */
    protected boolean isKeyLength(int length) {
        return length == 16 || length == 24 || length == 32;
    }
}
