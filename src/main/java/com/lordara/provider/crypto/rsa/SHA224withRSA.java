/*
 * Binds the shared RSA signature engine to SHA224 and its object identifier.
 */
package com.lordara.provider.crypto.rsa;

/**
 * RSA signature of PKCS #1 v1.5 over a SHA224 digest.
 */
public class SHA224withRSA extends RSASignature {

    public SHA224withRSA() {
        super("SHA224", "2.16.840.1.101.3.4.2.4");
    }
}
