/*
 * Finds the issuer of a CRL or certificate among the trusted certificates held in
 * DefaultTrustManagerParameters. Each lookup walks the whole list. When the target's authority key
 * identifier and a candidate's subject key identifier both exist, their key IDs are compared, and
 * the first equal pair wins at once. Otherwise the candidate's subject DN is compared with the
 * target's issuer DN. With no match, the CRL lookup returns null and the certificate lookup
 * returns the certificate itself.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.asn1.useful.Name;
import com.lordara.cpv.manager.TrustManagerParameters;
import com.lordara.cpv.manager.TrustManagerSpi;
import com.lordara.x509.extensions.AuthorityKeyIdentifier;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * (신뢰루트 인증서들의) 인증서의 Subject DN과 CRL의 Issuer DN이 일치하는 인증서를 CRL 발급자 인증서로서 검색
 */
public class DefaultTrustManager extends TrustManagerSpi {
	
	private DefaultTrustManagerParameters trustParameters;
	
	/**
	 * <code>DefaultTrustManager</code> 객체 생성자
	 * @param params TrustManager 생성에 사용 되는 파라메터
	 * @throws InvalidAlgorithmParameterException 파라메터의 인스턴스가 DefaultTrustManagerParameters 가 아닌 경우
	 */
	public DefaultTrustManager(TrustManagerParameters params) throws InvalidAlgorithmParameterException {
		super(params);
		if(!(params instanceof DefaultTrustManagerParameters))
			throw new InvalidAlgorithmParameterException("Parameters must be DefaultTrustManagerParameters.");
		this.trustParameters = (DefaultTrustManagerParameters)params;
	}
	
	@Override
	protected X509Certificate engineFindIssuerCert(X509CRL crl) {
		X509Certificate selCert = null;  // 발급자 인증서
		Name crlIsserDN = new Name(crl.getIssuerDN().getName());

		Iterator iter = this.trustParameters.elements();
		X509Certificate curCert = null;
		byte[] otherSKID = null;
		byte[] crlAKID = null;
		while(iter.hasNext()){
			curCert = (X509Certificate) iter.next();
			otherSKID = curCert.getExtensionValue("2.5.29.14");
			crlAKID = crl.getExtensionValue("2.5.29.35");

			// When both identifiers exist, the DN test is skipped for this candidate even if the
			// key IDs differ or fail to parse. For example, the list [A: SKI differs, DN matches;
			// B: no SKI, DN matches] selects B.
			if (crlAKID != null && otherSKID != null) {
				try {
					SubjectKeyIdentifier otherSKI = new SubjectKeyIdentifier(otherSKID);
					AuthorityKeyIdentifier crlAKI = new AuthorityKeyIdentifier(crlAKID);
					if (Arrays.equals(otherSKI.getKID(), crlAKI.getKID())) {
						selCert = curCert;
						break;
					}
				} catch (Exception e) {
				}
				continue;
			}

			Name otherSubjectDN = new Name(curCert.getSubjectDN().getName());
			// There is no break here, so a later DN match replaces an earlier one, and a later
			// key-ID match overrides both.
			if(otherSubjectDN.equals(crlIsserDN)){
				selCert = curCert;
			}
		}

		if(selCert != null) return selCert;

		return null;
	}

	@Override
	protected X509Certificate engineFindIssuerCert(X509Certificate certificate) {
		X509Certificate selCert = null;  // 발급자 인증서
		Name certIsserDN = new Name(certificate.getIssuerDN().getName());

		Iterator iter = this.trustParameters.elements();
		X509Certificate curCert = null;
		byte[] otherSKID = null;
		byte[] certAKID = null;
		while(iter.hasNext()){
			curCert = (X509Certificate) iter.next();
			otherSKID = curCert.getExtensionValue("2.5.29.14");
			certAKID = certificate.getExtensionValue("2.5.29.35");

			if (certAKID != null && otherSKID != null) {
				try{
					SubjectKeyIdentifier otherSKI = new SubjectKeyIdentifier(otherSKID);
					AuthorityKeyIdentifier crlAKI = new AuthorityKeyIdentifier(certAKID);
					if (Arrays.equals(otherSKI.getKID(), crlAKI.getKID())) {
						selCert = curCert;
						break;
					}
				} catch (Exception e) {
				}
				continue;
			}

			Name otherSubjectDN = new Name(curCert.getSubjectDN().getName());
			if(otherSubjectDN.equals(certIsserDN)){
				selCert = curCert;
			}
		}

		if(selCert != null) return selCert;

		// With no match, the input itself comes back, so callers detect "not found or self-signed"
		// by comparing references rather than testing for null.
		return certificate;
	}

	@Override
	protected List engineGetTurstedCertificate() {
		return this.trustParameters.getTrustCertList();
	}
}
