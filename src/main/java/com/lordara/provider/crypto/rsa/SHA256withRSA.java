/*
 * Binds the shared RSA signature engine to SHA256 and its object identifier.
 */
package com.lordara.provider.crypto.rsa;

/**
 * RSA signature of PKCS #1 v1.5 over a SHA256 digest.
 */
public class SHA256withRSA extends RSASignature {

    public SHA256withRSA() {
        super("SHA256", "2.16.840.1.101.3.4.2.1");
    }
}
