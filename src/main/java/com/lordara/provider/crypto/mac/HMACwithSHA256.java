/*
 * Only supplies the digest name "SHA-256"; all HMAC work is inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with SHA-256.
 */
public class HMACwithSHA256 extends HMAC {

    public HMACwithSHA256() {
        super("SHA-256");
    }
}
