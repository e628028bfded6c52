/*
 * Adds no behavior; the constructor only gives KCDSA the digest name "MD5".
 */
package com.lordara.provider.crypto.kcdsa;

import java.security.NoSuchAlgorithmException;

/**
 * KCDSA (TTAS.KO-12.0001) signature with MD5.
 */
public class MD5withKCDSA extends KCDSA {

    public MD5withKCDSA() throws NoSuchAlgorithmException {
        super("MD5");
    }
}
