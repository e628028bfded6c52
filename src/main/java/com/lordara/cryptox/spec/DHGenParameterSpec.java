/*
 * Wraps the JCE spec of Diffie-Hellman generation sizes as this package's type. When built from a
 * JCE spec, it copies the prime and exponent bit sizes.
 */
package com.lordara.cryptox.spec;

/**
 * Sizes of the Diffie-Hellman parameters to generate; AutoJCE turns a
 * javax.crypto.spec.DHGenParameterSpec into one.
 */
public class DHGenParameterSpec extends javax.crypto.spec.DHGenParameterSpec {

    public DHGenParameterSpec(int primeSize, int exponentSize) {
        super(primeSize, exponentSize);
    }

    public DHGenParameterSpec(javax.crypto.spec.DHGenParameterSpec spec) {
        super(spec.getPrimeSize(), spec.getExponentSize());
    }
}
