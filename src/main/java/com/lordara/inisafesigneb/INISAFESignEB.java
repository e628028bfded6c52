/*
 * Creates and verifies PKCS7 SignedData in the Extended Binary form, whose signed data has no
 * contentType, by delegating to one shared PKCS7Manager. A static block checks the installed
 * INISAFE module versions once, when the class loads. init reads a properties file, which also
 * configures logging, sets the core change mode and core logging, and picks the hash and signature
 * algorithms. Those algorithms are static, so each init call changes them for every instance and
 * every later sign call. Verification takes Base64 input, decodes it, adds the missing
 * contentType, then calls eb_verify.
 */
package com.lordara.inisafesigneb;

import com.lordara.core.INISAFECore;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.FileHandler;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.pkcs.pkcs7.PKCS7Manager;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Properties;

/**
 * 금결원의 Extended Binary PKCS7 생성/검증 기능을 제공한다.
 */

public class INISAFESignEB {
	/**
	 * One manager, built in the static block, is shared by every instance and every thread that
	 * uses this class.
	 */
	private static PKCS7Manager pkcs7Manager;

	/**
	 * Holds the settings read by loadProperties. It is null until init or loadProperties runs, so
	 * only the config constructor leaves it filled.
	 */
	private Properties properties;
	private String cryptoChangeMode;
	private FileHandler fileHandler;
	/**
	 * These static defaults apply until some instance runs init, which replaces them for all
	 * instances.
	 */
	private static String signatureHashAlg = "SHA1"; // 서명 시 해쉬 알고리즘
	private static String signatureAlg = "RSA15"; // 서명 시 signatureAlg 알고리즘
	private String coreLogKey = "isCoreLog";
	private Logger logger;

	static {
		pkcs7Manager = new PKCS7Manager();
		try {
			// Only the first three characters of each version string are parsed, so "4.0.1"
			// becomes 4.0f. A string shorter than three characters, or one that does not parse as
			// a number, throws and lands in the catch that prints the installation notice.
			float cryptoVer = Float.parseFloat(INISAFECore.getCryptoVersion().substring(0, 3));
			float pkiVer = Float.parseFloat(INISAFECore.getPKIVersion().substring(0, 3));
			float coreVer = Float.parseFloat(INISAFECore.getVersion().substring(0, 3));

			// A low version only prints a notice and nothing stops the class from loading. For
			// example, crypto 3.9 passes 3.9 < 4 and prints the message.
			if (cryptoVer < 4 || pkiVer < 1.1 || coreVer < 1.1) {
				System.out.println("");
				System.out.println("[확인 사항]");
				System.out.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE Core v1.1.0 이상을 적용하셔야 합니다.");
				System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				System.out.println("현재 INISAFE Crypto 버전: " + cryptoVer);
				System.out.println("현재 INISAFE PKI 버전: " + pkiVer);
				System.out.println("현재 INISAFE Core 버전: " + coreVer);
				System.out.println("");
			}
		} catch (Exception e) {
			System.out.println("[확인 사항]");
			System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");
		}
	}

	public INISAFESignEB() {
		logger = Logger.getLogger(getClass());
		this.fileHandler = new FileHandler();
		// The no-argument constructor always turns change mode on. The config constructor sets
		// change mode only when the file says "false", and otherwise leaves the core setting as it
		// was.
		INISAFECore.setChangeMode(true);
	}

	public INISAFESignEB(String sConfigFilePath) {
		logger = Logger.getLogger(getClass());
		this.fileHandler = new FileHandler();
		init(sConfigFilePath);
	}

	/**
	 * 금결원 타입의 Singed Data의 구조는 contentType이 없는 구조로 되어있다. 때문에 해당 함수를 통해서 contentType을
	 * 추가 시켜주어야만 검증이 가능하다.
	 *
	 * @param sigMsg
	 *            서명 값
	 * @return contentType이 추가된 서명 값
	 * @throws Exception
	 *             error
	 */
	public String addContentType(String sigMsg) throws Exception {
		// Takes Base64 input and returns Base64 output: it decodes the text, adds the contentType
		// through the byte version, and re-encodes the result.
		sigMsg = new String(Base64Util.encode(addContentType(Base64Util.decode(sigMsg.getBytes()))));
		return sigMsg;
	}

