/*
 * Models the extension that says whether a subject is a CA and how many further CA certificates
 * may follow it. Integer.MAX_VALUE stands for no path length limit, both after decoding an absent
 * field and when deciding what to encode.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

/**
 * <pre>
 * BasicConstraints ::= SEQUENCE {
 *     cA                BOOLEAN DEFAULT FALSE,
 *     pathLenConstraint INTEGER (0..MAX) OPTIONAL }
 * </pre>
 * An absent path length is no limit, given as Integer.MAX_VALUE.
 */
public class BasicConstraints extends Extension
{
    public static final String OID = "2.5.29.19";

    private boolean ca;
    private int pathLen = Integer.MAX_VALUE;

    public BasicConstraints()
    {
        setExtensionID(OID);
    }

    public BasicConstraints(boolean ca, int pathLen)
    {
        this();
        this.ca = ca;
        this.pathLen = pathLen;
    }

    public BasicConstraints(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequence();
        // Each field is read only if its universal tag is next. An absent cA becomes false, its
        // DEFAULT, and an absent length becomes MAX_VALUE.
        ca = dec.nextIsOptional(ASN1Tag.BOOLEAN) ? false : dec.decodeBoolean();
        pathLen = dec.nextIsOptional(ASN1Tag.INTEGER) ? Integer.MAX_VALUE : dec.decodeIntegerAsInt();
        dec.endOf(seq);
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequence();
        // cA is written only when true, because DER leaves out a value equal to its DEFAULT of
        // FALSE.
        if (ca) enc.encodeBoolean(true);
        // The length is written only for values from 0 up to below MAX_VALUE. For example, 0 is
        // encoded and -1 is left out.
        if (pathLen != Integer.MAX_VALUE && pathLen >= 0) enc.encodeInteger(pathLen);
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public boolean isCA()
    {
        return ca;
    }

    public int getPathLen()
    {
        return pathLen;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Basic Constraints:");
        if (critical) out.append(" critical");
        out.append('\n');
        indent(out, level + 1);
        out.append("CA:").append(ca ? "TRUE" : "FALSE");
        // A MAX_VALUE length prints nothing extra, so a CA without a limit shows just CA:TRUE.
        if (pathLen != Integer.MAX_VALUE) out.append(", pathlen:").append(pathLen);
        out.append('\n');
    }
}
