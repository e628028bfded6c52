/*
 * Tests PKCS#7 signing, verification, enveloping and certificate-chain checks of INISAFESign.
 * Setup writes two certificate and encrypted-key pairs under one password, the second serving as
 * the wrong recipient. Verification always uses a separate instance, fed through setSignedData
 * before verifyPKCS7 and getbyteData. Failure cases cover a tampered signature, a wrong password,
 * the wrong recipient, refused licences and a certificate list missing its issuer.
 */
package com.lordara.inisafesign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.TestPki;
import com.lordara.core.exception.INICoreException;
import com.lordara.inisafesign.exception.INISAFESignException;
import com.lordara.x509.TestCertificates;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Vector;

/** PKCS#7 signed and enveloped data through INISAFESign. */
public class INISAFESignTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String cert, key, otherCert, otherKey;

    @BeforeClass
    public static void keys() throws Exception {
        KeyPair kp = TestCertificates.rsa();
        cert = TestPki.certificateFile(tmp.getRoot(), "signCert.der", "CN=Signer,O=Test,C=KR", kp);
        key = TestPki.encryptedKey(tmp.getRoot(), "signPri.key", kp.getPrivate(), "pass1234");
        KeyPair other = TestCertificates.rsa();
        otherCert = TestPki.certificateFile(tmp.getRoot(), "otherCert.der", "CN=Other,O=Test,C=KR", other);
        otherKey = TestPki.encryptedKey(tmp.getRoot(), "otherPri.key", other.getPrivate(), "pass1234");
    }

    @Test
    public void signsVerifiesEnvelopesAndOpens() throws Exception {
        // sign takes the certificate path, key path, password and text, and returns the bytes that
        // setSignedData accepts.
        byte[] signed = new INISAFESign().sign(cert, key, "pass1234", "transfer 1000 to account 42");
        INISAFESign verifier = new INISAFESign();
        verifier.setSignedData(signed);
        assertTrue(verifier.verifyPKCS7());
        // After verification, getbyteData returns the signed content unchanged.
        assertArrayEquals("transfer 1000 to account 42".getBytes(), verifier.getbyteData());

        INISAFESign sign = new INISAFESign();
        // One instance envelopes to the certificate and opens the result with that certificate's
        // key and password.
        byte[] enveloped = sign.envelop_encrypt("card number 1234".getBytes(), cert);
        assertEquals("card number 1234", new String(sign.envelop_decrypt(enveloped, cert, key, "pass1234")));
    }

    /** signFile writes the signed data of a file into a new file, as PEM only. */
    @Test
    public void signsAFileIntoANewPemFile() throws Exception {
        File data = tmp.newFile("order.txt");
        Files.write(data.toPath(), "transfer 1000 to account 42".getBytes());
        File signedFile = new File(tmp.getRoot(), "order.p7");
        // Unlike sign, signFile takes the contents of the certificate and key files rather than
        // their paths.
        assertTrue(new INISAFESign().signFile(Files.readAllBytes(new File(cert).toPath()),
                Files.readAllBytes(new File(key).toPath()), "pass1234", data.getPath(), signedFile.getPath()));
        // Trimmed so a trailing newline cannot break the end-marker check.
        String pem = new String(Files.readAllBytes(signedFile.toPath()), "US-ASCII").trim();
        assertTrue(pem.startsWith("-----BEGIN PKCS7-----"));
        assertTrue(pem.endsWith("-----END PKCS7-----"));
        INISAFESign verifier = new INISAFESign();
        // The 21-character begin marker and 19-character end marker are cut off; the MIME decoder
        // skips the line breaks in between.
        verifier.setSignedData(Base64.getMimeDecoder().decode(
                pem.substring("-----BEGIN PKCS7-----".length(), pem.length() - "-----END PKCS7-----".length())));
        assertTrue(verifier.verifyPKCS7());
        assertArrayEquals("transfer 1000 to account 42".getBytes(), verifier.getbyteData());
    }

    @Test
    public void alteredSignatureWrongPasswordAndOtherRecipientFail() throws Exception {
        byte[] signed = new INISAFESign().sign(cert, key, "pass1234", "hello");
        // Flips one bit ten bytes before the end; verifyPKCS7 must answer false for this rather
        // than throw.
        signed[signed.length - 10] ^= 1;
        INISAFESign verifier = new INISAFESign();
        verifier.setSignedData(signed);
        assertFalse(verifier.verifyPKCS7());

        try {
            // A wrong key password must surface as INICoreException.
            new INISAFESign().sign(cert, key, "wrong", "hello");
            fail("signed with a wrong password");
        } catch (INICoreException expected) {
        }

        INISAFESign sign = new INISAFESign();
        byte[] enveloped = sign.envelop_encrypt("secret".getBytes(), cert);
        // Opening with the other recipient's key does not throw here; the test only requires that
        // the result is not the plaintext.
        byte[] opened = sign.envelop_decrypt(enveloped, otherCert, otherKey, "pass1234");
        assertFalse("secret".equals(new String(opened)));
    }

    @Test
    public void licensedConstructorsRefuseWithoutAVendorLicence() throws Exception {
        try {
            // Text shaped like a licence that must still be refused.
            new INISAFESign(new ByteArrayInputStream(("<version>\n2.0.6\n</version>\n<licensed-products>\n"
                    + "[INISAFESign(J)]\n!\n</licensed-products>\n<signature>\nc2ln\n</signature>").getBytes()));
            fail("licence accepted");
        } catch (INISAFESignException expected) {
        }
        try {
            // No file by this name is ever created in the folder.
            new INISAFESign(new File(tmp.getRoot(), "lordara.lic").getPath(), true); // false would put the whole JVM in the validated-only crypto mode
            fail("licence accepted");
        } catch (INISAFESignException expected) {
        }
    }

    /** A certificate passes with its issuer in the list and fails without it. */
    @Test
    public void palmCertificateWithoutItsIssuerFails() throws Exception {
        KeyPair caKeys = TestCertificates.rsa();
        // The user certificate comes first and its issuer second.
        Vector certs = new Vector();
        // Issued by the Palm CA name and key, with null where the other tests pass a CRL path.
        certs.add(TestCertificates.issue(BigInteger.TEN, "CN=User,O=Test,C=KR", TestCertificates.rsa().getPublic(),
                "CN=Palm CA,O=Test,C=KR", caKeys, null));
        certs.add(TestCertificates.ca("CN=Palm CA,O=Test,C=KR", caKeys));
        assertTrue(new INISAFESign().verifyPalmCert(certs));
        // Drops the CA certificate, leaving only the user certificate.
        certs.remove(1);
        try {
            // Any exception passes; a normal return fails, whatever it returns.
            new INISAFESign().verifyPalmCert(certs);
            fail("verified without its issuer");
        } catch (Exception expected) {
        }
    }
}
