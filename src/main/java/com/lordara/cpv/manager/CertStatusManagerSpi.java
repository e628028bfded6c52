/*
 * Base class for certificate status managers. A caller first stores the certificate with
 * engineSetCertificate, then asks engineIsValid for a trust decision, while engineIsUsable and
 * engineIsInefficacy report the manager's state. Subclasses supply the checks, and the overload
 * that takes a certificate checks that argument instead of the stored one. Extra results beyond
 * the boolean go into the public resultInfo map.
 */
package com.lordara.cpv.manager;

import com.lordara.cpv.exception.UndeterminedCertStatusException;

import java.security.cert.X509Certificate;
import java.util.HashMap;

/**
 * 인증서 신뢰 여부 검증 서비스 제공을 위한 SPI (Service Provider Interface).
 */
public abstract class CertStatusManagerSpi {

	protected X509Certificate cert = null;

	protected boolean usable = true;

	protected String errorMessage = null;

	protected boolean inefficacy = false;

	public String clientInfo = null;

	public String req_URI = null;

	/**
	 * getResultInfo hands out this same map instance, so entries added by callers or subclasses
	 * are visible to both.
	 */
	public HashMap resultInfo = new HashMap();

	/**
	 * <code>CertStatusManagerSpi</code> 객체 생성자
	 *
	 */
	public CertStatusManagerSpi() {}

	/**
	 * <code>CertStatusManagerSpi</code> 객체 생성자
	 *
	 * @param params <code>CertStatusManagerParameters</code>
	 */
	public CertStatusManagerSpi(
		CertStatusManagerParameters params) {}

	/**
	 * 현재의 인증서의 검증 처리가 Inefficacy 한 상황인지 검사.
	 * @return boolean , true 인 경우 Inefficacy.
	 */
	protected boolean engineIsInefficacy(){
		return this.inefficacy;
	}

	/**
	 * 이 Manager가 현재 사용 가능한 상태인지 검사.
	 * @return boolean , true 인 경우 사용 가능 상태.
	 */
	protected abstract boolean engineIsUsable();

	/**
	 * 현재 설정된 인증서가 신뢰 가능한 인증서인지 검사.
	 * @return boolean , true 인 경우 신뢰할 수 있는 인증서임.
	 * @throws	UndeterminedCertStatusException 인증서의 신뢰 여부를 결정할 수 없는 상황.
	 */
	protected abstract boolean engineIsValid() throws UndeterminedCertStatusException;

	/**
	 * 주어진 인증서가 신뢰 가능한 인증서인지 검사.
	 * @param addCert java.security.x509Certificate 신뢰 여부 검사 대상 인증서.
	 * @return  true 인 경우 신뢰할 수 있는 인증서임.
	 * @throws	UndeterminedCertStatusException 인증서의 신뢰 여부를 결정할 수 없는 상황.
	 */
	protected abstract boolean engineIsValid(X509Certificate addCert) throws UndeterminedCertStatusException;

	/**
	 * 신뢰 여부 검사 대상 인증서 설정.
	 * @param cert java.security.x509Certificate 신뢰 여부 검사 대상 인증서.
	 */
	protected void engineSetCertificate(X509Certificate cert) {
		// Overwrites any earlier certificate; a subclass's no-argument engineIsValid reads this
		// field, so it must be set before that call.
		this.cert = cert; //검증대상 인증서 설정
	}

	/**
	 * Manager에서 처리 도중 발생한 error message 정보를 반환
	 * @return 에러메세지.
	 */
	protected String getErrorMessage(){ return this.errorMessage;
	}
	/**
	 * 인증서 폐지 검증 결과 및 관련 정보를 반환.
	 * @return		  폐지검증결과정보
	 */
	public HashMap getResultInfo() {
		return resultInfo;
	}

}
