/*
 * Gathers static helpers that load X.509 certificates and CRLs, convert certificates to and from
 * Base64/PEM text, read extensions (certificate policies, key identifiers, CRL distribution
 * points, the OCSP access location, extended key usage) and check certificates by path validation,
 * signature verification or a chain of status providers. Loading funnels into
 * loadCertificate(byte[]), which picks PEM or DER decoding and hands a stream to a
 * CertificateFactory. Two kinds of state exist. Static buffers are filled by getX509ExtensionInfo
 * and read by the key usage getters; every caller and thread shares them. Per-instance fields are
 * filled by checkOID and checkVID and returned by the instance getters, so those getters are
 * meaningful only after the matching check has run.
 */
package com.lordara.core.x509;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.AnotherName;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISignature;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.ArrayComparator;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.cpv.CertPathValidateResult;
import com.lordara.cpv.crl.manager.CRLManager;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.CertStatusManagerParameters;
import com.lordara.cpv.manager.impl.CRLCertStatusManagerParameters;
import com.lordara.cpv.manager.impl.OCSPGDCertStatusManagerParameters;
import com.lordara.cpv.manager.impl.OPPRACertStatusManagerParameters;
import com.lordara.cpv.manager.impl.VFSVRCertStatusManagerParameters;
import com.lordara.cpv.wrapper.CPVWrapper;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.X509CRLImpl;
import com.lordara.x509.extensions.AccessDescription;
import com.lordara.x509.extensions.AuthorityInfoAccess;
import com.lordara.x509.extensions.AuthorityKeyIdentifier;
import com.lordara.x509.extensions.CRLDistPoints;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.DistPoint;
import com.lordara.x509.extensions.ExtKeyUsage;
import com.lordara.x509.extensions.PolicyInfo;
import com.lordara.x509.extensions.SubjectAltName;
import com.lordara.x509.extensions.SubjectKeyIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Has no explicit constructor; instances exist only to hold checkOID and checkVID results, and
 * everything else is static.
 */
public class x509CertificateInfo {
	// static initialization
	static {
		// Registers the provider before any factory or digest lookup by the name "Lordara" in this
		// class, since such lookups throw NoSuchProviderException when it is absent.
		LordaraProvider.addAsProvider();

		// Crypto for CRYPTOCERTI & INISAFE CORE changeMode
		if (INISAFECore.changeMode && LordaraProvider.mode) {
			// changeMode runs only when both the core flag and the provider flag are set. A
			// NoSuchMethodError means the loaded provider lacks that method; it is reported on
			// standard output rather than rethrown, so class loading still completes.
			try {
				LordaraProvider.changeMode();
			} catch (NoSuchMethodError e) {
				System.out.println();
				System.out.println("[Checklist]");
				System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
				System.out.println("Must use over version 1.4 of JDK/JRE.");
				System.out.println();
			}
		}

		// These static fields are declared further down without initializers, so these assignments
		// are their starting values; Java allows assigning a later-declared static field here.
		// x509Extnull starts as the empty string, the same value getX509ExtensionInfo uses for
		// "extension present".
		certPolicyOid = "2.5.29.32";
		sbufTxt = new StringBuffer();
		sbufOid = new StringBuffer();
		x509Extnull = "";
	}

	/**
	 * Markers searched for by binraryCert and loadCertificate and written by X509CertificateToPem.
	 */
	public static final String PEM_BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----";
	public static final String PEM_END_CERTIFICATE = "-----END CERTIFICATE-----";

	/**
	 * OID of the certificate policies extension, read only by getCertificatePolicy.
	 */
	private static String certPolicyOid;
	/**
	 * Key Usage를 저장하는 객체
	 */
	public static StringBuffer sbufTxt;
	/**
	 * Comma-separated OIDs that match sbufTxt entry for entry. Each getX509ExtensionInfo call
	 * replaces rather than clears the buffer, so a reference taken earlier keeps the old contents.
	 */
	public static StringBuffer sbufOid;
	/**
	 * Set to null when getX509ExtensionInfo saw a certificate without extended key usage, and to
	 * the empty string otherwise; every caller and thread shares it.
	 */
	public static String x509Extnull;

	/**
	 * Last policy OID examined by checkOID; read by the instance getCertOID().
	 */
	private ASN1OID policyId = null;
	/**
	 * Filled by checkVID from the subject alternative name. These fields are not reset between
	 * calls, so values from an earlier call stay until they are overwritten.
	 */
	private VIDUserInfo userInfo = null;
	private VID vidInfo = null;
	private AlgorithmID hashAlgorithmId = null;
	private String idNumber = null;
	private byte[] vidRandom = null;
	/**
	 * Double digest computed by checkVID and compared with hashedVid.
	 */
	private byte[] twiceHash = null;
	private byte[] hashedVid = null;

	/**
	 * X509Certificate 객체를 PEM 형식으로 변환하여 준다.
	 * 
	 * @param cert - 변환 대상 X509Certificate 객체
	 * @return String - PEM 형식으로 변환된 결과
	 * @throws IOException - Base64 인코딩중 오류 발생시
	 * @throws CertificateEncodingException - cert.getEncoded()에서 오류 발생시
	 */
	public static String X509CertificateToPem(X509Certificate cert) throws IOException, CertificateEncodingException {

		// Delegates to X509CertificateToStr for DER then Base64. An empty result is treated as
		// failure, so the method never returns a header and footer with nothing between them.
		String pemCert = X509CertificateToStr(cert);

		if (pemCert == null || pemCert.equals("")) {
			throw new CertificateEncodingException("인증서 변환(PEM) 중에 오류가 발생했습니다.");
		}
		// The result is header, newline, Base64 body, newline, footer, with no trailing newline.
		return PEM_BEGIN_CERTIFICATE + "\n" + pemCert + "\n" + PEM_END_CERTIFICATE;
	}

	/**
	 * 인증서를 base64로 인코딩한다.(Header footer는 없음)
	 * 
	 * @param cert Cerificate Object
	 * @return String encoded by base64
	 * @throws IOException
	 * @throws CertificateEncodingException
	 */
	public static String X509CertificateToStr(X509Certificate cert) throws IOException, CertificateEncodingException {
		String pemCert = null;
		byte[] base64Data = null;

		// getEncoded yields the DER bytes. The Base64 output is ASCII, so building a String from
		// it with the default charset keeps it intact.
		byte[] bCert = cert.getEncoded();

		base64Data = Base64Util.encode(bCert, false);
		// converting to character string.
		pemCert = new String(base64Data);
		return pemCert;
	}

	/**
	 * 인증서가 PEM 타입이면 인증서 Header & Trailer를 제외한 부분만 추출한다.
	 * 
	 * @return 변환된 인증서
	 */
	public static String binraryCert(String pemCert) throws Exception {
		// A null input makes indexOf throw. That and any other failure is logged and rethrown as a
		// plain Exception with an English message.
		String result = "";

		try {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "pemCert: " + pemCert);
			// Stripping happens only when both markers are present. The body is cut from the index
			// equal to the header length up to the footer, so the header is expected at the very
			// start and newlines around the Base64 text are kept. For example, "-----BEGIN
			// CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----" yields "\nMIIB\n". Input lacking
			// either marker is returned unchanged.
			if (pemCert.indexOf(PEM_BEGIN_CERTIFICATE) >= 0 && pemCert.indexOf(PEM_END_CERTIFICATE) >= 0) {
				result = pemCert.substring(PEM_BEGIN_CERTIFICATE.length(), pemCert.indexOf(PEM_END_CERTIFICATE));
			} else {
				result = pemCert;
			}

		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "Pem type인증서를 바이너리로 바꾸는중 에러가 발생하였습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			String errMsg = "an error occurred during converting the PEM certificate into binary format.";
			throw new Exception(errMsg);
		}

