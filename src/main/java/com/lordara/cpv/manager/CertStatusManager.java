/*
 * Thin facade over one CertStatusManagerSpi: getInstance picks the implementation by an exact,
 * case-sensitive name, and every other method forwards to that spi, so all state such as the
 * certificate and the results lives there. The three-argument getInstance differs only for OPPRA,
 * which also receives a policy code.
 */
package com.lordara.cpv.manager;

import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.impl.CRLCertStatusManager;
import com.lordara.cpv.manager.impl.EnhancedCRLCertStatusManager;
import com.lordara.cpv.manager.impl.OCSPGDCertStatusManager;
import com.lordara.cpv.manager.impl.OPPRACertStatusManager;
import com.lordara.cpv.manager.impl.VFSVRCertStatusManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

/**
 * 인증서 상태(폐지 여부) 검증 서비스. 검증 방식은 이름으로 선택한다:
 * "CRL", "EnhancedCRL", "VFSVR" (OCSPCD 라고도 함), "OPPRA", "OCSPGD".
 */
public class CertStatusManager {

	private CertStatusManagerSpi spi;

	/**
	 * Public, so a caller may also wrap its own spi without going through getInstance.
	 */
	public CertStatusManager(CertStatusManagerSpi spi) {
		this.spi = spi;
	}

	public static CertStatusManager getInstance(String algorithm, CertStatusManagerParameters params)
		throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		if ("CRL".equals(algorithm)) {
			return new CertStatusManager(new CRLCertStatusManager(params));
		} else if ("EnhancedCRL".equals(algorithm)) {
			return new CertStatusManager(new EnhancedCRLCertStatusManager(params));
		} else if ("VFSVR".equals(algorithm) || "OCSPCD".equals(algorithm)) {
			return new CertStatusManager(new VFSVRCertStatusManager(params));
		} else if ("OPPRA".equals(algorithm)) {
			return new CertStatusManager(new OPPRACertStatusManager(params));
		} else if ("OCSPGD".equals(algorithm)) {
			return new CertStatusManager(new OCSPGDCertStatusManager(params));
		}
		// Any other name, including null or a different case such as "crl", ends here.
		throw new NoSuchAlgorithmException("CertStatusManager : Algorithm " + algorithm + " does not exist.");
	}

	/**
	 * @param policyCode OPPRA 에 넘기는 인증서 정책 코드
	 */
	public static CertStatusManager getInstance(String algorithm, String policyCode, CertStatusManagerParameters params)
		throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		if ("OPPRA".equals(algorithm)) {
			return new CertStatusManager(new OPPRACertStatusManager(params, policyCode));
		}
		// For every other name the policy code is ignored.
		return getInstance(algorithm, params);
	}

	public String getErrorMessage() {
		return spi.getErrorMessage();
	}

	public HashMap getResultInfo() {
		return spi.getResultInfo();
	}

	public boolean isInefficacy() {
		return spi.engineIsInefficacy();
	}

	public boolean isUsable() {
		return spi.engineIsUsable();
	}

	public boolean isValid() throws UndeterminedCertStatusException {
		return spi.engineIsValid();
	}

	public boolean isValid(X509Certificate cert) throws UndeterminedCertStatusException {
		return spi.engineIsValid(cert);
	}

	public void setCertificate(X509Certificate cert) {
		spi.engineSetCertificate(cert);
	}

	/**
	 * @param clientInfo 상태 검증 서버에 넘기는 클라이언트 정보
	 * @param reqURI 요청 URI
	 */
	public void setClientInfo(String clientInfo, String reqURI) {
		// Written straight into the spi's fields rather than through a method, so it takes effect
		// on the spi this manager forwards to.
		spi.clientInfo = clientInfo;
		spi.req_URI = reqURI;
	}
}
