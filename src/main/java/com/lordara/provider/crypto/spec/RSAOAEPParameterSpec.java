/*
 * Holds the digest name and the optional fixed seed of RSA-OAEP padding as plain values.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The digest of RSA-OAEP padding, and the seed to use (null for a random one).
 */
public class RSAOAEPParameterSpec implements AlgorithmParameterSpec {
    private final String algorithm;
    private final byte[] seed;

    public RSAOAEPParameterSpec(String algorithm, byte[] seed) {
        this.algorithm = algorithm;
        // The seed array is kept by reference, not copied.
        this.seed = seed;
    }

    /** @return the digest name, e.g. "SHA1" */
    public String getAlgorithm() {
        return algorithm;
    }

    /** @return the seed, or null */
    public byte[] getSeed() {
        return seed;
    }
}
