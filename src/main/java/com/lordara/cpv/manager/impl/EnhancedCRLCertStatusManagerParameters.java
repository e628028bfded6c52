/*
 * Mutable settings read by EnhancedCRLCertStatusManager on every check. Flags such as verifyCRL,
 * useDeltaCRL and lookUpCRLWithNoDP, together with the issuer TrustManager and directory URL, pass
 * straight into CRLChecker. ignoreOldVersionCert and ignoreCACert decide which certificates skip
 * the CRL lookup. Two maps hold user-supplied complete and delta CRLs keyed by owner certificate,
 * and they are consulted only when useUserDefinedCRL is true. Every setting can be changed after
 * the manager is built, and later checks see the change.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.x509.CRLs;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.HashMap;

public class EnhancedCRLCertStatusManagerParameters implements
		CertStatusManagerParameters {

	/**
	 * Handed to each CRLChecker as its second constructor argument.
	 */
	private TrustManager crlIssuerManager;

	private String defaultDirectoryServerUrl;

	/**
	 * The explicit false equals the Java default and only documents the off state.
	 */
	private boolean verifyCRL = false;

	private boolean useDeltaCRL;

	/**
	 * Null means no reason is set on the checker; the setter stores the caller's array itself, so
	 * later edits to that array affect later checks.
	 */
	private int[] concernedReason;

	private boolean lookUpCRLWithNoDP;

	/**
	 * Whether certificates without BasicConstraints or CRLDistributionPoints extensions
	 * are accepted, and version 1 and 2 certificates pass without a CRL check. <br>
	 * The default value is true.
	 */
	private boolean ignoreOldVersionCert = true;

	/**
	 * CA만 가진 BasicConstraints를 무시할 것인지 여부. <br>
	 * The default value is true. <br>
	 * If true, CRL Check will not be performed for CA certificates.
	 */
	private boolean ignoreCACert = true;

	/**
	 * When true, the manager passes the mapped CRLs to the checker and also turns off the
	 * old-version shortcut.
	 */
	private boolean useUserDefinedCRL;

	/**
	 * Raw maps from X509Certificate to CRLs. Certificate equality compares encoded forms, so a
	 * separately parsed copy of the same certificate finds the same entry.
	 */
	private HashMap userDefinedCompleteCRLs = new HashMap();
	private HashMap userDefinedDeltaCRLs = new HashMap();

	/**
	 * Add specified complete CRL to list.
	 *
	 * @param owner
	 *            owner certificate of CRL.
	 * @param crl
	 *            specified CRL.
	 */
	public void addUserDefinedCompleteCRL(X509Certificate owner, X509CRL crl) {
		// The first CRL for an owner creates and stores its CRLs container, and later calls append
		// to that same container.
		CRLs certCRL = (CRLs) userDefinedCompleteCRLs.get(owner);
		if (certCRL == null) {
			certCRL = new CRLs();
			userDefinedCompleteCRLs.put(owner, certCRL);
		}
		certCRL.add(crl);
	}

	/**
	 * Add specified delta CRL to list.
	 *
	 * @param owner
	 *            owner certificate of CRL.
	 * @param crl
	 *            specified delta CRL.
	 */
	public void addUserDefinedDeltaCRLs(X509Certificate owner, X509CRL crl) {
		// Same get-or-create step as for complete CRLs, but on the delta map.
		CRLs certCRL = (CRLs) userDefinedDeltaCRLs.get(owner);
		if (certCRL == null) {
			certCRL = new CRLs();
			userDefinedDeltaCRLs.put(owner, certCRL);
		}
		certCRL.add(crl);
	}

	/**
	 * Get concerned reason.
	 *
	 * @return concerned reason.
	 */
	public int[] getConcernedReason() {
		return concernedReason;
	}

	/**
	 * Return CRL Issuer TrustManager.
	 *
	 * @return CRL Issuer TrustManager.
	 */
	public TrustManager getCrlIssuerManager() {
		return crlIssuerManager;
	}

	/**
	 * Get default directory server.
	 *
	 * @return String
	 */
	public String getDefaultDirectoryServerUrl() {
		return defaultDirectoryServerUrl;
	}

	/**
	 * Get user defined complete CRLs.
	 *
	 * @return CRLs
	 */
	public CRLs getUserDefinedCompleteCRLs(X509Certificate certificate) {
		// An unknown owner gets a new empty CRLs that is never stored, so adding to the returned
		// object does not register anything for that owner.
		CRLs ret = (CRLs) userDefinedCompleteCRLs.get(certificate);
		if (ret != null) {
			return ret;
		}
		return new CRLs();
	}

	/**
	 * Get user defined delta CRLs.
	 *
	 * @return CRLs
	 */
	public CRLs getUserDefinedDeltaCRLs(X509Certificate certificate) {
		// Like the complete-CRL lookup, this never returns null, and a miss returns an unstored
		// empty object.
		CRLs ret = (CRLs) userDefinedDeltaCRLs.get(certificate);
		if (ret != null) {
			return ret;
		}
		return new CRLs();
	}

	public boolean isIgnoreCACert() {
		return ignoreCACert;
	}

	public boolean isIgnoreOldVersionCert() {
		return ignoreOldVersionCert;
	}

	/**
	 * Return lookUpCRLWithNoDP.<br>
	 * The default value is false.
	 *
	 * @return true if search crl irrespective of extension value.
	 */
	public boolean isLookUpCRLWithNoDP() {
		return lookUpCRLWithNoDP;
	}

	/**
	 * Return useDeltaCRL.
	 *
	 * @return true if use DeltaCRL for checking certificate.
	 */
	public boolean isUseDeltaCRL() {
		return useDeltaCRL;
	}

	public boolean isUseUserDefinedCRL() {
		return useUserDefinedCRL;
	}

	/**
	 * Return verifyCRL.<br>
	 *
	 * @return true if CRL should be verified.
	 */
	public boolean isVerifyCRL() {
		return verifyCRL;
	}

	public void setConcernedReason(int[] concernedReason) {
		this.concernedReason = concernedReason;
	}

	public void setCrlIssuerManager(TrustManager crlIssuerManager) {
		this.crlIssuerManager = crlIssuerManager;
	}

	/**
	 * @param defaultDirectoryServerUrl
	 *            The defaultDirectoryServerUrl to set.
	 */
	public void setDefaultDirectoryServerUrl(String defaultDirectoryServerUrl) {
		this.defaultDirectoryServerUrl = defaultDirectoryServerUrl;
	}

	public void setIgnoreCACert(boolean ignoreCACert) {
		this.ignoreCACert = ignoreCACert;
	}

	public void setIgnoreOldVersionCert(boolean ignoreOldVersionCert) {
		this.ignoreOldVersionCert = ignoreOldVersionCert;
	}

	/**
	 * Set LookUpCRLWithNoDP.<br>
	 * Default value is false.
	 *
	 * @param modeValue
	 */
	public void setLookUpCRLWithNoDP(boolean modeValue) {
		this.lookUpCRLWithNoDP = modeValue;
	}

	/**
	 * Set DeltaCRL checking mode.<br>
	 * Default value is false.
	 *
	 * @param useDeltaCRL
	 *            The useDeltaCRL to set.
	 */
	public void setUseDeltaCRL(boolean useDeltaCRL) {
		this.useDeltaCRL = useDeltaCRL;
	}

	public void setUseUserDefinedCRL(boolean useUserDefinedCRL) {
		this.useUserDefinedCRL = useUserDefinedCRL;
	}

	/**
	 * Replaces the whole map; its values must be CRLs objects or the casts in get and add throw
	 * ClassCastException, and it must not be null because those methods call it directly.
	 */
	public void setUserDefinedCompleteCRLs(HashMap userDefinedCompleteCRLs) {
		this.userDefinedCompleteCRLs = userDefinedCompleteCRLs;
	}

	/**
	 * The same rules on value type and null apply as for the complete-CRL map.
	 */
	public void setUserDefinedDeltaCRLs(HashMap userDefinedDeltaCRLs) {
		this.userDefinedDeltaCRLs = userDefinedDeltaCRLs;
	}

	/**
	 * Set CRLVerify mode.
	 *
	 * @param verifyCRL
	 *            true if want to verify CRL.
	 */
	public void setVerifyCRL(boolean verifyCRL) {
		this.verifyCRL = verifyCRL;
	}
}
