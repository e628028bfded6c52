/*
 * Holds a base URL as an X.509 extension whose value is a DER IA5String under OID
 * 2.16.840.1.113730.1.2. The string is kept as given and parsed into a URL only when
 * getBaseURLAsURL is called. The encode and decode methods move it to and from extVal, and
 * shouldOmitted skips an empty value.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.net.URL;
import java.security.cert.X509Certificate;

public class NetscapeBaseURL extends Extension implements SettableExtension
{
    public static final String OID = "2.16.840.1.113730.1.2";

    private String baseURL = null;

    public NetscapeBaseURL()
    {
        // The empty default makes shouldOmitted true until a URL is set.
        this(false, "");
    }

    /**
     * Goes through set, so even a new instance is marked modified.
     */
    public NetscapeBaseURL(boolean critical, String base)
    {
        setExtensionID(OID);
        setCritical(critical);

        set(base);
    }

    public NetscapeBaseURL(boolean critical, URL base)
    {
        this(critical, base.toString());
    }

    public NetscapeBaseURL(byte[] data)
        throws ASN1Exception
    {
        this();

        // Copies the bytes before decoding, so the caller's array can change afterward without
        // effect.
        extVal = data.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        baseURL = new DERDecoder(extVal).decodeIA5String();
    }
    protected void encodeExtValue()
        throws ASN1Exception

    {
        DEREncoder e = new DEREncoder();
    	e.encodeIA5String(baseURL);
    	extVal = e.toByteArray();
    }
    public String getBaseURL()
    {
        return baseURL;
    }
    public URL getBaseURLAsURL()
        throws java.net.MalformedURLException
    {
        // Parses on every call, so an empty or relative value throws MalformedURLException here,
        // not when it is stored.
        return (new URL(baseURL));
    }
    /**
     * Stores the text as given, ignores the certificate and always returns true, without marking
     * modified.
     */
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);
        baseURL = new String(s);
        return true;
    }
    public void set(String base)
    {
        modified = true;
        baseURL = new String(base);
    }
    public void set(URL base)
    {
        modified = true;
        baseURL = base.toString();
    }
    protected boolean shouldOmitted()
    {
        // An empty or null URL leaves the extension out.
        if (baseURL == null || baseURL.length() == 0)
        {
            return true;
        }
        return false;
    }
}