		return result;
	}

	/**
	 * 설정된 인증서 상태 검증 Provider를 차례로 사용하여 인증서 상태를 검증한다.
	 * 
	 * @param str 사용하지 않는 값
	 * @param cscType 인증서 상태 검증에 사용할 Provider 종류
	 * @param cscProfileType Provider별 설정 경로
	 * @param clntPolicy 클라이언트 인증서의 정책 코드(OPPRA용)
	 * @param clntCert 클라이언트 인증서
	 * @param clientInfo Provider에 넘길 클라이언트 정보
	 * @param signFileName Provider에 넘길 클라이언트 정보
	 * @param regInfo null이면 OCSPGD 검증 후 인증서 등록 페이지로 redirect 한다.
	 * @return RETURN_CODE 등의 결과를 담은 Hashtable
	 * @exception INICoreException
	 */
	public static Hashtable checkCertStatus(String str, String cscType[], String cscProfileType[],
			String clntPolicy, X509Certificate clntCert, String clientInfo, String signFileName, String regInfo) throws INICoreException {

		// Keys used are RETURN_CODE, RETURN_MSG, SCS, INFO and REDIRECT_URL. Codes set here are
		// 000 valid, 500 redirect to registration, 938 revoked, 939 suspended, and 940 for any
		// setup or status failure.
		Hashtable ht = new Hashtable();

		String cscProfile = "";

		// Copy of the policy code, so the OPPRA branch can shorten it without changing the
		// parameter.
		String oppra_clientServerCertPolicy = clntPolicy;

		// Providers are tried in array order. The loop moves to the next one only when the current
		// one is unusable, reports an error message, or throws UndeterminedCertStatusException,
		// and only if it is not the last. Every other outcome returns at once.
		for (int i = 0; i < cscType.length; i++) {
			String currentProvider = cscType[i];
			// Profiles pair with providers by index, and the last profile is reused when there are
			// fewer profiles. For example, types {VFSVR, CRL, OCSPGD} with profiles {p1, p2} use
			// p1, p2, p2. An empty profile array makes the else branch read index -1, which throws
			// outside the try below and so propagates.
			if (i < cscProfileType.length)
				cscProfile = cscProfileType[i];
			else
				// 마지막 Provider의 Profile사용
				cscProfile = cscProfileType[cscProfileType.length - 1];
			CertStatusManager csManager = null;
			try {
				if (currentProvider.equals ("CRL")) {
					// Sets the CRL store configuration path globally on CRLManager before the
					// manager is created.
					CRLManager.setStoreManagerConfigPath(cscProfile);

					CRLCertStatusManagerParameters csmp = new CRLCertStatusManagerParameters();
					csManager = CertStatusManager.getInstance(currentProvider, csmp);

				} else if (currentProvider.equals ("VFSVR")) {
					csManager = CertStatusManager.getInstance(currentProvider, new VFSVRCertStatusManagerParameters(cscProfile));
				} else if (currentProvider.equals ("OCSPCD")) {
					// OCSPCD is built with the same parameter type as CRL and does not use the
					// profile.
					CertStatusManagerParameters csp = new CRLCertStatusManagerParameters();
					csManager = CertStatusManager.getInstance(currentProvider, csp);
				} else if (currentProvider.equals ("OPPRA")) {
					if (oppra_clientServerCertPolicy != null && !oppra_clientServerCertPolicy.equals("")) {
						// Keeps the characters at indexes 1 and 2, so a policy code "A12B" becomes
						// "12". A code shorter than three characters throws
						// StringIndexOutOfBoundsException, which the catch below turns into 940.
						oppra_clientServerCertPolicy = oppra_clientServerCertPolicy.substring(1, 3);
						if (oppra_clientServerCertPolicy == null || oppra_clientServerCertPolicy.equals("")) {
							INISAFECore.CoreLogger(INISAFECore.ERROR, "OPPRA CertPolicy, 9. OID.ini 파일에서 인증서 정책 코드(Policy Code)가 설정되어 있지 않습니다. 정책 코드를 추가 후에 다시 진행해주세요.");
							ht.put("RETURN_CODE", "940");
							ht.put("RETURN_MSG", "9. OID.ini 파일에서 인증서 정책 코드(Policy Code)가 설정되어 있지 않습니다. 정책 코드를 추가 후에 다시 진행해주세요.");
							return ht;
						}
						INISAFECore.CoreLogger(INISAFECore.DEBUG, "OPPRA CertPolicy, 9. 제출하신 인증서는 [" + oppra_clientServerCertPolicy + "] 입니다.");
						CertStatusManagerParameters csp = new OPPRACertStatusManagerParameters(cscProfile);
						csManager = CertStatusManager.getInstance(currentProvider, oppra_clientServerCertPolicy, csp);
					} else {
						INISAFECore.CoreLogger(INISAFECore.INFO, "OPPRA CertPolicy, 9. 해당 정책 설정에서 CertOIDs 옵션이 빠져있거나, OID.ini 파일 내용에 문제가 있습니다.");
						INISAFECore.CoreLogger(INISAFECore.INFO, "OPPRA CertPolicy, 9. OPPRA 기능을 사용하기 위해서는 반드시!!! CertOIDs 옵션을 추가해주시거나 OID.ini 파일 내용을 확인 후 올바르게 수정해주세요.");
						INISAFECore.CoreLogger(INISAFECore.INFO, "OPPRA CertPolicy, 9. [_shttp_client_cert_policy_text_]값을 가져오지 못해서 디폴트 값으로 처리됩니다.");
						INISAFECore.CoreLogger(INISAFECore.INFO, "OPPRA CertPolicy, 9. 디폴트로 처리되는 OID 대상은 아래와 같습니다.");
						INISAFECore.CoreLogger(INISAFECore.INFO, "OPPRA CertPolicy, 9. [1.2.410.200005.1.1.5], [1.2.410.200004.5.1.1.7], [1.2.410.200004.5.4.1.2], [1.2.410.200005.1.1.2], [1.2.410.200005.1.1.1], [1.2.410.200004.5.1.1.5], [1.2.410.200004.5.4.1.1], [1.2.410.200005.1.1.6.8]");
						// With no policy code, the manager is created without one, and the
						// certificate's first policy OID is only logged.
						INISAFECore.CoreLogger(INISAFECore.INFO, "OPPRA CertPolicy, 9. 제출하신 인증서의 oid값은 [" + getCertOID(clntCert) + "]입니다.");
						CertStatusManagerParameters csp = new OPPRACertStatusManagerParameters(cscProfile);
						csManager = CertStatusManager.getInstance(currentProvider, csp);
					}
				} else if (currentProvider.equals ("OCSPGD")) {
					CertStatusManagerParameters csp = new OCSPGDCertStatusManagerParameters(cscProfile);
					csManager = CertStatusManager.getInstance(currentProvider, csp);
				} else {
					// An unknown provider name is thrown as an exception and handled by the same
					// catch, so it ends the whole check with 940 instead of being skipped.
					INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. 인증서 상태 검증에 실패했습니다. [" + currentProvider + "] 는 지원하지 않는 인증서 상태 검증 제공자 입니다.");
					INICoreException e = new INICoreException();
					e.setErrorCode("940");
					throw e;
				}
			} catch (Exception e) {
				INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. 인증서 상태 검증을 위한 CSC Provider 초기화에 실패했습니다. 상세 오류 : " + e.toString());
				LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
				ht.put("RETURN_CODE", "940");
				ht.put("RETURN_MSG", "9. 인증서 상태 검증을 위한 CSC Provider 초기화에 실패했습니다. 상세 오류 : " + e.toString());
				return ht;
			}

			// Client 정보와 클라이언트 인증서 등록
			csManager.setClientInfo(clientInfo, signFileName);
			// The manager must receive the client info and the certificate before isUsable and
			// isValid are consulted.
			csManager.setCertificate(clntCert);

			// An unusable provider is passed over unless it is the last one; in that case 940 is
			// returned without a RETURN_MSG.
			if (!csManager.isUsable()) {
				if (i < cscType.length - 1) {
					INISAFECore.CoreLogger(INISAFECore.INFO, "verifycert, 9. " + currentProvider + " 로는 현재 인증서 상태를 검증할 수 없어 다음 Provider 로 처리를 넘깁니다. 사유 : (" + csManager.getErrorMessage() + ")");
					continue;
				}

				INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. " + currentProvider + " 로는 현재 인증서 상태를 검증할 수 없습니다. 사유 : (" + csManager.getErrorMessage() + ")");
				INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. 현재 설정된 모든 Provider 로 상태를 검증할 수 없는 인증서이므로 오류로 처리합니다. 사유 : ("
						+ csManager.getErrorMessage() + ")");
				ht.put("RETURN_CODE", "940");
				return ht;
			}

			try {
				if (csManager.isValid()) {
					INISAFECore.CoreLogger(INISAFECore.INFO, "verifycert, 9. " + currentProvider + " 로 인증서 상태(유효성) 검증에 성공했습니다. 유효한 인증서 입니다.");
					// SCS records which provider decided. The OCSPGD result becomes 500 with
					// REDIRECT_URL only when its static dbQuery flag is on, certRegURL is set and
					// regInfo is null, so any non-null regInfo suppresses the redirect.
					ht.put("RETURN_CODE", "000");
					ht.put("SCS", currentProvider);

					// OCSPGD 검증 후 인증서 등록 페이지로 Redirect 하는 경우
					if (currentProvider.equals ("OCSPGD") && OCSPGDCertStatusManagerParameters.dbQuery
							&& OCSPGDCertStatusManagerParameters.certRegURL != null
							&& regInfo == null) {
						INISAFECore.CoreLogger(INISAFECore.INFO, "verifycert, 9. " + currentProvider + " 에 의해 타행/타기관 인증서 등록 페이지로 이동합니다.(redirect)");
						ht.put("RETURN_CODE", "500");
						ht.put("RETURN_MSG", "9. " + currentProvider + " 에 의해 타행/타기관 인증서 등록 페이지로 이동합니다.(redirect)");
						ht.put("REDIRECT_URL", OCSPGDCertStatusManagerParameters.certRegURL);
						return ht;
					}

					// Sets 000 again and adds the provider's result info.
					ht.put("RETURN_CODE", "000");
					ht.put("INFO", csManager.getResultInfo());
					return ht;
				} else {// invalid certificate
					// In the invalid branch, a non-empty error message is handled like a provider
					// failure: the next provider is tried, and the last one returns 940. Only an
					// empty message counts as a definite status, which is then split into
					// suspended (939) or revoked (938).
					String errmsg = csManager.getErrorMessage ();
					if (errmsg != null && !errmsg.equals("")) {
						INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. " + errmsg);
						if (i < cscType.length - 1) {
							continue;
						}
						ht.put("RETURN_CODE", "940");
						ht.put("RETURN_MSG", "verifycert, 9. " + errmsg);
						return ht;
					}
					if (csManager.isInefficacy()) {
						// 인증서가 효력 정지됨
						INISAFECore.CoreLogger(INISAFECore.INFO, "verifycert, 9. 인증서가 효력 정지되어 현재는 사용할 수 없습니다. 처리 Provider : " + currentProvider);
						ht.put("RETURN_CODE", "939");
						ht.put("RETURN_MSG", "verifycert, 9. 인증서가 효력 정지되어 현재는 사용할 수 없습니다. 처리 Provider : " + currentProvider);
						return ht;
					}
					INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. 인증서가 폐기 되어 더이상 사용할 수 없습니다. 처리 Provider : " + currentProvider);
					ht.put("RETURN_CODE", "938");
					ht.put("RETURN_MSG", "verifycert, 9. 인증서가 폐기 되어 더이상 사용할 수 없습니다. 처리 Provider : " + currentProvider);
					return ht;
				}
			} catch (UndeterminedCertStatusException e) {
				// An undetermined status is logged with its summary, details and cause, then
				// passed on to the next provider. From the last provider it returns 940.
				if (i < cscType.length - 1) {
					INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. " + currentProvider + " 로 현재 인증서 상태 검증에 실패하여 다음 Provider 로 처리를 넘깁니다. 요약 정보 : " + e.getMessage());
					INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, >> 상세 정보 : " + e.toString());
					Exception tmpe = e.getCauseException();

					if (tmpe != null) {
						INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, >> 원인 정보 : " + tmpe.toString());
					}

					continue;
				}

				INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. " + currentProvider + " 로 현재 인증서 상태 검증에 실패 했습니다.");
				INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, >> 상세 정보 : " + e.toString());
				Exception tmpe = e.getCauseException();
				if (tmpe != null) {
					INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, >> 원인 정보 : " + tmpe.toString());
				}

				ht.put("RETURN_CODE", "940");
				return ht;
			} catch (Exception e) {
				// Any other exception during the status check ends the loop with 940 and does not
				// try later providers.
				INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, 9. " + currentProvider + " 로 현재 인증서 상태를 검증하는 도중 오류가 발생했습니다.");
				INISAFECore.CoreLogger(INISAFECore.ERROR, "verifycert, >> 상세 정보 : " + e);
				ht.put("RETURN_CODE", "940");
				ht.put("RETURN_MSG", "verifycert, 9. " + currentProvider + " 로 현재 인증서 상태를 검증하는 도중 오류가 발생했습니다.");
				return ht;
			}
		}
		// Reached only when cscType is empty, which returns an empty map.
		return ht;
	}

	/**
	 * 인증서에서 authority info access extension내 OCSP(1.3.6.1.5.5.7.48.1) 접근 정보를 가져오는 메소드
	 * 
	 * @return String
	 */
	public static String getAuthorityInfoAccess(X509Certificate x509Cert) {
		String authorityInfoAccess = null;
		com.lordara.x509.X509CertImpl x509CertImpl_tmp = null;
		try {
			// The certificate is re-parsed with the library's own implementation to read the raw
			// extension value. Encoding errors print a stack trace and give null.
			x509CertImpl_tmp = new com.lordara.x509.X509CertImpl(x509Cert.getEncoded());
		} catch (CertificateEncodingException cee) {
			cee.printStackTrace();
			return null;
		} catch (CertificateException ce) {
			ce.printStackTrace();
			return null;
		}
		// 1.3.6.1.5.5.7.1.1 is the authority information access extension; without it the method
		// returns null, as it also does on a parse error.
		if (x509CertImpl_tmp.getExtensionValue("1.3.6.1.5.5.7.1.1") != null) {
			AuthorityInfoAccess authorityExt = null;
			Enumeration authInfos = null;
			try {
				authorityExt = new AuthorityInfoAccess(x509CertImpl_tmp.getExtensionValue("1.3.6.1.5.5.7.1.1"));
				authInfos = authorityExt.elements();
			} catch (ASN1Exception e) {
				e.printStackTrace();
				return authorityInfoAccess;
			}

			// Only the first access description whose method is the OCSP OID is used, and its
			// location's toString form is returned. The result is null when no description
			// matches.
			while (authInfos.hasMoreElements()) {
				AccessDescription ad = (AccessDescription) authInfos.nextElement();
				if (ad.getMethod().equals("1.3.6.1.5.5.7.48.1")) {
					authorityInfoAccess = ad.getName().toString();
					break;
				}
			}
		}
		return authorityInfoAccess;
	}

	/**
	 * 인증서에서 Authority key identifier extension의 KeyIdentifier 값을 가져오는 메소드
	 * 
	 * @return byte[]
	 */
	public static byte[] getAuthorityKeyIdentifierKeyID(X509Certificate x509Cert) {
		AuthorityKeyIdentifier akid = null;
		try {
			akid = new AuthorityKeyIdentifier(x509Cert.getExtensionValue("2.5.29.35"));
			return akid.getKID();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 인증서에서 CRL DistributionPoint를 얻는다. 인증서에 대해 등록된 distributionPoint는1개만 있다고 가정한다.
	 * 
	 * @param cert 검사할 인증서
	 * @return DistributionPoint에 대한 fullName의 값.
	 */
	public static String getCRLDistPoints(X509Certificate cert) {
		CRLDistPoints cpts = null;
		String cptsStr = "";

		try {
			cpts = new CRLDistPoints(cert.getExtensionValue("2.5.29.31"));
			if (cpts.equals("")) {

				return null;
			}

			// Each point overwrites cptsStr with its first full name, so with several points the
			// last point's first name wins. A point without a full name stops the walk and returns
			// what was found so far, which is the empty string if it was the first point.
			for (Enumeration enum_dpt = cpts.elements(); enum_dpt.hasMoreElements();) {
				DistPoint dpt = (DistPoint) enum_dpt.nextElement();
				GeneralNames fullNames = dpt.getFullName();
				if (fullNames == null)
					return cptsStr;
				Enumeration names = fullNames.elements();
				if (names.hasMoreElements()) {
					GeneralName name = (GeneralName) names.nextElement();
					cptsStr = name.toString();
				}
			}
			return cptsStr;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 사용할 인증서 Policy OID 값을 반환한다. 정책OID는 1개로 제한한다.(즉, 인증서 정책이 여러개 설정된 경우는 무시한다.) 설정된 인증서 정책이 없으면 null을 리턴한다.
	 * 
	 * @param cert 정책 OID를 얻기 위한 인증서
	 * @return 인증서 정책 OID
	 */
	public static String getCertOID(X509Certificate cert) {
		if (cert == null) {
			return null;
		}

		// A missing or empty extension returns null before any parsing.
		byte[] CertificatePolicies_CODE = cert.getExtensionValue("2.5.29.32"); // id-ce-certificatePolicies

		if (CertificatePolicies_CODE == null || CertificatePolicies_CODE.length == 0) {
			return null;
		}

		try {
			CertificatePolicies certPolicies = new CertificatePolicies(CertificatePolicies_CODE);
			Enumeration policies = certPolicies.elements();
			// Returns on the first element, so only the first policy OID is ever used. A parse
			// failure is logged and null is returned.
			while (policies.hasMoreElements()) {
				// 첫 번째 정책 OID만 사용한다.
				PolicyInfo info = (PolicyInfo) policies.nextElement();
				ASN1OID policyId = info.getPolicyID();
				String policyStr = policyId.getName().trim();
				return policyStr;
			}
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서에서 OID값을 읽는 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
		}

		return null;
	}

	/**
	 * 사용할 인증서 Policy OID 값을 반환한다. 단 다중 인증서 정책이 설정된 경우, 여러개의 OID값을 반환한다.
	 * 설정된 인증서 정책이 없으면 null을 리턴한다.
	 * 
	 * @param cert 정책 OID를 얻기 위한 인증서
	 * @return 인증서 정책 OID 배열
	 */
	public static String[] getCertOIDs(X509Certificate cert) {
		// Unlike getCertOID, every policy is collected. A null certificate or missing extension
		// gives null, while a parse error is logged and the OIDs gathered so far, possibly none,
		// are returned as an array.
		Vector retvector = new Vector();

		if (cert == null) {
			return null;
		}

		byte[] CertificatePolicies_CODE = cert.getExtensionValue("2.5.29.32"); // id-ce-certificatePolicies

		if (CertificatePolicies_CODE == null || CertificatePolicies_CODE.length == 0) {
			return null;
		}

		try {
			CertificatePolicies certPolicies = new CertificatePolicies(CertificatePolicies_CODE);
			Enumeration policies = certPolicies.elements();
			while (policies.hasMoreElements()) {
				PolicyInfo info = (PolicyInfo) policies.nextElement();
				ASN1OID policyId = info.getPolicyID();
				String policyStr = policyId.getName().trim();
				retvector.addElement(policyStr);
			}
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서에서 OID값을 읽는 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
		}

		return (String[]) retvector.toArray(new String[0]);
	}

	/**
	 * 인증서의 인증서 정책 OID를 반환한다. 정책이 여러개이면 마지막 정책의 OID를 반환한다.
	 * 
	 * @param cert 정책 OID를 얻기 위한 인증서
	 * @return 인증서 정책 OID
	 */
	public static String getCertificatePolicy(X509Certificate cert) throws Exception {
		// Uses the static certPolicyOid set in the static initializer.
		byte[] b = cert.getExtensionValue(certPolicyOid);
		CertificatePolicies cp = new CertificatePolicies(b);
		ASN1OID ids[] = cp.getPolicyIDs();
		PolicyInfo pi = null;
		// Each iteration overwrites pi, so after the loop it holds the last listed policy. With no
		// policy IDs, pi stays null and an exception is thrown.
		for (ASN1OID current : ids) {
			pi = cp.getPolicy(current);
		}
		if (pi == null) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서 정책(policy)을 가져오는 중 오류가 발생했습니다.");
			String errMsg = "an error occurred during loading a certificate policy.";
			throw new Exception(errMsg);
		}
		return pi.getPolicyID().get();
	}

	/**
	 * KeyUsage에 저장된 값을 반환하는 메소드
	 * 
	 * @return StringBuffer - KeyUsage에 저장된 값
	 */
	public static StringBuffer getKeyUsageOID() {
		// Returns the shared buffer itself, holding the OIDs from the latest getX509ExtensionInfo
		// call by any caller.
		return sbufOid;
	}

	/**
	 * KeyUsage에 저장된 값을 반환하는 메소드
	 * 
	 * @return StringBuffer - KeyUsage에 저장된 값
	 */
	public static StringBuffer getKeyUsageText() {
		// Returns the shared buffer of descriptions from the latest getX509ExtensionInfo call; its
		// entries line up with those of getKeyUsageOID.
		return sbufTxt;
	}

	/**
	 * 인증서에서 공개키 정보를 추출함(최소 정보)
	 * 
	 * @param cert X509Certificate Object
	 * @return byte[] 공개키 바이트열 (Algo 정보 제거)
	 */
	public static byte[] getSimplePublicKeyInfo(X509Certificate cert) {
		// A certificate public key encodes as a SubjectPublicKeyInfo. PublicKeyInfo keeps only the
		// key bytes and drops the algorithm identifier. On failure the error is logged and null is
		// returned.
		byte[] bencoded = cert.getPublicKey().getEncoded();
		PublicKeyInfo ppk = null;
		byte[] simplePublicKeyInfo = null;
		try {
			ppk = new PublicKeyInfo(bencoded);
			simplePublicKeyInfo = ppk.getPublicKeyAsByteArray();
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서에서 공개키 정보를 읽는 중 오류가 발생했습니다.(코스콤 포맷의 공개키 정보)");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
		}
		return simplePublicKeyInfo;
	}

	/**
	 * 사용자 인증서에서 사용자에 대한 DN(Distinguished Name)을 파싱해주는 메소드
	 * 
	 * @param x509Cert - 파싱할 인증서
	 * @return String-사용자에 대한 DN값
	 */
	public static String getSubjectDN(X509Certificate x509Cert) {
		String subjectDN = null;
		try {
			// Works only when getSubjectDN returns the library's Name type. A ClassCastException,
			// a missing CN or any other failure is swallowed and gives null. Only the first CN
			// value is returned, not the whole DN.
			Name name = (Name) x509Cert.getSubjectDN();
			subjectDN = name.get("CN")[0];
		} catch (Exception e) {
		}
		return subjectDN;
	}

	/**
	 * 인증서에서 Suject key idenfier entension의 KeyIdentifier 값을 가져오는 메소드
	 * 
	 * @param x509Cert X509Certificate 객체
	 * @return KeyIdentifier 값 바이트 배열. 잘못된 X509Certificate 객체 입력시 null 반환
	 */
	public static byte[] getSubjectKeyIdentifierKeyID(X509Certificate x509Cert) {
		try {
			SubjectKeyIdentifier skid = new SubjectKeyIdentifier(x509Cert.getExtensionValue("2.5.29.14"));
			return skid.getKID();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 인증서의 Extended Key Usage(2.5.29.37) 중 map의 키에 해당하는 용도를 찾아
	 * sbufTxt(설명)와 sbufOid(OID)에 저장한다. 확장이 없으면 x509Extnull을 null로 설정한다.
	 * 
	 * @param cert 대상 인증서
	 * @param map 키는 확장 키 용도 OID, 값은 설명인 HashMap
	 */
	public static void getX509ExtensionInfo(X509Certificate cert, HashMap map) throws Exception {

		ExtKeyUsage extKeyUsage = null;
		byte[] b = cert.getExtensionValue("2.5.29.37");
		if (b == null) {
			x509Extnull = null;
			return;
		}
		x509Extnull = "";

		try {
			extKeyUsage = new ExtKeyUsage(b);
			// Fresh buffers are created on each call, so results never append to those of an
			// earlier certificate.
			sbufTxt = new StringBuffer();
			sbufOid = new StringBuffer();
			// Output follows the HashMap key set's iteration order. For example, a map with two
			// OID keys A and B, mapped to descriptions t1 and t2 and both present, gives "t1,t2"
			// and "A,B" in that iteration order; a comma goes before every entry after the first.
			String keys[] = (String[]) map.keySet().toArray(new String[0]);
			for (int i = 0; i < keys.length; i++) {
				if (extKeyUsage.isProperUsage(keys[i])) {
					if (sbufTxt.length() > 0) {
						sbufTxt.append(',');
						sbufOid.append(',');
					}
					sbufTxt.append((String) map.get(keys[i]));
					sbufOid.append(keys[i]);
				}
			}
		} catch (Exception e) {
			// If the ExtKeyUsage parse fails, the buffers are left as they were. A failure inside
			// the loop leaves them partly filled before the exception is rethrown.
			INISAFECore.CoreLogger(INISAFECore.ERROR, "제출된 인증서에서  확장 키 용도(extKeyUsage)을 추출하는 도중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			String errMsg = "an error occurred during extracting extKeyUsage from the user certificate."
								+ e.toString();
			throw new Exception(errMsg);
		}
	}

	/**
	 * getX509ExtensionInfo()에서 설정된 x509Extnull 값을 반환한다.
	 * 
	 * @return Extended Key Usage가 없었으면 null
	 */
	public static String getx509ExtensionObj() {
		// Meaningful only after getX509ExtensionInfo has run; before that it holds the empty
		// string from the static initializer.
		return x509Extnull;
	}

	/**
	 * Extended Key Usage에 1.2.410.200004.10.1.2 용도가 있는지 확인한다.
	 * 
	 * @param cert 대상 인증서
	 * @return 해당 용도가 있으면 true
	 */
	public static boolean isHSMCert(X509Certificate cert) throws INICoreException {
		// A null certificate, an absent extended key usage or a parse failure all give false. Only
		// the presence of usage OID 1.2.410.200004.10.1.2 gives true.
		if (cert == null) {
			return false;
		}
		byte[] b = cert.getExtensionValue("2.5.29.37");
		if (b == null) {
			INISAFECore.CoreLogger(INISAFECore.INFO, "Extended key usage(2.5.29.37)값이 존재하지 않습니다.");
			return false;
		}
		ExtKeyUsage extKeyUsage = null;
		try {
			extKeyUsage = new ExtKeyUsage(b);
		} catch (Exception e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
		}
		if (extKeyUsage == null) {
			return false;
		}
		if (extKeyUsage.isProperUsage("1.2.410.200004.10.1.2")) {
			return true;
		}
		return false;
	}

	/**
	 * 인증서 정책 OID가 oidTable의 키 또는 값에 있는지 확인한다.
	 * 
	 * @return boolean
	 */
	public boolean checkOID (X509Certificate userCert, Properties oidTable) throws INICoreException, Exception {
		boolean checkResult = false;
		if (userCert != null) {
			byte[] b = userCert.getExtensionValue("2.5.29.32"); // id-ce-certificatePolicies

			// A missing policies extension is an error here, unlike in getCertOID, which returns
			// null.
			if (b == null || b.length <= 0) {
				INISAFECore.CoreLogger(INISAFECore.ERROR, "Certificate Policies(2.5.29.32)값이 존재하지 않습니다.");
				throw new INICoreException();
			}

			CertificatePolicies cp = new CertificatePolicies(b);
			Enumeration enum_policies = cp.elements();

			// Each policy OID is checked against the table's values first and then its keys, and
			// the first hit returns true. policyId is left at the last OID examined, which
			// getCertOID() then reports.
			while (enum_policies.hasMoreElements()) {
				PolicyInfo info = (PolicyInfo) enum_policies.nextElement();
				policyId = info.getPolicyID();
				String certOid = policyId.getName().trim();

				if (oidTable.containsValue(certOid)) {
					return true;
				} else if (oidTable.containsKey(certOid)) {
					return true;
				} else {
					checkResult = false;
				}
			}
		} else {

			String strError = "인증서 값이 존재하지 않습니다.";
			INISAFECore.CoreLogger(INISAFECore.ERROR, strError);
			throw new INICoreException("certificate does not exist.");
		}
		// false when no policy OID matched the table.
		return checkResult;
	}

	/**
	 * 주민등록번호 해쉬값을 체크하기 위한 메소드
	 * 
	 * @param x509Cert - 체크 대상 X509Certificate
	 * @param idNumber - 주민등록 번호
	 * @param randomNum - Base64로 인코딩된 본인확인용 랜덤값
	 * @return boolean - 주민등록번호 Hash값이 일치하면 true/false
	 */
	public boolean checkVID (X509Certificate x509Cert, String idNumber, byte[] randomNum) throws INICoreException, Exception {
		// The certificate, the ID number and the random value must all be present, otherwise
		// INICoreException is thrown.
		if (x509Cert == null || x509Cert.equals("")) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서 값이 존재하지 않습니다.");
			throw new INICoreException("certificate does not exist.");
		}
		if (idNumber == null || idNumber.equals("")) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "주민등록 번호값이 존재하지 않습니다.");
			throw new INICoreException("the identification value for checking id does not exist.");
		}
		if (randomNum == null || randomNum.equals("")) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "본인확인용 랜덤값이 존재하지 않습니다.");
			throw new INICoreException("a random value for checking id does not exist.");
		}

		this.idNumber = idNumber;
		// randomNum arrives as Base64 text and is decoded before being stored.
		this.vidRandom = Base64Util.decode (randomNum);

		byte[] extBytes = x509Cert.getExtensionValue("2.5.29.17");

		if (extBytes == null) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서 내에 SubjectAlternativeName(vid확인 용)값이 존재하지 않습니다.");
			throw new INICoreException("SubjectAlternativeName for checking VID does not exist in the certificate.");
		}

		boolean isHashed = false;

		SubjectAltName altName = new SubjectAltName(extBytes);
		for (Enumeration e = altName.elements(); e.hasMoreElements();) {
			GeneralName name = (GeneralName) e.nextElement();

			// GeneralName type 0 is otherName. Only an otherName with OID 1.2.410.200004.10.1.1 is
			// decoded, and each nested part (user info, VID, hash algorithm, hashed data) must be
			// present or decoding is reported as failed.
			if (name.getType() == 0) { // otherName
				AnotherName anotherName = (AnotherName) name.getGeneralNameInterface();

				if (anotherName.getOID().equals("1.2.410.200004.10.1.1")) {
					byte[] ext = anotherName.getBytes();

					IdentifyData idData = new IdentifyData();
					try {
						idData.decode(ext);
					} catch (ASN1Exception e1) {
						INISAFECore.CoreLogger(INISAFECore.ERROR, "ASN1 Decode exception occured");
						LogUtil.writeStackTrace(INISAFECore.CoreLogger, e1);
						throw new INICoreException("ASN1 Decode exception occured");
					}

					userInfo = idData.getUserInfo();
					if (userInfo == null) throw new INICoreException("ASN1 Decode exception occured");
					vidInfo = userInfo.getVID();
					if (vidInfo == null) throw new INICoreException("ASN1 Decode exception occured");

					hashAlgorithmId = vidInfo.getHashAlgorithmID();

					if (hashAlgorithmId == null) throw new INICoreException("ASN1 Decode exception occured");

					hashedVid = vidInfo.getHashedData();
					if (hashedVid == null) throw new INICoreException("ASN1 Decode exception occured");

					isHashed = true;
					// Stops at the first matching otherName.
					break;
				}

			}
		}

		// Guards against the case where no matching otherName was decoded.
		if (userInfo == null || vidInfo == null) {
			throw new INICoreException("an error occurred during the VID validation.");
		}

		if (!isHashed) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "This Certificate is existed SubjectAlternativeName extension but not existed " +
							   "extension for verification of  your identication");
			throw new INICoreException("This Certificate is existed SubjectAlternativeName extension but not existed " + 
					"extension for verification of  your identication");
		}

		DEREncoder enc = new DEREncoder();
		VID validator = new VID();
		// The ID number and the decoded random are DER-encoded together as a VID structure, and
		// these bytes are what gets hashed.
		validator.setIDNAndRandom(this.idNumber, this.vidRandom);
		try {
			validator.encode(enc);
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "ASN1 Encode exception occured");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("ASN1 Encode exception occured");
		}
		byte[] encodedID = enc.toByteArray();

		// The digest algorithm comes from the certificate's own VID entry and is looked up from
		// the "Lordara" provider.
		MessageDigest md = MessageDigest.getInstance(getVIDHashAlgorithm(), "Lordara");
		md.update(encodedID);
		// digest() returns H(encodedID) and resets the digest. Feeding that back in makes the next
		// digest H(H(encodedID)), the double hash compared below.
		md.update(md.digest());

		twiceHash = md.digest();

		// Matches only if the stored hash equals the recomputed double hash byte for byte.
		if (hashedVid != null && ArrayComparator.equals(hashedVid, twiceHash)) return true;
		else return false;
	}

	/** 검사할 인증서 Policy OID 값을 반환한다. */
	public String getCertOID() {
		// null until checkOID has run on this instance.
		return (policyId == null) ? null : policyId.getName().trim();
	}

	/**
	 * checkVID()에 입력된 주민등록번호를 반환
	 * 
	 * @return String - 주민등록번호
	 */
	public String getIDNumber() {
		// Holds the ID number given to checkVID. It is stored right after the precondition checks,
		// so it stays set even if the check fails later.
		return idNumber;
	}

	/**
	 * 해싱한 결과를 반환
	 * 
	 * @return byte[] - 해싱한 결과
	 */
	public byte[] getTwiceHash() {
		// null until checkVID reaches the digest step.
		return twiceHash;
	}

	/**
	 * 해쉬화된 주민등록번호를 반환
	 * 
	 * @return byte[] - 해쉬화된 주민등록번호
	 */
	public byte[] getVID() {
		return hashedVid;
	}

	/**
	 * 해쉬화된 주민등록번호의 Hash 알고리즘을 반환
	 * 
	 * @return String - Hash 알고리즘
	 */
	public String getVIDHashAlgorithm() {
		// Throws NullPointerException if called before checkVID has set hashAlgorithmId.
		return hashAlgorithmId.getAlgName();
	}

	/**
	 * 해쉬화된 주민등록번호의 랜덤값을 반환
	 * 
	 * @return byte[] - 해쉬화된 주민등록번호의 랜덤값
	 */
	public byte[] getVIDRandom() {
		// This is the Base64-decoded random, not the text that was passed to checkVID.
		return vidRandom;
	}

	/**
	 * InputStream으로부터 CRL을 읽어들인다.
	 * 
	 * @param fis CRL 입력 스트림
	 * @return X509CRL
	 */
	public static X509CRL loadCertCRL(FileInputStream fis) throws Exception {
		try {
			// Parses a CRL with the "Lordara" provider's factory. Each checked exception is logged
			// and rethrown as the same type with the original text in its message, without the
			// cause attached.
			return (X509CRLImpl) CertificateFactory.getInstance("X.509", "Lordara").generateCRL(fis);
		} catch (CertificateException e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new CertificateException("CertificateException : " + e);
		} catch (NoSuchProviderException e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: Lordara)");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new NoSuchProviderException("NoSuchProviderException : " + e);
		} catch (CRLException e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new CRLException("CRLException : " + e);
		}
	}

	/**
	 * URL에서 인증서를 읽는 함수<br>
	 * 읽기에 실패하면 null을 반환한다.
	 * 
	 * @param urlStr - 인증서를 읽을 URL
	 * @return X509Certificate Object
	 */
	public static X509Certificate loadCertFromURL(String urlStr) throws MalformedURLException, IOException {

		byte[] certBytes = null;
		InputStream is = null;

		INISAFECore.CoreLogger(INISAFECore.DEBUG, "urlStr: " + urlStr);
		// Opens the URL through an instrumented connection; a failure to connect propagates as
		// MalformedURLException or IOException.
		URL url = new URL(urlStr);
		is = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();

		try {

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads the whole body in 4096-byte chunks, and any read failure is logged and
			// replaced by a bare IOException. The stream is closed both in the try and in the
			// finally, and the second close's exception is ignored.
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			certBytes = bos.toByteArray();
			is.close();

		} catch (Exception e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new IOException();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
				}
			}
		}

		X509Certificate cert = null;
		// The bytes go through a default-charset String and back into loadCertificate, which then
		// picks PEM or DER. A parse failure is logged and null is returned rather than thrown.
		try			{ cert = loadCertificate(new String(certBytes)); }

		catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "URL을 통해 인증서를 읽는 중 오류가 발생했습니다. urlStr=[" + urlStr + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
		}
		return cert;

	}

	/**
	 * InputStream으로 부터 인증서 정보를 읽어들인다. 이 함수는 PEM 형식을 지원하지 않으므로 PEM 형식의 파일을 읽어들이기 위해서는
	 * loadCertificate(byte[] cert)를 사용한다.
	 * 
	 * @param is InputStream
	 * @return X509Certificate X509V3 형식의 공개키 인증서
	 */
	public static X509Certificate loadCertificate(InputStream is) throws Exception {
		X509Certificate cert = null;

		try {
			// Reads one certificate from the stream with the "Lordara" provider's factory; this
			// method does not close the stream.
			CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509", "Lordara");
			cert = (X509Certificate) certificatefactory.generateCertificate(is);
		} catch (CertificateException e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "X509형식의 인증서로 변환 중 오류가 발생했습니다");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new CertificateException("CertificateException : " + e.toString());
		} catch (NoSuchProviderException e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "provider를 찾을 수 없습니다. (provider: Lordara)");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new NoSuchProviderException("NoSuchProviderException : " + e.toString());
		}

		return cert;
	}

	/**
	 * String 타입의 인증서 데이터를 읽어들이는 함수
	 * 
	 * @param certData
	 * @return X509Certificate
	 */
	public static X509Certificate loadCertificate(String certData) throws Exception {
		// Converts with the platform default charset before delegating to the byte[] overload.
		return loadCertificate(certData.getBytes());
	}

	/**
	 * 인증서 데이터를 읽어들이는 함수
	 * 
	 * @param certData 인증서 데이터
	 * 
	 * @return X509Certificate X509V3 형식의 공개키 인증서
	 */
	public static X509Certificate loadCertificate(byte[] certData) throws Exception {

		X509Certificate cert;
		String cert64;

		// PEM is recognised only when the text starts with the header, with no leading whitespace;
		// anything else is treated as DER.
		String temp = new String(certData);

		if (temp.startsWith(PEM_BEGIN_CERTIFICATE)) {
			// The body is everything between the header and the footer. A missing footer makes
			// indexOf return -1 and substring throw StringIndexOutOfBoundsException, which is not
			// caught here.
			cert64 = temp.substring(PEM_BEGIN_CERTIFICATE.length(), temp.indexOf(PEM_END_CERTIFICATE));
			try {
				// The decoded DER is parsed through the stream overload, which uses the "Lordara"
				// provider. Only IOException is caught and rethrown here.
				certData = Base64Util.decode(cert64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(certData);
				cert = loadCertificate(bais);
			} catch (IOException ie) {
				INISAFECore.CoreLogger(INISAFECore.ERROR, "바이너리 인증서 값을 Base64 인코딩 중 오류가 발생했습니다. certData=[" + Hex.dumpHex(certData) + "]");
				LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);
				throw new IOException("IOException : " + ie);
			}

		} else {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(certData);
				// The DER path asks INISAFECore for the provider name instead of naming it, and
				// wraps every failure in a generic Exception.
				CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509", INISAFECore.getProviderName());
				cert = (X509Certificate) certificatefactory.generateCertificate(bais);
			} catch (Exception ie) {
				INISAFECore.CoreLogger(INISAFECore.ERROR, "X509형식의 인증서로 변환 중 오류가 발생했습니다. certData=[" + Hex.dumpHex(certData) + "]");
				LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);
				throw new Exception(ie);
			}

		}

		return cert;
	}

	/**
	 * 경로와 파일명을 파라미터로 생성된 파일에서 인증서 정보를 읽어들인다.
	 * 
	 * @param certPath 인증서 경로
	 * 
	 * @return X509Certificate
	 */
	public static X509Certificate loadCertificateFromFile(String certPath) throws Exception {
		// A null path is rejected first. A missing file is logged separately from parse errors,
		// and both are rethrown wrapped in Exception. The file must hold DER, since the stream
		// overload does no PEM handling.
		if (certPath == null) {
			throw new Exception("certPath is null");
		}

		X509Certificate cert;
		try {
			cert = loadCertificate(new FileInputStream(certPath));
		} catch (FileNotFoundException fe) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서 파일이 존재하지 않습니다.certPath=[" + certPath + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, fe);
			throw new Exception(fe);
		} catch (Exception ie) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "X509형식의 인증서로 변환 중 오류가 발생했습니다. ");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);
			throw new Exception(ie);
		}
		return cert;
	}

	/**
	 * 인증서 경로 인증부를 호출한다.
	 * 
	 * @param userCert 인증서
	 * @return true/false
	 */
	public static boolean validate (X509Certificate userCert, String publicfile, String privatefile) throws INICoreException {
		CertPathValidateResult result = null;
		try {
			// A non-null result counts as valid. CPVWrapper failures are logged together with the
			// certificate and rethrown as INICoreException, so false is returned only when
			// validate returns null.
			result = CPVWrapper.getInstance(publicfile, privatefile).validate(userCert);
		} catch (Exception e) {
			e.printStackTrace();
			INISAFECore.CoreLogger(INISAFECore.ERROR, " CertPathValidator Exception : cert path validation is fail.");
			INISAFECore.CoreLogger(INISAFECore.ERROR, "Cert: [" + userCert + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException (e);
		}
		
		return (result != null);
    }

	/**
	 * 인증서 경로 인증부를 호출한다.
	 * 
	 * @param userCert 인증서
	 * @return true/false
	 */
	public static boolean validate (X509Certificate userCert, String publicPath, String privatePath, String certpolicy) throws INICoreException {
		CertPathValidateResult result = null;
		try {
			// Same as the three-argument overload, except that certpolicy is passed to the
			// validator.
			result = CPVWrapper.getInstance(publicPath, privatePath).validate(userCert, certpolicy);
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, " CertPathValidator Exception : cert path validation is fail. ");
			INISAFECore.CoreLogger(INISAFECore.ERROR, "Cert: [" + userCert + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException (e);
		}
		
		return (result != null);
    }


	public static boolean validate (X509Certificate userCert, Properties prop, String filename) throws INICoreException {

		try {
			// Builds the wrapper from properties and a file name. On success it logs the trust
			// anchor, the target's public key as a hex dump and the valid policy tree, writing Not
			// Exists. for any missing part. Every failure, including a null result that makes the
			// getters throw, is logged and returned as false.
			CPVWrapper wrapper = new CPVWrapper(prop, filename);

			CertPathValidateResult cpvResult = wrapper.validate(userCert);

			String trustAnchor = (cpvResult.getTrustAnchorCert() != null) ? cpvResult.getTrustAnchorCert().toString() : "Not Exists.";
			String publicKey = (cpvResult.getPublicKey() != null) ? Hex.prettyDump(cpvResult.getPublicKey().getEncoded(), 48, ' ') : "Not Exists.";
			String validPolicy = (cpvResult.getPolicyTree() != null) ? cpvResult.getPolicyTree().toString() : "Not Exists.";

			INISAFECore.CoreLogger(INISAFECore.INFO, "Trust Anchor : " + trustAnchor);
			INISAFECore.CoreLogger(INISAFECore.INFO, "Target Certificate's Public Key : " + publicKey);
			INISAFECore.CoreLogger(INISAFECore.INFO, "Valid Policy Tree : " + validPolicy);

			return true;

		} catch	(Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, " CertPathValidator Exception : cert path validation is fail. ");
			INISAFECore.CoreLogger(INISAFECore.ERROR, "Cert: [" + userCert + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			return false;
		}
	}
	public static boolean validate (X509Certificate userCert, Properties oidTable, String configPath, String oid) throws INICoreException {

		 try {
		 CPVWrapper wrapper = new CPVWrapper(oidTable, configPath);
		 // Like the previous overload, but oid is passed to the validator; failures are likewise
		 // logged and returned as false.
		 CertPathValidateResult cpvResult = wrapper.validate(userCert, oid);

		 String trustAnchor = (cpvResult.getTrustAnchorCert() != null) ? cpvResult.getTrustAnchorCert().toString() : "Not Exists.";
		 String publicKey = (cpvResult.getPublicKey() != null) ? Hex.prettyDump(cpvResult.getPublicKey().getEncoded(), 48, ' ') : "Not Exists.";
		 String validPolicy = (cpvResult.getPolicyTree() != null) ? cpvResult.getPolicyTree().toString() : "Not Exists.";
		
		 INISAFECore.CoreLogger(INISAFECore.INFO, "Trust Anchor : " + trustAnchor);
		 INISAFECore.CoreLogger(INISAFECore.INFO, "Target Certificate's Public Key : " + publicKey);
		 INISAFECore.CoreLogger(INISAFECore.INFO, "Valid Policy Tree : " + validPolicy);
		
		 return true;
		
		 } catch (Exception e) {
			 INISAFECore.CoreLogger(INISAFECore.ERROR, " CertPathValidator Exception : cert path validation is fail. ");
			 INISAFECore.CoreLogger(INISAFECore.ERROR, "Cert: [" + userCert + "]");
			 LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			 return false;
		 }
	}

	/**
	 * 인증서의 서명을 검증한다. 서명 알고리즘 이름에서 해시 알고리즘을 얻지 못하면 SHA1을 사용한다.
	 * 
	 * @param cACert 인증서
	 * @return true/false
	 */
	public static boolean verifyCert(X509Certificate userCert, X509Certificate cACert) throws Exception {
		boolean result = false;
		try {
			INISignature sig = new INISignature();
			String tmpAlgo = userCert.getSigAlgName();
			// The digest name is the part of the signature algorithm name before "with", so
			// SHA256withRSA gives SHA256; a name without "with" falls back to SHA1. The CA public
			// key checks the signature over the TBS bytes.
			int idx = tmpAlgo.indexOf("with"); // SHA256withRSA
			String algo = "SHA1";
			if (idx >= 0) algo = (tmpAlgo.substring(0, idx));
			result = sig.doVerify(cACert.getPublicKey(), userCert.getTBSCertificate(), userCert.getSignature(), algo);
		} catch (Exception e) {
			// Any failure is logged and rethrown wrapped, while a signature that simply does not
			// match returns false.
			INISAFECore.CoreLogger(INISAFECore.ERROR, "CA인증서로 입력받은 인증서를 검증하는 중 오류가 발생했습니다.");
			INISAFECore.CoreLogger(INISAFECore.ERROR, "CA인증서 정보=[" + userCert.getSubjectDN().toString() + "]");
			INISAFECore.CoreLogger(INISAFECore.ERROR, "검증받을 인증서 정보=[" + cACert.getSubjectDN().toString() + "]");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new Exception(e);
		}
		return result;
	}

	/**
	 * 검증에 사용되는 CA 인증서는 반드시 certFilePath 아래의 CACert 디렉토리에 위치해야 한다
	 * 
	 * @param <code>serverCert</code>서버에서 전달받은 인증서
	 * @param <code>certFilePath</code>서버인증서의 DN을 계산하여 이 경로에서 검증할 ca인증서를 가져온다.
	 * @return true/false
	 */
	public static boolean verifyServerCert(X509Certificate serverCert, String certFilePath) throws Exception {
		String IDNhash = "";
		String filePath;

		try {
			// The issuer name's encoding is hashed with MD5, and the first four digest bytes are
			// written in reverse order as lowercase hex. For example, a digest starting 0x12 0x34
			// 0xAB 0xCD gives cdab3412 if dumpHex emits two digits per byte, so the CA file is
			// certFilePath/CACert/cdab3412.0. The issuer must be the library's Name type, or the
			// cast fails and the exception is wrapped.
			Name name = (Name) serverCert.getIssuerDN();
			byte[] b = name.getEncoded();

			INIMessageDigest digest = null;
			digest = new INIMessageDigest();
			byte c[] = digest.doDigest(b, "MD5");

			for (int i = 3; i >= 0; i--)
				IDNhash += Hex.dumpHex(c[i]);

			IDNhash = IDNhash.toLowerCase();

			filePath = certFilePath + File.separatorChar + "CACert" + File.separatorChar + IDNhash + ".0";
			File file = new File(filePath);

			// A missing or unreadable CA file fails before any date or signature check.
			if (!file.canRead()) {
				INISAFECore.CoreLogger(INISAFECore.ERROR, "filePath: " + filePath);
				INISAFECore.CoreLogger(INISAFECore.ERROR, "인증서 파일을 읽을 수 없습니다.");
				throw new Exception("[" + certFilePath + "]" + " the file does not exist or cannot read it. ");
			}
		} catch (Exception e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new Exception(e);
		}

		// 기간을 검증하기 위해서 현재시스템의 시간 얻음
		Date systemDate = new Date(System.currentTimeMillis());

		// Validity uses strict before and after, so a certificate is rejected at exactly notBefore
		// or notAfter. Outside the period, false is returned without loading the CA file.
		Date notBefore = serverCert.getNotBefore();
		Date notAfter = serverCert.getNotAfter();
		// 유효기간 내의 인증서인지 확인
		if ((notBefore.before(systemDate) && notAfter.after(systemDate))) {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "유효한 인증서 입니다.");
			// The CA certificate is read as DER from the computed path, and its key verifies the
			// server certificate's signature, with the digest chosen the same way as in
			// verifyCert.
			X509Certificate certTemp = loadCertificateFromFile(filePath);

			INISignature sig = new INISignature();
			String tmpAlgo = serverCert.getSigAlgName();
			int idx = tmpAlgo.indexOf("with"); // SHA256withRSA
			String algo = "SHA1";
			if (idx >= 0) algo = (tmpAlgo.substring(0, idx));
			boolean result = sig.doVerify(certTemp.getPublicKey(),
										  serverCert.getTBSCertificate(),
										  serverCert.getSignature(),
										  algo);

			if (result) return true;
			else return false;
		} else {
			INISAFECore.CoreLogger(INISAFECore.DEBUG, "만료된 인증서 이거나 유효하지 않은 인증서 입니다.");
			return false;
		}
	}
}
