package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.Time;
import com.lordara.cryptox.util.StringUtil;
import com.lordara.x509.extensions.CRLReason;

import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.Set;

/**
* ASN.1 Implementation class of an entry in a {@link X509CRL}. The corresponding
* revoked information is the serial number of the revoked certificate, the time
* of revocation and a list of {@link Extension Extensions}.
* <pre>
* CRLEntry ::= SEQUENCE {
*    userCertificate         CertificateSerialNumber,
*      revocationDate          Time,
*      crlEntryExtensions      Extensions OPTIONAL }
* </pre>
*
* @see com.lordara.x509.X509CRLImpl
* @see java.security.cert.X509CRLEntry
*
*/
public class X509CRLEntryImpl extends X509CRLEntry implements ASN1Type
{
    /**
    * Certificate serial number to be revoked
    */
    private BigInteger serialNumber = null;
    /**
    * Time of revocation
    */
    private Time revocationTime = new Time();

    /**
    * The extensions of this entry.
    */
    private Extensions extensions = new Extensions();

    /**
    * the ASN.1 (DER) encoded data of this item.
    */
    protected byte[] encoded = null;

    /**
    * indicates whether this object has been modified at
    * any point.
    */
    protected boolean modified = true;

    /**
    * Construct an empty object.
    */
    public X509CRLEntryImpl ()
    {
    }

    /**
    * Construct an initialized object with serial number and revocation Date.
    *
    * @param serialNumber The serial number of the certificate to be revoked
    * @param time The time of revocation
    */
    public X509CRLEntryImpl (BigInteger serialNumber, Date time)
    {
        this();
        this.serialNumber = serialNumber;
        revocationTime.setTime (time);
        modified = true;
    }

    /**
    * Construct an initialized object with encoded X509CRLEntry
    *
    * @param encoded The encoded byte array of an X509CRLEntry structure.
    * @throws ASN1Exception If the encoded data is mal-formated.
    */
    public X509CRLEntryImpl (byte[] encoded) throws ASN1Exception
    {
        this ();
        decode (new DERDecoder (encoded));
        // The input is kept as the encoding, so getEncoded returns these exact bytes until a
        // setter marks the entry modified.
        this.encoded = encoded.clone();
        modified = false;
    }

    /**
    * Adds an Extension to this item.
    *
    * @param ex The extension to add.
    */
    public void addExtension(Extension ex)
    {
        modified = true;
        extensions.add(ex);
    }

    /**
    * Removes all of the extensions from this object.
    */
    public void clearExtension()
    {
        modified = true;
        extensions.clear();
    }

    /**
    * Decodes the encoded data in {@link DERDecoder}
    *
    * @param decoder DERDecoder containing the encoded data of this object.
    * @throws ASN1Exception If the decoder does not have sufficient data or the
    * encoded data is mal-formated.
    */
    public void decode(ASN1Decoder decoder) throws ASN1Exception
    {
        // Fields are read in the CRLEntry order: serial, revocation time, then optional
        // extensions.
        int end = decoder.decodeSequence();

        serialNumber = decoder.decodeInteger();

        revocationTime.decode(decoder);

        // The extensions are optional
        extensions.clear();
        // 48 (0x30) is the SEQUENCE tag
        if (!decoder.nextIsOptional(48))
        {
            // Read in the extensions only if they are present
            extensions.decode(decoder);
        }
        decoder.endOf(end);
    }

    /**
    * Encodes this object into {@link DEREncoder}
    *
    * @param encoder DEREncoder to store encoded data.
    * @throws ASN1Exception If encoding fails such as sequence indefinite
    * length.
    */
    public void encode(ASN1Encoder encoder) throws ASN1Exception
    {
        // The extensions field is written only when non-empty, matching the OPTIONAL element that
        // decode accepts.
        int end = encoder.encodeSequence();
        encoder.encodeInteger(serialNumber);
        revocationTime.encode(encoder);
        if (extensions.size() > 0)
        {
            byte[] ext = extensions.getEncoded();
            encoder.encodeAny(ext);
        }
        encoder.endOf(end);
    }

