/*
 * Adds no behavior; the constructor only gives KCDSA the digest name "SHA1".
 */
package com.lordara.provider.crypto.kcdsa;

import java.security.NoSuchAlgorithmException;

/**
 * KCDSA (TTAS.KO-12.0001) signature with SHA1.
 */
public class SHA1withKCDSA extends KCDSA {

    public SHA1withKCDSA() throws NoSuchAlgorithmException {
        super("SHA1");
    }
}