	/**
	 * <p>
	 * <b>addContentType</b>
	 * </p>
	 * 금결원 타입의 PKCS7SignedData를 검증하기 위해서는 ContentType을 PKCS7SignedData에 붙여주어야
	 * 한다 </br> 해당함수는 PKCS7SignedData 에 ContentType을 붙여준다.
	 *
	 * @param in
	 *            metaContentType이 붙지 않은 PKCS7SignedData
	 * @return metaContentType이 붙은 PKCS7SignedData
	 * @throws Exception
	 *             ERROR
	 */
	public byte[] addContentType(byte[] in) throws Exception {
		try {
			in = pkcs7Manager.addContentType(in);
		} catch (Exception e) {
			logger.error("금결원 타입의 PKCS7SignedData에  ContentType를 추가하는 중 오류가 발생했습니다.", e);
			LogUtil.writeStackTrace(logger, e);
			// Any failure from the manager is logged and rethrown as IllegalArgumentException, so
			// callers never see the original exception type.
			throw new IllegalArgumentException("Argument is not PKCS7 SignedData : maybe ContentType is exist");
		}
		return in;
	}

	/**
	 * <p>
	 * <b>eb_verify</b>
	 * </p>
	 * 금결원 타입의 Singed Data를 검증한다.
	 *
	 * @param in
	 *            검증할 서명 값
	 * @return 검증결과 (성공:true, 실패:false)
	 */
	public boolean eb_verify(byte[] in) {

		boolean result;
		try {
			// Only INICoreException is turned into false here. Any other exception from the
			// manager reaches the caller.
			result = pkcs7Manager.verify(in);
		} catch (INICoreException e) {
			result = false;
			logger.error("서명 데이터 검증 중 오류가 발생했습니다.", e);
			LogUtil.writeStackTrace(logger, e);
		}
		return result;
	}

	/**
	 * 금결원 SignEB 클래스의 configuration 파일로써 설정(cfg)파일의 경로를 넘겨준다.
	 *
	 * @param sConfigFilePath
	 *            ConfigFile의 Path
	 */
	public void init(String sConfigFilePath) {

		// Properties must load before the lookups below. If loading fails, properties stays an
		// empty object and every lookup falls back to its default.
		loadProperties(sConfigFilePath);

		// The same file also configures logging, so one file serves both purposes.
		PropertyConfigurator.configure(sConfigFilePath);

		// Any value other than "false", in any letter case, leaves change mode unchanged,
		// including a missing key, which defaults to "true".
		cryptoChangeMode = properties.getProperty("CryptoChangeMode", "true");
		if (cryptoChangeMode.equalsIgnoreCase("false")) {
			INISAFECore.setChangeMode(false);
		}
		logger.debug(
				"Crypto 암호검증 사용 여부 옵션(false: 검증모드, true: 비검증모드) : CryptoChangeMode [ " + cryptoChangeMode + " ]");

		// The core module gets this instance's logger only when the value is "true" in any letter
		// case.
		String isCoreLogMode = properties.getProperty(this.coreLogKey, "false");
		if (isCoreLogMode.equalsIgnoreCase("true")) {
			logger.debug("세부 로그를 남기기 위해 INISAFECore모듈 내의 로그[CoreLog]를 추가합니다.");
			INISAFECore.setCoreLogger(logger);
		}

		// These assignments write the static fields, so they also change the algorithms used by
		// instances created earlier.
		signatureHashAlg = properties.getProperty("inisafesign.signatureHashAlg", "SHA1");
		logger.debug("서명 해쉬 알고리즘 : " + signatureHashAlg);
		signatureAlg = properties.getProperty("inisafesign.signatureAlg", "RSA15");
	}

