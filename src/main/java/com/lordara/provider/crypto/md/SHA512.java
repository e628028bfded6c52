/*
 * Wraps the Bouncy Castle SHA-512 digest as the provider's digest engine named SHA512.
 */
package com.lordara.provider.crypto.md;

import org.bouncycastle.crypto.digests.SHA512Digest;

/**
 * SHA-512 (FIPS 180-4).
 */
public class SHA512 extends EngineDigest {

    public SHA512() {
        super("SHA512", new SHA512Digest());
    }
}
