/*
 * Holds one integer from a CRL extension, decoded from and encoded to a bare DER INTEGER. The
 * protected constructor lets DeltaCRLIndicator reuse the same integer handling under its own OID
 * and printed title.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.math.BigInteger;

/**
 * CRL extension.
 * <pre>
 * CRLNumber ::= INTEGER (0..MAX)
 * </pre>
 */
public class CRLNumber extends Extension
{
    public static final String OID = "2.5.29.20";

    /**
     * Stays null until it is set by the BigInteger constructor or by decoding; encodeExtValue
     * passes it to the encoder unchanged.
     */
    private BigInteger number;

    private String title = "CRL Number";

    public CRLNumber()
    {
        setExtensionID(OID);
    }

    public CRLNumber(BigInteger number)
    {
        this();
        this.number = number;
    }

    public CRLNumber(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected CRLNumber(String oid, String title)
    {
        setExtensionID(oid);
        this.title = title;
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        // The whole value is one INTEGER, so no SEQUENCE is opened and none is closed.
        number = new DERDecoder(extVal).decodeInteger();
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        enc.encodeInteger(number);
        extVal = enc.toByteArray();
    }

    public BigInteger getNumber()
    {
        return number;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 ").append(title).append(':');
        if (critical) out.append(" critical");
        out.append('\n');
        indent(out, level + 1);
        out.append(number).append('\n');
    }
}