	/**
	 * 설정(cfg)파일을 읽어서 Properties에 설정한다.
	 *
	 * @param propertiesPath
	 *            설정 파일의 path
	 */
	public void loadProperties(String propertiesPath) {
		// A new Properties object is assigned before the file is opened, so a missing or
		// unreadable file leaves an empty set instead of the previous one.
		properties = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(propertiesPath);
			properties.load(fis);
		} catch (Exception e) {
			logger.error("설정파일 로드중에 오류가 발생했습니다. Properties Path=[" + propertiesPath + "]", e);
			LogUtil.writeStackTrace(logger, e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					LogUtil.writeStackTrace(logger, e);
				}
			}
		}
	}

	/**
	 * 지정한 파일을 byte 배열로 읽는다.
	 *
	 * @param sFilePath
	 *            파일 경로
	 * @return fileBytes 입력 파일의 내용
	 * @throws IOException
	 *             파일 읽기 실패 시
	 */
	public byte[] readFile(String sFilePath) throws IOException {
		return fileHandler.readAll(sFilePath);
	}

	/**
	 * <p>
	 * <b>removeContentType</b>
	 * </p>
	 * Extended Binary Data에서 MetaContentType을 제거하기 위해서 사용한다
	 *
	 * @param sigMsg
	 *            서명 PKCS7 SignedData
	 * @return MetaContentType이 제거되고 base64 encode된 contentInfo 값
	 * @throws Exception
	 *             error
	 */
	public String removeContentType(String sigMsg) throws Exception {
		return removeContentType(sigMsg, false);
	}

	/**
	 * <p>
	 * <b>removeContentType</b>
	 * </p>
	 * Extended Binary Data에서 MetaContentType을 제거하기 위해서 사용한다
	 *
	 * @param sigMsg
	 *            서명 PKCS7 SignedData
	 * @param isReturnBase64
	 *            Base64 인코딩 시 전달되는 옵션
	 * @return MetaContentType이 제거되고 base64 encode된 contentInfo 값
	 * @throws Exception
	 *             error
	 */
	public String removeContentType(String sigMsg, boolean isReturnBase64) throws Exception {
		// Decodes the Base64 text, strips the contentType, and re-encodes with the caller's flag
		// passed straight to Base64Util.encode. The single-argument overload passes false.
		sigMsg = new String(Base64Util.encode(removeContentType(Base64Util.decode(sigMsg.getBytes())), isReturnBase64));
		return sigMsg;
	}

	/**
	 * <p>
	 * MetaContentType을 제거기 위한 메소드
	 * <p>
	 * Extended Binary Data에서 MetaContentType을 제거하기 위해서 사용한다.
	 * </p>
	 *
	 * @param src
	 *            metaContentType이 붙은 PKCS7SignedData
	 * @return metaContentType이 제거된 PKCS7SignedData
	 * @throws Exception
	 *             error
	 */
	public byte[] removeContentType(byte[] src) throws Exception {
		byte[] result = new byte[1];
		try {
			// A failure is logged and rethrown unchanged, unlike addContentType, which wraps the
			// error.
			result = pkcs7Manager.removeContentType(src);
		} catch (Exception e) {
			logger.error("PKCS7SignedData에서 ContentInfo를 제거 하는 중 오류가 발생했습니다.", e);
			LogUtil.writeStackTrace(logger, e);
			throw e;
		}
		return result;
	}

	/**
	 * SignedData 생성
	 *
	 * @param certPath
	 *            공인인증서 경로
	 * @param keyPath
	 *            개인키 경로
	 * @param pwd
	 *            개인키 비밀번호
	 * @param plainMsg
	 *            서명 대상 Plain Message
	 * @return 서명 값 (SignData)
	 */
	public byte[] sign(String certPath, String keyPath, String pwd, String plainMsg) {

		logger.info(" sign plainText : " + plainMsg);

		byte[] result = null;
		try {
			// The certificate is loaded from a file, but the key file is read as raw bytes and
			// handed to the manager without parsing.
			X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(certPath);
			byte[] key = readFile(keyPath);

			// String.getBytes() uses the platform default charset, so the same text can give
			// different signed bytes on different systems.
			result = sign(cert, key, pwd, plainMsg.getBytes());
		} catch (IOException e) {
			logger.error("개인키 읽는 중 오류가 발생했습니다. Key Path=[" + keyPath + "]", e);
			LogUtil.writeStackTrace(logger, e);
		} catch (Exception e) {
			logger.error("금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다. Cert=[" + certPath + "],key=[" + keyPath + "],pwd=[****]",
					e);
			LogUtil.writeStackTrace(logger, e);
		}
		// Returns null on any failure, because errors are only logged and never thrown to the
		// caller.
		return result;
	}

	/**
	 * SignedData 생성
	 *
	 * @param certPath
	 *            공인인증서 경로
	 * @param keyPath
	 *            개인키 경로
	 * @param pwd
	 *            개인키 비밀번호
	 * @param plainMsg
	 *            서명 대상 Plain Message
	 * @param alg
	 *            오류 로그에 기록되는 Signature 알고리즘
	 * @return 서명 값 (SignData)
	 */
	public byte[] sign(String certPath, String keyPath, String pwd, String plainMsg, String alg) {

		logger.info(" sign plainText : " + plainMsg);

		byte[] result = null;
		try {
			X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(certPath);
			byte[] key = readFile(keyPath);

			// Signs the same way as the four-argument overload: alg does not reach the signing
			// call.
			result = sign(cert, key, pwd, plainMsg.getBytes());
		} catch (IOException e) {
			logger.error("개인키 읽는 중 오류가 발생했습니다. Key Path=[" + keyPath + "]", e);
			LogUtil.writeStackTrace(logger, e);
		} catch (Exception e) {
			logger.error(
					"금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다. Cert=[" + certPath + "],key=[" + keyPath + "],pwd=[****"
							+ "], alg=[" + alg + "]",
					e);
			LogUtil.writeStackTrace(logger, e);
		}
		return result;
	}

	/**
	 * SignedData 생성
	 *
	 * @param cert
	 *            사용자 서명 인증서
	 * @param keyByte
	 *            개인키
	 * @param pwd
	 *            개인키 비밀번호
	 * @param plain
	 *            서명 대상 Plain Message
	 * @return 서명 값 (SignData)
	 */
	public byte[] sign(X509Certificate cert, byte[] keyByte, String pwd, byte[] plain) {
		logger.info("Cert=[" + cert.getIssuerDN().toString() + "],key=[****],pwd=[****"
				+ "],plain=[" + plain + "]");
		OutputStream fos = null;
		byte[] result = null;
		try {
			// The hash and signature algorithms come from the static fields, so the result depends
			// on the most recent init in the process. Any failure leaves result null.
			result = pkcs7Manager.eb_sign(cert, keyByte, pwd, plain, signatureHashAlg, signatureAlg);
		} catch (INICoreException e) {
			logger.error("금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다.", e);
			LogUtil.writeStackTrace(logger, e);
		} catch (Exception e) {
			logger.error("금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다. ", e);
			LogUtil.writeStackTrace(logger, e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
			}
		}
		return result;
	}

	/**
	 * SignedData 생성 (isReturnBase64가 true이면 Base64 인코딩하여 반환)
	 */
	public byte[] sign(X509Certificate cert, byte[] keyByte, String pwd, byte[] plain, boolean isReturnBase64) {
		logger.info("Cert=[" + cert.getIssuerDN().toString() + "],key=[****],pwd=[****"
				+ "],plain=[" + plain + "]");
		OutputStream fos = null;
		byte[] result = null;
		try {
			result = pkcs7Manager.eb_sign(cert, keyByte, pwd, plain, signatureHashAlg, signatureAlg);
			// Base64 encoding happens only after signing succeeds, so a failed signature still
			// returns null and never an encoded value.
			if (isReturnBase64) {
				result = Base64Util.encode(result);
			}
		} catch (INICoreException e) {
			logger.error("금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다. ", e);
			LogUtil.writeStackTrace(logger, e);
		} catch (Exception e) {
			logger.error("금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다. ", e);
			LogUtil.writeStackTrace(logger, e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
			}
		}
		return result;
	}

	/**
	 * 서명 검증
	 *
	 * @param in
	 *            서명된 pkcs7문자열 형태의 데이터(base64 encoding된 pkcs7데이터)
	 * @return result (성공:true, 실패:false)
	 */
	public boolean verify(byte[] in) {
		boolean result = false;

		// The input must be Base64 text. Decoding comes before adding the contentType because the
		// manager works on raw DER bytes.
		try {
			in = addContentType(Base64Util.decode(in));
		} catch (IOException e1) {
			in = null;
			logger.error("서명데이터를 Base64 decode중 오류가 발생했습니다.", e1);
			LogUtil.writeStackTrace(logger, e1);
		} catch (Exception e2) {
			in = null;
			logger.error("금결원 포맷의 서명데이터 검증위해서 ContentType을 추가하는 중 오류가 발생했습니다.", e2);
			LogUtil.writeStackTrace(logger, e2);
		}

		// in was set to null when decoding or adding the contentType failed, so the method returns
		// false without calling the manager.
		if (in != null) {
			result = eb_verify(in);
		}

		return result;
	}
}
