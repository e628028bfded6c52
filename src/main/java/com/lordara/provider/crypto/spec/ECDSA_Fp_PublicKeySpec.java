/*
 * Carries the affine coordinates of an ECDSA public point together with the prime-field curve,
 * base point, order and cofactor held by the superclass.
 */
package com.lordara.provider.crypto.spec;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * An ECDSA public point (x, y) on a curve over the prime field.
 */
public class ECDSA_Fp_PublicKeySpec extends ECDSA_Fp_ParameterSpec implements KeySpec {
    private final BigInteger x;
    private final BigInteger y;

    public ECDSA_Fp_PublicKeySpec(BigInteger x, BigInteger y, BigInteger prime, int version, BigInteger curveA,
                                  BigInteger curveB, BigInteger seed, BigInteger gx, BigInteger gy,
                                  BigInteger order, BigInteger cofactor) {
        super(prime, version, curveA, curveB, seed, gx, gy, order, cofactor);
        this.x = x;
        // Both coordinates are stored as given, with no check that (x, y) lies on the curve.
        this.y = y;
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }
}
