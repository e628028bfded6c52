/*
 * Models an X.509 certificate that can be parsed from DER or assembled through setters, and serves
 * the X509Certificate API from the decoded fields. Decoding keeps the complete encoding and the
 * raw TBSCertificate bytes and reads the fields from the latter, so signatures are checked over
 * exactly the signed bytes. Setters mark the object as modified, and the next encode, reached
 * through getEncoded, getTBSCertificate and verify, rebuilds both byte arrays from the fields. The
 * typed extension getters parse the stored extension values on every call and turn parse errors
 * into fixed results instead of exceptions.
 */
package com.lordara.x509;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.asn1.useful.Time;
import com.lordara.cryptox.util.Hex;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.KeyUsage;
import com.lordara.x509.extensions.SubjectAltName;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Set;

/**
 * ASN.1 implementation of an X.509 certificate.
 * <pre>
 * Certificate ::= SEQUENCE {
 *     tbsCertificate     TBSCertificate,
 *     signatureAlgorithm AlgorithmIdentifier,
 *     signatureValue     BIT STRING }
 * TBSCertificate ::= SEQUENCE {
 *     version         [0] EXPLICIT Version DEFAULT v1,
 *     serialNumber        CertificateSerialNumber,
 *     signature           AlgorithmIdentifier,
 *     issuer              Name,
 *     validity            Validity,
 *     subject             Name,
 *     subjectPublicKeyInfo SubjectPublicKeyInfo,
 *     issuerUniqueID  [1] IMPLICIT UniqueIdentifier OPTIONAL,
 *     subjectUniqueID [2] IMPLICIT UniqueIdentifier OPTIONAL,
 *     extensions      [3] EXPLICIT Extensions OPTIONAL }
 * </pre>
 * A decoded certificate keeps its encoding, so it re-encodes to the same bytes until a setter
 * changes it. Extensions are held as decoded; the typed classes are built from their values.
 */
public class X509CertImpl extends X509Certificate implements ASN1Type, X509SubjectName
{
    /** 0 for v1, 2 for v3 */
    private int version = 2;
    /**
     * Null until decoded or set; encodeTBS writes 0 while it is null.
     */
    private BigInteger serialNumber;
    /**
     * Written both inside TBSCertificate and as the outer signatureAlgorithm; decode discards the
     * outer one.
     */
    private AlgorithmID sigAlg = new AlgorithmID();
    private Name issuer = new Name();
    private Time notBefore = new Time();
    private Time notAfter = new Time();
    private Name subject = new Name();
    /**
     * Null on a certificate built without setPublicKey; the field is then left out of the
     * encoding, and getPublicKey returns null.
     */
    private PublicKeyInfo publicKeyInfo;
    private ASN1BitString issuerUniqueID;
    private ASN1BitString subjectUniqueID;
    /**
     * getExtensions returns this same object; only addExtension marks the certificate as modified.
     */
    private Extensions extensions = new Extensions();
    private byte[] signature;

    private byte[] tbsEncoded;
    private byte[] encoded;
    /**
     * True until decode succeeds, so a certificate built with setters is encoded on first use.
     */
    private boolean modified = true;

    public X509CertImpl()
    {
    }

    public X509CertImpl(byte[] encoded) throws CertificateException
    {
        try
        {
            decode(new DERDecoder(encoded));
        }
        catch (ASN1Exception e)
        {
            throw new CertificateParsingException(e.toString());
        }
    }

