/*
 * Accepts only 16-byte keys. All keying and block work comes from EngineBlockCipher running a SEED
 * engine.
 */
package com.lordara.provider.crypto.cipher;

import org.bouncycastle.crypto.engines.SEEDEngine;

/**
 * SEED (KISA, RFC 4269), a 128-bit key on one block (ECB, no padding); the modes wrap it.
 */
public class Seed extends EngineBlockCipher {

    public Seed() {
        super(new SEEDEngine());
    }

    protected boolean isKeyLength(int length) {
        return length == 16;
    }
}
