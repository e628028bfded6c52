/*
 * Carries a KCDSA private key x with its public value y and the domain parameters p, q and g, as
 * five plain values.
 */
package com.lordara.provider.crypto.spec;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * A KCDSA private key x, with its public value y and domain parameters.
 */
public class KCDSAPrivateKeySpec implements KeySpec {
    private final BigInteger x;
    private final BigInteger y;
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;

    public KCDSAPrivateKeySpec(BigInteger x, BigInteger y, BigInteger p, BigInteger q, BigInteger g) {
        this.x = x;
        this.y = y;
        this.p = p;
        this.q = q;
        // All five are stored as given; nothing checks that y matches x under g and p.
        this.g = g;
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getG() {
        return g;
    }
}
