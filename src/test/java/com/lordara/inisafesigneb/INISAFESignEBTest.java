/*
 * Signs a string with a freshly made RSA key, whose certificate and encrypted key are written to a
 * per-test folder. It checks that verify accepts the Base64 of the result, then flips one bit near
 * the end and checks that verify rejects it.
 */
package com.lordara.inisafesigneb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordara.TestPki;
import com.lordara.core.util.Base64Util;
import com.lordara.x509.TestCertificates;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.security.KeyPair;

/** The extended-binary (content type less) PKCS#7 signature of INISAFESignEB. */
public class INISAFESignEBTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void signsAndVerifiesAndRejectsAnAlteredSignature() throws Exception {
        KeyPair kp = TestCertificates.rsa();
        String cert = TestPki.certificateFile(tmp.getRoot(), "signCert.der", "CN=Signer,O=Test,C=KR", kp);
        String key = TestPki.encryptedKey(tmp.getRoot(), "signPri.key", kp.getPrivate(), "pass1234");

        INISAFESignEB eb = new INISAFESignEB();
        byte[] signed = eb.sign(cert, key, "pass1234", "eb message");
        assertNotNull(signed);
        // verify takes Base64 text rather than raw bytes, so the signature is encoded first.
        assertTrue(eb.verify(Base64Util.encode(signed)));

        // The array is altered in place after the first check, and the same instance verifies both
        // times.
        signed[signed.length - 10] ^= 1;
        assertFalse(eb.verify(Base64Util.encode(signed)));
    }
}
