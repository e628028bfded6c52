/*
 * Binds the shared RSA signature engine to MD5 and the object identifier of MD5.
 */
package com.lordara.provider.crypto.rsa;

/**
 * RSA signature of PKCS #1 v1.5 over a MD5 digest.
 */
public class MD5withRSA extends RSASignature {

    public MD5withRSA() {
        super("MD5", "1.2.840.113549.2.5");
    }
}
