/*
 * Holds an ordered list of X.509 certificates and converts it to and from a DER SEQUENCE OF. Each
 * element is copied in or out as the certificate's own encoding, an opaque blob. Decoding parses
 * every element into an X509CertImpl, while encoding accepts any X509Certificate that was added
 * and writes its getEncoded bytes.
 */
package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ASN.1 implementation class of a list of {@link X509Certificate} objects, the
 * <code>SEQUENCE OF Certificate</code> of OCSP, CMP and PKCS#7.
 */
public class Certificates implements ASN1Type
{
    /**
     * A raw Vector whose elements are always X509Certificate, since add and decode insert only
     * those; the casts below rely on that.
     */
    private Vector entries;

    public Certificates ()
    {
        entries = new Vector ();
    }

    public void add (X509Certificate cert)
    {
        entries.addElement (cert);
    }

    public void clear ()
    {
        entries.removeAllElements();
    }

    /**
     * Decodes the list from the given decoder, replacing the current entries; each element is
     * parsed as an {@link X509CertImpl}.
     */
    public void decode (ASN1Decoder decoder)
        throws ASN1Exception
    {
        // The list is cleared first, so a decode that fails part way leaves only the certificates
        // parsed before the error.
        entries.removeAllElements ();
        int end = decoder.decodeSequenceOf ();
        while (!decoder.endOf (end))
        {
            byte[] b = decoder.decodeAnyAsByteArray ();
            try
            {
                // A certificate that fails to parse aborts the whole decode, with its
                // CertificateException wrapped in an ASN1Exception.
                entries.addElement (new X509CertImpl (b));
            }
            catch (CertificateException cxe)
            {
                throw new ASN1Exception (cxe);
            }
        }
    }

    public void encode (ASN1Encoder encoder)
        throws ASN1Exception
    {
        int end = encoder.encodeSequenceOf ();
        for (int i = 0; i < entries.size(); i++)
        {
            try
            {
                // List order is kept, so entry i becomes element i of the SEQUENCE OF; an empty
                // list encodes as an empty sequence.
                encoder.encodeAny (((X509Certificate) entries.elementAt(i)).getEncoded ());
            }
            catch (CertificateEncodingException cee)
            {
                throw new ASN1Exception (cee);
            }
        }
        encoder.endOf (end);
    }

    public X509Certificate elementAt (int i)
    {
        return (X509Certificate) entries.elementAt (i);
    }

    public Enumeration elements ()
    {
        return entries.elements();
    }

    /**
     * @return the live internal Vector
     */
    public Vector getAsVector()
    {
        return entries;
    }

    /**
     * @return the items as an array, or null if the list is empty
     */
    public X509Certificate[] getCertificates ()
    {
        // Callers must check for null rather than for a zero-length array.
        if (entries.size() == 0) return null;
        X509Certificate[] array = new X509Certificate[entries.size()];
        entries.copyInto (array);
        return array;
    }

    public int size ()
    {
        return entries.size();
    }
}
