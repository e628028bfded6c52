/*
 * Carries the freshest-CRL extension. It reuses all of CRLDistPoints' distribution-point decoding,
 * encoding and printing, and changes only the identifier and the display name.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;

/**
 * Where the delta CRLs are found.
 * <pre>
 * FreshestCRL ::= CRLDistributionPoints
 * </pre>
 */
public class FreshestCRL extends CRLDistPoints
{
    public static final String OID = "2.5.29.46";

    public FreshestCRL()
    {
        super(OID, "Freshest CRL");
    }

    public FreshestCRL(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }
}
