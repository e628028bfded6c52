/*
 * Tests certificate path validation end to end against an RSA root written to disk. The one-time
 * setup writes that root to disk and stores a properties file naming it as the trust certificate,
 * along with an empty CRL store folder. Each test issues a user certificate whose distribution
 * point is a CRL file on disk, then validates it. Each case goes through both the wrapper's
 * validate, which returns a result or throws a typed PathValidateException, and the static
 * x509CertificateInfo.validate, which returns a boolean or throws INICoreException. All tests
 * share the static key pair, certificate and config path that setUp fills, so setUp must run
 * before any of them.
 */
package com.lordara.cpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.core.exception.INICoreException;
import com.lordara.core.ocsp.OCSPException;
import com.lordara.core.ocsp.OCSPResponse;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.cpv.exception.CertRevokedException;
import com.lordara.cpv.exception.CertSigVerifyFailException;
import com.lordara.cpv.exception.CertTimeVerifyFailException;
import com.lordara.cpv.exception.IssuerNotMatchedException;
import com.lordara.cpv.exception.PathValidateException;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.wrapper.CPVWrapper;
import com.lordara.x509.TestCertificates;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Path validation as the tools run it: x509CertificateInfo.validate with a validator
 * configuration naming the trust anchor, and the CRL read from the file that the certificate's
 * CRL distribution point names.
 */
public class CertPathValidatorTest {
    /**
     * Used as the anchor's subject and as the issuer name of user certificates and CRLs, so the
     * issuer checks only pass while these strings match.
     */
    private static final String CA = "CN=Test Root CA,O=Lordara Test,C=KR";

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static KeyPair caKeys;
    private static X509Certificate caCert;
    private static String config;

    @BeforeClass
    public static void setUp() throws Exception {
        caKeys = TestCertificates.rsa();
        caCert = TestCertificates.ca(CA, caKeys);
        // The DER file written here is what trust.certs points the validator at.
        File ca = TestCertificates.write(new File(dir.getRoot(), "ca.der"), caCert.getEncoded());
        Properties p = new Properties();
        p.setProperty("trust.certs", ca.getPath());
        p.setProperty("crl.store.path", dir.newFolder("crlstore").getPath());
        File cfg = new File(dir.getRoot(), "cpv.properties");
        // The stream is closed before the path is published, so the file is complete when a
        // validator reads it.
        FileOutputStream out = new FileOutputStream(cfg);
        p.store(out, null);
        out.close();
        config = cfg.getPath();
    }

    /**
     * A user certificate whose CRL distribution point is a CRL file, of the same issuer name and
     * signed by the anchor, revoking the given serials.
     */
    private static X509Certificate user(long serial, KeyPair signer, String issuer, Date notAfter,
            long... revoked) throws Exception {
        // An empty varargs list gives a CRL that revokes nothing.
        BigInteger[] serials = new BigInteger[revoked.length];
        for (int i = 0; i < revoked.length; i++) serials[i] = BigInteger.valueOf(revoked[i]);
        // Each serial gets its own CRL file, for example 2002 gives ca-2002.crl. The CRL is always
        // signed with the anchor key under the given issuer name, whatever key signs the
        // certificate.
        File crl = TestCertificates.write(new File(dir.getRoot(), "ca-" + serial + ".crl"),
            TestCertificates.crl(issuer, caKeys, serials).getEncoded());
        // notBefore is two days back, so only notAfter decides whether the certificate is in its
        // validity period.
        return TestCertificates.issue(BigInteger.valueOf(serial), "CN=User " + serial + ",O=Lordara Test,C=KR",
            TestCertificates.rsa().getPublic(), issuer, signer, new Date(System.currentTimeMillis() - 2 * TestCertificates.DAY),
            notAfter, crl.getPath());
    }

    /**
     * Thirty DAY units past the current time, well inside any test run.
     */
    private static Date nextMonth() {
        return new Date(System.currentTimeMillis() + 30 * TestCertificates.DAY);
    }

