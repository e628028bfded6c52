/*
 * Only names the digest, "SHA256", for ECDSA, which does all the signature work.
 */
package com.lordara.provider.crypto.ecdsa;

import java.security.NoSuchAlgorithmException;

/**
 * ECDSA (X9.62) signature with SHA256.
 */
public class SHA256withECDSA extends ECDSA {

    public SHA256withECDSA() throws NoSuchAlgorithmException {
        super("SHA256");
    }
}
