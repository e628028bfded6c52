/*
 * Decides whether a certificate is trusted by checking its revocation status against CRLs, as
 * configured by CRLCertStatusManagerParameters. Both engineIsValid overloads run the same
 * sequence: parse the basicConstraints and CRL distribution point extensions, apply the shortcuts
 * for old-version, CA and self-issued certificates, then build a CRLChecker. That checker is
 * optionally fed user-defined complete and delta CRLs, and its status is mapped to true, false or
 * UndeterminedCertStatusException. The no-argument form checks the certificate stored by
 * engineSetCertificate.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.asn1.ASN1Exception;
import com.lordara.core.INISAFECore;
import com.lordara.cpv.crl.CRLChecker;
import com.lordara.cpv.crl.CertStatusInfo;
import com.lordara.cpv.exception.CRLException;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.CertStatusManagerSpi;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.CRLDistPoints;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;

/**
 * CRL 서비스를 이용하여 인증서 신뢰 여부 검증 서비스 구현.
 *
 */
public class CRLCertStatusManager extends CertStatusManagerSpi { 

	private boolean initialized = false;

	private CRLCertStatusManagerParameters crlParameters;

	/**
	 * <code>CRLCertStatusManager</code> 객체 생성자
	 * @param params	CRL 기반 인증서 폐지 검증서비스 제공을 위한 초기화 파라미터
	 */
	public CRLCertStatusManager(CertStatusManagerParameters params) throws InvalidAlgorithmParameterException {
		super(params);
		// Any other parameter type is rejected here, so every later read of crlParameters can rely
		// on this cast.
		if(!(params instanceof CRLCertStatusManagerParameters))
			throw new InvalidAlgorithmParameterException("Parameters must be CRLCertStatusCheckerParameters.");
		this.crlParameters = (CRLCertStatusManagerParameters)params;
	}

	/**
	 * CRL 기반 신뢰여부 검증 서비스를 제공하는 현재의 Manager 사용가능 상태 검사.
	 * @return true
	 */
	@Override
	protected boolean engineIsUsable() { return true;
	}

	/**
	 * 현재 설정된 인증서의 신뢰 여부 검사.
	 * @return true 인 경우 신뢰할 수 있는 인증서
	 * @throws UndeterminedCertStatusException
	 */
	@Override
	protected boolean engineIsValid() throws UndeterminedCertStatusException {
		BasicConstraints bc = null;
		byte[] extValue = this.cert.getExtensionValue("2.5.29.19");
		if (extValue != null) {
			try {
				bc = new BasicConstraints(extValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
			}
		}

		// Unless old-version certificates are tolerated, a missing basicConstraints means the
		// status cannot be determined, so the caller gets an exception rather than false.
		if (bc == null && !this.crlParameters.isIgnoreOldVersionCert()) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "X.509 인증서 확장 필드에 BasicConstraints 가 존재하지 않습니다.(버전 3 보다 낮은 버전의 인증서는 CRL 을 지원하지 않습니다");
			throw new UndeterminedCertStatusException("there is not BasicConstraints in extension field of X509 certificate (certificate under version 3 does not support CRL)");
		}

