/*
 * Holds the inputs for one certification path validation as mutable properties: the chain, trust
 * manager, status checker, time, HSM selection and initial policy flags. CertPathValidator reads
 * these once at the start of validate(), so any changes must be made before that call.
 */
package com.lordara.cpv;

import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;

/**
 * This class defines a context environment for the certification path
 * validation.
 */
public class CertPathContext {
    private boolean checkCertStatus;

    private boolean initialAnyPolicyInhibit;

    /**
     * When true, the validator starts the explicit-policy counter at 0; when false, it starts at
     * chain length + 1, so a 3-certificate chain gives 4. The two other initial* flags set their
     * counters the same way.
     */
    private boolean initialExplicitPolicy;

    private boolean initialPolicyMappingInhibit;

    private boolean ignoreUndeterminedCertStatus;

    private boolean verifyCertSign;

    private Date currentTime;

    private CertStatusManager certStatusChecker;

    /**
     * This must be set before validation, or the validator throws InvalidTrustAnchorException.
     */
    private TrustManager trustManager;

    /**
     * The validator reverses this array and asks the trust manager for the issuer of its last
     * element, so that element should be the one issued by the anchor. An empty array fails on
     * that lookup with an index error.
     */
    private X509Certificate[] certChain;

    /**
     * Raw HashMap, so its key and value types are not fixed here.
     */
    private HashMap userInitialPolicySet;

    private String hsmSelected;

    /**
     * Constructor.
     */
    public CertPathContext(X509Certificate[] certChain) {
        // Only the chain is set here; the other fields stay null or false until their setters run.
        this.certChain = certChain;
    }

    public X509Certificate[] getCertChain() {
        return certChain;
    }

    public CertStatusManager getCertStatusChecker() {
        return certStatusChecker;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    /**
     * This reads the field written by setHSMUseable.
     */
    public String getHSMSelecte() {
        return hsmSelected;
    }

    public TrustManager getTrustManager() {
        return trustManager;
    }

    public HashMap getUserInitialPolicySet() {
        return userInitialPolicySet;
    }

    public boolean isCheckCertStatus() {
        return checkCertStatus;
    }

    public boolean isIgnoreUndeterminedCertStatus() {
        return ignoreUndeterminedCertStatus;
    }

    public boolean isInitialAnyPolicyInhibit() {
        return initialAnyPolicyInhibit;
    }

    public boolean isInitialExplicitPolicy() {
        return initialExplicitPolicy;
    }

    public boolean isInitialPolicyMappingInhibit() {
        return initialPolicyMappingInhibit;
    }

    public boolean isVerifyCertSign() {
        return verifyCertSign;
    }

    /**
     * Stores the given array reference without copying it.
     */
    public void setCertChain(X509Certificate[] certChain) {
        this.certChain = certChain;
    }

    public void setCertStatusChecker(CertStatusManager certStatusChecker) {
        this.certStatusChecker = certStatusChecker;
    }

    public void setCheckCertStatus(boolean checkCertStatus) {
        this.checkCertStatus = checkCertStatus;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public void setHSMUseable(String hsmSelected) {
        this.hsmSelected = hsmSelected;
    }

    public void setIgnoreUndeterminedCertStatus(boolean ignoreUndeterminedCertStatus) {
        this.ignoreUndeterminedCertStatus = ignoreUndeterminedCertStatus;
    }

    public void setInitialAnyPolicyInhibit(boolean initialAnyPolicyInhibit) {
        this.initialAnyPolicyInhibit = initialAnyPolicyInhibit;
    }

    public void setInitialExplicitPolicy(boolean initialExplicitPolicy) {
        this.initialExplicitPolicy = initialExplicitPolicy;
    }

    public void setInitialPolicyMappingInhibit(boolean initialPolicyMappingInhibit) {
        this.initialPolicyMappingInhibit = initialPolicyMappingInhibit;
    }

    public void setTrustManager(TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    public void setUserInitialPolicySet(HashMap userInitialPolicySet) {
        this.userInitialPolicySet = userInitialPolicySet;
    }

    public void setVerifyCertSign(boolean verifyCertSign) {
        this.verifyCertSign = verifyCertSign;
    }
}
