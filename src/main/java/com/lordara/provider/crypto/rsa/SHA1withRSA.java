/*
 * Binds the shared RSA signature engine to SHA1 and its object identifier.
 */
package com.lordara.provider.crypto.rsa;

/**
 * RSA signature of PKCS #1 v1.5 over a SHA1 digest.
 */
public class SHA1withRSA extends RSASignature {

    public SHA1withRSA() {
        super("SHA1", "1.3.14.3.2.26");
    }
}
