/*
 * Reuses the AuthorityInfoAccess handling of an AccessDescription sequence under the subject
 * information access OID and display title.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;

/**
 * <pre>
 * SubjectInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
 * </pre>
 */
public class SubjectInfoAccess extends AuthorityInfoAccess
{
    public static final String OID = "1.3.6.1.5.5.7.1.11";

    public SubjectInfoAccess()
    {
        super(OID, "Subject Information Access");
    }

    public SubjectInfoAccess(byte[] encoded) throws ASN1Exception
    {
        this();
        // The clone keeps the caller's array out of the stored value; decoding then goes through
        // the base extension.
        extVal = encoded.clone();
        decodeExtValue0();
    }
}
