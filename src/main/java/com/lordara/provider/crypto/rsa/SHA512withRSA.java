/*
 * Binds the shared RSA signature engine to SHA512 and its object identifier.
 */
package com.lordara.provider.crypto.rsa;

/**
 * RSA signature of PKCS #1 v1.5 over a SHA512 digest.
 */
public class SHA512withRSA extends RSASignature {

    public SHA512withRSA() {
        super("SHA512", "2.16.840.1.101.3.4.2.3");
    }
}
