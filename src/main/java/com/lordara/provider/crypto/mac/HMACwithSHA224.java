/*
 * Only supplies the digest name "SHA-224"; all HMAC work is inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with SHA-224.
 */
public class HMACwithSHA224 extends HMAC {

    public HMACwithSHA224() {
        super("SHA-224");
    }
}
