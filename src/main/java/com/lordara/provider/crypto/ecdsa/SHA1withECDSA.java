/*
 * Only names the digest, "SHA1", for ECDSA, which does all the signature work.
 */
package com.lordara.provider.crypto.ecdsa;

import java.security.NoSuchAlgorithmException;

/**
 * ECDSA (X9.62) signature with SHA1.
 */
public class SHA1withECDSA extends ECDSA {

    public SHA1withECDSA() throws NoSuchAlgorithmException {
        super("SHA1");
    }
}
