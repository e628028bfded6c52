/*
 * Only supplies the digest name "SHA-512"; all HMAC work is inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with SHA-512.
 */
public class HMACwithSHA512 extends HMAC {

    public HMACwithSHA512() {
        super("SHA-512");
    }
}
