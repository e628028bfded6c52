/*
 * Keeps a revocation URL as a DER IA5String extension whose OID value matches that of
 * NetscapeCARevocationURL. The string comes from the constructors, loadExtension or set and is
 * parsed into a URL only when getRevocationURLAsURL is called. encodeExtValue and decodeExtValue
 * convert between the string and extVal, and shouldOmitted drops an empty value.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.net.URL;
import java.security.cert.X509Certificate;

/**
 * Netscape certificate extension -revocation url
 */
public class NetscapeRevocationURL
    extends Extension
    implements SettableExtension
{
    /**
     * Netscape revocation url OID
     */
    public static final String OID = "2.16.840.1.113730.1.4";

    private String revocationURL = null;

    public NetscapeRevocationURL()
    {
        // With the empty default, shouldOmitted stays true until a URL is set.
        this(false, "");
    }

    /**
     * Because this goes through set, the new instance is already marked modified.
     */
    public NetscapeRevocationURL(boolean critical, String revURL)
    {
        setExtensionID(OID);
        setCritical(critical);
        set(revURL);
    }

    public NetscapeRevocationURL(boolean critical, URL revURL)
    {
        // Only the URL's string form is kept; a null URL fails here on toString.
        this(critical, revURL.toString());
    }

    public NetscapeRevocationURL(byte[] data)
        throws ASN1Exception
    {
        this();

        // Copies the input before decoding, so later changes to the caller's array do not reach
        // this extension.
        extVal = data.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        revocationURL = new DERDecoder(extVal).decodeIA5String();
    }
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
        e.encodeIA5String(revocationURL);
        extVal = e.toByteArray();
    }
    public String getRevocationURL()
    {
        return revocationURL;
    }
    public URL getRevocationURLAsURL()
        throws java.net.MalformedURLException
    {
        // Parsing happens on each call, so a malformed or empty value throws MalformedURLException
        // here rather than when stored.
        return (new URL(revocationURL));
    }
    /**
     * Stores the text unchanged, ignores the certificate, always reports success and leaves
     * modified untouched.
     */
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);
        revocationURL = new String(s);
        return true;
    }
    public void set(String url)
    {
        modified = true;
        revocationURL = new String(url);
    }
    public void set(URL url)
    {
        modified = true;
        revocationURL = url.toString();
    }
    protected boolean shouldOmitted()
    {
        // Null or empty means nothing is encoded.
        if (revocationURL == null
            || revocationURL.length() == 0)
        {
            return true;
        }
        return false;
    }
}
