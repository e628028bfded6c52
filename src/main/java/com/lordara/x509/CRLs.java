package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.security.cert.CRLException;
import java.security.cert.X509CRL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ASN.1 implementation class of a list of {@link X509CRL} objects.
 *
 */
public class CRLs implements ASN1Type
{
    private Vector entries;

    /**
     * Constructs an empty instance.
     */
    public CRLs ()
    {
        entries = new Vector ();
    }

    /**
     * Add a {@link X509CRL} object to the list.
     *
     * @param crl The X509CRL object to add to the list.
     */
    public void add (X509CRL crl)
    {
        entries.addElement (crl);
    }

    /**
     * Removes all the entries.
     */
    public void clear ()
    {
        entries.removeAllElements();
    }

    /**
     * Decodes the list from the given decoder, replacing the current entries.
     */
    public void decode (ASN1Decoder decoder)
        throws ASN1Exception
    {
        entries.removeAllElements ();

        // Each element is parsed as a full CRL; the first malformed one aborts decoding, leaving
        // the entries read so far in the list.
        int end = decoder.decodeSequenceOf ();
        while (true)
        {
            if (decoder.endOf (end))
                break;
            X509CRL crl = null;
            byte[] b = decoder.decodeAnyAsByteArray ();
            try
            {
                crl = new X509CRLImpl (b);
            }
            catch (CRLException cxe)
            {
                // CRL parse errors are wrapped so decode reports only ASN1Exception.
                throw new ASN1Exception (cxe);
            }
            entries.addElement (crl);
        }
    }

    /**
     * @return An enumeration of all the element of this instance.
     */
    public Enumeration elements ()
    {
        return entries.elements();
    }

    /**
     * ASN.1 encodes the CRLs in an array of {@link X509CRL} objects.
     */
    public void encode (ASN1Encoder encoder)
        throws ASN1Exception
    {
        int end = encoder.encodeSequenceOf ();
        for (int i = 0; i < entries.size(); i++)
        {
            byte[] b;
            X509CRL crl = (X509CRL) entries.elementAt(i);
            try {
                b = crl.getEncoded ();
            }
            catch (CRLException cxe)
            {
                throw new ASN1Exception (cxe);
            }
            encoder.encodeAny (b);
        }
        encoder.endOf (end);
    }

    /**
     * @return All the items as a {@link Vector}
     */
    public Vector getAsVector()
    {
        // The live internal Vector is returned; changes made through it change this list.
        return entries;
    }

    /**
     * Retrieve the items as a {@link X509CRL} array.
     *
     * @return The items as a {@link X509CRL} array, or null if the list is empty.
     */
    public X509CRL[] getCRLs ()
    {
        // Returns null, not an empty array, when there are no entries.
        X509CRL[] array = null;
        if (entries.size() > 0)
        {
            array = new X509CRL[entries.size()];
            for (int i = 0; i < entries.size(); i++)
                array[i] = (X509CRL) entries.elementAt(i);
        }
        return array;
    }

    /**
     * @return The number of items in the list.
     */
    public int size ()
    {
        return entries.size();
    }

}
