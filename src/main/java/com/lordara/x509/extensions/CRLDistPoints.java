/*
 * Models the extension listing where CRLs can be fetched, kept as an ordered list of DistPoint
 * entries. Decoding rebuilds the list from extVal. add appends an entry and sets modified, so that
 * encodeExtValue later regenerates extVal. The protected constructor lets a subclass use the same
 * syntax under another OID and printed title.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * CRLDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 * </pre>
 */
public class CRLDistPoints extends Extension
{
    public static final String OID = "2.5.29.31";

    private Vector points = new Vector();

    private String title = "CRL Distribution Points";

    public CRLDistPoints()
    {
        setExtensionID(OID);
    }

    public CRLDistPoints(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected CRLDistPoints(String oid, String title)
    {
        setExtensionID(oid);
        this.title = title;
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        // Cleared so that repeated decoding replaces the entries rather than appending to them.
        points.clear();
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequenceOf();
        // Loops until the outer sequence ends, and each DistPoint reads its own inner SEQUENCE.
        while (!dec.endOf(seq))
        {
            DistPoint dp = new DistPoint();
            dp.decode(dec);
            points.add(dp);
        }
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequenceOf();
        for (int i = 0; i < points.size(); i++)
        {
            ((DistPoint) points.elementAt(i)).encode(enc);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public void add(DistPoint dp)
    {
        modified = true;
        points.add(dp);
    }

    /**
     * @return the {@link DistPoint} objects
     */
    public Enumeration elements()
    {
        return points.elements();
    }

    public int size()
    {
        return points.size();
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 ").append(title).append(':');
        if (critical) out.append(" critical");
        out.append('\n');
        // Each point prints its own fields one level deeper than the heading line.
        for (int i = 0; i < points.size(); i++)
        {
            ((DistPoint) points.elementAt(i)).toString(out, level + 1);
        }
    }
}
