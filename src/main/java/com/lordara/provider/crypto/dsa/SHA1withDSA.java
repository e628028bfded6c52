/*
 * Adds no behavior; the constructor only gives DSA the digest name "SHA1".
 */
package com.lordara.provider.crypto.dsa;

import java.security.NoSuchAlgorithmException;

/**
 * DSA (FIPS 186) signature with SHA1.
 */
public class SHA1withDSA extends DSA {

    public SHA1withDSA() throws NoSuchAlgorithmException {
        super("SHA1");
    }
}
