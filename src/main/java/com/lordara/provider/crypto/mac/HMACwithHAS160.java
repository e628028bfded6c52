/*
 * Only supplies the digest name "HAS160"; all HMAC work is inherited.
 */
package com.lordara.provider.crypto.mac;

/**
 * HMAC (RFC 2104) with HAS160.
 */
public class HMACwithHAS160 extends HMAC {

    public HMACwithHAS160() {
        super("HAS160");
    }
}
