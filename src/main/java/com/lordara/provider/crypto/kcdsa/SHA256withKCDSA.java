/*
 * Adds no behavior; the constructor only gives KCDSA the digest name "SHA256".
 */
package com.lordara.provider.crypto.kcdsa;

import java.security.NoSuchAlgorithmException;

/**
 * KCDSA (TTAS.KO-12.0001) signature with SHA256.
 */
public class SHA256withKCDSA extends KCDSA {

    public SHA256withKCDSA() throws NoSuchAlgorithmException {
        super("SHA256");
    }
}
