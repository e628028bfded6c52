/*
 * Carries an ECDSA private scalar together with the prime-field curve, base point, order and
 * cofactor held by the superclass, so the key and its domain travel as one key spec.
 */
package com.lordara.provider.crypto.spec;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * An ECDSA private scalar d on a curve over the prime field.
 */
public class ECDSA_Fp_PrivateKeySpec extends ECDSA_Fp_ParameterSpec implements KeySpec {
    private final BigInteger d;

    public ECDSA_Fp_PrivateKeySpec(BigInteger d, BigInteger prime, int version, BigInteger curveA,
                                   BigInteger curveB, BigInteger seed, BigInteger gx, BigInteger gy,
                                   BigInteger order, BigInteger cofactor) {
        super(prime, version, curveA, curveB, seed, gx, gy, order, cofactor);
        // Stored as given; nothing here checks that d lies below the order.
        this.d = d;
    }

    public BigInteger getD() {
        return d;
    }
}
