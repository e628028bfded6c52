/*
 * Accepts a license certificate only if it was signed with the key of the signing certificate
 * bundled in the local jar, then gives that certificate to a HostLicenseVerifier for the host
 * check. The constructor throws before it assigns the field, so an object exists only for a
 * certificate that passed.
 */
package com.lordara.license.v10;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.license.LicenseVerifier;
import com.lordara.license.LocalSystem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * v1.0 라이센스: 허용 IP를 SubjectAltName 에 담은 라이센스 인증서.
 * 라이센스 인증서는 라이센스 서명 인증서(signCert.der)의 키로 서명되어 있어야 하며,
 * 호스트 검증은 {@link HostLicenseVerifier} 가 한다.
 */
public class LicenseManager_v10 extends LicenseManager {
    private final String certificate;

    public LicenseManager_v10(String certificate) throws LicenseException {
        InputStream signCert = LocalSystem.getLocalJarInputStream("signCert.der");
        if (signCert == null) {
            throw new LicenseException(LicenseException.INVALID_SIGN, "라이센스 서명 인증서가 없습니다");
        }
        // Any failure to parse or verify becomes INVALID_SIGN carrying the cause's text, including
        // a wrong signing key, malformed input or a null certificate string; the finally block
        // closes the jar stream in every case.
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate issuer = (X509Certificate) cf.generateCertificate(signCert);
            X509Certificate license = (X509Certificate) cf.generateCertificate(
                    new ByteArrayInputStream(certificate.getBytes()));
            license.verify(issuer.getPublicKey());
        } catch (Exception e) {
            throw new LicenseException(LicenseException.INVALID_SIGN, e.toString());
        } finally {
            try { signCert.close(); } catch (Exception e) {}
        }
        this.certificate = certificate;
    }

    /**
     * The verifier is always built from the certificate this object verified, whatever certs
     * holds.
     */
    protected LicenseVerifier createVerifier(String certs) {
        return new HostLicenseVerifier(certificate);
    }
}
