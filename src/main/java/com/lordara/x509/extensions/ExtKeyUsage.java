/*
 * Models the certificate extension listing the purposes a key may be used for, as an ordered list
 * of ASN1OID values. Decoding rebuilds the list from extVal. addUsage appends a new OID and marks
 * the extension modified, so that it is encoded again. isProperUsage answers whether a given
 * purpose is in the list.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Vector;

/**
 * <pre>
 * ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId
 * KeyPurposeId ::= OBJECT IDENTIFIER
 * </pre>
 */
public class ExtKeyUsage extends Extension
{
    public static final String OID = "2.5.29.37";

    private Vector purposes = new Vector();

    public ExtKeyUsage()
    {
        setExtensionID(OID);
    }

    public ExtKeyUsage(byte[] encoded) throws ASN1Exception
    {
        this();
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        // Cleared so that repeated decoding replaces the list rather than appending to it.
        purposes.clear();
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequenceOf();
        while (!dec.endOf(seq))
        {
            purposes.add(dec.decodeObjectIdentifier());
        }
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequenceOf();
        for (int i = 0; i < purposes.size(); i++)
        {
            enc.encodeObjectIdentifier((ASN1OID) purposes.elementAt(i));
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    public void addUsage(String oid)
    {
        modified = true;
        purposes.add(new ASN1OID(oid));
    }

    /**
     * @param oid a key purpose, as a dotted OID or a dictionary name
     */
    public boolean isProperUsage(String oid)
    {
        for (int i = 0; i < purposes.size(); i++)
        {
            // Builds an ASN1OID from the argument on each pass and compares it with equals. An
            // empty list always gives false.
            if (purposes.elementAt(i).equals(new ASN1OID(oid))) return true;
        }
        return false;
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 Extended Key Usage:");
        if (critical) out.append(" critical");
        out.append('\n');
        for (int i = 0; i < purposes.size(); i++)
        {
            indent(out, level + 1);
            // Each purpose is printed through its own toString on a separate indented line.
            out.append(purposes.elementAt(i)).append('\n');
        }
    }
}
