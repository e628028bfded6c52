/*
 * Adds no behavior; the constructor only gives DSA the digest name "MD5".
 */
package com.lordara.provider.crypto.dsa;

import java.security.NoSuchAlgorithmException;

/**
 * DSA (FIPS 186) signature with MD5.
 */
public class MD5withDSA extends DSA {

    public MD5withDSA() throws NoSuchAlgorithmException {
        super("MD5");
    }
}
