/*
 * Reuses SubjectAltName's GeneralNames handling for a CRL entry extension by passing its own OID
 * and printed title to that class's protected constructor.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;

/**
 * CRL entry extension naming the issuer of the revoked certificate in an indirect CRL.
 * <pre>
 * CertificateIssuer ::= GeneralNames
 * </pre>
 */
public class CertificateIssuer extends SubjectAltName
{
    public static final String OID = "2.5.29.29";

    public CertificateIssuer()
    {
        super(OID, "Certificate Issuer");
    }

    public CertificateIssuer(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }
}
