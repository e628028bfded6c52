/*
 * Wraps the Bouncy Castle MD5 digest as the provider's digest engine named MD5.
 */
package com.lordara.provider.crypto.md;

import org.bouncycastle.crypto.digests.MD5Digest;

/**
 * MD5 (RFC 1321).
 */
public class MD5 extends EngineDigest {

    public MD5() {
        super("MD5", new MD5Digest());
    }
}
