/*
 * Works out the revocation status of one certificate from CRLs. The status is computed on the
 * first query and cached until reset. CRLs supplied by the caller take priority. Otherwise each
 * distribution point in the certificate is tried in turn: its base CRL is fetched through
 * CRLManager, verified when verifyCRL is set, and paired with a matching delta CRL when delta use
 * is on. processCRL records the reasons covered in concernedReasonMask and sets statusResolved
 * once a revocation is found or all nine reasons are covered, which ends the search. If nothing
 * settles the status it becomes undetermined.
 */
package com.lordara.cpv.crl;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.Name;
import com.lordara.cpv.crl.manager.CRLManager;
import com.lordara.cpv.crl.manager.CRLManagerException;
import com.lordara.cpv.exception.CRLException;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.CRLs;
import com.lordara.x509.extensions.CRLDistPoints;
import com.lordara.x509.extensions.CRLReason;
import com.lordara.x509.extensions.CertificateIssuer;
import com.lordara.x509.extensions.DistPoint;
import com.lordara.x509.extensions.FreshestCRL;
import com.lordara.x509.extensions.IssuingDistPoint;

import java.math.BigInteger;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

public class CRLChecker {

    private X509Certificate cert;
    private TrustManager crlIssuerManager;
    private CertStatusInfo statusInfo;
    /**
     * One flag for each reason index from 0 to 8. True means a CRL has already shown the
     * certificate unrevoked for that reason, so CRLs scoped only to covered reasons are skipped.
     */
    private boolean concernedReasonMask[] = new boolean[9];
    private boolean lookUpCRLWithNoDP;
    /**
     * statusLoaded records that a computation has finished and the cached result can be returned.
     * statusResolved records that the distribution point search may stop early.
     */
    private boolean statusLoaded;
    private boolean statusResolved;
    private boolean useDeltaCRL;
    private boolean verifyCRL;
    private CRLs userCRLs;
    private CRLs userDeltaCRLs;
    /**
     * Used as the directory server in every CRLDPEntry this checker creates. It can be changed
     * through setDefaultDirectoryServerUrl before the first status query.
     */
    private String defaultDirectoryServerUrl;

    public CRLChecker(X509Certificate cert) {
        this(cert, null);
    }

    public CRLChecker(X509Certificate x509certificate, TrustManager trustManager) {
        // CRL verification is turned on exactly when a TrustManager is given, and delta CRLs start
        // out off.
        this(x509certificate, trustManager, trustManager != null, false);
    }

    public CRLChecker(X509Certificate x509certificate, TrustManager trustManager, boolean verifyCRL, boolean useDeltaCRL) {
        cert = x509certificate;
        crlIssuerManager = trustManager;
        this.useDeltaCRL = useDeltaCRL;
        this.verifyCRL = verifyCRL;
        defaultDirectoryServerUrl = "ldap://127.0.0.1";
    }

    /**
     * The delta CRL is checked first, and the base CRL only while the status is still unrevoked,
     * so an entry in the newer delta takes precedence. If the delta lists the certificate as
     * removed from the CRL, the base is not consulted and the status is mapped back to unrevoked.
     */
    private CertStatusInfo determineStatus(X509Certificate x509certificate, X509CRL x509crl, X509CRL deltaCrl) throws CRLException {
        Name name = new Name(x509certificate.getIssuerDN().toString());
        CertStatusInfo certstatusinfo = new CertStatusInfo();
        if (useDeltaCRL && deltaCrl != null) {
            checkRevocation(certstatusinfo, x509certificate, deltaCrl);
        }
        if (certstatusinfo.getStatus() == CertStatusInfo.CERT_STATUS_UNREVOKED) {
            checkRevocation(certstatusinfo, x509certificate, x509crl);
        }
        if (certstatusinfo.getStatus() == CRLReason.REMOVE_FROM_CRL) {
            certstatusinfo.setStatus(CertStatusInfo.CERT_STATUS_UNREVOKED);
        }
        return certstatusinfo;
    }

