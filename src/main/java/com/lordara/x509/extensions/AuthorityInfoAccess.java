/*
 * Models the certificate extension that lists where issuer services can be reached, as an ordered
 * list of AccessDescription entries. The byte-array constructor copies the DER value and parses it
 * into the list. add appends an entry and marks the extension modified, and encodeExtValue
 * rebuilds extVal from the list. The protected constructor lets a subclass reuse the same list
 * syntax under another OID and printed title.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralName;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * AuthorityInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
 * </pre>
 */
public class AuthorityInfoAccess extends Extension
{
    public static final String OID = "1.3.6.1.5.5.7.1.1";

    /** accessMethod of an OCSP responder */
    public static final String OCSP = "1.3.6.1.5.5.7.48.1";
    /** accessMethod of the issuer's certificates */
    public static final String CA_ISSUERS = "1.3.6.1.5.5.7.48.2";

    /**
     * Entries keep the order of the encoding or of the add calls, and get returns matches in that
     * same order.
     */
    private Vector descriptions = new Vector();

    private String title = "Authority Information Access";

    public AuthorityInfoAccess()
    {
        setExtensionID(OID);
    }

    public AuthorityInfoAccess(byte[] encoded) throws ASN1Exception
    {
        this();
        // The array is cloned, so later changes by the caller do not alter the stored value.
        extVal = encoded.clone();
        decodeExtValue0();
    }

    protected AuthorityInfoAccess(String oid, String title)
    {
        setExtensionID(oid);
        this.title = title;
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        // Cleared first so that decoding again replaces the entries instead of appending to them.
        descriptions.clear();
        DERDecoder dec = new DERDecoder(extVal);
        int seq = dec.decodeSequenceOf();
        // Reads entries until the decoder reports the end of the sequence; an empty sequence
        // leaves the list empty.
        while (!dec.endOf(seq))
        {
            AccessDescription ad = new AccessDescription();
            ad.decode(dec);
            descriptions.add(ad);
        }
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int seq = enc.encodeSequenceOf();
        for (int i = 0; i < descriptions.size(); i++)
        {
            ((AccessDescription) descriptions.elementAt(i)).encode(enc);
        }
        enc.endOf(seq);
        extVal = enc.toByteArray();
    }

    /**
     * Reports an extension with no entries, since the syntax needs at least one.
     */
    protected boolean shouldOmitted()
    {
        return descriptions.size() == 0;
    }

    public void add(AccessDescription ad)
    {
        modified = true;
        descriptions.add(ad);
    }

    /**
     * @return the {@link AccessDescription} objects
     */
    public Enumeration elements()
    {
        return descriptions.elements();
    }

    /**
     * @return the access locations of the given method, in order
     */
    public GeneralName[] get(ASN1OID method)
    {
        Vector v = new Vector();
        for (int i = 0; i < descriptions.size(); i++)
        {
            AccessDescription ad = (AccessDescription) descriptions.elementAt(i);
            // Whole OIDs are compared with equals, so a method that matches no entry yields an
            // empty array, never null.
            if (ad.getMethod().equals(method)) v.add(ad.getName());
        }
        return (GeneralName[]) v.toArray(new GeneralName[0]);
    }

    public void toString(StringBuffer out, int level)
    {
        indent(out, level);
        out.append("X509v3 ").append(title).append(':');
        if (critical) out.append(" critical");
        out.append('\n');
        for (int i = 0; i < descriptions.size(); i++)
        {
            indent(out, level + 1);
            out.append(descriptions.elementAt(i)).append('\n');
        }
    }
}
