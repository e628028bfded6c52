/*
 * Only names the digest, "SHA224", for ECDSA, which does all the signature work.
 */
package com.lordara.provider.crypto.ecdsa;

import java.security.NoSuchAlgorithmException;

/**
 * ECDSA (X9.62) signature with SHA224.
 */
public class SHA224withECDSA extends ECDSA {

    public SHA224withECDSA() throws NoSuchAlgorithmException {
        super("SHA224");
    }
}
