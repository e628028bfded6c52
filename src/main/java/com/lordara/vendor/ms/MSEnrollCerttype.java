/*
 * Holds a certificate template name as an X.509 extension whose value is a DER BMPString under OID
 * 1.3.6.1.4.1.311.20.2. certType is set by a constructor, by loadExtension or by set.
 * encodeExtValue and decodeExtValue move it to and from extVal, and shouldOmitted reports when
 * there is nothing to write.
 */
package com.lordara.vendor.ms;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.security.cert.X509Certificate;

public class MSEnrollCerttype extends Extension implements SettableExtension
{
    public static final String OID = "1.3.6.1.4.1.311.20.2";

    private String certType = null;

    public MSEnrollCerttype()
    {
        // Starts with an empty name, so a default instance counts as omitted until a name is
        // given.
        this(false, "");
    }

    public MSEnrollCerttype(boolean critical, String name)
    {
        setExtensionID(OID);
        setCritical(critical);

        certType = new String(name);
    }

    public MSEnrollCerttype(byte[] data)
        throws ASN1Exception
    {
        this();

        // Copies the caller's array, so later changes to it do not affect this extension.
        extVal = data.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        certType = new DERDecoder(extVal).decodeBMPString();
    }

    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
    	e.encodeBMPString(certType);
    	extVal = e.toByteArray();
    }

    public String getCertType()
    {
        return certType;
    }

    /**
     * Ignores the certificate, always succeeds, and unlike set leaves modified unchanged.
     */
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);
        certType = new String(s);
        return true;
    }

    public void set(String name)
    {
        modified = true;
        certType = new String(name);
    }

    protected boolean shouldOmitted()
    {
        // A null or empty name means the extension is left out.
        if (certType == null || certType.length() == 0)
        {
            return true;
        }
        return false;
    }
}
