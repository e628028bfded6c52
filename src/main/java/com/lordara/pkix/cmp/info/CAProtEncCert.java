package com.lordara.pkix.cmp.info;

import com.lordara.x509.X509CertImpl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * This class represents the structure for such types of  
 * <code> InfoTypAndValue </code> as <code>CAProtEncCert</code>,
 * which value wraps an X.509 certificate encoded as a byte array.
 *
 * @layer CMP
 */
public final class CAProtEncCert implements InfoTypeAndValueContent {
    public static final String OID = "1.3.6.1.5.5.7.4.1";
    private X509Certificate certificate;

    public CAProtEncCert(X509Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * Parses the bytes as an X.509 certificate, so malformed input fails here with
     * CertificateException.
     */
    public CAProtEncCert(byte[] data) throws CertificateException {
        this.certificate = new X509CertImpl(data);
    }

    public final X509Certificate getCertificate() {
        return certificate;
    }

    public final String getOID() {
        return OID;
    }

    /**
     * Any encoding failure is swallowed, and null is returned instead.
     */
    public final byte[] getEncoded() {
        try {
            return certificate.getEncoded();
        } catch (Exception ex) { }
        return null;
    }
}
