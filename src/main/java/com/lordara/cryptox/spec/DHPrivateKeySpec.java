/*
 * Wraps the JCE Diffie-Hellman private key spec as this package's type. When converting a JCE
 * spec, it copies x, p and g from it.
 */
package com.lordara.cryptox.spec;

import java.math.BigInteger;

/**
 * A Diffie-Hellman private value x with its prime and base; AutoJCE turns a
 * javax.crypto.spec.DHPrivateKeySpec into one.
 */
public class DHPrivateKeySpec extends javax.crypto.spec.DHPrivateKeySpec {

    public DHPrivateKeySpec(BigInteger x, BigInteger p, BigInteger g) {
        super(x, p, g);
    }

    public DHPrivateKeySpec(javax.crypto.spec.DHPrivateKeySpec spec) {
        super(spec.getX(), spec.getP(), spec.getG());
    }
}
