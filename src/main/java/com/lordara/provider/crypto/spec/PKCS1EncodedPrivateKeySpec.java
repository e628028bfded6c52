/*
 * Wraps the DER bytes of an RSA private key and labels them with the format name PKCS#1.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.EncodedKeySpec;

/**
 * An RSA private key in the DER form of PKCS #1 (RSAPrivateKey).
 */
public class PKCS1EncodedPrivateKeySpec extends EncodedKeySpec {

    public PKCS1EncodedPrivateKeySpec(byte[] encodedKey) {
        super(encodedKey);
    }

    public String getFormat() {
        // Supplies the format name that EncodedKeySpec leaves abstract.
        return "PKCS#1";
    }
}
