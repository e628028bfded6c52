/*
 * Holds the three settings of an Ephemeral-Static Diffie-Hellman key agreement as plain values,
 * with no validation.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The parameters of Ephemeral-Static Diffie-Hellman (RFC 2631): the key-wrap algorithm, the key
 * length in bits, and the user keying material (may be null).
 */
public class ESDHParameter implements AlgorithmParameterSpec {
    private final String algorithm;
    private final int keyLength;
    private final byte[] ukm;

    public ESDHParameter(String algorithm, int keyLength, byte[] ukm) {
        this.algorithm = algorithm;
        this.keyLength = keyLength;
        // The array is kept by reference, so later changes by the caller show through getUKM; null
        // means no keying material.
        this.ukm = ukm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public byte[] getUKM() {
        return ukm;
    }
}
