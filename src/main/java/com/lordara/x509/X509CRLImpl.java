/*
 * Models a CRL that can be parsed from DER or built through setters, then encoded, inspected and
 * signature-checked through the X509CRL API. Parsing stores the full encoding and the raw
 * TBSCertList bytes before reading fields from the latter, so verify hashes exactly the bytes that
 * were signed. Every setter and add method sets modified, and the next encode then rebuilds both
 * byte arrays from the fields; otherwise encode returns the stored bytes unchanged. getEncoded,
 * getTBSCertList and verify all pass through encode, so they always see the current state.
 */
package com.lordara.x509;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.Time;
import com.lordara.cryptox.util.Hex;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * ASN.1 implementation of an X.509 CRL.
 * <pre>
 * CertificateList ::= SEQUENCE {
 *     tbsCertList        TBSCertList,
 *     signatureAlgorithm AlgorithmIdentifier,
 *     signatureValue     BIT STRING }
 * TBSCertList ::= SEQUENCE {
 *     version             Version OPTIONAL,
 *     signature           AlgorithmIdentifier,
 *     issuer              Name,
 *     thisUpdate          Time,
 *     nextUpdate          Time OPTIONAL,
 *     revokedCertificates SEQUENCE OF CRLEntry OPTIONAL,
 *     crlExtensions   [0] EXPLICIT Extensions OPTIONAL }
 * </pre>
 * A decoded CRL keeps its encoding until it is changed.
 */
public class X509CRLImpl extends X509CRL implements ASN1Type
{
    /** 0 for v1, 1 for v2 */
    private int version = 1;
    /**
     * Written both as the inner signature field and as the outer signatureAlgorithm; the outer one
     * that decode reads is discarded.
     */
    private AlgorithmID sigAlg = new AlgorithmID();
    private Name issuer = new Name();
    private Time thisUpdate = new Time();
    /**
     * Null when the CRL has no nextUpdate; decode and setNextUpdate both keep that meaning.
     */
    private Time nextUpdate;
    /**
     * Its elements are X509CRLEntryImpl, and encodeTBS and toString cast them to that type.
     */
    private Vector revoked = new Vector();
    private Extensions extensions = new Extensions();
    private byte[] signature;

    /**
     * The exact TBSCertList bytes, refreshed by encode after a change; the signature is checked
     * against these.
     */
    private byte[] tbsEncoded;
    private byte[] encoded;
    /**
     * Starts true, so a CRL built with setters is encoded on first use; decode clears it.
     */
    private boolean modified = true;

    public X509CRLImpl()
    {
    }

    public X509CRLImpl(byte[] encoded) throws CRLException
    {
        try
        {
            decode(new DERDecoder(encoded));
        }
        catch (ASN1Exception e)
        {
            throw new CRLException(e.toString());
        }
    }

