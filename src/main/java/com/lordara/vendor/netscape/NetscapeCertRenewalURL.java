/*
 * Holds a certificate renewal URL as an X.509 extension whose value is a DER IA5String under OID
 * 2.16.840.1.113730.1.7. The value comes from a constructor, loadExtension or set. encodeExtValue
 * and decodeExtValue move it to and from extVal, a URL object is built only on request, and an
 * empty value is omitted.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.net.URL;
import java.security.cert.X509Certificate;

public class NetscapeCertRenewalURL
    extends Extension
    implements SettableExtension
{
    public static final String OID = "2.16.840.1.113730.1.7";

    private String certRenewalURL = null;

    public NetscapeCertRenewalURL()
    {
        // Default value is empty, so nothing is encoded until a URL is supplied.
        this(false, "");
    }

    /**
     * Calls set, which flags the instance as modified from the start.
     */
    public NetscapeCertRenewalURL(boolean critical, String renewalURL)
    {
        setExtensionID(OID);
        setCritical(critical);
        set(renewalURL);
    }

    public NetscapeCertRenewalURL(boolean critical, URL renewalURL)
    {
        this(critical, renewalURL.toString());
    }

    public NetscapeCertRenewalURL(byte[] data)
        throws ASN1Exception
    {
        this();

        // Keeps its own copy of the bytes before decoding them into certRenewalURL.
        extVal = data.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        certRenewalURL = new DERDecoder(extVal).decodeIA5String();
    }
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
    	e.encodeIA5String(certRenewalURL);
    	extVal = e.toByteArray();
    }
    public String getCertRenewalURL()
    {
        return certRenewalURL;
    }
    public URL getCertRenewalURLAsURL()
        throws java.net.MalformedURLException
    {
        // A new URL is parsed on each call; an empty or malformed value throws
        // MalformedURLException only here.
        return (new URL(certRenewalURL));
    }
    /**
     * The text is taken verbatim and the certificate ignored; the result is always true and
     * modified stays as it was.
     */
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);
        certRenewalURL = new String(s);
        return true;
    }
    public void set(String url)
    {
        modified = true;
        certRenewalURL = new String(url);
    }
    public void set(URL url)
    {
        modified = true;
        certRenewalURL = url.toString();
    }
    protected boolean shouldOmitted()
    {
        // Nothing to encode when the URL is null or empty.
        if (certRenewalURL == null || certRenewalURL.length() == 0)
        {
            return true;
        }
        return false;
    }
}
