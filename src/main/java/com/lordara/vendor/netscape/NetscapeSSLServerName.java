package com.lordara.vendor.netscape;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.x509.extensions.SettableExtension;

import java.security.cert.X509Certificate;

/**
 * Extension carrying a single server name string; an empty or absent name makes the extension
 * omitted from encoding.
 */
public class NetscapeSSLServerName extends Extension implements SettableExtension
{
    /**
    * The extension's OID.
    */
    public final static String OID = "2.16.840.1.113730.1.12";

    /**
    * The content of the extension: the SSL server name, encoded as an
    * IA5String.
    */
    private String sslServerName = null;

    public NetscapeSSLServerName ()
    {
        this(false, null);
    }

    public NetscapeSSLServerName (boolean critical, String name)
    {
        setExtensionID(OID);
        setCritical(critical);
        // A null name is kept as null so that shouldOmitted reports the extension as absent.
        sslServerName = name == null ? null : new String(name);
    }

    /**
     * Constructs an instance from the given extension value and decodes it.
     *
     * @param encoded The DER encoded extension value.
     * @throws ASN1Exception if the value cannot be decoded as an IA5String.
     */
    public NetscapeSSLServerName (byte[] encoded) throws ASN1Exception
    {
        this();
        // The input is cloned so later changes to the caller's array do not alter the stored
        // value.
        extVal = encoded.clone ();
        decodeExtValue0();
    }

    protected void decodeExtValue() throws ASN1Exception
    {
        sslServerName = new DERDecoder(extVal).decodeIA5String();
    }

    protected void encodeExtValue() throws ASN1Exception
    {
        DEREncoder encoder = new DEREncoder();
        encoder.encodeIA5String(sslServerName);
        extVal = encoder.toByteArray();
    }

    public String getSSLServerName ()
    {
        return sslServerName;
    }

    public boolean loadExtension(
        boolean critical,
        String value,
        X509Certificate cert)
    {
        setCritical(critical);
        // A null value throws NullPointerException here rather than leaving the name unset.
        sslServerName = new String(value);
        return true;
    }

    public void set(String server_name)
    {
        modified = true;
        sslServerName = new String(server_name);
    }

    protected boolean shouldOmitted ()
    {
        // Both null and the empty string count as absent.
        return sslServerName == null || sslServerName.length() == 0;
    }
}
