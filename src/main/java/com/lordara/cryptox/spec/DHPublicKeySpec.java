/*
 * Wraps the JCE Diffie-Hellman public key spec as this package's type. When converting a JCE spec,
 * it copies y, p and g from it.
 */
package com.lordara.cryptox.spec;

import java.math.BigInteger;

/**
 * A Diffie-Hellman public value y with its prime and base; AutoJCE turns a
 * javax.crypto.spec.DHPublicKeySpec into one.
 */
public class DHPublicKeySpec extends javax.crypto.spec.DHPublicKeySpec {

    public DHPublicKeySpec(BigInteger y, BigInteger p, BigInteger g) {
        super(y, p, g);
    }

    public DHPublicKeySpec(javax.crypto.spec.DHPublicKeySpec spec) {
        super(spec.getY(), spec.getP(), spec.getG());
    }
}
