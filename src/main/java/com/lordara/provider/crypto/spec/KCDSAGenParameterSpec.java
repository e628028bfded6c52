/*
 * Carries the requested bit lengths of p and q for generating KCDSA parameters.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Bit lengths of the KCDSA primes p and q to generate.
 */
public class KCDSAGenParameterSpec implements AlgorithmParameterSpec {
    private final int psize;
    private final int qsize;

    public KCDSAGenParameterSpec(int psize, int qsize) {
        this.psize = psize;
        // Neither size is checked here; any int is stored.
        this.qsize = qsize;
    }

    public int getPsize() {
        return psize;
    }

    public int getQsize() {
        return qsize;
    }
}
