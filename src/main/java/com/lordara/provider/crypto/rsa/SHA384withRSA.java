/*
 * Binds the shared RSA signature engine to SHA384 and its object identifier.
 */
package com.lordara.provider.crypto.rsa;

/**
 * RSA signature of PKCS #1 v1.5 over a SHA384 digest.
 */
public class SHA384withRSA extends RSASignature {

    public SHA384withRSA() {
        super("SHA384", "2.16.840.1.101.3.4.2.2");
    }
}
