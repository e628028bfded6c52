/*
 * Settings read by the CRL status manager: booleans choose the checks, and two CRL lists hold CRLs
 * given by the caller. Defaults: CRL verification and delta CRLs off, old-version and CA
 * certificates ignored, user-defined CRLs off.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.x509.CRLs;

import java.security.cert.X509CRL;

/**
 * {@link CRLCertStatusManager}를 생성하기 위한 Parameter.
 * CRL 은 인증서의 CRL 배포지점에서 가져오거나, useUserDefinedCRL 이면 사용자가 설정한 CRL 을 쓴다.
 */
public class CRLCertStatusManagerParameters implements CertStatusManagerParameters {

	private TrustManager crlIssuerManager;

	private boolean verifyCRL = false;

	private boolean useDeltaCRL;

	private boolean ignoreOldVersionCert = true;

	/**
	 * True by default, like ignoreOldVersionCert; CPVWrapper leaves both at their defaults.
	 */
	private boolean ignoreCACert = true;

	private boolean useUserDefinedCRL;

	/**
	 * Filled by addUserDefinedCompleteCRL whether or not useUserDefinedCRL is set; the flag, not
	 * the list, decides whether these CRLs are used.
	 */
	private CRLs userDefinedCompleteCRLs = new CRLs();

	private CRLs userDefinedDeltaCRLs = new CRLs();

	public CRLCertStatusManagerParameters() {}

	public void addUserDefinedCompleteCRL(X509CRL crl) {
		userDefinedCompleteCRLs.add(crl);
	}

	public void addUserDefinedDeltaCRL(X509CRL crl) {
		userDefinedDeltaCRLs.add(crl);
	}

	public TrustManager getCrlIssuerManager() {
		return crlIssuerManager;
	}

	/**
	 * Returns the held CRLs object itself, so CRLs added later are also seen through an earlier
	 * result.
	 */
	public CRLs getUserDefinedCompleteCRLs() {
		return userDefinedCompleteCRLs;
	}

	public CRLs getUserDefinedDeltaCRLs() {
		return userDefinedDeltaCRLs;
	}

	public boolean isIgnoreCACert() {
		return ignoreCACert;
	}

	public boolean isIgnoreOldVersionCert() {
		return ignoreOldVersionCert;
	}

	public boolean isUseDeltaCRL() {
		return useDeltaCRL;
	}

	public boolean isUseUserDefinedCRL() {
		return useUserDefinedCRL;
	}

	public boolean isVerifyCRL() {
		return verifyCRL;
	}

	/**
	 * CRL 서명 검증에 쓸 CRL 발급자 인증서 관리자. 설정하면 CRL 서명도 검증한다.
	 */
	public void setCrlIssuerManager(TrustManager crlIssuerManager) {
		// CPVWrapper sets this together with setVerifyCRL(true).
		this.crlIssuerManager = crlIssuerManager;
	}

	public void setIgnoreCACert(boolean ignoreCACert) {
		this.ignoreCACert = ignoreCACert;
	}

	public void setIgnoreOldVersionCert(boolean ignoreOldVersionCert) {
		this.ignoreOldVersionCert = ignoreOldVersionCert;
	}

	public void setUseDeltaCRL(boolean useDeltaCRL) {
		this.useDeltaCRL = useDeltaCRL;
	}

	public void setUseUserDefinedCRL(boolean useUserDefinedCRL) {
		this.useUserDefinedCRL = useUserDefinedCRL;
	}

	public void setVerifyCRL(boolean verifyCRL) {
		this.verifyCRL = verifyCRL;
	}
}
