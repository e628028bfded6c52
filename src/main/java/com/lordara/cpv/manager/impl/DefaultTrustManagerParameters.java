/*
 * Holds the trusted certificates that DefaultTrustManager searches, in insertion order; duplicates
 * are stored as given.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.TrustManagerParameters;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * {@link DefaultTrustManager}를 생성하기 위한 Parameter
 *
 */
public class DefaultTrustManagerParameters implements TrustManagerParameters {
	
	private ArrayList trustCerts = new ArrayList();
	
	/**
	 * <code>DefaultTrustManagerParameters</code> 객체 생성자
	 */
	public DefaultTrustManagerParameters() {}
	
	/**
	 * 신뢰루트 인증서 추가
	 * @param trustCert 추가할 신뢰루트 인증서
	 */
	public void addTrustCert(X509Certificate trustCert){
		this.trustCerts.add(trustCert);
	}
	
	/**
	 * 신뢰루트 인증서 List 에 대한 Iterator
	 * @return 신뢰루트 인증서 Iterator
	 */
	protected Iterator elements(){
		return trustCerts.iterator();
	}
	
	/**
	 * 신뢰루트 인증서 List 추출.
	 * @return 설정된 신뢰루트 인증서 List
	 */
	public List getTrustCertList() {
		// Returns the internal list itself, so changes made through it alter what later issuer
		// lookups search.
		return trustCerts;
	}

}
