/*
 * Keeps a CA policy URL as an X.509 extension whose value is a DER IA5String under OID
 * 2.16.840.1.113730.1.8. Values arrive through the constructors, loadExtension or set, and
 * encodeExtValue and decodeExtValue convert between the string and extVal. The string is parsed
 * into a URL only on request, and an empty value is omitted.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.net.URL;
import java.security.cert.X509Certificate;

public class NetscapeCAPolicyURL extends Extension implements SettableExtension
{
    public static final String OID = "2.16.840.1.113730.1.8";

    private String caPolicyURL = null;

    public NetscapeCAPolicyURL()
    {
        // An empty policy URL means the extension is omitted until one is set.
        this(false, "");
    }

    /**
     * Uses set, so the instance starts out marked modified.
     */
    public NetscapeCAPolicyURL(boolean critical, String policyURL)
    {
        setExtensionID(OID);
        setCritical(critical);

        set(policyURL);
    }

    public NetscapeCAPolicyURL(boolean critical, URL policyURL)
    {
        this(critical, policyURL.toString());
    }
    /**
     * Builds the default instance first, then replaces its value with the decoded copy of data.
     */
    public NetscapeCAPolicyURL(byte[] data)
        throws ASN1Exception
    {
        this();

        extVal = data.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        caPolicyURL = new DERDecoder(extVal).decodeIA5String();
    }
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
    	e.encodeIA5String(caPolicyURL);
    	extVal = e.toByteArray();
    }
    public String getCAPolicyURL()
    {
        return caPolicyURL;
    }
    public URL getCAPolicyURLAsURL()
        throws java.net.MalformedURLException
    {
        // Each call builds a new URL, so a malformed or empty stored value throws
        // MalformedURLException only here.
        return (new URL(caPolicyURL));
    }
    /**
     * The certificate argument is unused, the result is always true, and modified is not set,
     * unlike set.
     */
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);
        caPolicyURL = new String(s);
        return true;
    }
    public void set(String policyURL)
    {
        modified = true;
        caPolicyURL = new String(policyURL);
    }

    public void set(URL policyURL)
    {
        modified = true;
        caPolicyURL = policyURL.toString();
    }

    protected boolean shouldOmitted()
    {
        // Null or empty means there is nothing to encode.
        if (caPolicyURL == null || caPolicyURL.length() == 0)
        {
            return true;
        }
        return false;
    }
}
