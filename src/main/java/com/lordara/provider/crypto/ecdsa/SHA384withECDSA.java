/*
 * Only names the digest, "SHA384", for ECDSA, which does all the signature work.
 */
package com.lordara.provider.crypto.ecdsa;

import java.security.NoSuchAlgorithmException;

/**
 * ECDSA (X9.62) signature with SHA384.
 */
public class SHA384withECDSA extends ECDSA {

    public SHA384withECDSA() throws NoSuchAlgorithmException {
        super("SHA384");
    }
}
