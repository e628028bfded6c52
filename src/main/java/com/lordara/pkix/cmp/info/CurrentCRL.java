package com.lordara.pkix.cmp.info;

import com.lordara.x509.X509CRLImpl;

import java.security.cert.CRLException;
import java.security.cert.X509CRL;

/**
 * This class represents the structure for such types of  
 * <code> InfoTypAndValue </code> as <code>CurrentCRL</code>,
 * which contains an X.509 Certificate Revocation List encoded as byte array.
 *
 * @layer CMP
 */
public final class CurrentCRL implements InfoTypeAndValueContent {
    public static final String OID = "1.3.6.1.5.5.7.4.6";  
    private X509CRL crl;
    
    public CurrentCRL(X509CRL crl) {
        this.crl = crl;
    }

    /**
     * Parses the bytes as an X.509 CRL, so malformed input fails here with CRLException.
     */
    public CurrentCRL(byte[] data) throws CRLException {
        this.crl = new X509CRLImpl(data);
    }

    public final X509CRL getCRL() {
        return crl;
    }

    public final String getOID() {
        return OID;
    }

    /**
     * Encoding errors are swallowed, so callers must be ready for null.
     */
    public final byte[] getEncoded() {
        try {
            return crl.getEncoded();
        } catch (Exception ex) { }
        return null;
    }
}
