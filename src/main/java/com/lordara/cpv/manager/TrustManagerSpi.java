package com.lordara.cpv.manager;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * CRL,인증서 발급자 검색, TrustManager 초기화 및 신뢰루트 인증서 설정.
 */
public abstract class TrustManagerSpi {
	
	/**
	 * <code>TrustManagerSpi</code> 객체 생성자
	 */
	public TrustManagerSpi() {};
	
	/**
	 * <code>TrustManagerSpi</code> 객체 생성자
	 * @param params TrustManager 생성 파라미터
	 */
	public TrustManagerSpi(TrustManagerParameters params) {}
	
	/**
	 * 해당 CRL 을 발급한 인증서를 검색
	 * @param crl 인증서 발급자를 검색하고자 하는 CRL
	 * @return 해당 CRL을 발급한 인증서
	 *         발급자 인증서가 없으면 null 반환
	 */
	protected abstract X509Certificate engineFindIssuerCert(X509CRL crl);
	
	/**
	 * 해당 인증서를 발급한 인증서 검색
	 * @param certificate 발급자를 검색하고자 하는 인증서
	 * @return 해당 인증서를 발급한 인증서
	 *         발급자가 없으면 해당 인증서가 자체 서명 인증서, 또는 검색된 신뢰 인증서가 없는 경우
	 *         해당 인증서를 그대로 반환
	 */
	protected abstract X509Certificate engineFindIssuerCert(X509Certificate certificate);
	
	/**
	 * TrustManager 가 생성 될 때 설정된 신뢰 인증서 리스트 반환
	 * @return 설정된 신뢰 인증서 List
	 */
	protected abstract List engineGetTurstedCertificate();
	
}