    /**
     * Returns at once when a status is already cached. Otherwise it chooses between the caller's
     * CRLs and a distribution point search, and marks the status as loaded only if no exception
     * escapes.
     */
    private void computeStatus() throws CRLException {
        if (statusLoaded && statusInfo != null) {
            return;
        }
        // When the caller has supplied CRLs, the certificate's distribution points are never
        // consulted.
        if (userCRLs != null && userCRLs.size() > 0) {
            processUserCRLs();
            return;
        }
        Name name = new Name(cert.getIssuerDN().toString());
        X509CRL deltaCrl = null;

        byte crlDpValue[] = cert.getExtensionValue("2.5.29.31");
        CRLDistPoints crldistpoints;
        // If the distribution point extension cannot be parsed, lookUpCRLWithNoDP decides what
        // happens. When it is set, a single fallback point is named after the certificate issuer;
        // otherwise the check fails with CRLException and nothing is cached.
        try {
            crldistpoints = new CRLDistPoints(crlDpValue);
        } catch (Exception exception) {
            Debug.handleException(exception);
            if (lookUpCRLWithNoDP) {
                crldistpoints = new CRLDistPoints();
                DistPoint distpoint = new DistPoint();
                distpoint.addDistPointName(name.toString(true));
                crldistpoints.add(distpoint);
            } else {
                throw new CRLException(exception);
            }
        }
        for (Enumeration enumeration = crldistpoints.elements(); enumeration.hasMoreElements();) {
            DistPoint certDistPoint = (DistPoint) enumeration.nextElement();
            // A base CRL lookup (delta flag false) for this distribution point, named with the
            // certificate issuer.
            CRLDPEntry crldpentry = new CRLDPEntry(certDistPoint, name, false, defaultDirectoryServerUrl);
            X509CRL baseCrl;
            try {
                // A failure to fetch or verify the base CRL skips only this distribution point;
                // the next one is tried.
                baseCrl = CRLManager.getCRL(crldpentry);
                verifyCRL(baseCrl, crldpentry.getDp());
            } catch (CRLManagerException crlmanagerexception) {
                Debug.handleException(crlmanagerexception);
                continue;
            } catch (CRLVerifyException crlverifyexception) {
                Debug.handleException(crlverifyexception);
                continue;
            } catch (Exception exception) {
                continue;
            }
            deltaCrl = null;
            // Delta CRLs are looked up in this order: the points in the base CRL's freshest CRL
            // extension, then those in the certificate's. Only when neither extension exists is
            // the same distribution point asked for a delta. The first candidate that
            // CRLManager.checkCRLMatch accepts is used.
            if (useDeltaCRL) {
                byte crlFreshestValue[] = baseCrl.getExtensionValue("2.5.29.46");
                byte certFreshestValue[] = cert.getExtensionValue("2.5.29.46");
                try {
                    // Holds the delta CRL that matches the base CRL, if any
                    X509CRL matchedDelta = null;
                    if (crlFreshestValue != null) {
                        FreshestCRL freshestcrl = new FreshestCRL(crlFreshestValue);
                        for (Enumeration crlFreshestDps = freshestcrl.elements(); crlFreshestDps.hasMoreElements();) {
                            DistPoint crlFreshestDp = (DistPoint) crlFreshestDps.nextElement();
                            CRLDPEntry deltaDpEntry = new CRLDPEntry(crlFreshestDp, name, true, defaultDirectoryServerUrl);
                            // A fetch or verification error here is not caught by the inner try.
                            // It reaches the outer catches, which abandon this whole distribution
                            // point, whereas a failed match check only skips this candidate.
                            X509CRL candidate = CRLManager.getCRL(deltaDpEntry);
                            verifyCRL(candidate, deltaDpEntry.getDp());
                            try {
                                if (CRLManager.checkCRLMatch(baseCrl, candidate)) {
                                    matchedDelta = candidate;
                                    break;
                                }
                            } catch (CRLManagerException crlmanagerexception) {
                                Debug.handleException(crlmanagerexception);
                                continue;
                            }
                        }

                    }
                    if (matchedDelta == null && certFreshestValue != null) {
                        FreshestCRL certFreshestCrl = new FreshestCRL(certFreshestValue);
                        for (Enumeration certFreshestDps = certFreshestCrl.elements(); certFreshestDps.hasMoreElements();) {
                            DistPoint certFreshestDp = (DistPoint) certFreshestDps.nextElement();
                            CRLDPEntry deltaDpEntry = new CRLDPEntry(certFreshestDp, name, true, defaultDirectoryServerUrl);
                            X509CRL candidate = CRLManager.getCRL(deltaDpEntry);
                            verifyCRL(candidate, deltaDpEntry.getDp());
                            try {
                                if (CRLManager.checkCRLMatch(baseCrl, candidate)) {
                                    matchedDelta = candidate;
                                    break;
                                }
                            } catch (CRLManagerException crlmanagerexception) {
                                Debug.handleException(crlmanagerexception);
                                continue;
                            }
                        }

                    }
                    // Here a failed fetch sets the candidate to null instead of abandoning the
                    // point, and the match check decides whether it is used.
                    if (matchedDelta == null && crlFreshestValue == null && certFreshestValue == null) {
                        X509CRL candidate = null;
                        CRLDPEntry deltaDpEntry = new CRLDPEntry(certDistPoint, name, true, defaultDirectoryServerUrl);
                        try {
                            candidate = CRLManager.getCRL(deltaDpEntry);
                            verifyCRL(candidate, deltaDpEntry.getDp());
                        } catch (CRLManagerException crlmanagerexception) {
                            candidate = null;
                        }
                        if (CRLManager.checkCRLMatch(baseCrl, candidate)) {
                            deltaCrl = candidate;
                        }
                    } else {
                        deltaCrl = matchedDelta;
                    }
                } catch (ASN1Exception asn1exception) {
                    Debug.handleException(asn1exception);
                    continue;
                } catch (CRLManagerException crlmanagerexception) {
                    Debug.handleException(crlmanagerexception);
                    continue;
                } catch (CRLVerifyException crlverifyexception) {
                    Debug.handleException(crlverifyexception);
                    continue;
                }
            }
            // deltaCrl is null when delta use is off or no candidate matched, in which case only
            // the base CRL decides the status.
            processCRL(baseCrl, deltaCrl, certDistPoint);
            if (statusResolved) {
                break;
            }
        }

        // Any ending without a resolution gives undetermined. This includes a partial result in
        // which some CRLs showed the certificate unrevoked for only some reasons.
        if (statusInfo != null && statusResolved) {
            ;
        } else {
            if (statusInfo == null) {
                statusInfo = new CertStatusInfo();
            }
            statusInfo.setStatus(CertStatusInfo.CERT_STATUS_UNDETERMINED);
        }
        statusLoaded = true;
    }

