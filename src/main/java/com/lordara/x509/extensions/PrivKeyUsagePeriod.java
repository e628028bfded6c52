/*
 * Models the private key usage period extension: two optional GeneralizedTime bounds held as
 * Dates, with null for an absent bound. Decoding resets both to null and reads tags [0] and [1] in
 * order. Encoding writes only non-null bounds, so a bound that was absent stays absent after a
 * round trip.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Date;

/**
 * <pre>
 * PrivateKeyUsagePeriod ::= SEQUENCE {
 *     notBefore [0] GeneralizedTime OPTIONAL,
 *     notAfter  [1] GeneralizedTime OPTIONAL }
 * </pre>
 */
public class PrivKeyUsagePeriod extends Extension
{
    public static final String OID = "2.5.29.16";

    private Date notBefore;
    private Date notAfter;

    public PrivKeyUsagePeriod()
    {
        setExtensionID(OID);
    }

    public PrivKeyUsagePeriod(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequence();
        // Reset first so that a bound missing from this encoding does not keep a date from an
        // earlier decode.
        notBefore = null;
        notAfter = null;
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(0));
            notBefore = dec.decodeGeneralizedTime();
        }
        if (!dec.nextIsOptional(ASN1Tag.makeContextTag(1)))
        {
            dec.nextIsImplicit(ASN1Tag.makeContextTag(1));
            notAfter = dec.decodeGeneralizedTime();
        }
        dec.endOf(seq);
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequence();
        if (notBefore != null)
        {
            // Implicit tagging replaces the GeneralizedTime tag with [0] here and [1] below, so
            // those tags alone tell the two dates apart.
            enc.nextIsImplicit(ASN1Tag.makeContextTag(0));
            enc.encodeGeneralizedTime(notBefore);
        }
        if (notAfter != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(1));
            enc.encodeGeneralizedTime(notAfter);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public Date getNotBefore()
    {
        return notBefore;
    }

    public Date getNotAfter()
    {
        return notAfter;
    }
}
