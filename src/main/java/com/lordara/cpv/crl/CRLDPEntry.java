/*
 * Describes one CRL lookup that CRLChecker builds and passes to CRLManager.getCRL. It holds the
 * distribution point, the issuer name, whether a delta CRL is wanted and which directory server to
 * use.
 */
package com.lordara.cpv.crl;

import com.lordara.asn1.useful.Name;
import com.lordara.x509.extensions.DistPoint;

public class CRLDPEntry {

    private DistPoint distPoint;
    private Name issuerName;
    private boolean forDeltaCRL;
    private String defaultDirectoryServer;

    /**
     * Leaves every field null or false until the setters are used.
     */
    public CRLDPEntry() {

    }

    /**
     * Sets up a base CRL lookup that uses the same directory server string CRLChecker uses by
     * default.
     */
    public CRLDPEntry(DistPoint distPoint, Name name){
        this(distPoint, name, false, "ldap://127.0.0.1");
    }

    /**
     *
     * @param dp DistributionPoint
     * @param issuer issuer name
     * @param isDeltaCRL retrieve deltaCRL
     * @param ldapServer access to Directory
     */
    public CRLDPEntry(DistPoint dp,Name issuer,boolean isDeltaCRL, String ldapServer){
        distPoint = dp;
        issuerName = issuer;
        forDeltaCRL = isDeltaCRL;
        defaultDirectoryServer = ldapServer;
    }

    public String getDefaultDirectoryServer() {
        return defaultDirectoryServer;
    }

    public DistPoint getDp() {
        return distPoint;
    }

    public Name getIssuerName() {
        return issuerName;
    }

    public boolean isForDeltaCRL() {
        return forDeltaCRL;
    }

    public void setDefaultDirectoryServer(String defaultDirectoryServer) {
        this.defaultDirectoryServer = defaultDirectoryServer;
    }

    public void setDp(DistPoint dp) {
        distPoint = dp;
    }

    public void setForDeltaCRL(boolean forDeltaCRL) {
        this.forDeltaCRL = forDeltaCRL;
    }

    public void setIssuerName(Name issuerName) {
        this.issuerName = issuerName;
    }

}
