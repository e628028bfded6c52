package com.lordara.provider.crypto.spec;

import java.math.BigInteger;

/**
 * Adds the field prime to the shared curve parameters. The prime is not checked against the other
 * values.
 */
public class ECDSA_Fp_ParameterSpec extends ECDSAParameterSpec
{
    private BigInteger prime;

    /**
     * Constructor for ECDSA parameters generation.
     * @param prime prime in finite field
     * @param curveA coefficient A of ecdsa curve
     * @param curveB coefficient B of ecdsa curve
     * @param seed seed value
     * @param gx x coordinate of basePoint G
     * @param gy y coordinate of basePoint G
     * @param order order of basePoint G
     * @param cofactor cofactor of basePoint G
     */
    public ECDSA_Fp_ParameterSpec(BigInteger prime, int version, BigInteger curveA, BigInteger curveB,
                                  BigInteger seed, BigInteger gx, BigInteger gy,
                                  BigInteger order, BigInteger cofactor)
    {
        super(version, curveA, curveB, seed, gx, gy, order, cofactor);
        this.prime = prime;
    }

    /**
     * The short form uses version 1 and null seed and cofactor, just like the parent's short
     * constructor.
     */
    public ECDSA_Fp_ParameterSpec(BigInteger prime, BigInteger curveA, BigInteger curveB,
                                  BigInteger gx, BigInteger gy, BigInteger order)
    {
        this(prime, 1, curveA, curveB, null, gx, gy, order, null);
    }

    public BigInteger getPrime() { return prime; }
}
