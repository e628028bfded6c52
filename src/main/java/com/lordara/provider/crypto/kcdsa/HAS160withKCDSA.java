/*
 * Adds no behavior; the constructor only gives KCDSA the digest name "HAS160".
 */
package com.lordara.provider.crypto.kcdsa;

import java.security.NoSuchAlgorithmException;

/**
 * KCDSA (TTAS.KO-12.0001) signature with HAS160.
 */
public class HAS160withKCDSA extends KCDSA {

    public HAS160withKCDSA() throws NoSuchAlgorithmException {
        super("HAS160");
    }
}
