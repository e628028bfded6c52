/*
 * Wraps the JCE Diffie-Hellman parameter spec as this package's type.
 */
package com.lordara.cryptox.spec;

import java.math.BigInteger;

/**
 * Diffie-Hellman prime, base and private value length; AutoJCE turns a
 * javax.crypto.spec.DHParameterSpec into one.
 */
public class DHParameterSpec extends javax.crypto.spec.DHParameterSpec {

    public DHParameterSpec(BigInteger p, BigInteger g) {
        super(p, g);
    }

    /**
     * l is the private value length in bits; the two-argument constructor leaves it 0.
     */
    public DHParameterSpec(BigInteger p, BigInteger g, int l) {
        super(p, g, l);
    }

    /**
     * l is copied too, so a JCE spec made without a length gives 0 here as well.
     */
    public DHParameterSpec(javax.crypto.spec.DHParameterSpec spec) {
        super(spec.getP(), spec.getG(), spec.getL());
    }
}
