/*
 * Models the invalidity-date CRL entry extension: one GeneralizedTime held as a java.util.Date.
 * The decode and encode hooks move it between extVal and the date field.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Date;

/**
 * CRL entry extension.
 * <pre>
 * InvalidityDate ::= GeneralizedTime
 * </pre>
 */
public class InvalidityDate extends Extension
{
    public static final String OID = "2.5.29.24";

    /**
     * Only decodeExtValue assigns this field, so an object built with the no-argument constructor
     * returns null from getDate.
     */
    private Date date;

    public InvalidityDate()
    {
        setExtensionID(OID);
    }

    public InvalidityDate(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        date = new DERDecoder(extVal).decodeGeneralizedTime();
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        enc.encodeGeneralizedTime(date);
        extVal = enc.toByteArray();
    }

    public Date getDate()
    {
        return date;
    }
}
