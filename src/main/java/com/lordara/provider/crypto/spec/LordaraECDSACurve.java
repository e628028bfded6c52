/*
 * Looks up one of three prime-field curves by name, dotted OID string or encoded OID bytes, and
 * turns that curve's stored hex constants into BigInteger values and ECDSA_Fp parameter and key
 * specs. The constant arrays are parallel: entry i of every array belongs to curveNames[i], and a
 * constructor only records the matching i in curveIndex. When nothing matches, curveIndex stays
 * -1: getName, getOID and the make_ methods then return null, while the BigInteger getters index
 * the arrays with -1 and throw ArrayIndexOutOfBoundsException. Those getters must therefore only
 * be used after a successful match.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.asn1.ASN1OID;
import com.lordara.provider.crypto.interfaces.ECDSACurve;

import java.math.BigInteger;

public class LordaraECDSACurve implements ECDSACurve
{
    /**
     * This order fixes the index for every other array, so a new curve needs one entry appended at
     * the same position in each array.
     */
    protected String[] curveNames = new String[]
                                    {
                                        "secp160r2",
                                        "secp192r1",
                                        "secp256r1",
                                    };

    protected String[] curveOIDs = new String[]
                                   {
                                       "1.3.132.0.30",
                                       "1.2.840.10045.3.1.1",
                                       "1.2.840.10045.3.1.7",
                                   };

    /**
     * BigInteger with radix 16 accepts hex digits in either case, and a leading 00 does not change
     * the value.
     */
    protected String[] primes    = new String[]
                                   {
                                       "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC73",
                                       "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF",
                                       "00ffffffff00000001000000000000000000000000ffffffffffffffffffffffff"
                                   };

    protected String[] as            = new String[]
                                       {
                                           "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC70",
                                           "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC",
                                           "00ffffffff00000001000000000000000000000000fffffffffffffffffffffffc"
                                       };

    protected String[] bs            = new String[]
                                       {
                                           "B4E134D3FB59EB8BAB57274904664D5AF50388BA",
                                           "64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1",
                                           "5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b"
                                       };

    protected String[] seeds         = new String[]
                                       {
                                           "B99B99B099B323E02709A4D696E6768756151751",
                                           "3045AE6FC8422F64ED579528D38120EAE12196D5",
                                           "C49D360886E704936A6678E1139D26B7819F7E90"
                                       };

    protected String[] gxs           = new String[]
                                       {
                                           "52DCB034293A117E1F4FF11B30F7199D3144CE6D",
                                           "188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012",
                                           "6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296"
                                       };

    protected String[] gys           = new String[]
                                       {
                                           "FEAFFEF2E331F296E071FA0DF9982CFEA7D43F2E",
                                           "07192B95FFC8DA78631011ED6B24CDD573F977A11E794811",
                                           "4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5"
                                       };

    protected String[] orders        = new String[]
                                       {
                                           "0100000000000000000000351EE786A818F3A1A16B",
                                           "FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831",
                                           "00ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551"
                                       };

    /**
     * Parsed as hex, so 01 gives a cofactor of 1 for each curve.
     */
    protected String[] cofactors     = new String[]
                                       {
                                           "01",
                                           "01",
                                           "01"
                                       };

    /**
     * -1 means no match; only the constructors set it, so it never changes after construction.
     */
    private int curveIndex = -1;

    /**
     * Each index is tested against both the name and the OID string, and the first hit wins; a
     * null argument throws NullPointerException from equals.
     */
    public LordaraECDSACurve(String curveNameOrOID)
    {
        for(int i = 0; i < curveNames.length; i++) {
            if(curveNameOrOID.equals(curveNames[i]) ||
                        curveNameOrOID.equals(curveOIDs[i])) {
                curveIndex = i;
                return;
            }
        }
    }

    public LordaraECDSACurve(byte[] oid)
    {
        // 1st byte is tag
        // 2nd byte is length
        for(int i = 0; i < curveNames.length; i++) {
            // Each known OID string is encoded again with ASN1OID on every pass, and only a prefix
            // match is required, so extra trailing bytes in oid do not prevent a match.
            if(matchesOid(oid, 2, new ASN1OID(curveOIDs[i]).encode())) {
                curveIndex = i;
                return;
            }
        }
    }

    /**
     * Checks that dat holds oid's bytes starting at offset; for offset 2 and a 5-byte oid it
     * compares dat[2] through dat[6]. A null array gives false, and a dat that is too short makes
     * the index throw, which the catch turns into false.
     */
    private static boolean matchesOid(byte[] dat, int offset, byte[] oid) {
        if(oid == null || dat == null) {
            return false;
        }
        try {
            for(int i = 0; i < oid.length; i++) {
                if(dat[offset + i] != oid[i]) {
                    return false;
                }
            }
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public BigInteger getA()
    {
        // Each getter parses its hex string again, so every call returns a new BigInteger.
        return new BigInteger(as[curveIndex], 16);
    }

    public BigInteger getB()
    {
        return new BigInteger(bs[curveIndex], 16);
    }

    public BigInteger getCofactor()
    {
        return new BigInteger(cofactors[curveIndex], 16);
    }

    public BigInteger getGx()
    {
        return new BigInteger(gxs[curveIndex], 16);
    }

    public BigInteger getGy()
    {
        return new BigInteger(gys[curveIndex], 16);
    }

    public String getName()
    {
        // Unlike the BigInteger getters, this one checks for no match and returns null.
        return curveIndex >= 0 ? curveNames[curveIndex] : null;
    }

    public String getOID()
    {
        return curveIndex >= 0 ? curveOIDs[curveIndex] : null;
    }

    public BigInteger getOrder()
    {
        return new BigInteger(orders[curveIndex], 16);
    }

    public BigInteger getPrime()
    {
        return new BigInteger(primes[curveIndex], 16);
    }

    public BigInteger getSeed()
    {
        return new BigInteger(seeds[curveIndex], 16);
    }

    /**
     * Passes every getter's value with version 1, prime first, or returns null when no curve
     * matched.
     */
    public ECDSA_Fp_ParameterSpec make_Fp_ParameterSpec()
    {
        return curveIndex >= 0 ?
               new ECDSA_Fp_ParameterSpec(getPrime(),
                                          1,//version
                                          getA(),
                                          getB(),
                                          getSeed(),
                                          getGx(),
                                          getGy(),
                                          getOrder(),
                                          getCofactor()) : null;
    }

    /**
     * The private value goes first, followed by the same curve fields as make_Fp_ParameterSpec;
     * privVal is passed on without a range check.
     */
    public ECDSA_Fp_PrivateKeySpec make_Fp_PrivateKeySpec(BigInteger privVal)
    {
        return curveIndex >= 0 ? 
               new ECDSA_Fp_PrivateKeySpec(privVal,
                                           getPrime(),
                                           1,//version
                                           getA(),
                                           getB(),
                                           getSeed(),
                                           getGx(),
                                           getGy(),
                                           getOrder(),
                                           getCofactor()) : null;
    }

    /**
     * Coordinates x and y go first; nothing here checks that the point lies on the curve.
     */
    public ECDSA_Fp_PublicKeySpec make_Fp_PublicKeySpec(BigInteger x, BigInteger y)
    {
        return curveIndex >= 0 ?
               new ECDSA_Fp_PublicKeySpec(x,
                                          y,
                                          getPrime(),
                                          1,//version
                                          getA(),
                                          getB(),
                                          getSeed(),
                                          getGx(),
                                          getGy(),
                                          getOrder(),
                                          getCofactor()) : null;
    }
}