    /**
     * Requires the exact exception class, not a subclass, since getClass is compared. The
     * exception text is the assertion message so a wrong class shows what was thrown instead.
     */
    private static void assertFails(X509Certificate cert, Class<? extends PathValidateException> expected)
            throws Exception {
        try {
            CPVWrapper.getInstance(config, null).validate(cert);
            fail("validated; expected " + expected.getSimpleName());
        } catch (PathValidateException e) {
            assertEquals(e.toString(), expected, e.getClass());
        }
        // Any normal return fails, true or false alike; only an INICoreException passes.
        try {
            x509CertificateInfo.validate(cert, config, null);
            fail("validated");
        } catch (INICoreException expectedToo) {
        }
    }

    @Test
    public void validatesAgainstTrustAnchorWithCrlFromFile() throws Exception {
        // The CRL revokes only 2999, so serial 2001 has a known good status from a non-empty CRL.
        X509Certificate cert = user(2001, caKeys, CA, nextMonth(), 2999);
        assertTrue(x509CertificateInfo.validate(cert, config, null));
        CertPathValidateResult result = CPVWrapper.getInstance(config, null).validate(cert);
        // The anchor in the result is matched to the root by subject principal.
        assertEquals(caCert.getSubjectX500Principal(),
            result.getTrustAnchorCert().getSubjectX500Principal());
        assertEquals(cert.getPublicKey(), result.getPublicKey());
    }

    @Test
    public void revokedCertificateIsRejected() throws Exception {
        // The CRL lists the certificate's own serial 2002 next to 2999, so the revoked entry has
        // to be found among several.
        assertFails(user(2002, caKeys, CA, nextMonth(), 2999, 2002), CertRevokedException.class);
    }

    @Test
    public void expiredCertificateIsRejected() throws Exception {
        // Valid from two days ago to one day ago, so only the end date is past.
        assertFails(user(2003, caKeys, CA, new Date(System.currentTimeMillis() - TestCertificates.DAY)),
            CertTimeVerifyFailException.class);
    }

    /** Signed with the anchor's key and naming its key, but another issuer name. */
    @Test
    public void wrongIssuerNameIsRejected() throws Exception {
        // Signature and CRL both come from the anchor key and only the issuer name differs, so the
        // expected failure is the name match, not the signature.
        assertFails(user(2004, caKeys, "CN=Other CA,O=Lordara Test,C=KR", nextMonth()),
            IssuerNotMatchedException.class);
    }

    /** Names the anchor as issuer, but another key signed it. */
    @Test
    public void signatureOfAnotherKeyIsRejected() throws Exception {
        // A fresh key signs the certificate while the issuer name and the CRL stay correct,
        // isolating the signature check.
        assertFails(user(2005, TestCertificates.rsa(), CA, nextMonth()), CertSigVerifyFailException.class);
    }

    /** A CRL that the anchor did not sign is not used: the status stays undetermined. */
    @Test
    public void forgedCrlLeavesStatusUndetermined() throws Exception {
        // The CRL carries the anchor's name and revokes serial 2006 but is signed by a fresh key.
        // Had it been used the result would be revoked, so undetermined shows it was set aside.
        File crl = TestCertificates.write(new File(dir.getRoot(), "forged.crl"),
            TestCertificates.crl(CA, TestCertificates.rsa(), BigInteger.valueOf(2006)).getEncoded());
        // Signed by the anchor key and pointing at the forged CRL, so the CRL is the only thing
        // that is wrong.
        X509Certificate cert = TestCertificates.issue(BigInteger.valueOf(2006), "CN=User 2006,O=Lordara Test,C=KR",
            TestCertificates.rsa().getPublic(), CA, caKeys, crl.getPath());
        assertFails(cert, UndeterminedCertStatusException.class);
    }

    /** An OCSP response of a type that is not the basic one has no signature that can be checked. */
    @Test
    public void ocspResponseOfAnUnsupportedTypeFailsVerification() throws Exception {
        OCSPResponse response = new OCSPResponse(new byte[] {0x30, 0x0F, 0x0A, 0x01, 0x00, (byte) 0xA0, 0x0A,
            0x30, 0x08, 0x06, 0x03, 0x2A, 0x03, 0x04, 0x04, 0x01, 0x00});
        try {
            // Verifying with the anchor's public key must throw OCSPException; any normal return
            // fails the test.
            response.getResponse().verify(caKeys.getPublic());
            fail("verified");
        } catch (OCSPException expected) {
        }
    }
}
