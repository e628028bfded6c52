/*
 * Static front for CRLs: getCRL hands each distribution point to the store manager built from the
 * one path held in a static field, and checkCRLMatch decides whether a delta CRL may be combined
 * with a base CRL.
 */
package com.lordara.cpv.crl.manager;

import com.lordara.asn1.useful.Name;
import com.lordara.cpv.crl.CRLDPEntry;
import com.lordara.x509.extensions.CRLNumber;
import com.lordara.x509.extensions.DeltaCRLIndicator;

import java.security.cert.X509CRL;

/**
 * The CRLs of distribution points, through the CRL store of {@link CRLStoreManager}, whose
 * configuration file is set first.
 */
public class CRLManager {

    private static String configPath;

    /**
     * @param path the store manager's properties file; the store is set up once, on first use
     */
    public static void setStoreManagerConfigPath(String path) {
        // Shared by every caller in the process; set it before the first getCRL.
        configPath = path;
    }

    /**
     * @return the stored CRL of the distribution point, fetched again when missing or expired
     */
    public static X509CRL getCRL(CRLDPEntry dp) throws CRLManagerException {
        return CRLStoreManager.getInstance(configPath).loadCRL(dp);
    }

    /**
     * @return true when the delta CRL belongs to the base CRL: the same issuer, and a base CRL
     *         number no greater than the number of the base
     */
    public static boolean checkCRLMatch(X509CRL base, X509CRL delta) throws CRLManagerException {
        if (base == null || delta == null) {
            return false;
        }
        try {
            if (!new Name(base.getIssuerDN().getName()).equals(new Name(delta.getIssuerDN().getName()))) {
                return false;
            }
            byte[] indicator = delta.getExtensionValue(DeltaCRLIndicator.OID);
            byte[] number = base.getExtensionValue(CRLNumber.OID);
            if (indicator == null || number == null) {
                return false;
            }
            // Example: base CRL number 10 and a delta whose base CRL number is 8 give true; a
            // delta base number of 12 gives false.
            return new DeltaCRLIndicator(indicator).getBaseCRLNumber()
                .compareTo(new CRLNumber(number).getNumber()) <= 0;
        } catch (Exception e) {
            // Any failure while parsing names or extensions becomes a CRLManagerException, while
            // null CRLs or missing extensions give false instead.
            throw new CRLManagerException(e);
        }
    }
}
