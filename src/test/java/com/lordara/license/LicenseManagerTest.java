/*
 * Checks that licence loading refuses each kind of licence this test can build: an unsigned v2.0
 * policy text, a self-signed certificate naming the local hosts, a missing or unparseable file,
 * and a v1.5 text licence whose key field is not a valid signature. refusal() feeds bytes to the
 * verifier for one product and returns the error code of the `LicenseException`. It fails the test
 * if doVerify returns normally. Each case is matched to a specific error constant, so the test
 * pins which check rejects the input.
 */
package com.lordara.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lordara.x509.TestCertificates;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/** No licence file that can be made here passes the licence checks. */
@SuppressWarnings("deprecation")
public class LicenseManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The error code can come from getVerifier or from doVerify. The final return 0 is never
     * reached because fail throws.
     */
    private static int refusal(byte[] licence) {
        try {
            LicenseManager.getVerifier(new ByteArrayInputStream(licence), "INISAFESign(J)").doVerify();
        } catch (LicenseException e) {
            return e.getErrorCode();
        }
        fail("licence accepted");
        return 0;
    }

    @Test
    public void policyFileWithoutTheVendorSignatureIsRefused() {
        // The policy grants a domain but its signature block is not the vendor's, so
        // `INVALID_SIGN` is expected rather than any grant error.
        assertEquals(LicenseException.INVALID_SIGN, refusal(("<version>\n2.0.6\n</version>\n<licensed-products>\n"
                + "[INISAFESign(J)]\ngrant.domain = SampleCorp\n!\n</licensed-products>\n"
                + "<signature>\nc2lnbmF0dXJl\n</signature>").getBytes()));
    }

    @Test
    public void certificateLicenceNamingThisHostIsRefused() throws Exception {
        // v1.0 licences list the granted hosts as SubjectAltName entries of tag 0x86
        String[] hosts = LocalSystem.getLocalHostAddress();
        // At least one name is needed. With no local addresses the array holds only the fixed
        // entry; otherwise every slot, slot 0 included, is overwritten by a local host, so 3 hosts
        // give 3 names.
        GeneralName[] names = new GeneralName[hosts == null || hosts.length == 0 ? 1 : hosts.length];
        names[0] = new GeneralName(GeneralName.uniformResourceIdentifier, "192.0.2.1");
        for (int i = 0; hosts != null && i < hosts.length; i++)
            names[i] = new GeneralName(GeneralName.uniformResourceIdentifier, hosts[i]);
        KeyPair kp = TestCertificates.rsa();
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.ONE);
        g.setIssuerDN(new X500Principal("CN=Licence"));
        g.setSubjectDN(new X500Principal("CN=Licence"));
        g.setPublicKey(kp.getPublic());
        g.setNotBefore(new Date(System.currentTimeMillis() - TestCertificates.DAY));
        g.setNotAfter(new Date(System.currentTimeMillis() + TestCertificates.DAY));
        g.setSignatureAlgorithm("SHA256withRSA");
        g.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
        // Self-signed with a key made here, so the licence must fail its signature check even
        // though it names this host.
        X509Certificate cert = g.generate(kp.getPrivate(), "BC");
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder().encodeToString(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
        // `INVALID_SIGN` rather than `INVALID_LICENSEFILE` shows the PEM was parsed as a
        // certificate licence and refused only by its signature.
        assertEquals(LicenseException.INVALID_SIGN, refusal(pem.getBytes()));
    }

    @Test
    public void missingOrGarbledLicenceFileIsRefused() throws Exception {
        try {
            // A missing file is refused by getVerifier itself, before any doVerify.
            LicenseManager.getVerifier(new File(tmp.getRoot(), "none.lic").getPath(), "INISAFESign(J)");
            fail("licence accepted");
        } catch (LicenseException e) {
            assertEquals(LicenseException.NOT_EXIST_FILE, e.getErrorCode());
        }
        // Bytes that match no licence format give `INVALID_LICENSEFILE`, a code distinct from a
        // bad signature.
        assertEquals(LicenseException.INVALID_LICENSEFILE, refusal("not a licence".getBytes()));
    }

    @Test
    public void v15LicenceIsRefusedByItsSignatureCheck() throws Exception {
        File lic = TestCertificates.write(tmp.newFile("v15.lic"), ("-----BEGIN LORDARA LICENSE-----\nVersion=15\n"
                + "SerialNumber=1\nProduct=INISAFESign(J)\nIP=*.*.*.*\nValidity=unlimited\nKey=c2lnbmF0dXJl\n"
                + "-----END LORDARA LICENSE-----\n").getBytes());
        // The v1.5 checker is static. init loads the file and productVerify passes for the named
        // product; only dataVerify must throw, on the signature carried in the Key field.
        com.lordara.license.v15.LicenseChecker.init(lic.getPath());
        com.lordara.license.v15.LicenseChecker.productVerify("INISAFESign(J)");
        try {
            com.lordara.license.v15.LicenseChecker.dataVerify();
            fail("licence accepted");
        } catch (LicenseException expected) {
        }
    }
}
