/*
 * Builds RSA keys, certificates and CRLs at test time with Bouncy Castle's certificate and CRL
 * generators, for use by other tests. ca makes a self-signed CA certificate, issue makes a
 * certificate under given issuer keys, and crl revokes serials; all of them sign with
 * SHA256withRSA, so issuer keys must be RSA. Subject and authority key identifiers both come from
 * keyId of a public key, so a certificate issued under a CA's keys points to that CA's subject key
 * identifier. Certificates are re-read through the platform's CertificateFactory, while CRLs are
 * returned as Bouncy Castle made them. Validity dates are computed from the clock at each call and
 * start a day back.
 */
package com.lordara.x509;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Test keys, certificates and CRLs, made at test time with Bouncy Castle.
 */
@SuppressWarnings("deprecation")
public final class TestCertificates {
    /**
     * 24 * 3600 * 1000 is 86,400,000 ms; the long literal keeps products such as 365 * DAY,
     * 31,536,000,000, from overflowing int.
     */
    public static final long DAY = 24L * 3600 * 1000;

    static {
        // Registers Bouncy Castle only when absent, so repeated use does not add it twice; the
        // generate calls below look it up by the name "BC".
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private TestCertificates() {
    }

    /**
     * A 1024-bit pair from the platform's default RSA provider.
     */
    public static KeyPair rsa() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        return kpg.generateKeyPair();
    }

    static byte[] keyId(PublicKey key) throws Exception {
        // Hashes only the key bits inside SubjectPublicKeyInfo, without the algorithm identifier,
        // so the same key always gives the same identifier in ca, issue and crl.
        byte[] bits = SubjectPublicKeyInfo.getInstance(key.getEncoded()).getPublicKeyData().getBytes();
        return java.security.MessageDigest.getInstance("SHA-1").digest(bits);
    }

    /** A self-signed CA certificate, valid from yesterday for a year. */
    public static X509Certificate ca(String dn, KeyPair keys) throws Exception {
        // Every CA gets serial 1, and issuer and subject are the same name.
        X509V3CertificateGenerator g = base(BigInteger.ONE, dn, dn, keys.getPublic(),
            new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY));
        // Basic constraints are marked critical and allow the certificate to act as a CA.
        g.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        // Critical key usage limited to signing certificates and CRLs.
        g.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        g.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(keyId(keys.getPublic())));
        return platform(g.generate(keys.getPrivate(), "BC"));
    }

    /**
     * A certificate that the issuer key signs, naming issuerDN as its issuer.
     *
     * @param crlPath the CRL distribution point, a file path, or null for none
     */
    public static X509Certificate issue(BigInteger serial, String subjectDN, PublicKey subjectKey, String issuerDN,
            KeyPair issuerKeys, Date notBefore, Date notAfter, String crlPath) throws Exception {
        X509V3CertificateGenerator g = base(serial, issuerDN, subjectDN, subjectKey, notBefore, notAfter);
        // Critical key usage for signatures and key encipherment, with no basic constraints, so
        // the certificate is not a CA.
        g.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
        g.addExtension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(keyId(subjectKey)));
        // Built from the issuer's public key with the same keyId, so it matches the subject key
        // identifier that ca gave that key.
        g.addExtension(Extension.authorityKeyIdentifier, false,
            new AuthorityKeyIdentifier(keyId(issuerKeys.getPublic())));
        if (crlPath != null) {
            // The path goes in as a URI general name, with no reasons and no CRL issuer.
            DistributionPoint dp = new DistributionPoint(new DistributionPointName(
                new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, crlPath))), null, null);
            g.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {dp}));
        }
        return platform(g.generate(issuerKeys.getPrivate(), "BC"));
    }

    /** A user certificate valid from yesterday for a month. */
    public static X509Certificate issue(BigInteger serial, String subjectDN, PublicKey subjectKey, String issuerDN,
            KeyPair issuerKeys, String crlPath) throws Exception {
        // Valid from a day ago to 30 days ahead, measured from this call.
        return issue(serial, subjectDN, subjectKey, issuerDN, issuerKeys,
            new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 30 * DAY), crlPath);
    }

    /** The certificate as the platform's certificate factory reads it, as the programs get them. */
    private static X509Certificate platform(X509Certificate cert) throws Exception {
        // Re-parses the encoded bytes, so callers get the platform's certificate class rather than
        // Bouncy Castle's.
        return (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(cert.getEncoded()));
    }

    private static X509V3CertificateGenerator base(BigInteger serial, String issuerDN, String subjectDN,
            PublicKey subjectKey, Date notBefore, Date notAfter) {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(serial);
        g.setIssuerDN(new X500Principal(issuerDN));
        g.setSubjectDN(new X500Principal(subjectDN));
        g.setPublicKey(subjectKey);
        g.setNotBefore(notBefore);
        g.setNotAfter(notAfter);
        // Fixed for every certificate, so the signing key must be RSA.
        g.setSignatureAlgorithm("SHA256withRSA");
        return g;
    }

    /** A CRL of the issuer, valid for a week, revoking the serials for key compromise. */
    public static X509CRL crl(String issuerDN, KeyPair issuerKeys, BigInteger... revoked) throws Exception {
        X509V2CRLGenerator g = new X509V2CRLGenerator();
        g.setIssuerDN(new X500Principal(issuerDN));
        // Valid from a day ago to 7 days ahead.
        g.setThisUpdate(new Date(System.currentTimeMillis() - DAY));
        g.setNextUpdate(new Date(System.currentTimeMillis() + 7 * DAY));
        g.setSignatureAlgorithm("SHA256withRSA");
        for (BigInteger serial : revoked) {
            // Each entry is dated half a day ago, 12 hours, which is after thisUpdate; an empty
            // revoked list gives a CRL with no entries.
            g.addCRLEntry(serial, new Date(System.currentTimeMillis() - DAY / 2), CRLReason.keyCompromise);
        }
        // The CRL number is always 7, whatever the issuer.
        g.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(7)));
        g.addExtension(Extension.authorityKeyIdentifier, false,
            new AuthorityKeyIdentifier(keyId(issuerKeys.getPublic())));
        // Unlike certificates, the CRL is not passed through the platform's factory.
        return g.generate(issuerKeys.getPrivate(), "BC");
    }

    public static File write(File file, byte[] der) throws Exception {
        // Overwrites any existing file.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(der);
        } finally {
            // Closes the stream even when the write throws.
            out.close();
        }
        return file;
    }
}
