/*
 * Stores a CA revocation URL as an X.509 extension whose value is a DER IA5String under OID
 * 2.16.840.1.113730.1.4, the same OID value NetscapeRevocationURL uses. The constructors,
 * loadExtension and set fill the string; encodeExtValue and decodeExtValue convert it to and from
 * extVal, and shouldOmitted drops an empty one.
 */
package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.net.URL;
import java.security.cert.X509Certificate;

public class NetscapeCARevocationURL
    extends Extension
    implements SettableExtension
{
    public static final String OID = "2.16.840.1.113730.1.4";

    private String caRevocationURL = null;

    public NetscapeCARevocationURL()
    {
        // With an empty string, the extension is omitted until a URL is set.
        this(false, "");
    }

    /**
     * Routing through set marks even a new instance as modified.
     */
    public NetscapeCARevocationURL(boolean critical, String revURL)
    {
        setExtensionID(OID);
        setCritical(critical);
        set(revURL);
    }

    public NetscapeCARevocationURL(boolean critical, URL revURL)
    {
        this(critical, revURL.toString());
    }

    public NetscapeCARevocationURL(byte[] data)
        throws ASN1Exception
    {
        this();

        // Decodes a copy, so the caller keeps ownership of the original array.
        extVal = data.clone();
        decodeExtValue0();
    }

    protected void decodeExtValue()
        throws ASN1Exception
    {
        caRevocationURL = new DERDecoder(extVal).decodeIA5String();
    }
    protected void encodeExtValue()
        throws ASN1Exception
    {
        DEREncoder e = new DEREncoder();
    	e.encodeIA5String(caRevocationURL);
    	extVal = e.toByteArray();
    }
    public String getCARevocationURL()
    {
        return caRevocationURL;
    }
    public URL getCARevocationURLAsURL()
        throws java.net.MalformedURLException
    {
        // Parsing happens here on each call, so a bad or empty value throws MalformedURLException
        // only when read as a URL.
        return (new URL(caRevocationURL));
    }
    /**
     * Takes the text as it is, ignores the certificate, always returns true and does not set
     * modified.
     */
    public boolean loadExtension(boolean critical, String s, X509Certificate c)
    {
        setCritical(critical);
        caRevocationURL = new String(s);
        return true;
    }
    public void set(String url)
    {
        modified = true;
        caRevocationURL = new String(url);
    }
    public void set(URL url)
    {
        modified = true;
        caRevocationURL = url.toString();
    }
    protected boolean shouldOmitted()
    {
        // Null or empty leaves the extension out of the encoding.
        if (caRevocationURL == null
            || caRevocationURL.length() == 0)
        {
            return true;
        }
        return false;
    }
}
