/*
 * Only supplies the digest name "SHA-384"; all HMAC work is inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with SHA-384.
 */
public class HMACwithSHA384 extends HMAC {

    public HMACwithSHA384() {
        super("SHA-384");
    }
}
