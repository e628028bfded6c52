/*
 * Models the inhibit-any-policy extension, whose whole value is one SkipCerts integer.
 * decodeExtValue reads it into skipCerts and encodeExtValue writes it back.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * <pre>
 * InhibitAnyPolicy ::= SkipCerts
 * SkipCerts ::= INTEGER (0..MAX)
 * </pre>
 */
public class InhibitAnyPolicy extends Extension
{
    public static final String OID = "2.5.29.54";

    /**
     * Only decodeExtValue assigns this field. An object built with the no-argument constructor
     * therefore reports 0 from getSkipCerts.
     */
    private int skipCerts;

    public InhibitAnyPolicy()
    {
        setExtensionID(OID);
    }

    public InhibitAnyPolicy(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        skipCerts = new DERDecoder(extVal).decodeIntegerAsInt();
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        enc.encodeInteger(skipCerts);
        extVal = enc.toByteArray();
    }

    public int getSkipCerts()
    {
        return skipCerts;
    }
}
