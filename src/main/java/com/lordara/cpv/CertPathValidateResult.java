package com.lordara.cpv;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

/**
 * <code>CertPathValidateResult</code> is a class that contains a result of
 * the certification path validation.
 */
public class CertPathValidateResult {
    
    /**
     * Holds the root of the policy tree, or null when no valid policy remained at the end of the
     * path.
     */
    private PolicyNode      policyTree;
    /**
     * Working public key after the last certificate is processed, which is the key taken from the
     * end of the path.
     */
    private PublicKey       publicKey;
    /**
     * Issuer certificate found by the trust manager for the first certificate of the path.
     */
    private X509Certificate trustAnchorCert;
    
    /**
     * The constructor.
     */
    public CertPathValidateResult() { }
    
    /**
     * The constructor with the result values.
     */
    public CertPathValidateResult(PolicyNode policyTree, PublicKey publicKey,
    		X509Certificate trustAnchorCert) {
        this.policyTree = policyTree;
        this.publicKey  = publicKey;
        this.trustAnchorCert = trustAnchorCert;
    }
    
    /**
     * Returns null, not a copy of this object.
     */
    public Object clone() { return null; }
    
    /**
     * Returns the policy tree.
     */
    public PolicyNode getPolicyTree() { return policyTree; }
    
    /**
     * Returns the public key.
     */
    public PublicKey getPublicKey() { return publicKey; }
    
    public X509Certificate getTrustAnchorCert() { return trustAnchorCert; }
    
    /**
     * Sets the policy tree.
     * 
     * @param policyTree
     */
    protected void setPolicyTree(PolicyNode policyTree) {
    	this.policyTree = policyTree;
    }
    
    /**
     * Sets the public key.
     * 
     * @param publicKey
     */
    protected void setPublicKey(PublicKey publicKey) {
    	this.publicKey = publicKey;
    }
    
    protected void setTrustAnchorCert(X509Certificate trustAnchorCert) {
    	this.trustAnchorCert = trustAnchorCert;
    }
    
    /**
     * Returns null, not a text form of the result.
     */
    public String toString() { return null; }
}
