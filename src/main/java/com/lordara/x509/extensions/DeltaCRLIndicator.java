/*
 * Reuses CRLNumber's integer handling under the delta CRL indicator OID and title, so the single
 * stored number is the number of the base CRL.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;

import java.math.BigInteger;

/**
 * CRL extension marking a delta CRL; the value is the number of its base CRL.
 * <pre>
 * BaseCRLNumber ::= CRLNumber
 * </pre>
 */
public class DeltaCRLIndicator extends CRLNumber
{
    public static final String OID = "2.5.29.27";

    public DeltaCRLIndicator()
    {
        super(OID, "Delta CRL Indicator");
    }

    public DeltaCRLIndicator(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    /**
     * @return the number of the base CRL
     */
    public BigInteger getBaseCRLNumber()
    {
        // Returns the same value as getNumber, named for the meaning this extension gives it.
        return getNumber();
    }
}
