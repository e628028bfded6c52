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
    private boolean concernedReasonMask[] = new boolean[9];
    private boolean lookUpCRLWithNoDP;
    private boolean statusLoaded;
    private boolean statusResolved;
    private boolean useDeltaCRL;
    private boolean verifyCRL;
    private CRLs userCRLs;
    private CRLs userDeltaCRLs;
    private String defaultDirectoryServerUrl;

    public CRLChecker(X509Certificate cert) {
        this(cert, null);
    }

    public CRLChecker(X509Certificate x509certificate, TrustManager trustManager) {
        this(x509certificate, trustManager, trustManager != null, false);
    }

    public CRLChecker(X509Certificate x509certificate, TrustManager trustManager, boolean verifyCRL, boolean useDeltaCRL) {
        cert = x509certificate;
        crlIssuerManager = trustManager;
        this.useDeltaCRL = useDeltaCRL;
        this.verifyCRL = verifyCRL;
        defaultDirectoryServerUrl = "ldap://127.0.0.1";
    }

    private CertStatusInfo determineStatus(X509Certificate x509certificate, X509CRL x509crl, X509CRL x509crl1) throws CRLException {
        Name name = new Name(x509certificate.getIssuerDN().toString());
        CertStatusInfo certstatusinfo = new CertStatusInfo();
        if (useDeltaCRL && x509crl1 != null) {
            checkRevocation(certstatusinfo, x509certificate, x509crl1);
        }
        if (certstatusinfo.getStatus() == CertStatusInfo.CERT_STATUS_UNREVOKED) {
            checkRevocation(certstatusinfo, x509certificate, x509crl);
        }
        if (certstatusinfo.getStatus() == CRLReason.REMOVE_FROM_CRL) {
            certstatusinfo.setStatus(CertStatusInfo.CERT_STATUS_UNREVOKED);
        }
        return certstatusinfo;
    }

    private void computeStatus() throws CRLException {
        if (statusLoaded && statusInfo != null) {
            return;
        }
        if (userCRLs != null && userCRLs.size() > 0) {
            processUserCRLs();
            return;
        }
        Name name = new Name(cert.getIssuerDN().toString());
        X509CRL x509crl1 = null;

        byte abyte0[] = cert.getExtensionValue("2.5.29.31");
        CRLDistPoints crldistpoints;
        try {
            crldistpoints = new CRLDistPoints(abyte0);
        } catch (Exception exception1) {
            Debug.handleException(exception1);
            if (lookUpCRLWithNoDP) {
                crldistpoints = new CRLDistPoints();
                DistPoint distpoint = new DistPoint();
                distpoint.addDistPointName(name.toString(true));
                crldistpoints.add(distpoint);
            } else {
                throw new CRLException(exception1);
            }
        }
        for (Enumeration enumeration = crldistpoints.elements(); enumeration.hasMoreElements();) {
            DistPoint distpoint1 = (DistPoint) enumeration.nextElement();
            CRLDPEntry crldpentry = new CRLDPEntry(distpoint1, name, false, defaultDirectoryServerUrl);
            X509CRL x509crl2;
            try {
                x509crl2 = CRLManager.getCRL(crldpentry);
                verifyCRL(x509crl2, crldpentry.getDp());
            } catch (CRLManagerException crlmanagerexception) {
                Debug.handleException(crlmanagerexception);
                continue;
            } catch (CRLVerifyException crlverifyexception) {
                Debug.handleException(crlverifyexception);
                continue;
            } catch (Exception exception) {
                continue;
            }
            x509crl1 = null;
            if (useDeltaCRL) {
                byte abyte1[] = x509crl2.getExtensionValue("2.5.29.46");
                byte abyte2[] = cert.getExtensionValue("2.5.29.46");
                try {
                    // Holds the delta CRL that matches the base CRL, if any
                    X509CRL x509crl4 = null;
                    if (abyte1 != null) {
                        FreshestCRL freshestcrl = new FreshestCRL(abyte1);
                        for (Enumeration enumeration2 = freshestcrl.elements(); enumeration2.hasMoreElements();) {
                            DistPoint distpoint2 = (DistPoint) enumeration2.nextElement();
                            CRLDPEntry crldpentry2 = new CRLDPEntry(distpoint2, name, true, defaultDirectoryServerUrl);
                            X509CRL x509crl6 = CRLManager.getCRL(crldpentry2);
                            verifyCRL(x509crl6, crldpentry2.getDp());
                            try {
                                if (CRLManager.checkCRLMatch(x509crl2, x509crl6)) {
                                    x509crl4 = x509crl6;
                                    break;
                                }
                            } catch (CRLManagerException crlmanagerexception1) {
                                Debug.handleException(crlmanagerexception1);
                                continue;
                            }
                        }

                    }
                    if (x509crl4 == null && abyte2 != null) {
                        FreshestCRL freshestcrl1 = new FreshestCRL(abyte2);
                        for (Enumeration enumeration3 = freshestcrl1.elements(); enumeration3.hasMoreElements();) {
                            DistPoint distpoint3 = (DistPoint) enumeration3.nextElement();
                            CRLDPEntry crldpentry3 = new CRLDPEntry(distpoint3, name, true, defaultDirectoryServerUrl);
                            X509CRL x509crl7 = CRLManager.getCRL(crldpentry3);
                            verifyCRL(x509crl7, crldpentry3.getDp());
                            try {
                                if (CRLManager.checkCRLMatch(x509crl2, x509crl7)) {
                                    x509crl4 = x509crl7;
                                    break;
                                }
                            } catch (CRLManagerException crlmanagerexception2) {
                                Debug.handleException(crlmanagerexception2);
                                continue;
                            }
                        }

                    }
                    if (x509crl4 == null && abyte1 == null && abyte2 == null) {
                        X509CRL x509crl5 = null;
                        CRLDPEntry crldpentry4 = new CRLDPEntry(distpoint1, name, true, defaultDirectoryServerUrl);
                        try {
                            x509crl5 = CRLManager.getCRL(crldpentry4);
                            verifyCRL(x509crl5, crldpentry4.getDp());
                        } catch (CRLManagerException crlmanagerexception3) {
                            x509crl5 = null;
                        }
                        if (CRLManager.checkCRLMatch(x509crl2, x509crl5)) {
                            x509crl1 = x509crl5;
                        }
                    } else {
                        x509crl1 = x509crl4;
                    }
                } catch (ASN1Exception asn1exception) {
                    Debug.handleException(asn1exception);
                    continue;
                } catch (CRLManagerException crlmanagerexception4) {
                    Debug.handleException(crlmanagerexception4);
                    continue;
                } catch (CRLVerifyException crlverifyexception1) {
                    Debug.handleException(crlverifyexception1);
                    continue;
                }
            }
            processCRL(x509crl2, x509crl1, distpoint1);
            if (statusResolved) {
                break;
            }
        }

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

    private void checkRevocation(CertStatusInfo certstatusinfo, X509Certificate x509certificate, X509CRL x509crl) throws CRLException {
        Name name = new Name(x509certificate.getIssuerDN().toString());
        Name name1 = new Name(x509crl.getIssuerDN().toString());
        BigInteger biginteger = x509certificate.getSerialNumber();
        X509CRLEntry x509crlentry = x509crl.getRevokedCertificate(biginteger);
        if (x509crlentry != null) {
            if (!isIssuerMatching(x509crlentry, name, name1)) {
                return;
            }

            certstatusinfo.setRevokeDate(x509crlentry.getRevocationDate());
            try {
                byte abyte0[] = x509crlentry.getExtensionValue("2.5.29.21");
                if (abyte0 == null) {
                    certstatusinfo.setStatus(CertStatusInfo.CERT_STATUS_REVOKED);
                    return;
                }
                CRLReason crlreason = new CRLReason(abyte0);
                certstatusinfo.setStatus(crlreason.getCRLReason());
            } catch (ASN1Exception asn1exception) {
                Debug.handleException(asn1exception);
                throw new CRLException(asn1exception);
            }
        }

    }

    private void verifyCRL(X509CRL x509crl, DistPoint distpoint) throws CRLVerifyException {
        if (x509crl == null) {
            return;
        }
        if (verifyCRL) {
            CRLVerifier crlverifier = new CRLVerifier(x509crl, distpoint, cert, crlIssuerManager);
            crlverifier.verify();
        }
    }

    private void processCRL(X509CRL x509crl, X509CRL x509crl1, DistPoint distpoint) {
        if (distpoint == null) {
            distpoint = new DistPoint();
        }
        IssuingDistPoint issuingdistpoint = null;
        boolean aflag[] = new boolean[9];
        byte abyte0[] = x509crl.getExtensionValue("2.5.29.28");
        if (abyte0 != null) {
            try {
                issuingdistpoint = new IssuingDistPoint(abyte0);
            } catch (ASN1Exception asn1exception) {
                Debug.handleException(asn1exception);
                return;
            }
        }
        for (int i = 0; i <= 8; i++) {
            if (issuingdistpoint != null) {
                if (issuingdistpoint.containReason(i) && distpoint.isAReason(i)) {
                    aflag[i] = true;
                }
                continue;
            }
            if (distpoint.isAReason(i)) {
                aflag[i] = true;
            }
        }

        boolean flag2 = false;
        for (int j = 0; j <= 8; j++) {
            if (aflag[j] && concernedReasonMask[j] == false) {
                flag2 = true;
            }
        }

        if (flag2 == false) {
            return;
        }
        try {
            statusInfo = determineStatus(cert, x509crl, x509crl1);
        } catch (CRLException crlexception) {
            Debug.handleException(crlexception);
            return;
        }
        if (statusInfo.getStatus() != CertStatusInfo.CERT_STATUS_UNREVOKED) {
            statusResolved = true;
            return;
        }
        for (int k = 0; k <= 8; k++) {
            if (aflag[k]) {
                concernedReasonMask[k] = true;
            }
        }

        boolean flag3 = true;
        for (int l = 0; l <= 8; l++) {
            if (concernedReasonMask[l] == false) {
                flag3 = false;
            }
        }

        if (flag3 == true) {
            statusResolved = true;
        }
    }

    private static boolean isIssuerMatching(X509CRLEntry x509crlentry, Name name, Name name1) {
        if (x509crlentry == null || name == null) {
            return false;
        }
        byte abyte0[] = x509crlentry.getExtensionValue("2.5.29.29");
        if (abyte0 != null) {
            try {
                CertificateIssuer certificateissuer = new CertificateIssuer(abyte0);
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
        } else if (name.equals(name1)) {
            return true;
        }
        return false;
    }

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
            X509CRL x509crl1 = null;
            if (useDeltaCRL && userDeltaCRLs != null && userDeltaCRLs.size() > 0) {
                Enumeration enumeration1 = userDeltaCRLs.elements();
                while (enumeration1.hasMoreElements()) {
                    X509CRL x509crl2 = (X509CRL) enumeration1.nextElement();
                    try {
                        verifyCRL(x509crl2, null);
                        if (CRLManager.checkCRLMatch(x509crl, x509crl2)) {
                            x509crl1 = x509crl2;
                            break;
                        }
                    } catch (CRLManagerException crlmanagerexception) {
                        Debug.handleException(crlmanagerexception);
                    } catch (CRLVerifyException crlverifyexception1) {
                        Debug.handleException(crlverifyexception1);
                    }
                }
            }
            processCRL(x509crl, x509crl1, null);
        } while (true);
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
