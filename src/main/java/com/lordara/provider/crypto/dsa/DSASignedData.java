package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * Implements an signed data format based on
 * digital signature algorithm (DSA).
 */
public class DSASignedData 
    extends ASN1Object
{
    private BigInteger r = null;
    private BigInteger s = null;

    /**
     * Default constructor
     */
    public DSASignedData()
    {
    }

    /**
     * Constructs a DSASignedData instance using r and s values
     * @param tr DSA signature's r value
     * @param ts DSA signature's s value
     */
    public DSASignedData(BigInteger tr, BigInteger ts)
    {
        setR(tr);
        setS(ts);
        // Forces the next getEncoded to encode r and s instead of reusing a cached encoding.
        modified = true;
    }

    /**
     * Constructs a DSASignedData instance using DER encoded value
     * @param encdoing DER encoding containing DSA signature
     * @throws ASN1Exception when DSA signature's encoding value is invalid
     * @see com.lordara.asn1.ASN1Exception
     */
    public DSASignedData(byte[] encdoing)
        throws ASN1Exception
    {
        ASN1Decoder decoder = new DERDecoder(encdoing);
        decode(decoder);
        // The caller's bytes are cloned into the cache, so later changes to the input array do not
        // affect getEncoded.
        this.encoded = encdoing.clone();
        modified = false;

    }

    // Parent Method
    public void decode(ASN1Decoder aDecoder)
        throws ASN1Exception
    {
        // The order r then s must match encode; swapping it would pair values the wrong way on
        // verification.
        int i = 0;
        i = aDecoder.decodeSequence();
        r = aDecoder.decodeInteger();
        s = aDecoder.decodeInteger();
        aDecoder.endOf(i);
    }

    // Parent Method
    public void encode(ASN1Encoder aEncoder)
        throws ASN1Exception
    {
        int i = 0;
        i = aEncoder.encodeSequence();
        aEncoder.encodeInteger(r);
        aEncoder.encodeInteger(s);
        aEncoder.endOf(i);
    }

    /**
     * Returns r value
     * @return r value
     */
    public BigInteger getR()
    {
        return r;
    }

    /**
     * Returns s value
     * @return s value
     */
    public BigInteger getS()
    {
        return s;
    }

    /**
     * Sets r value
     * @param tr r value to set
     */
    public void setR(BigInteger tr)
    {
        r = tr;
    }

    /**
     * Sets s value
     * @param ts s value to set
     */
    public void setS(BigInteger ts)
    {
        s = ts;
    }
}
