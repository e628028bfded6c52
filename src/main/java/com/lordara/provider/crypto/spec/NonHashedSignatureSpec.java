/*
 * Names the digest that made input already hashed, for a signature that signs its input without
 * hashing it again.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The digest with which the already hashed input of a non-hashing signature was made.
 */
public class NonHashedSignatureSpec implements AlgorithmParameterSpec {
    private final String hashAlgorithm;

    public NonHashedSignatureSpec(String hashAlgorithm) {
        // Stored as given; null is not rejected.
        this.hashAlgorithm = hashAlgorithm;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }
}