    /**
     * certstatusinfo is left untouched when the serial number is absent or the entry belongs to
     * another issuer. A matching entry without a reason extension means plain revoked. Otherwise
     * the status becomes the decoded reason code, so the status field can hold reason values.
     */
    private void checkRevocation(CertStatusInfo certstatusinfo, X509Certificate x509certificate, X509CRL x509crl) throws CRLException {
        Name name = new Name(x509certificate.getIssuerDN().toString());
        Name crlIssuerName = new Name(x509crl.getIssuerDN().toString());
        BigInteger biginteger = x509certificate.getSerialNumber();
        X509CRLEntry x509crlentry = x509crl.getRevokedCertificate(biginteger);
        if (x509crlentry != null) {
            if (!isIssuerMatching(x509crlentry, name, crlIssuerName)) {
                return;
            }

            certstatusinfo.setRevokeDate(x509crlentry.getRevocationDate());
            try {
                byte reasonValue[] = x509crlentry.getExtensionValue("2.5.29.21");
                if (reasonValue == null) {
                    certstatusinfo.setStatus(CertStatusInfo.CERT_STATUS_REVOKED);
                    return;
                }
                CRLReason crlreason = new CRLReason(reasonValue);
                certstatusinfo.setStatus(crlreason.getCRLReason());
            } catch (ASN1Exception asn1exception) {
                Debug.handleException(asn1exception);
                throw new CRLException(asn1exception);
            }
        }

    }

    /**
     * A null CRL passes, and when verifyCRL is false nothing is checked at all. Verification
     * failures arrive as CRLVerifyException from CRLVerifier.
     */
    private void verifyCRL(X509CRL x509crl, DistPoint distpoint) throws CRLVerifyException {
        if (x509crl == null) {
            return;
        }
        if (verifyCRL) {
            CRLVerifier crlverifier = new CRLVerifier(x509crl, distpoint, cert, crlIssuerManager);
            crlverifier.verify();
        }
    }

