/*
 * Allows only 16-, 24- or 32-byte keys. Lazy keying and single-block processing are inherited from
 * EngineBlockCipher running over an AES engine.
 */
package com.lordara.provider.crypto.cipher;

import org.bouncycastle.crypto.engines.AESEngine;

/**
 * Rijndael (AES, FIPS 197), a key of 128, 192 or 256 bits on one block (ECB, no padding); the modes wrap it.
 */
public class Rijndael extends EngineBlockCipher {

    public Rijndael() {
        super(new AESEngine());
    }

    protected boolean isKeyLength(int length) {
        return length == 16 || length == 24 || length == 32;
    }
}