    public boolean equals(Object obj)
    {
        // Equality compares DER encodings byte by byte, so entries equal in content but encoded
        // differently compare unequal.
        if (obj instanceof X509CRLEntry)
        {
            byte[] b;
            byte[] b2;
            try
            {
                b = getEncoded();
                b2 = ((X509CRLEntry)obj).getEncoded();
            }
            catch (Exception e)
            {
                // An encoding failure on either side counts as unequal rather than throwing.
                return false;
            }
            if (b.length != b2.length)
                return false;
            for (int i = 0; i < b.length; i++)
            {
                if (b[i] != b2[i])
                    return false;
            }
            return true;
        }
        return false;
    }

    public Set getCriticalExtensionOIDs()
    {
        return extensions.getCriticalOIDs();
    }

    public byte[] getEncoded() throws CRLException
    {
        try
        {
            // The encoding is cached and rebuilt only after a change marks the entry modified.
            if (modified || encoded == null)
            {
                DEREncoder enc = new DEREncoder();
                encode(enc);
                encoded = enc.toByteArray();
                modified = false;
            }
        }
        catch (ASN1Exception ae)
        {
            throw new CRLException(ae.toString());
        }
        return encoded;
    }

    /**
    * Retrieves the extension object associated with a given OID.
    *
    * @param name The OID of the extension.
    */
    public Extension getExtension(String name)
    {
        return extensions.getExtension(name);
    }

    public byte[] getExtensionValue(String oid)
    {
        return extensions.getExtensionValue(oid);
    }

    public Set getNonCriticalExtensionOIDs()
    {
        return extensions.getNonCriticalOIDs();
    }

    public Date getRevocationDate()
    {
        return revocationTime.getTime();
    }

    public BigInteger getSerialNumber()
    {
        return serialNumber;
    }

    public boolean hasExtensions()
    {
        return (extensions.size() > 0);
    }

    public boolean hasUnsupportedCriticalExtension()
    {
        // Always false: critical extensions of an entry are never reported as unsupported.
        return false;
    }

    /**
    * Removes an extension from this item.
    *
    * @param key The Extension key that identifies the Extension to remove.
    */
    public void removeExtension(String key)
    {
        modified = true;
        extensions.remove(key);
    }

    /**
    * Sets the reason Extension into this item.
    *
    * @param reason The reason code
    */
    public void setReason(int reason)
    {
        // Goes through addExtension so the entry is marked modified.
        addExtension(new CRLReason(reason));
    }

    /**
    * Changes the revocation Date of this item.
    *
    * @param newDate The new Date to set
    */
    public void setRevDate(Date newDate)
    {
        modified = true;
        revocationTime.setTime(newDate);
    }

    /**
    * Changes the serial number of this item.
    *
    * @param newSerial the new serial number
    */
    public void setSerial(BigInteger newSerial)
    {
        modified = true;
        serialNumber = newSerial;
    }

    /**
    * Returns a formatted output of the X509CRLEntry.
    *
    * @return A string containing the X509CRLEntry.
    */
    public String toString()
    {
        return toString(0);
    }

    public String toString(int indents)
    {
        StringBuffer sb = new StringBuffer(64);
        toString(sb, indents);
        return new String(sb);
    }

    public void toString(StringBuffer sb, int indents)
    {
        StringUtil.indent(sb,indents);
        sb.append("Serial : 0x");
        // Throws NullPointerException when the serial number was never set.
        sb.append(serialNumber.toString(16));
        sb.append('\n');

        StringUtil.indent(sb,indents);
        sb.append("Revoked At : ");
        sb.append(revocationTime.getTime());
        sb.append('\n');

        if (extensions.size() > 0)
        {
            X509ExtensionBuilder xenb = new X509ExtensionBuilder();
            StringUtil.indent(sb,indents);
            sb.append("X509v3 Extensions :");
            sb.append('\n');
            for (int i = 0; i < extensions.size(); i++)
            {
                Extension ext = extensions.elementAt(i);
                // Each extension is formatted by the builder one indent level deeper than the
                // entry.
                xenb.build(ext).toString(sb, indents+1);
            }
        }
    }
}