		CRLDistPoints crldp = null;
		extValue = this.cert.getExtensionValue("2.5.29.31");
		if (extValue != null) {
			try {
				crldp = new CRLDistPoints(extValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
			}
		}
		if (crldp == null && !this.crlParameters.isIgnoreOldVersionCert()) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "X.509 인증서 확장 필드에 CRLDistributionPoint 가 존재하지 않습니다.(버전 3 보다 낮은 버전의 인증서는 CRL 을 지원하지 않습니다.");
			throw new UndeterminedCertStatusException("there is not CRLDistributionPoint in extension field of X509 certificate. (certificate under version 3 does not support CRL)");
		}

		// getVersion returns 1, 2 or 3. With ignoreOldVersionCert=true and
		// useUserDefinedCRL=false, a version 1 certificate returns true here with no CRL lookup.
		int version = this.cert.getVersion();
		if (this.crlParameters.isIgnoreOldVersionCert()
			&& (version == 1 || version == 2)
			&& !this.crlParameters.isUseUserDefinedCRL()) {
			return true;
		}

		// CA certificates are skipped only when basicConstraints parsed, so a tolerated old
		// certificate without the extension still goes on to the CRL check.
		if (bc != null
			&& this.crlParameters.isIgnoreCACert()
			&& bc.isCA()) {
			return true;
		}

		// Equal issuer and subject DN strings mark a self-issued certificate, which is accepted
		// without building a CRLChecker.
		if (this.cert.getIssuerDN().toString().equals(this.cert.getSubjectDN().toString())) {
			return true;
		} else {
			CRLChecker crlChecker =
				new CRLChecker(
					this.cert,
					this.crlParameters.getCrlIssuerManager(),
					this.crlParameters.isVerifyCRL(),
					this.crlParameters.isUseDeltaCRL());

			// User-defined complete and delta CRLs reach the checker only when the parameters
			// enable them; otherwise it gets just the constructor arguments.
			if(this.crlParameters.isUseUserDefinedCRL()){
				crlChecker.setUserCRLs(this.crlParameters.getUserDefinedCompleteCRLs());
				crlChecker.setUserDeltaCRLs(this.crlParameters.getUserDefinedDeltaCRLs());
			}

			try {
				// UNREVOKED maps to true, UNDETERMINED to UndeterminedCertStatusException, and any
				// other status to false. A CRLException is logged and rethrown wrapped, so callers
				// see only UndeterminedCertStatusException.
				int certStatus = crlChecker.getCertStatus();
				if (certStatus == CertStatusInfo.CERT_STATUS_UNREVOKED) {
					return true;
				} else if (certStatus == CertStatusInfo.CERT_STATUS_UNREVOKED || certStatus == CertStatusInfo.CERT_STATUS_UNDETERMINED) {
					INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서의 상태를 검증할 수 없습니다. 네트워크 상태를 점검하세요.");
					throw new UndeterminedCertStatusException("cannot verify certificate status, check network state.");
				} else {
					return false;
				}
			} catch (CRLException e) {
				Debug.handleException(e);
				throw new UndeterminedCertStatusException(e);
			}
		}
	}


	/**
	 * 주어진 인증서의 신뢰 여부 검사.
	 * @param addCert java.security.x509Certificate 신뢰 여부 검사 대상 인증서.
	 * @return true 인 경우 신뢰할 수 있는 인증서임.
	 * @throws UndeterminedCertStatusException
	 */
	@Override
	protected boolean engineIsValid(X509Certificate addCert) throws UndeterminedCertStatusException {
		// Same sequence as the no-argument engineIsValid, applied to addCert while this.cert is
		// left untouched; failures throw with shorter messages and are not written to the core
		// log.
		BasicConstraints bc = null;
		byte[] extValue = addCert.getExtensionValue("2.5.29.19");
		if (extValue != null) {
			try {
				bc = new BasicConstraints(extValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
			}
		}

		if (bc == null && !this.crlParameters.isIgnoreOldVersionCert()) {
			throw new UndeterminedCertStatusException("Certificate does not have BasicConstraints extension."
					+"(Maybe old version certificate.)");
		}

		CRLDistPoints crldp = null;
		extValue = addCert.getExtensionValue("2.5.29.31");
		if (extValue != null) {
			try {
				crldp = new CRLDistPoints(extValue);
			} catch (ASN1Exception e) {
				Debug.handleException(e);
			}
		}
		if (crldp == null && !this.crlParameters.isIgnoreOldVersionCert()) {
			throw new UndeterminedCertStatusException("Certificate does not have CRLDistributionPoint extension."
					+"(Maybe old version certificate.)");
		}

		int version = addCert.getVersion();
		if (this.crlParameters.isIgnoreOldVersionCert()
			&& (version == 1 || version == 2) 
			&& !this.crlParameters.isUseUserDefinedCRL()) {
			return true;
		}

		if (bc != null 
			&& this.crlParameters.isIgnoreCACert()
			&& bc.isCA()) {
			return true;
		}

		if (addCert.getIssuerDN().toString().equals(addCert.getSubjectDN().toString())) {
			return true;
		} else {
			CRLChecker crlChecker =
				new CRLChecker(
					addCert,
					this.crlParameters.getCrlIssuerManager(),
					this.crlParameters.isVerifyCRL(),
					this.crlParameters.isUseDeltaCRL());
			if(this.crlParameters.isUseUserDefinedCRL()){
				crlChecker.setUserCRLs(this.crlParameters.getUserDefinedCompleteCRLs());
				crlChecker.setUserDeltaCRLs(this.crlParameters.getUserDefinedDeltaCRLs());
			}

			try {
				int certStatus = crlChecker.getCertStatus();
				if (certStatus == CertStatusInfo.CERT_STATUS_UNREVOKED) {
					return true;
				} else if (certStatus == CertStatusInfo.CERT_STATUS_UNREVOKED || certStatus == CertStatusInfo.CERT_STATUS_UNDETERMINED) {
					throw new UndeterminedCertStatusException("Certificate status cannot be checked.");
				} else {
					return false;
				}
			} catch (CRLException e) {
				Debug.handleException(e);
				throw new UndeterminedCertStatusException(e);
			}
		}

	}
}
