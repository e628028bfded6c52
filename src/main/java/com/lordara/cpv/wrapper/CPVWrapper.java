/*
 * Turns one properties file into a ready validator. The constructor reads the file and loads trust
 * anchors, CA certificates and CRL files at once. Each validate call builds a leaf-first chain by
 * matching issuer to subject names, then sets the initial policy, a fresh trust manager and, if
 * enabled, a CRL status checker before handing everything to the builder and the validator.
 * getInstance caches one object per file and category.
 */
package com.lordara.cpv.wrapper;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.Name;
import com.lordara.cpv.CertPathContext;
import com.lordara.cpv.CertPathValidateResult;
import com.lordara.cpv.CertPathValidator;
import com.lordara.cpv.builder.CertPathBuilder;
import com.lordara.cpv.builder.impl.DefaultCertPathBuilderParameters;
import com.lordara.cpv.crl.manager.CRLManager;
import com.lordara.cpv.exception.PathValidateException;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.manager.impl.CRLCertStatusManagerParameters;
import com.lordara.cpv.manager.impl.DefaultTrustManagerParameters;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.X509CertificateFactory;
import com.lordara.x509.extensions.PolicyInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * 설정 파일 하나로 인증서 경로 검증을 수행한다. 설정(키 앞에 "category." 를 붙인 키가 있으면 그 값이 우선):
 * <pre>
 * trust.certs        = 신뢰루트 인증서 파일들 (DER 또는 PEM, 쉼표로 구분)
 * ca.certs           = 중간 CA 인증서 파일들
 * cert.status.check  = 인증서 폐지 여부 검증 (기본 true)
 * crl.files          = 폐지 검증에 쓸 CRL 파일들; 없으면 인증서의 CRL 배포지점에서 가져온다
 * crl.verify         = CRL 서명을 신뢰루트로 검증 (기본 true)
 * crl.store.path     = 배포지점에서 가져온 CRL 을 저장할 디렉터리 (CRLStoreManager 설정)
 * ignore.undetermined.status = 폐지 여부를 알 수 없을 때 통과 (기본 false)
 * </pre>
 * 정책 이름표(oidTable)가 주어지면 validate 의 정책 이름을 그 표의 OID 로 바꾼다.
 */
public class CPVWrapper {

	// the CRL store and CRL fetchers read CRLs and digest URLs with the "Lordara" provider
	static {
		LordaraProvider.addAsProvider();
	}

	/**
	 * Keyed by "path|category", e.g. "cpv.properties|sign", or "cpv.properties|null" when there is
	 * no category; entries are never removed, so edits to a cached file are not reread.
	 */
	private static HashMap instances = new HashMap();

	private Properties config = new Properties();

	private String category;

	private Properties oidTable;

	private List trustCerts = new ArrayList();

	private List caCerts = new ArrayList();

	private List crls = new ArrayList();

	/**
	 * @param configPath 설정 파일
	 * @param category 설정 키 앞에 붙는 분류 이름, 또는 null
	 */
	public CPVWrapper(String configPath, String category) throws IOException, GeneralSecurityException {
		this.category = category;
		InputStream in = new FileInputStream(configPath);
		try {
			config.load(in);
		} finally {
			in.close();
		}
		// The same file also configures the CRL store, and the path goes into a static field
		// shared by every instance.
		CRLManager.setStoreManagerConfigPath(configPath);
		// An empty value gives no tokens and so an empty list; names are comma-separated and
		// trimmed, and any unreadable file makes the constructor fail, with the stream closed in
		// finally.
		trustCerts = loadCertificates(get("trust.certs", ""));
		caCerts = loadCertificates(get("ca.certs", ""));
		StringTokenizer st = new StringTokenizer(get("crl.files", ""), ",");
		while (st.hasMoreTokens()) {
			InputStream crlIn = new FileInputStream(st.nextToken().trim());
			try {
				crls.add(new X509CertificateFactory().engineGenerateCRL(crlIn));
			} finally {
				crlIn.close();
			}
		}
	}

	/**
	 * @param oidTable 정책 이름과 OID 의 표
	 * @param configPath 설정 파일
	 */
	public CPVWrapper(Properties oidTable, String configPath) throws IOException, GeneralSecurityException {
		// Delegates with a null category, so only unprefixed keys count; the table is stored after
		// loading, so a failed load leaves no object.
		this(configPath, null);
		this.oidTable = oidTable;
	}

	/**
	 * 같은 설정 파일과 분류에 대해 한 번 만든 객체를 다시 쓴다.
	 */
	public static synchronized CPVWrapper getInstance(String configPath, String category)
			throws IOException, GeneralSecurityException {
		String key = configPath + "|" + category;
		CPVWrapper wrapper = (CPVWrapper) instances.get(key);
		if (wrapper == null) {
			wrapper = new CPVWrapper(configPath, category);
			instances.put(key, wrapper);
		}
		return wrapper;
	}

