/*
 * Keeps a free-text comment as an X.509 extension whose value is a DER IA5String under OID
 * 2.16.840.1.113730.1.13. The comment is set by a constructor, loadExtension or set.
 * encodeExtValue and decodeExtValue move it to and from extVal, and shouldOmitted drops an empty
 * comment.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.security.cert.X509Certificate;

public class NetscapeComment extends Extension implements SettableExtension
{
    public static final String OID = "2.16.840.1.113730.1.13";

    private String comment = null;

    public NetscapeComment()
    {
        // Empty by default, so the extension is omitted until text is given.
        this(false, "");
    }

    /**
     * Assigns the field directly rather than through set, so a new instance is not marked
     * modified.
     */
    public NetscapeComment(boolean critical, String s)
    {
        setExtensionID(OID);
        setCritical(critical);

        comment = new String(s);
    }

    public NetscapeComment(byte[] data)
        throws ASN1Exception
    {
        this();

        // Decodes from a private copy of data, so the caller's array stays independent.
        extVal = data.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        comment = new DERDecoder(extVal).decodeIA5String();
    }

    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        e.encodeIA5String(comment);
        extVal = e.toByteArray();
    }

    public String getComment()
    {
        return comment;
    }

    /**
     * Ignores the certificate and always returns true; unlike set, it does not mark modified.
     */
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);
        comment = new String(s);
        return true;
    }

    public void set(String s)
    {
        modified = true;
        comment = new String(s);
    }

    protected boolean shouldOmitted()
    {
        // A null or empty comment is not encoded.
        if (comment == null || comment.length() == 0)
        {
            return true;
        }
        return false;
    }
}