    /**
     * Reads one DER certificate from the stream.
     */
    public X509CertImpl(InputStream in) throws CertificateException
    {
        try
        {
            decode(new DERDecoder(in));
        }
        catch (ASN1Exception e)
        {
            throw new CertificateParsingException(e.toString());
        }
    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception
    {
        // Taking the certificate as one raw element keeps its exact bytes and moves the caller's
        // decoder past it.
        encoded = decoder.decodeAnyAsByteArray();
        DERDecoder dec = new DERDecoder(encoded);
        int seq = dec.decodeSequence();
        tbsEncoded = dec.decodeAnyAsByteArray();
        AlgorithmID outerAlg = new AlgorithmID();
        outerAlg.decode(dec);
        signature = dec.decodeBitString().getAsByteArray();
        dec.endOf(seq);

        DERDecoder tbs = new DERDecoder(tbsEncoded);
        int t = tbs.decodeSequence();
        version = 0;
        // The [0] EXPLICIT version wrapper is absent for v1, which stays 0; when present, the
        // stored value is the wire value, for example 2 for v3.
        if (!tbs.nextIsOptional(ASN1Tag.makeContextTag(0)))
        {
            int v = tbs.decodeExplicit(ASN1Tag.makeContextTag(0));
            version = tbs.decodeIntegerAsInt();
            tbs.endOf(v);
        }
        serialNumber = tbs.decodeInteger();
        sigAlg = new AlgorithmID();
        sigAlg.decode(tbs);
        issuer = new Name();
        issuer.decode(tbs);
        // Validity is a nested SEQUENCE of notBefore and then notAfter, and it must be closed
        // before the subject is read.
        int validity = tbs.decodeSequence();
        notBefore = new Time();
        notBefore.decode(tbs);
        notAfter = new Time();
        notAfter.decode(tbs);
        tbs.endOf(validity);
        subject = new Name();
        subject.decode(tbs);
        // SubjectPublicKeyInfo is passed whole, as raw bytes, for PublicKeyInfo to parse.
        publicKeyInfo = new PublicKeyInfo(tbs.decodeAnyAsByteArray());
        // Optional fields are reset before reading, so a reused object keeps nothing from an
        // earlier certificate.
        issuerUniqueID = null;
        subjectUniqueID = null;
        extensions = new Extensions();
        if (!tbs.nextIsOptional(ASN1Tag.makeContextTag(1)))
        {
            // The unique IDs carry an IMPLICIT context tag in place of BIT STRING's own, so the
            // decoder is told to accept tag [1] or [2] for the next bit string.
            tbs.nextIsImplicit(ASN1Tag.makeContextTag(1));
            issuerUniqueID = tbs.decodeBitString();
        }
        if (!tbs.nextIsOptional(ASN1Tag.makeContextTag(2)))
        {
            tbs.nextIsImplicit(ASN1Tag.makeContextTag(2));
            subjectUniqueID = tbs.decodeBitString();
        }
        // Extensions sit inside an explicit [3] wrapper, which is opened and closed around the
        // Extensions sequence.
        if (!tbs.nextIsOptional(ASN1Tag.makeContextTag(3)))
        {
            int e = tbs.decodeExplicit(ASN1Tag.makeContextTag(3));
            extensions.decode(tbs);
            tbs.endOf(e);
        }
        // Marking the certificate unmodified makes later encode calls reuse the input bytes.
        tbs.endOf(t);
        modified = false;
    }

    private byte[] encodeTBS() throws ASN1Exception
    {
        DEREncoder enc = new DEREncoder();
        int t = enc.encodeSequence();
        // v1 (0) leaves out the version field, matching its DEFAULT; any other value is wrapped in
        // explicit [0].
        if (version != 0)
        {
            int v = enc.encodeExplicit(ASN1Tag.makeExplicitTag(0));
            enc.encodeInteger(version);
            enc.endOf(v);
        }
        // A missing serial number is written as 0, so a partly built certificate still encodes.
        enc.encodeInteger(serialNumber == null ? BigInteger.ZERO : serialNumber);
        sigAlg.encode(enc);
        issuer.encode(enc);
        int validity = enc.encodeSequence();
        notBefore.encode(enc);
        notAfter.encode(enc);
        enc.endOf(validity);
        subject.encode(enc);
        // Left out when no key has been set.
        if (publicKeyInfo != null) publicKeyInfo.encode(enc);
        if (issuerUniqueID != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(1));
            enc.encodeBitString(issuerUniqueID);
        }
        if (subjectUniqueID != null)
        {
            enc.nextIsImplicit(ASN1Tag.makeContextTag(2));
            enc.encodeBitString(subjectUniqueID);
        }
        if (extensions.size() > 0)
        {
            int e = enc.encodeExplicit(ASN1Tag.makeExplicitTag(3));
            extensions.encode(enc);
            enc.endOf(e);
        }
        enc.endOf(t);
        return enc.toByteArray();
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception
    {
        // Rebuilds only when something changed or nothing was encoded yet; otherwise the decoded
        // bytes go out unchanged, so their signature stays valid.
        if (modified || encoded == null)
        {
            tbsEncoded = encodeTBS();
            DEREncoder enc = new DEREncoder();
            int seq = enc.encodeSequence();
            enc.encodeAny(tbsEncoded);
            sigAlg.encode(enc);
            // Zero unused bits; an unsigned certificate gets an empty BIT STRING.
            enc.encodeBitString(new ASN1BitString(0, signature == null ? new byte[0] : signature));
            enc.endOf(seq);
            encoded = enc.toByteArray();
            modified = false;
        }
        encoder.encodeAny(encoded);
    }

    public byte[] getEncoded() throws CertificateEncodingException
    {
        try
        {
            encode(new DEREncoder());
        }
        catch (ASN1Exception e)
        {
            throw new CertificateEncodingException(e.toString());
        }
        // A copy is returned, so the cached encoding cannot be changed through the result.
        return encoded.clone();
    }

    public void addExtension(Extension ext)
    {
        modified = true;
        extensions.add(ext);
    }

    public Extensions getExtensions()
    {
        return extensions;
    }

    public byte[] getExtensionValue(String oid)
    {
        return extensions.getExtensionValue(oid);
    }

    public byte[] getExtensionValue(ASN1OID oid)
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
     * The extensions this class reads in path validation count as supported.
     */
    public boolean hasUnsupportedCriticalExtension()
    {
        String[] known = { "2.5.29.15", "2.5.29.19", "2.5.29.17", "2.5.29.30", "2.5.29.32",
            "2.5.29.33", "2.5.29.36", "2.5.29.37", "2.5.29.54", "2.5.29.14", "2.5.29.35" };
        // The result is true when any critical OID is left after the listed ones are removed; a
        // certificate with no critical extensions gives false.
        Set critical = getCriticalExtensionOIDs();
        for (int i = 0; i < known.length; i++) critical.remove(known[i]);
        return !critical.isEmpty();
    }

    /**
     * @return the subjectAltName extension, or null
     */
    public SubjectAltName getSubjectAltName()
    {
        // The extension is parsed afresh from its stored value on every call; a value that fails
        // to parse gives null, the same as an absent extension.
        byte[] v = getExtensionValue(SubjectAltName.OID);
        try
        {
            return v == null ? null : new SubjectAltName(v);
        }
        catch (ASN1Exception e)
        {
            return null;
        }
    }

    public boolean[] getKeyUsage()
    {
        byte[] v = getExtensionValue(KeyUsage.OID);
        try
        {
            // An absent extension gives null, while one that fails to parse gives an all-false
            // array of 9 flags.
            return v == null ? null : new KeyUsage(v).getUsage();
        }
        catch (ASN1Exception e)
        {
            return new boolean[9];
        }
    }

    public int getBasicConstraints()
    {
        byte[] v = getExtensionValue(BasicConstraints.OID);
        try
        {
            BasicConstraints bc = v == null ? null : new BasicConstraints(v);
            // -1 means not a CA, which covers an absent or unparsable extension and one with cA
            // false; otherwise the path length is returned as BasicConstraints reports it.
            return bc == null || !bc.isCA() ? -1 : bc.getPathLen();
        }
        catch (ASN1Exception e)
        {
            return -1;
        }
    }

    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException
    {
        checkValidity(new Date());
    }

    public void checkValidity(Date date)
        throws CertificateExpiredException, CertificateNotYetValidException
    {
        // Both bounds are inclusive: a date equal to notAfter or to notBefore passes, and expiry
        // is tested first.
        if (date.after(getNotAfter()))
            throw new CertificateExpiredException("Certificate expired on " + getNotAfter());
        if (date.before(getNotBefore()))
            throw new CertificateNotYetValidException("Certificate not valid till " + getNotBefore());
    }

    /**
     * @return 1, 2 or 3
     */
    public int getVersion()
    {
        return version + 1;
    }

    public BigInteger getSerialNumber()
    {
        return serialNumber;
    }

    public Principal getIssuerDN()
    {
        return issuer;
    }

    public Principal getSubjectDN()
    {
        return subject;
    }

    public Name getSubjectName()
    {
        return subject;
    }

    public Date getNotBefore()
    {
        return notBefore.getTime();
    }

    public Date getNotAfter()
    {
        return notAfter.getTime();
    }

    public byte[] getTBSCertificate() throws CertificateEncodingException
    {
        // Called for its side effect: encode refreshes tbsEncoded when a setter changed the
        // certificate.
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
        // Falls back to the dotted OID when no name is known; verify looks up the Signature by
        // this string.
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

    public boolean[] getIssuerUniqueID()
    {
        return issuerUniqueID == null ? null : issuerUniqueID.getAsBooleanArray();
    }

    public boolean[] getSubjectUniqueID()
    {
        return subjectUniqueID == null ? null : subjectUniqueID.getAsBooleanArray();
    }

    /**
     * The key from the "Lordara" provider's key factory, or, where that has none for the
     * algorithm, from the platform's.
     */
    public PublicKey getPublicKey()
    {
        // Null when no key has been decoded or set.
        if (publicKeyInfo == null) return null;
        PublicKey key = publicKeyInfo.getPublicKey();
        // Any result other than publicKeyInfo itself is a typed key and is returned at once;
        // getting publicKeyInfo back means it had no typed key, so a KeyFactory is tried next.
        if (key != publicKeyInfo) return key;
        try
        {
            String alg = publicKeyInfo.getAlgorithm();
            // ECDSA is renamed to EC for the KeyFactory lookup; any failure there returns the
            // PublicKeyInfo object as the key.
            return KeyFactory.getInstance("ECDSA".equals(alg) ? "EC" : alg)
                .generatePublic(new X509EncodedKeySpec(publicKeyInfo.getEncoded()));
        }
        catch (Exception e)
        {
            return key;
        }
    }

    /**
     * Self-issued: the subject and the issuer are the same name.
     */
    public boolean isSelfSigned()
    {
        // Compares only the two names; the signature is not checked.
        return subject.equals(issuer);
    }

    public void verify(PublicKey key)
        throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
        NoSuchProviderException, SignatureException
    {
        verify(key, (String) null);
    }

    /**
     * @param provider a provider name, or null for the first that has the algorithm
     */
    public void verify(PublicKey key, String provider)
        throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
        NoSuchProviderException, SignatureException
    {
        // The signature is checked over getTBSCertificate, which re-encodes first if the
        // certificate was modified, so a changed certificate is checked against its new bytes.
        Signature s = provider == null ? Signature.getInstance(getSigAlgName())
            : Signature.getInstance(getSigAlgName(), provider);
        s.initVerify(key);
        s.update(getTBSCertificate());
        if (!s.verify(signature))
            throw new SignatureException("Certificate signature does not verify.");
    }

    /**
     * Both validity times switch to GeneralizedTime in the next encoding.
     */
    public void setForceGeneralizedTime()
    {
        modified = true;
        notBefore.setForceGeneralizedTime(true);
        notAfter.setForceGeneralizedTime(true);
    }

    public void setIssuerDN(Name issuer)
    {
        modified = true;
        this.issuer = issuer;
    }

    public void setIssuerDN(String issuer)
    {
        setIssuerDN(new Name(issuer));
    }

    public void setSubjectDN(Name subject)
    {
        modified = true;
        this.subject = subject;
    }

    public void setSubjectDN(String subject)
    {
        setSubjectDN(new Name(subject));
    }

    public void setNotBefore(Date date)
    {
        modified = true;
        // Updates the existing Time object instead of replacing it.
        notBefore.setTime(date);
    }

    public void setNotAfter(Date date)
    {
        modified = true;
        notAfter.setTime(date);
    }

    public void setSerialNumber(BigInteger serialNumber)
    {
        modified = true;
        this.serialNumber = serialNumber;
    }

    public void setSigAlg(AlgorithmID sigAlg)
    {
        modified = true;
        this.sigAlg = sigAlg;
    }

    public void setPublicKey(PublicKey key) throws InvalidKeyException
    {
        modified = true;
        // PublicKeyInfo is built from the key here, so an unusable key fails in this call with
        // InvalidKeyException, not at encoding time.
        publicKeyInfo = new PublicKeyInfo(key);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(1024);
        sb.append("Certificate:\n");
        sb.append("    Version: ").append(getVersion()).append('\n');
        sb.append("    Serial Number: 0x")
            .append(serialNumber == null ? "" : serialNumber.toString(16)).append('\n');
        sb.append("    Signature Algorithm: ").append(getSigAlgName()).append('\n');
        sb.append("    Issuer: ").append(issuer).append('\n');
        sb.append("    Validity:\n");
        sb.append("        Not Before: ").append(getNotBefore()).append('\n');
        sb.append("        Not After : ").append(getNotAfter()).append('\n');
        sb.append("    Subject: ").append(subject).append('\n');
        if (publicKeyInfo != null)
        {
            sb.append("    Subject Public Key Info:\n");
            sb.append("        Algorithm: ").append(publicKeyInfo.getAlgorithm()).append('\n');
            sb.append(Hex.prettyDump(publicKeyInfo.getPublicKeyAsByteArray(), 48, ':', 2))
                .append('\n');
        }
        if (extensions.size() > 0)
        {
            sb.append("    X509v3 Extensions:\n");
            // The builder turns each stored extension into its typed class only for printing, at
            // indent level 2.
            X509ExtensionBuilder builder = new X509ExtensionBuilder();
            for (int i = 0; i < extensions.size(); i++)
            {
                builder.build(extensions.elementAt(i)).toString(sb, 2);
            }
        }
        sb.append("    Signature:\n");
        if (signature != null) sb.append(Hex.prettyDump(signature, 48, ':', 2)).append('\n');
        return sb.toString();
    }
}