	/**
	 * Example with category "sign": "sign.crl.verify" is tried first, then "crl.verify", then the
	 * default; an empty category skips the prefixed lookup. The default must not be null, since
	 * the result is trimmed.
	 */
	private String get(String key, String def) {
		String value = null;
		if (category != null && category.length() > 0) {
			value = config.getProperty(category + "." + key);
		}
		if (value == null) {
			value = config.getProperty(key, def);
		}
		return value.trim();
	}

	private static List loadCertificates(String files) throws IOException, GeneralSecurityException {
		List certs = new ArrayList();
		StringTokenizer st = new StringTokenizer(files, ",");
		while (st.hasMoreTokens()) {
			InputStream in = new FileInputStream(st.nextToken().trim());
			try {
				certs.add(new X509CertificateFactory().engineGenerateCertificate(in));
			} finally {
				in.close();
			}
		}
		return certs;
	}

	/**
	 * 인증서의 경로를 중간 CA 인증서들로 만들어 신뢰루트까지 검증한다. 어떤 정책이든 받아들인다.
	 */
	public CertPathValidateResult validate(X509Certificate cert) throws PathValidateException {
		return validate(cert, null);
	}

	/**
	 * @param policy 경로가 만족해야 하는 인증서 정책 OID (또는 oidTable 의 이름); null 이면 어떤 정책이든
	 */
	public CertPathValidateResult validate(X509Certificate cert, String policy) throws PathValidateException {
		DefaultCertPathBuilderParameters params = new DefaultCertPathBuilderParameters();
		params.setCertChain(buildChain(cert));
		if (policy == null || policy.length() == 0) {
			params.addUserInitialPolicy(PolicyInfo.anyPolicy);
		} else {
			// A name missing from the table passes through, so a raw OID such as "1.2.3" still
			// works.
			String oid = (oidTable != null) ? oidTable.getProperty(policy, policy) : policy;
			params.addUserInitialPolicy(oid.trim());
		}
		try {
			DefaultTrustManagerParameters trustParams = new DefaultTrustManagerParameters();
			for (int i = 0; i < trustCerts.size(); i++) {
				trustParams.addTrustCert((X509Certificate) trustCerts.get(i));
			}
			TrustManager trustManager = TrustManager.getInstance("Default", trustParams);
			params.setTrustManager(trustManager);

			// Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1" turn the
			// check off.
			boolean checkStatus = Boolean.valueOf(get("cert.status.check", "true")).booleanValue();
			params.setCheckCertStatus(checkStatus);
			params.setIgnoreUndeterminedCertStatus(
					Boolean.valueOf(get("ignore.undetermined.status", "false")).booleanValue());
			if (checkStatus) {
				CRLCertStatusManagerParameters crlParams = new CRLCertStatusManagerParameters();
				if (Boolean.valueOf(get("crl.verify", "true")).booleanValue()) {
					crlParams.setCrlIssuerManager(trustManager);
					crlParams.setVerifyCRL(true);
				}
				// Only complete CRLs are set from crl.files; with no files the flag stays off and
				// CRLs come from the certificates' distribution points.
				if (crls.size() > 0) {
					crlParams.setUseUserDefinedCRL(true);
					for (int i = 0; i < crls.size(); i++) {
						crlParams.addUserDefinedCompleteCRL((X509CRL) crls.get(i));
					}
				}
				params.setCertStatusChecker(CertStatusManager.getInstance("CRL", crlParams));
			}
			CertPathContext context = CertPathBuilder.getInstance("Default").build(params);
			return new CertPathValidator(context).validate();
		} catch (GeneralSecurityException e) {
			// Setup failures, such as an unknown manager or builder name, reach the caller as a
			// PathValidateException.
			throw new PathValidateException(e);
		}
	}

	/**
	 * @return the certificate followed by its CA certificates, up to the one a trust anchor issued
	 */
	private X509Certificate[] buildChain(X509Certificate cert) {
		// Example: leaf L issued by CA1, and CA1 issued by root R in trust.certs, gives [L, CA1];
		// the loop stops before adding R because a trust certificate issued CA1. It also stops
		// when no CA certificate issued the current one, or when the issuer is already in the
		// chain, which ends loops from self-issued or cross-certified CAs.
		List chain = new ArrayList();
		X509Certificate current = cert;
		chain.add(current);
		while (findIssuer(trustCerts, current) == null) {
			X509Certificate issuer = findIssuer(caCerts, current);
			if (issuer == null || chain.contains(issuer)) {
				break;
			}
			chain.add(issuer);
			current = issuer;
		}
		return (X509Certificate[]) chain.toArray(new X509Certificate[0]);
	}

	/**
	 * The first certificate in list order whose subject equals the issuer name wins; names are
	 * compared as parsed Name objects, and an encoding the parser rejects counts as no issuer.
	 */
	private static X509Certificate findIssuer(List certs, X509Certificate cert) {
		try {
			Name issuer = new Name(cert.getIssuerX500Principal().getEncoded());
			for (int i = 0; i < certs.size(); i++) {
				X509Certificate c = (X509Certificate) certs.get(i);
				if (new Name(c.getSubjectX500Principal().getEncoded()).equals(issuer)) {
					return c;
				}
			}
		} catch (ASN1Exception e) {
		}
		return null;
	}
}
