/*
 * Wraps the Bouncy Castle RIPEMD-160 digest as the provider's digest engine named RIPEMD160.
 */
package com.lordara.provider.crypto.md;

import org.bouncycastle.crypto.digests.RIPEMD160Digest;

/**
 * RIPEMD-160.
 */
public class RIPEMD160 extends EngineDigest {

    public RIPEMD160() {
        super("RIPEMD160", new RIPEMD160Digest());
    }
}
