/*
 * Only supplies the digest name "SHA1"; all HMAC work is inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with SHA1.
 */
public class HMACwithSHA1 extends HMAC {

    public HMACwithSHA1() {
        super("SHA1");
    }
}