    /**
     * A CRL can speak for the reasons listed both in its issuing distribution point and in the
     * certificate's distribution point. Without an issuing distribution point extension, the
     * distribution point's reasons alone decide. An issuing distribution point that cannot be
     * parsed makes the whole CRL be ignored.
     */
    private void processCRL(X509CRL x509crl, X509CRL deltaCrl, DistPoint distpoint) {
        if (distpoint == null) {
            distpoint = new DistPoint();
        }
        IssuingDistPoint issuingdistpoint = null;
        boolean reasons[] = new boolean[9];
        byte idpValue[] = x509crl.getExtensionValue("2.5.29.28");
        if (idpValue != null) {
            try {
                issuingdistpoint = new IssuingDistPoint(idpValue);
            } catch (ASN1Exception asn1exception) {
                Debug.handleException(asn1exception);
                return;
            }
        }
        for (int i = 0; i <= 8; i++) {
            if (issuingdistpoint != null) {
                if (issuingdistpoint.containReason(i) && distpoint.isAReason(i)) {
                    reasons[i] = true;
                }
                continue;
            }
            if (distpoint.isAReason(i)) {
                reasons[i] = true;
            }
        }

        // A CRL that adds no uncovered reason is skipped without being read. For example, once all
        // nine indices are marked, later CRLs change nothing.
        boolean coversNewReason = false;
        for (int j = 0; j <= 8; j++) {
            if (reasons[j] && concernedReasonMask[j] == false) {
                coversNewReason = true;
            }
        }

        if (coversNewReason == false) {
            return;
        }
        try {
            statusInfo = determineStatus(cert, x509crl, deltaCrl);
        } catch (CRLException crlexception) {
            Debug.handleException(crlexception);
            return;
        }
        // Any status other than unrevoked is final and ends the search.
        if (statusInfo.getStatus() != CertStatusInfo.CERT_STATUS_UNREVOKED) {
            statusResolved = true;
            return;
        }
        // Only an unrevoked result marks this CRL's reasons as covered. Resolution needs all nine
        // indices, so a CRL scoped only to reasons 1 and 3 leaves the search running.
        for (int k = 0; k <= 8; k++) {
            if (reasons[k]) {
                concernedReasonMask[k] = true;
            }
        }

        boolean allReasonsCovered = true;
        for (int l = 0; l <= 8; l++) {
            if (concernedReasonMask[l] == false) {
                allReasonsCovered = false;
            }
        }

        if (allReasonsCovered == true) {
            statusResolved = true;
        }
    }

    /**
     * If the entry carries a certificate issuer extension, it matches only when one of the listed
     * GeneralNames equals the certificate's issuer name. Otherwise the CRL's own issuer must equal
     * it. An extension that cannot be parsed counts as no match.
     */
    private static boolean isIssuerMatching(X509CRLEntry x509crlentry, Name name, Name crlIssuerName) {
        if (x509crlentry == null || name == null) {
            return false;
        }
        byte certIssuerValue[] = x509crlentry.getExtensionValue("2.5.29.29");
        if (certIssuerValue != null) {
            try {
                CertificateIssuer certificateissuer = new CertificateIssuer(certIssuerValue);
                Enumeration enumeration = certificateissuer.elements();
                while (enumeration.hasMoreElements()) {
                    GeneralName generalname = (GeneralName) enumeration.nextElement();
                    if (generalname.equals(name)) {
                        return true;
                    }
                }
            } catch (ASN1Exception asn1exception) {
                Debug.handleException(asn1exception);
                return false;
            }
        } else if (name.equals(crlIssuerName)) {
            return true;
        }
        return false;
    }

    /**
     * Every caller-supplied CRL is processed in order. A CRL that fails verification is skipped,
     * and the first caller-supplied delta CRL that passes verification and matches is paired with
     * it. No distribution point is available, so processCRL gets null.
     */
    private void processUserCRLs() {
        Enumeration enumeration = userCRLs.elements();
        do {
            if (!enumeration.hasMoreElements()) {
                break;
            }
            X509CRL x509crl = (X509CRL) enumeration.nextElement();
            try {
                verifyCRL(x509crl, null);
            } catch (CRLVerifyException crlverifyexception) {
                Debug.handleException(crlverifyexception);
                continue;
            }
            X509CRL deltaCrl = null;
            if (useDeltaCRL && userDeltaCRLs != null && userDeltaCRLs.size() > 0) {
                Enumeration deltaCrls = userDeltaCRLs.elements();
                while (deltaCrls.hasMoreElements()) {
                    X509CRL candidate = (X509CRL) deltaCrls.nextElement();
                    try {
                        verifyCRL(candidate, null);
                        if (CRLManager.checkCRLMatch(x509crl, candidate)) {
                            deltaCrl = candidate;
                            break;
                        }
                    } catch (CRLManagerException crlmanagerexception) {
                        Debug.handleException(crlmanagerexception);
                    } catch (CRLVerifyException crlverifyexception) {
                        Debug.handleException(crlverifyexception);
                    }
                }
            }
            processCRL(x509crl, deltaCrl, null);
        } while (true);
        // Only a missing status becomes undetermined here. A partial unrevoked result is kept,
        // unlike at the end of the distribution point search.
        if (statusInfo == null) {
            if (statusInfo == null) {
                statusInfo = new CertStatusInfo();
            }
            statusInfo.setStatus(CertStatusInfo.CERT_STATUS_UNDETERMINED);
        }
        statusLoaded = true;
    }


