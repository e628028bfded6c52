/*
 * Holds the parameters of an elliptic curve for ECDSA: coefficients a and b, a seed, base point
 * (gx, gy), the order, the cofactor and a version number. The getters return the stored references
 * unchanged, and no value is checked on the way in. The short constructor fills in version 1 and
 * leaves seed and cofactor null, so callers of getSeed and getCofactor must handle null.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.provider.crypto.interfaces.ECDSAParams;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class ECDSAParameterSpec implements ECDSAParams, AlgorithmParameterSpec
{
    /**
     * This initializer is always overwritten, since both constructors pass a version through the
     * full constructor.
     */
    protected int version = 1;

    protected BigInteger a;
    protected BigInteger b;
    protected BigInteger seed;
    protected BigInteger gx;
    protected BigInteger gy;
    protected BigInteger order;
    protected BigInteger cofactor;

    /**
     * Constructor for ecdsaparameters generation
     * @param curveA coeffc A
     * @param curveB coeffc B
     * @param seed seed value
     * @param gx basePoint Gx
     * @param gy basePoint Gy
     * @param order order
     * @param cofactor cofactor
     */

    public ECDSAParameterSpec(int version, BigInteger curveA, BigInteger curveB,
                              BigInteger seed, BigInteger gx, BigInteger gy,
                              BigInteger order, BigInteger cofactor)
    {
        this.version  = version;
        this.a        = curveA;
        this.b        = curveB;
        this.seed     = seed;
        this.gx       = gx;
        this.gy       = gy;
        this.order    = order;
        this.cofactor = cofactor;
    }

    public ECDSAParameterSpec(BigInteger cureveA, BigInteger curveB,
                              BigInteger gx, BigInteger gy,
                              BigInteger order)
    {
        this(1,cureveA,curveB,null,gx,gy,order,null);
    }

    public BigInteger getA()
    {
        return a;
    }

    public BigInteger getB()
    {
        return b;
    }

    public BigInteger getCofactor()
    {
        return cofactor;
    }

    public BigInteger getGx()
    {
        return gx;
    }

    public BigInteger getGy()
    {
        return gy;
    }

    public BigInteger getOrder()
    {
        return order;
    }

    public BigInteger getSeed()
    {
        return seed;
    }

    public int getVersion()
    {
        return version;
    }
}
