/*
 * Holds the inputs for DefaultCertPathBuilder. Callers fill the certificate chain and the user
 * initial policy set through the add and set methods and choose the managers and flags; the
 * builder reads everything back through the getters. The defaults ask for full checking: status
 * checking, signature verification and explicit policy are on, both inhibit flags are off, an
 * undetermined status is not ignored, and the validation time is the moment the object was
 * created.
 */
package com.lordara.cpv.builder.impl;

import com.lordara.asn1.ASN1OID;
import com.lordara.cpv.builder.CertPathBuilderParameters;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DefaultCertPathBuilderParameters implements CertPathBuilderParameters {

    /**
     * A raw list of X509Certificate in insertion order. getCertChainList returns this same list
     * and setCertChainList replaces it, so changes made through either show up in later
     * getCertChain calls.
     */
    private ArrayList certChain = new ArrayList();
    private CertStatusManager certStatusChecker;
    /**
     * The time is taken when this object is created, not when build runs. An instance kept for a
     * long time therefore validates against an ever older time unless setCurrentTime is called.
     */
    private Date currentTime = new Date();
    /**
     * Used as a set: each ASN1OID is stored as both key and value, so adding an OID equal to one
     * already present replaces that entry instead of adding a second one.
     */
    private HashMap userInitialPolicySet = new HashMap();
    private TrustManager trustManager;
    private boolean initialAnyPolicyInhibit = false;
    private boolean initialExplicitPolicy = true;
    private boolean initialPolicyMappingInhibit = false;
    private boolean checkCertStatus = true;
    private boolean verifyCertSign = true;
    private boolean ignoreUndeterminedCertStatus = false;
    /**
     * Handed to the context by DefaultCertPathBuilder through setHSMUseable.
     */
    private String hsmSelected = "0";

    public void addCert(java.security.cert.X509Certificate cert) {
        certChain.add(cert);
    }

    public void addUserInitialPolicy(ASN1OID asn1OID) {
        userInitialPolicySet.put(asn1OID, asn1OID);
    }

    /**
     * Builds an ASN1OID from the string and stores it the same way as the ASN1OID overload.
     */
    public void addUserInitialPolicy(String s) {
        ASN1OID asn1OID = new ASN1OID(s);
        userInitialPolicySet.put(asn1OID, asn1OID);
    }

    public java.security.cert.X509Certificate[] getCertChain() {
        // Passing a zero-length array makes toArray allocate a typed array sized to the list, so
        // the result matches the chain length.
        return (java.security.cert.X509Certificate[]) certChain.toArray(new X509Certificate[0]);
    }

    public java.util.ArrayList getCertChainList() {
        return certChain;
    }

    public com.lordara.cpv.manager.CertStatusManager getCertStatusChecker() {
        return certStatusChecker;
    }

    public java.util.Date getCurrentTime() {
        return currentTime;
    }

    public String getHSMSelecte() {
        return this.hsmSelected;
    }

    public TrustManager getTrustManager() {
        return trustManager;
    }

    public java.util.HashMap getUserInitialPolicySet() {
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
     * Appends to the current chain instead of replacing it, and a null array is ignored. For
     * example, calling it twice with a two-certificate array leaves four entries.
     */
    public void setCertChain(X509Certificate[] certChain) {
        if (null == certChain) return;

        for (int i = 0; i < certChain.length; i++) {
            this.certChain.add(certChain[i]);
        }
    }

    /**
     * Stores the caller's list itself, so later addCert calls and builds use that same list
     * object.
     */
    public void setCertChainList(java.util.ArrayList certChain) {
        this.certChain = certChain;
    }

    public void setCertStatusChecker(com.lordara.cpv.manager.CertStatusManager certStatusChecker) {
        this.certStatusChecker = certStatusChecker;
    }

    public void setCheckCertStatus(boolean checkCertStatus) {
        this.checkCertStatus = checkCertStatus;
    }

    public void setCurrentTime(java.util.Date currentTime) {
        this.currentTime = currentTime;
    }

    public void setHSMUseable(String HSMUseable) {
        this.hsmSelected = HSMUseable;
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

    /**
     * Replaces the map itself, so the caller's map becomes the policy set that later
     * addUserInitialPolicy calls write into.
     */
    public void setUserInitialPolicySet(java.util.HashMap userInitialPolicySet) {
        this.userInitialPolicySet = userInitialPolicySet;
    }

    public void setVerifyCertSign(boolean verifyCertSign) {
        this.verifyCertSign = verifyCertSign;
    }
}
