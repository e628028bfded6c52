/*
 * Adapts the BouncyCastle DESEngine to EngineBlockCipher, adding only the key-length check.
 */
package com.lordara.provider.crypto.cipher;

import org.bouncycastle.crypto.engines.DESEngine;

/**
 * DES (FIPS 46-3), an 8-byte key on one block (ECB, no padding); the modes wrap it.
 */
public class DES extends EngineBlockCipher {

    public DES() {
        super(new DESEngine());
    }

    /**
     * Only 8 bytes pass, parity bits included; any other length returns false.
     */
    protected boolean isKeyLength(int length) {
        return length == 8;
    }
}