    public TrustManager getCRLIssuerManager() {
        return crlIssuerManager;
    }

    public X509Certificate getCert() {
        return cert;
    }

    /**
     * Runs the status computation on first use. If no status was recorded, the result is
     * unrevoked. A CRLException from the computation propagates and leaves statusLoaded false, so
     * the next call tries again.
     */
    public int getCertStatus() throws CRLException {
        if (!statusLoaded) {
            computeStatus();
        }
        if (statusInfo == null) {
            return CertStatusInfo.CERT_STATUS_UNREVOKED;
        } else {
            return statusInfo.getStatus();
        }
    }

    public String getDefaultDirectoryServerUrl() {
        return defaultDirectoryServerUrl;
    }

    /**
     * The date is the one copied from the matching CRL entry by checkRevocation. For an unrevoked
     * or undetermined result this class sets no date.
     */
    public Date getRevokeDate() throws CRLException {
        if (!statusLoaded) {
            computeStatus();
        }

        return statusInfo.getRevokeDate();
    }

    public CertStatusInfo getStatusInfo() throws CRLException {
        if (!statusLoaded) {
            computeStatus();
        }
        return statusInfo;
    }

    public CRLs getUserCRLs() {
        return userCRLs;
    }

    public CRLs getUserDeltaCRLs() {
        return userDeltaCRLs;
    }

    public boolean isLookUpCRLWithNoDP() {
        return lookUpCRLWithNoDP;
    }

    /**
     * Both undetermined and unrevoked count as not revoked. Every other status, including any
     * reason code, counts as revoked.
     */
    public boolean isRevoked() throws CRLException {
        if (!statusLoaded) {
            computeStatus();
        }
        if (statusInfo == null) {
            return false;
        } else {
            return (statusInfo.getStatus() != CertStatusInfo.CERT_STATUS_UNREVOKED) && statusInfo.getStatus() != CertStatusInfo.CERT_STATUS_UNDETERMINED;
        }
    }

    public boolean isUseDeltaCRL() {
        return useDeltaCRL;
    }

    public boolean isVerifyCRL() {
        return verifyCRL;
    }

    /**
     * Clears the cached result and the reason mask so the next query recomputes. Settings such as
     * the caller's CRLs and the flags are kept, but any mask set through setConcernedReason is
     * lost.
     */
    public void reset() {
        statusInfo = null;
        statusResolved = false;
        concernedReasonMask = new boolean[9];
        statusLoaded = false;
    }

    public void setCRLIssuerManager(TrustManager trustManager) {
        crlIssuerManager = trustManager;
    }

    public void setCert(X509Certificate x509certificate) {
        cert = x509certificate;
    }

    /**
     * On a mask with no flags set, the first call marks all nine reasons as covered. Each call
     * then clears index i, so only the chosen reasons still need a CRL. For example, calling with
     * 1 and then 5 leaves only indices 1 and 5 false. With the default mask, an index outside 0 to
     * 8 throws only after the mask has been filled.
     */
    public void setConcernedReason(int i) {
        boolean flag = false;
        for (int j = 0; j < concernedReasonMask.length; j++) {
            if (concernedReasonMask[j]) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            for (int k = 0; k < concernedReasonMask.length; k++) {
                concernedReasonMask[k] = true;
            }

        }
        concernedReasonMask[i] = false;
    }

    /**
     * The array is stored as given, and processCRL reads indices 0 to 8, so it needs at least nine
     * entries.
     */
    public void setConcernedReasonMask(boolean aflag[]) {
        concernedReasonMask = aflag;
    }

    public void setDefaultDirectoryServerUrl(String s) {
        defaultDirectoryServerUrl = s;
    }

    public void setLookUpCRLWithNoDP(boolean flag) {
        lookUpCRLWithNoDP = flag;
    }

    public void setUseDeltaCRL(boolean flag) {
        useDeltaCRL = flag;
    }

    public void setUserCRLs(CRLs crls) {
        userCRLs = crls;
    }

    public void setUserDeltaCRLs(CRLs crls) {
        userDeltaCRLs = crls;
    }

    public void setVerifyCRL(boolean flag) {
        verifyCRL = flag;
    }
}
