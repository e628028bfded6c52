/*
 * Wraps the Bouncy Castle SHA-384 digest as the provider's digest engine named SHA384.
 */
package com.lordara.provider.crypto.md;

import org.bouncycastle.crypto.digests.SHA384Digest;

/**
 * SHA-384 (FIPS 180-4).
 */
public class SHA384 extends EngineDigest {

    public SHA384() {
        super("SHA384", new SHA384Digest());
    }
}
