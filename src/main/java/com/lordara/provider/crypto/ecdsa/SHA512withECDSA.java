/*
 * Only names the digest, "SHA512", for ECDSA, which does all the signature work.
 */
package com.lordara.provider.crypto.ecdsa;

import java.security.NoSuchAlgorithmException;

/**
 * ECDSA (X9.62) signature with SHA512.
 */
public class SHA512withECDSA extends ECDSA {

    public SHA512withECDSA() throws NoSuchAlgorithmException {
        super("SHA512");
    }
}
