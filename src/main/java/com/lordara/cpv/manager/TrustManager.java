/*
 * Facade that callers use to find issuer certificates among the configured trusted certificates,
 * forwarding every call to the TrustManagerSpi given at construction. getInstance knows a single
 * algorithm and always builds a DefaultTrustManager from the parameters.
 */
package com.lordara.cpv.manager;

import com.lordara.cpv.manager.impl.DefaultTrustManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.List;

public class TrustManager {
	
	private TrustManagerSpi spi;
	
	public TrustManager(TrustManagerSpi spi) {
		this.spi = spi;		
	}
	
	public static TrustManager getInstance(String algorithm, TrustManagerParameters params)
		throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		// A null name counts as "Default"; any other name, e.g. "PKIX", raises
		// NoSuchAlgorithmException, and params of the wrong type make the DefaultTrustManager
		// constructor throw InvalidAlgorithmParameterException.
		if(algorithm != null && !algorithm.equals("Default")) {
			throw new java.security.NoSuchAlgorithmException("TrustManager : Algorithm " + algorithm + " does not exist.");
		}
		return new TrustManager(new DefaultTrustManager(params));
	}
	
	/**
	 * 해당 CRL 을 발급한 인증서를 검색
	 * @param crl 인증서 발급자를 검색하고자 하는 CRL
	 * @return 해당 CRL을 발급한 인증서
	 *         발급자 인증서가 없으면 null 반환
	 */
	public X509Certificate findIssuerCert(X509CRL crl) {
		return spi.engineFindIssuerCert(crl);		
	}
	
	/**
	 * 해당 인증서를 발급한 인증서 검색
	 * @param certificate 발급자를 검색하고자 하는 인증서
	 * @return 해당 인증서를 발급한 인증서
	 *         발급자가 없으면 해당 인증서가 자체 서명 인증서, 또는 검색된 신뢰 인증서가 없는 경우
	 *         해당 인증서를 그대로 반환
	 */
	public X509Certificate findIssuerCert(X509Certificate certificate) {
		return spi.engineFindIssuerCert(certificate);		
	}

	/**
	 * TrustManager 가 생성 될 때 설정된 신뢰 인증서 리스트 반환
	 * @return 설정된 신뢰 인증서 List
	 */
	public List getTurstedCertificate() {
		return spi.engineGetTurstedCertificate();
	}

}
