/*
 * Checks the provider's X.509 certificate and CRL parsers against reference objects built once per
 * class by TestCertificates. makeCertificates registers the provider and creates a CA key pair, a
 * self-signed CA certificate and a user certificate with serial 1001 signed by that CA key. Each
 * test re-parses these encodings, through factory() or the X509CertImpl constructor, and compares
 * the results with what the reference objects report. Shared state is static and read-only after
 * setup, so the tests do not depend on their order.
 */
package com.lordara.x509;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.CRLDistPoints;
import com.lordara.x509.extensions.CRLReason;
import com.lordara.x509.extensions.DistPoint;
import com.lordara.x509.extensions.KeyUsage;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class X509CertImplTest {
    /**
     * The CA name is the CA's subject and also the user certificate's issuer, so the issuer of one
     * matches the subject of the other.
     */
    private static final String CA = "CN=Test Root CA,O=Lordara Test,C=KR";
    private static final String USER = "CN=Hong Gildong,OU=People,O=Lordara Test,C=KR";

    private static KeyPair caKeys;
    private static X509Certificate caCert;
    private static X509Certificate userCert;

    @BeforeClass
    public static void makeCertificates() throws Exception {
        // The provider must be registered before factory() asks for it by name, or getInstance
        // fails with NoSuchProviderException.
        LordaraProvider.addAsProvider();
        caKeys = TestCertificates.rsa();
        caCert = TestCertificates.ca(CA, caKeys);
        // Only the public half of a fresh key pair goes into the user certificate. Because caKeys
        // signs it, verifying with caKeys.getPublic() succeeds.
        userCert = TestCertificates.issue(BigInteger.valueOf(1001), USER, TestCertificates.rsa().getPublic(), CA,
            caKeys, "/var/crl/root.crl");
    }

    private static CertificateFactory factory() throws Exception {
        // Naming the provider makes the factory return this library's classes, which the casts to
        // X509CertImpl and X509CRLImpl rely on.
        return CertificateFactory.getInstance("X.509", LordaraProvider.NAME);
    }

    /** DER and PEM certificates parse into X509CertImpl with the fields, keys and extensions the JDK reads, and print. */
    @Test
    public void certificateParsesAndPrints() throws Exception {
        byte[] der = userCert.getEncoded();
        // The MIME encoder breaks lines at 76 characters with CRLF, so the PEM input also
        // exercises line-break handling inside the armour.
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(der)
            + "\n-----END CERTIFICATE-----\n";
        // Both encodings run through identical assertions, so PEM input must decode to the same
        // DER bytes as the raw input.
        for (byte[] input : new byte[][] {der, pem.getBytes("US-ASCII")}) {
            X509CertImpl cert = (X509CertImpl) factory().generateCertificate(new ByteArrayInputStream(input));
            // Re-encoding must return exactly the input DER, even when the certificate was read
            // from PEM.
            assertArrayEquals(der, cert.getEncoded());
            assertEquals(3, cert.getVersion());
            assertEquals(BigInteger.valueOf(1001), cert.getSerialNumber());
            assertEquals(userCert.getSubjectX500Principal(), cert.getSubjectX500Principal());
            assertEquals(userCert.getIssuerX500Principal(), cert.getIssuerX500Principal());
            assertEquals(userCert.getNotAfter(), cert.getNotAfter());
            assertEquals(userCert.getPublicKey(), cert.getPublicKey());
            assertEquals("SHA256withRSA", cert.getSigAlgName());
            assertArrayEquals(userCert.getKeyUsage(), cert.getKeyUsage());
            assertArrayEquals(userCert.getExtensionValue("2.5.29.35"), cert.getExtensionValue("2.5.29.35"));
            // The subject differs from the issuer, so the certificate must not count as
            // self-signed.
            assertFalse(cert.isSelfSigned());
            cert.verify(caKeys.getPublic());

            DistPoint dp = (DistPoint) new CRLDistPoints(cert.getExtensionValue("2.5.29.31")).elements().nextElement();
            assertEquals("/var/crl/root.crl", dp.getFullName().elementAt(0).toString());

            String text = cert.toString();
            assertTrue(text, text.contains("Hong Gildong"));
            // The key usage extension must be printed as critical in the text form.
            assertTrue(text, text.contains("X509v3 Key Usage: critical"));
            assertTrue(text, text.contains("Digital Signature, Key Encipherment"));
            assertTrue(text, text.contains("/var/crl/root.crl"));
        }
    }

    /** A CRL parses into X509CRLImpl: its entries, their reasons and its signature, and prints. */
    @Test
    public void crlParsesAndPrints() throws Exception {
        // The reference CRL lists serials 1001 and 1002.
        X509CRL bcCrl = TestCertificates.crl(CA, caKeys, BigInteger.valueOf(1001), BigInteger.valueOf(1002));
        X509CRLImpl crl = (X509CRLImpl) factory().generateCRL(new ByteArrayInputStream(bcCrl.getEncoded()));
        assertArrayEquals(bcCrl.getEncoded(), crl.getEncoded());
        assertEquals(bcCrl.getNextUpdate(), crl.getNextUpdate());
        // userCert has serial 1001, so it is on the list.
        assertTrue(crl.isRevoked(userCert));
        // Serial 1003 is not listed, so no entry is found.
        assertNull(crl.getRevokedCertificate(BigInteger.valueOf(1003)));
        X509CRLEntry entry = crl.getRevokedCertificate(BigInteger.valueOf(1002));
        assertEquals(CRLReason.KEY_COMPROMISE, new CRLReason(entry.getExtensionValue("2.5.29.21")).getCRLReason());
        crl.verify(caKeys.getPublic());

        String text = crl.toString();
        assertTrue(text, text.contains("Test Root CA"));
        // Serials print in hex: 1002 = 3*256 + 14*16 + 10 = 0x3ea.
        assertTrue(text, text.contains("Serial : 0x3ea"));
        assertTrue(text, text.contains("keyCompromise"));
        assertTrue(text, text.contains("X509v3 CRL Number:"));
    }

    /** A changed signature, or another key, fails verification. */
    @Test
    public void badSignatureFailsVerification() throws Exception {
        byte[] der = userCert.getEncoded();
        // A DER certificate ends with its signature BIT STRING, so flipping bits five bytes from
        // the end changes the signature value while the structure still parses. verify must then
        // throw SignatureException, not a parse error.
        der[der.length - 5] ^= 0x55;
        // The constructor must accept the altered bytes, because the signature is checked only by
        // verify.
        X509CertImpl tampered = new X509CertImpl(der);
        try {
            tampered.verify(caKeys.getPublic());
            fail("tampered signature verified");
        } catch (SignatureException expected) {
        }
        try {
            // A newly generated key cannot match the CA's signature.
            new X509CertImpl(userCert.getEncoded()).verify(TestCertificates.rsa().getPublic());
            fail("verified with another key");
        } catch (SignatureException expected) {
        }
    }

    /** Key usage masks and basic constraints read as path validation uses them. */
    @Test
    public void constraintExtensionsDecode() throws Exception {
        // The CA certificate is parsed directly through the constructor, bypassing the factory.
        X509CertImpl ca = new X509CertImpl(caCert.getEncoded());
        assertTrue(ca.isSelfSigned());
        KeyUsage ku = new KeyUsage(ca.getExtensionValue("2.5.29.15"));
        assertTrue(ku.isProperUsage(1024));
        assertTrue(ku.isProperUsage(512));
        assertFalse(ku.isProperUsage(KeyUsage.DIGITAL_SIGNATURE));
        assertFalse(new KeyUsage(userCert.getExtensionValue("2.5.29.15")).isProperUsage(1024));
        BasicConstraints bc = new BasicConstraints(ca.getExtensionValue("2.5.29.19"));
        assertTrue(bc.isCA());
        // A CA with no path length limit reads as Integer.MAX_VALUE, the same value
        // getBasicConstraints is compared against below.
        assertEquals(Integer.MAX_VALUE, bc.getPathLen());
        assertEquals(caCert.getBasicConstraints(), ca.getBasicConstraints());
        assertNotNull(ca.getExtensionValue("2.5.29.14"));
    }
}