    /**
     * Reads one DER CRL from the stream.
     */
    public X509CRLImpl(InputStream in) throws CRLException
    {
        try
        {
            decode(new DERDecoder(in));
        }
        catch (ASN1Exception e)
        {
            throw new CRLException(e.toString());
        }
    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception
    {
        // The whole CRL is taken as one raw element first, so the stored encoding matches the
        // input bytes exactly and the caller's decoder moves past it.
        encoded = decoder.decodeAnyAsByteArray();
        DERDecoder dec = new DERDecoder(encoded);
        int seq = dec.decodeSequence();
        // TBSCertList is kept as raw bytes and parsed separately below, so verifying never depends
        // on re-encoding the fields.
        tbsEncoded = dec.decodeAnyAsByteArray();
        AlgorithmID outerAlg = new AlgorithmID();
        outerAlg.decode(dec);
        signature = dec.decodeBitString().getAsByteArray();
        dec.endOf(seq);

        DERDecoder tbs = new DERDecoder(tbsEncoded);
        int t = tbs.decodeSequence();
        // An absent INTEGER means v1 and is stored as 0; a present one carries 1 for v2, which is
        // why getVersion adds 1.
        version = tbs.nextIsOptional(ASN1Tag.INTEGER) ? 0 : tbs.decodeIntegerAsInt();
        sigAlg = new AlgorithmID();
        sigAlg.decode(tbs);
        issuer = new Name();
        issuer.decode(tbs);
        thisUpdate = new Time();
        thisUpdate.decode(tbs);
        // Reset before the optional fields are read, so decoding into a reused object keeps no
        // value from an earlier CRL.
        nextUpdate = null;
        if (!tbs.nextIsOptional(ASN1Tag.UTCTIME) || !tbs.nextIsOptional(ASN1Tag.GENERALIZEDTIME))
        {
            nextUpdate = new Time();
            nextUpdate.decode(tbs);
        }
        revoked = new Vector();
        // The revoked list is read only when the next tag is a SEQUENCE; entries are then decoded
        // one by one until the list ends.
        if (!tbs.nextIsOptional(ASN1Tag.SEQUENCE))
        {
            int list = tbs.decodeSequenceOf();
            while (!tbs.endOf(list))
            {
                X509CRLEntryImpl entry = new X509CRLEntryImpl();
                entry.decode(tbs);
                revoked.add(entry);
            }
        }
        extensions = new Extensions();
        // crlExtensions is an explicit [0] wrapper around the Extensions sequence, so the wrapper
        // is opened, the sequence decoded, and the wrapper closed.
        if (!tbs.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            int e = tbs.decodeExplicit(ASN1Tag.makeContextTag(0));
            extensions.decode(tbs);
            tbs.endOf(e);
        }
        tbs.endOf(t);
        // Marking the CRL unmodified makes later encode calls reuse the input bytes.
        modified = false;
    }

    private byte[] encodeTBS() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int t = enc.encodeSequence();
        // Version 0 (v1) is left out, matching the OPTIONAL field; a decoded v2 CRL writes 1.
        if (version != 0) enc.encodeInteger(version);
        sigAlg.encode(enc);
        issuer.encode(enc);
        thisUpdate.encode(enc);
        if (nextUpdate != null) nextUpdate.encode(enc);
        // An empty revoked list and an empty extension set are both left out rather than written
        // as empty sequences.
        if (revoked.size() > 0)
        {
            int list = enc.encodeSequenceOf();
            for (int i = 0; i < revoked.size(); i++)
            {
                ((X509CRLEntryImpl) revoked.elementAt(i)).encode(enc);
            }
            enc.endOf(list);
        }
        if (extensions.size() > 0)
        {
            int e = enc.encodeExplicit(ASN1Tag.makeExplicitTag(0));
            extensions.encode(enc);
            enc.endOf(e);
        }
        enc.endOf(t);
        return enc.toByteArray();
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception
    {
        // Rebuilds only when something changed or no bytes exist yet; otherwise the decoded bytes
        // pass through untouched, so their signature still matches.
        if (modified || encoded == null)
        {
            tbsEncoded = encodeTBS();
            DEREncoder enc = new DEREncoder();
            int seq = enc.encodeSequence();
            enc.encodeAny(tbsEncoded);
            sigAlg.encode(enc);
            // Zero unused bits; with no signature set an empty BIT STRING is written, so an
            // unsigned CRL still encodes.
            enc.encodeBitString(new com.lordara.asn1.ASN1BitString(0,
                signature == null ? new byte[0] : signature));
            enc.endOf(seq);
            encoded = enc.toByteArray();
            modified = false;
        }
        encoder.encodeAny(encoded);
    }

    public byte[] getEncoded() throws CRLException
    {
        try
        {
            encode(new DEREncoder());
        }
        catch (ASN1Exception e)
        {
            throw new CRLException(e.toString());
        }
        // A copy is returned, so callers cannot change the cached encoding.
        return encoded.clone();
    }

    public void addExtension(Extension ext)
    {
        // The new extension shows up in the next encoding, because the flag forces a rebuild.
        modified = true;
        extensions.add(ext);
    }

    public void addRevokedCertificate(X509CRLEntryImpl entry)
    {
        modified = true;
        revoked.add(entry);
    }

    public byte[] getExtensionValue(String oid)
    {
        return extensions.getExtensionValue(oid);
    }

    public Set getCriticalExtensionOIDs()
    {
        return extensions.getCriticalOIDs();
    }

    public Set getNonCriticalExtensionOIDs()
    {
        return extensions.getNonCriticalOIDs();
    }

    /**
     * The CRL extensions that the CRL checks read count as supported.
     */
    public boolean hasUnsupportedCriticalExtension()
    {
        // Any critical OID left after the listed ones are removed makes the result true; a CRL
        // with no critical extensions gives false.
        Set critical = getCriticalExtensionOIDs();
        critical.remove("2.5.29.28");
        critical.remove("2.5.29.27");
        critical.remove("2.5.29.20");
        return !critical.isEmpty();
    }

    /**
     * @return 1 or 2
     */
    public int getVersion()
    {
        return version + 1;
    }

    public Principal getIssuerDN()
    {
        return issuer;
    }

    public Date getThisUpdate()
    {
        return thisUpdate.getTime();
    }

    public Date getNextUpdate()
    {
        return nextUpdate == null ? null : nextUpdate.getTime();
    }

    public X509CRLEntry getRevokedCertificate(BigInteger serialNumber)
    {
        // A linear scan that compares serials with equals, so a serial listed twice returns its
        // first entry, and no match gives null.
        for (int i = 0; i < revoked.size(); i++)
        {
            X509CRLEntry e = (X509CRLEntry) revoked.elementAt(i);
            if (e.getSerialNumber().equals(serialNumber)) return e;
        }
        return null;
    }

    public Set getRevokedCertificates()
    {
        // Gives null rather than an empty set when nothing is revoked; otherwise a new HashSet, so
        // changes to it don't reach the CRL's list.
        return revoked.size() == 0 ? null : new HashSet(revoked);
    }

    public byte[] getTBSCertList() throws CRLException
    {
        // Called for its side effect: encode refreshes tbsEncoded if a setter changed the CRL.
        getEncoded();
        return tbsEncoded.clone();
    }

    public byte[] getSignature()
    {
        return signature == null ? null : signature.clone();
    }

    public String getSigAlgName()
    {
        String name = sigAlg.getAlgName();
        // Falls back to the dotted OID when the AlgorithmID has no name for it; verify passes this
        // string to Signature.getInstance.
        return name == null ? sigAlg.getAlg() : name;
    }

    public String getSigAlgOID()
    {
        return sigAlg.getAlg();
    }

    public byte[] getSigAlgParams()
    {
        return sigAlg.getParameter();
    }

    public boolean isRevoked(Certificate cert)
    {
        // A certificate that is not X.509 is never reported as revoked.
        if (!(cert instanceof X509Certificate)) return false;
        X509Certificate xc = (X509Certificate) cert;
        try
        {
            // A certificate counts as revoked only when its issuer name equals this CRL's issuer
            // and its serial is listed; an issuer that fails to parse gives false.
            return issuer.equals(new Name(xc.getIssuerX500Principal().getEncoded()))
                && getRevokedCertificate(xc.getSerialNumber()) != null;
        }
        catch (ASN1Exception e)
        {
            return false;
        }
    }

    public void verify(PublicKey key)
        throws CRLException, NoSuchAlgorithmException, InvalidKeyException,
        NoSuchProviderException, SignatureException
    {
        verify(key, (String) null);
    }

    /**
     * @param provider a provider name, or null for the first that has the algorithm
     */
    public void verify(PublicKey key, String provider)
        throws CRLException, NoSuchAlgorithmException, InvalidKeyException,
        NoSuchProviderException, SignatureException
    {
        // The signature is checked over getTBSCertList, which re-encodes first if a setter changed
        // the CRL, so a modified CRL is checked against its new bytes.
        Signature s = provider == null ? Signature.getInstance(getSigAlgName())
            : Signature.getInstance(getSigAlgName(), provider);
        s.initVerify(key);
        s.update(getTBSCertList());
        if (!s.verify(signature))
            throw new SignatureException("CRL signature does not verify.");
    }

    public void setIssuerDN(Name issuer)
    {
        modified = true;
        this.issuer = issuer;
    }

    public void setThisUpdate(Date date)
    {
        modified = true;
        // Changes the existing Time object in place rather than replacing it.
        thisUpdate.setTime(date);
    }

    public void setNextUpdate(Date date)
    {
        modified = true;
        // Null removes nextUpdate from the next encoding.
        nextUpdate = date == null ? null : new Time(date);
    }

    public void setSigAlg(AlgorithmID sigAlg)
    {
        modified = true;
        this.sigAlg = sigAlg;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(1024);
        sb.append("Certificate Revocation List:\n");
        sb.append("    Version: ").append(getVersion()).append('\n');
        sb.append("    Signature Algorithm: ").append(getSigAlgName()).append('\n');
        sb.append("    Issuer: ").append(issuer).append('\n');
        sb.append("    This Update: ").append(getThisUpdate()).append('\n');
        sb.append("    Next Update: ").append(nextUpdate == null ? "NONE" : getNextUpdate().toString())
            .append('\n');
        // Each extension is turned into its typed form by X509ExtensionBuilder only for printing,
        // at indent level 2.
        X509ExtensionBuilder builder = new X509ExtensionBuilder();
        if (extensions.size() > 0)
        {
            sb.append("    CRL Extensions:\n");
            for (int i = 0; i < extensions.size(); i++)
            {
                builder.build(extensions.elementAt(i)).toString(sb, 2);
            }
        }
        sb.append("    Revoked Certificates:");
        sb.append(revoked.size() == 0 ? " none\n" : "\n");
        for (int i = 0; i < revoked.size(); i++)
        {
            ((X509CRLEntryImpl) revoked.elementAt(i)).toString(sb, 2);
        }
        sb.append("    Signature:\n");
        if (signature != null) sb.append(Hex.prettyDump(signature, 48, ':', 2)).append('\n');
        return sb.toString();
    }
}
