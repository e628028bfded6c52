/*
 * Adds identity and field data (name, OID, prime, seed and cofactor) to the curve parameters; it
 * has accessors only and no behavior.
 */
package com.lordara.provider.crypto.interfaces;

import java.math.BigInteger;

/**
 * A named curve over a prime field.
 */
public interface ECDSACurve extends ECDSAParams {
    String getName();

    String getOID();

    BigInteger getPrime();

    BigInteger getSeed();

    BigInteger getCofactor();
}
