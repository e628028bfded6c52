/*
 * Static helpers for X.509 certificates on the network side: they load certificates from files,
 * URLs or bytes, turn them into Base64 text, read and write raw files, and check a server
 * certificate. Most loaders and readers log failures through LogUtil and return null, while
 * loadCertificate and writeFile rethrow. The three-argument validate makes the main decision from
 * its Properties. With Rfc3280Mode=1 it hands a path check to x509CertificateInfo. Otherwise it
 * calls VerifyCertIssuerDN, which uses getOValue and parse to compare the issuer's O value against
 * a '|'-separated allow list.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafenet.exception.INISAFENetException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Properties;
import java.util.StringTokenizer;

public class INISAFENetCertUtil {
	private static Logger logger = Logger.getLogger("com.lordara.inisafenet.util.INISAFECertUtil");
	/**
	 * These are the PEM armor lines; the conversion methods below return only the Base64 body and
	 * do not add them.
	 */
	public static final String certBeginString = "-----BEGIN CERTIFICATE-----";
	public static final String certEndString = "-----END CERTIFICATE-----";
    
	/**
	 * IssuerDN 검증
	 *
	 * @return 서버인증서 발급자DN의 Organization Name(o) 값이 certVerifyDN 값 중 하나와 일치하면 true
	 * @exception INISAFENetException
	 */
	public static boolean VerifyCertIssuerDN(X509Certificate cert, String certVerifyDN) throws INISAFENetException {
		String oValue = null;
		boolean bRet = false;
		String issuerDN = null;
		
		try {
			//인증서 발급자 DN 값내 O값과 설정한 CERTVERIFYDN설정과 비교한다.
			issuerDN = cert.getIssuerDN().toString();
			
			// A null list turns the check off and passes every certificate; an empty string also
			// passes, through the else branch below.
			if (certVerifyDN ==null) {
				bRet = true;
				logger.info("인증서 CertVerifyDN 검증을 수행하지 않습니다. CertVerifyDN 검증을 수행하기 위해서 설정 파일에 CertVerifyDN 설정을 추가해주세요. ");
				logger.info("예)CertVerifyDN=yessign|signkorea 형식으로 발급자 DN값의 o값을 기입해주세요.");
				return bRet;
			}
			
			if (!certVerifyDN.equals("")) {
				// For an issuer "CN=ca, O=yessign, C=KR" this finds "O=" and cuts up to the next
				// comma, giving "yessign".
				oValue = getOValue(issuerDN);
			
				String[] dnValue = parse(certVerifyDN);
				
				// The comparison ignores case, so a list entry "YESSIGN" matches; with the list
				// "signkorea|yessign" the loop stops at index 1 with true.
				for (int i = 0; i < dnValue.length; i++) {
					if (oValue.equalsIgnoreCase(dnValue[i])) {
						bRet = true;
						logger.debug("인증서 IssuerDN 검증에 성공했습니다. IssuerDN=[" + issuerDN + "]");
						break;
					}
				}
			} else {
				bRet = true;
			}
			
			if (!bRet) {
				logger.error("설정 파일에서 CertVerifyDN 설정을 확인해주세요. CertVerifyDN=[" + certVerifyDN + "]");
				logger.error("예)CertVerifyDN=yessign|signkorea 형식으로 발급자 DN값의 o값을 기입해주세요.");
			}
		} catch (Exception e) {
			logger.error("인증서 IssuerDN 검증 시 오류가 발생했습니다. IssuerDN=[" + issuerDN + "], CertVerifyDN=[" + certVerifyDN
					+ "]");
			LogUtil.writeStackTrace(logger, e);
		}
		
		return bRet;
	}
	
	public static String X509CertificateToStr(X509Certificate cert) throws IOException,
			MalformedURLException, Exception {
		try {
			// Encodes the DER bytes from getEncoded as Base64 with no PEM header or footer; a
			// failure is logged and rethrown as a plain Exception that carries only the message
			// text.
			byte[] b64Cert = Base64Util.encode(cert.getEncoded());
			return new String(b64Cert);
		} catch (Exception e) {
			logger.error("cert: " + cert);
			LogUtil.writeStackTrace(logger, e); 
			throw new Exception(e.toString());
		}
	}
    
	private static CertificateFactory getCertificateFactory()
			throws Exception {
		// Builds the factory from the provider whose name INISAFECore supplies, not from the JDK
		// default provider.
		return CertificateFactory
				.getInstance("X.509", INISAFECore.getProviderName());
	}
	
	public static String getOValue(String issuerDN) {
		// The value ends at the first comma after "O=", so the O attribute must be followed by
		// another component separated by a comma.
		int firstpos = issuerDN.indexOf("O=");
		String oValue = issuerDN.substring(firstpos + "O=".length(), issuerDN
				.indexOf(",", firstpos));
		
		return oValue;
	}

	public static X509Certificate loadCertFromFile(final String filename) throws IOException, FileNotFoundException 
	{
		try {
			logger.debug("cacerts: " + filename);
			// Any failure, including a missing file, is logged and becomes a null return, so
			// callers must check for null instead of catching.
			return x509CertificateInfo.loadCertificateFromFile(filename);
		} catch (Exception e) {
			logger.error("fail to load cacerts: " + filename, e);
			LogUtil.writeStackTrace(logger, e); 
			return null;
		}
	}
    
	public static X509Certificate loadCertFromURL(final String urlStr) throws MalformedURLException, IOException 
	{
		try {
			logger.debug("urlStr: " + urlStr);
			// As with the file loader, a bad URL or a failed download gives null after logging.
			return x509CertificateInfo.loadCertFromURL(urlStr);
		} catch (Exception e) {
			logger.error("fail to load cert urlStr: " + urlStr, e);
			LogUtil.writeStackTrace(logger, e); 
			return null;
		}
	}
    
	public static X509Certificate loadCertificate(byte[] cert) throws Exception {
		try {
			logger.debug("cert: " + Hex.dumpHex(cert));
			// Unlike the file and URL loaders, a parse failure here is rethrown as a plain
			// Exception that holds only the original message.
			return x509CertificateInfo.loadCertificate(cert);
			
		} catch(Exception e) {
			logger.error("fail to load cert: " + Hex.dumpHex(cert));
			LogUtil.writeStackTrace(logger, e); 
			throw new Exception(e.toString());
		}
	}
    
	public static X509Certificate loadX509(String certName) {
		X509Certificate cert = null;
		try {
			logger.debug("certName: " + certName);
			// Does the same lookup as loadCertFromFile; both catch blocks log and return null.
			cert = x509CertificateInfo.loadCertificateFromFile(certName);
			
				
		} catch (IOException e) {
			logger.error("certName: " + certName);
			LogUtil.writeStackTrace(logger, e); 
			return null;
		} catch (Exception e) {
			logger.error("certName: " + certName);
			LogUtil.writeStackTrace(logger, e); 
			return null;
		}
		return cert;
	}
	/**
	 * '|'구분자로 기록된 문자열을 파싱해서 String 배열로 만들어서 리턴한다.
	 * 
	 * ex) parse("yessign|signkorea|kica")
	 */
	public static String[] parse(String source) {
		String[] result = null;
		
		try {
			// StringTokenizer drops empty tokens, so "yessign||kica" gives two entries and ""
			// gives an empty array; a null source is caught below and gives null.
			StringTokenizer st = new StringTokenizer(source, "|");
			
			int size = st.countTokens();
			
			result = new String[size];
			
			for (int i = 0; i < size; i++) {
				result[i] = st.nextToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static byte[] readFile(String fileName) throws Exception {
		logger.debug("fileName: " + fileName);
		FileInputStream is = null;
		byte[] inputData = null;
		
		try {
			File file = new File(fileName);
			is = new FileInputStream(file);
			// The size of the whole file is taken from available(), and the file is read with one
			// read call into an array of that length.
			int len = is.available();
			
			if(len > Integer.MAX_VALUE) {
				throw (new Exception("파일의 크기가 최대 사이즈를 초과했습니다."
									+ "input length=" + is.available()
									+ ", IntegerMax length=" + Integer.MAX_VALUE));
			}
			
			inputData = new byte[len];
			int readLen = is.read(inputData);
			
			if (readLen < 0) {
				throw new INISAFENetException("file content not exist. ");
			}
		} catch (FileNotFoundException e) {
			logger.error("파일을 찾을 수 없습니다: " + fileName);
		} catch (Exception e) {
			logger.error("파일 읽기 에러" + fileName);
			LogUtil.writeStackTrace(logger, e); 
		} finally {
			// The stream is closed on every path, and a failure to close it is ignored.
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {}
			}
		}
		
		return inputData;
	}
	
	/**
	 * 서버로부터 수신한 인증서의 경로 검증을 수행한다.
	 * 설정 파일의 Rfc3280Mode가 1인 경우에만 경로 검증을 수행한다.
	 * 
	 * @param cert 서버로부터 수신한 인증서
	 * @throws INISAFENetException 서버 인증서 경로 검증 실패.
	 */
	public static void validate(final X509Certificate cert, Properties config) throws INISAFENetException {
		boolean isVerifyPoint = false;
		String propertiesPath = null;
		String certVerifyDN = null;
		
		// With a null config nothing is checked and the method returns normally.
		if (config != null) {
			String rfc3280Mode = (config.getProperty("Rfc3280Mode", "0"));
			
			// RFC3280 MODE 인지 IssuerDN 검증인지 확인한다.
			if (rfc3280Mode == null) {
				throw new INISAFENetException("Rfc3280Mode is null!");
			}
			
			// A non-numeric Rfc3280Mode makes parseInt throw NumberFormatException, which is
			// outside the try block and reaches the caller unwrapped.
			isVerifyPoint = Integer.parseInt(rfc3280Mode) == 1 ? true : false;
			logger.debug("Rfc3280Mode: " + Integer.parseInt(rfc3280Mode));
			
			// RFC3280 MODE 경우 경로 검증 프로퍼티 파일 경로를 가져온다.
			propertiesPath = config.getProperty("CertValidatorPropertiesPath");
			
			if (propertiesPath == null) {
				throw new INISAFENetException("CertValidatorPropertiesPath is null!");
			}
			
			logger.debug("CertValidatorPropertiesPath: " + propertiesPath);
			
			// Read with get rather than getProperty, so the entry must be a String and the
			// Properties defaults are not consulted.
			certVerifyDN = (String)config.get("Category");
			
			if (certVerifyDN == null) {
				throw new INISAFENetException("CertValidatorCategory is null!");
			}
			
			logger.debug("CertValidatorCategory: " + certVerifyDN);
		}
		
		try {
			//설정 파일의 Rfc3280Mode가 1인 경우 서버인증서의 경로 검증을 수행한다.
			if (isVerifyPoint) {
				boolean bValidate = x509CertificateInfo.validate(cert, propertiesPath, certVerifyDN);
				
				if (!bValidate) {
					logger.error("인증서 경로 검증에 실패했습니다.");
					throw new INISAFENetException(" CertPathValidator Exception : server cert path validation is fail.");
				}
			}
		} catch (Exception e) {
			//exception 발생.
			logger.error(" CertPathValidator Exception : server cert path validation is fail.", e);
			LogUtil.writeStackTrace(logger, e); 
			// The failure thrown just above is caught here as well, so every failure leaves as an
			// INISAFENetException with the same message, and the original cause appears only in
			// the log.
			throw new INISAFENetException(" CertPathValidator Exception : server cert path validation is fail.");
		}
	}

	/**
	 * Returns the check result instead of throwing on a plain mismatch. With Rfc3280Mode=1 it runs
	 * path validation using Category. Otherwise, including when config is null, it runs
	 * VerifyCertIssuerDN against certVerifyDN2. The config rules are the same as in the
	 * two-argument validate.
	 */
	public static boolean validate(final X509Certificate cert, Properties config, String certVerifyDN2) throws INISAFENetException {
		boolean isVerifyPoint = false;
		String propertiesPath = null;
		String certVerifyDN = null;
		
		boolean bValidate = false;
		
		if (config != null) {
			String rfc3280Mode = config.getProperty("Rfc3280Mode", "0");
			
			// RFC3280 MODE 인지 IssuerDN 검증인지 확인한다.
			if (rfc3280Mode == null) {
				throw new INISAFENetException("Rfc3280Mode is null!");
			}
			
			isVerifyPoint = Integer.parseInt(rfc3280Mode) == 1 ? true : false;
			logger.debug("Rfc3280Mode: " + Integer.parseInt(rfc3280Mode));
			
			// RFC3280 MODE 경우 경로 검증 프로퍼티 파일 경로를 가져온다.
			propertiesPath = config.getProperty("CertValidatorPropertiesPath");
			
			if (propertiesPath == null) {
				throw new INISAFENetException("CertValidatorPropertiesPath is null!");
			}
			
			logger.debug("CertValidatorPropertiesPath: " + propertiesPath);
			
			certVerifyDN = (String)config.get("Category");
			
			if (certVerifyDN == null) {
				throw new INISAFENetException("CertValidatorCategory is null!");
			}
			
			logger.debug("CertValidatorCategory: " + certVerifyDN);
		}
		
		//설정 파일의 Rfc3280Mode가 1인 경우 서버인증서의 경로 검증을 수행한다.
		if (isVerifyPoint) {
			try {
				// A false result is only logged here; only exceptions from the validator become
				// INISAFENetException.
				bValidate = x509CertificateInfo.validate(cert, propertiesPath, certVerifyDN);
				
				if (!bValidate) {
					logger.error("인증서 경로 검증에 실패했습니다.");
				}
			} catch (Exception e) {
				//exception 발생.
				logger.error(" CertPathValidator Exception : server cert path validation is fail.", e);
				LogUtil.writeStackTrace(logger, e); 
				throw new INISAFENetException(" CertPathValidator Exception : server cert path validation is fail.");
			}
		} else {
			//설정 파일의 Rfc3280Mode가 1이 아닌 경우 검증 대상 인증서의 IssuerDN 검증을 수행한다.
			try {
				// Uses certVerifyDN2, not the Category value, so a null certVerifyDN2 makes this
				// check pass.
				bValidate = VerifyCertIssuerDN(cert, certVerifyDN2);
				
				if (!bValidate) {
					logger.error("인증서 IssureDN 검증에 실패했습니다.");
				}
			} catch (Exception e) {
				logger.error("CertificateIssuerDN verify Fail!! ", e);
				LogUtil.writeStackTrace(logger, e); 
				throw new INISAFENetException("CertificateIssuerDN verify Fail!! ");
			}
		}
		
		return bValidate;
	}
    
	public static void writeFile(byte[] data, String filename) throws Exception {
		logger.debug("data: " + Hex.dumpHex(data));
		logger.debug("fileName: " + filename);
		FileOutputStream fos = null;
		try {
			// Creates or overwrites the file; an exception is printed and rethrown unchanged, and
			// the stream is always closed.
			fos = new FileOutputStream(filename);
			fos.write(data);
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(fos != null) {
					fos.close();
				}
			} catch(Exception e) {}
		}
	}
    
	public static String x509CertificateToPem(X509Certificate x509Cert) throws IOException, CertificateEncodingException {
		// Returns the same Base64 body as X509CertificateToStr, but encoding errors propagate
		// without being logged.
		byte[] b64Cert = Base64Util.encode(x509Cert.getEncoded());
		return new String(b64Cert);
	}
}
