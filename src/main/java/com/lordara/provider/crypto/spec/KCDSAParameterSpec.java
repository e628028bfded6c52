/*
 * Holds the KCDSA domain parameters p, q and g. Through the longer constructor it can also hold J,
 * the generation seed and the counter. The spec keeps these values without checking them against
 * each other.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.provider.crypto.interfaces.KCDSAParams;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * KCDSA domain parameters p, q, g, with the values of their generation (J = (p-1)/2q, seed and
 * counter) where they are known.
 */
public class KCDSAParameterSpec implements KCDSAParams, AlgorithmParameterSpec {
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;
    /**
     * Set only by the six-argument constructor; otherwise j and seed stay null and count stays 0.
     */
    private BigInteger j;
    private byte[] seed;
    private int count;

    public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g) {
        this.p = p;
        this.q = q;
        this.g = g;
    }

    public KCDSAParameterSpec(BigInteger p, BigInteger q, BigInteger g, BigInteger j, byte[] seed, int count) {
        this(p, q, g);
        this.j = j;
        // The seed array is kept by reference, not copied.
        this.seed = seed;
        this.count = count;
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

    /** @return J, or null when not known */
    public BigInteger getJ() {
        return j;
    }

    /** @return the generation seed, or null when not known */
    public byte[] getSeed() {
        return seed;
    }

    /**
     * Gives 0 when the three-argument constructor was used, the same as a real counter of 0.
     */
    public int getCount() {
        return count;
    }
}
