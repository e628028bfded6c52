/*
 * Carries the issuer alternative name extension by reusing SubjectAltName's GeneralNames handling
 * under its own identifier and display name.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;

/**
 * <pre>
 * IssuerAltName ::= GeneralNames
 * </pre>
 */
public class IssuerAltName extends SubjectAltName
{
    public static final String OID = "2.5.29.18";

    public IssuerAltName()
    {
        super(OID, "Issuer Alternative Name");
    }

    public IssuerAltName(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }
}
