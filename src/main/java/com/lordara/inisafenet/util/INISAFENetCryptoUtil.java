/*
 * Instance-based crypto helpers that wrap library classes for digests, HMACs, random bytes,
 * private-key loading, certificate verification and signature checks. Each call builds a new
 * library object, except for random generation, which shares the secureRandom and random fields of
 * the instance. The digest, HMAC and flagless random methods log failures and return null, while
 * key loading and verification throw to the caller.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMAC;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISecureRandom;
import com.lordara.core.crypto.INISignature;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;

import java.io.FileInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Random;

public class INISAFENetCryptoUtil {
	private Logger logger = Logger.getLogger("com.lordara.inisafenet.util.INISAFECryptoUtil");
	INISecureRandom secureRandom = new INISecureRandom();
	Random random = new SecureRandom();
	
	public byte[] getDigest(String data, String hashAlgorithmName) {
		logger.debug("data: " + data);
		logger.debug("hashAlg: " + hashAlgorithmName);
		// Converts the text with the platform default charset, so the digest of non-ASCII text
		// depends on the JVM's encoding.
		return getDigest(data.getBytes(), hashAlgorithmName);
	}
    
	public byte[] getDigest(byte[] data, String hashAlgorithmName) {
		try {
			INIMessageDigest md = new INIMessageDigest();
			// A new INIMessageDigest for each call keeps no state between calls; any failure gives
			// null.
			return md.doDigest(data, hashAlgorithmName);
		} catch (Exception e) {
			logger.error("message: " + Hex.dumpHex(data));
			logger.error("hashAlg: " + hashAlgorithmName);
			LogUtil.writeStackTrace(logger, e); 
			return null;
		}
	}
	
	public byte[] getHMAC(String data, String shaAlgName, byte[] secretKey, int kLen, int tLen) {
		try {
			INIMAC mac = new INIMAC();
			// kLen and tLen are passed through unchanged; on failure the key length is logged, not
			// the key, and the method returns null.
			return mac.doMac(data, shaAlgName, secretKey, kLen, tLen);
		} catch (Exception e) {
			logger.error("data: " + data);
			logger.error("alg: " + shaAlgName);
			logger.error("key length: " + (secretKey != null ? secretKey.length : 0));
			logger.error("kLen: " + kLen + ", tLen" + tLen);
			LogUtil.writeStackTrace(logger, e);
			return null;
		}
	}

	public byte[] getHMAC(byte[] data, String shaAlgName, byte[] secretKey, int kLen, int tLen) {
		try {
			INIMAC mac = new INIMAC();
			return mac.doMac(data, shaAlgName, secretKey, kLen, tLen);
		} catch (Exception e) {
			// The byte overload behaves the same way but logs the data as hex.
			logger.error("data: " + Hex.dumpHex(data));
			logger.error("alg: " + shaAlgName);
			logger.error("key length: " + (secretKey != null ? secretKey.length : 0));
			logger.error("kLen: " + kLen + ", tLen" + tLen);
			LogUtil.writeStackTrace(logger, e);
			return null;
		}
	}

	/**
	 * DIGEST 서명시 요구되는 암호화 알고리즘에 따른 digest 데이터 크기를 리턴해준다.
	 * 알 수 없는 알고리즘이면 0을 리턴한다.
	 */
	public int getHashAlgorithmSize(String hashAlgName) {		
		// Returns the output length in bytes and matches names without regard to case, with or
		// without the hyphen. For example, "SHA-256" gives 32, "HAS160" gives 20, and an unlisted
		// name such as "sha3" gives 0. A null name throws NullPointerException.
		return hashAlgName.equalsIgnoreCase("md5") ?  16
				: (hashAlgName.equalsIgnoreCase("sha1") 
						|| hashAlgName.equalsIgnoreCase("sha-1") 
						|| hashAlgName.equalsIgnoreCase("has-160")
						|| hashAlgName.equalsIgnoreCase("has160")) 
					? 20
					: (hashAlgName.equalsIgnoreCase("sha-224") || hashAlgName.equalsIgnoreCase("sha224") )
						? 28
						: (hashAlgName.equalsIgnoreCase("sha-256") || hashAlgName.equalsIgnoreCase("sha256") )
							? 32
							: (hashAlgName.equalsIgnoreCase("sha-384") || hashAlgName.equalsIgnoreCase("sha384"))
								?  48
								: (hashAlgName.equalsIgnoreCase("sha-512") || hashAlgName.equalsIgnoreCase("sha512"))
									? 64
									: 0;
	}

	/**
	 * 로컬의 인증서 파일을 읽어서 문자열로 리턴한다.
	 * 
	 * @param fileName
	 * @return 파일 내용 문자열
	 * @throws Exception 파일 열기 또는 읽기 실패
	 */
	public String loadLocalCert(String fileName) throws Exception {
		FileInputStream fis = null;
		byte[] cert = null;
		
		try {
			fis = new FileInputStream(fileName);
			
			// Sizes the buffer from available() and reads once; any failure, including a missing
			// file, is rethrown wrapped in a new Exception.
			int len = fis.available();
			
			if (len > Integer.MAX_VALUE) {
				throw new Exception("파일이 너무 큽니다.");
			}
			
			cert = new byte[len];
			
			fis.read(cert);
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {}
			}
		}
		
		// The bytes become text with the default charset, so the file is expected to hold PEM or
		// other text.
		return new String(cert);
	}
    
	public PrivateKey loadPrivateKey(final String keyPath, final char[] password, String algorithm) throws Exception {
		try {
			logger.debug("fileName: " + keyPath);
			logger.debug("password: " + password.toString());
			logger.debug("alg: " + algorithm);
			// The algorithm argument is only logged; the password is turned into a String for
			// INIHandlerKeyPair.
			return INIHandlerKeyPair.loadPrivateKey(keyPath, new String(password));
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e); 
			throw new Exception(e.toString());
		}
	}
    
	public byte[] makeSecureRandom() throws Exception {
		try {
			// Always asks for 20 bytes; a failure gives null instead of an exception.
			return secureRandom.doSecureRandom(20);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e); 
			return null;
		}
	}

	public byte[] makeSecureRandom(int ranLeng) throws Exception {
		try {
			byte[] secureRan = new byte[ranLeng];
			return secureRandom.doSecureRandom(ranLeng);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e); 
			return null;
		}
	}
    
	/**
	 * 
	 * @param ranLeng
	 * @param isSecureRandom true: secure random, false:general random
	 */
	public byte[] makeSecureRandom(int ranLeng, boolean isSecureRandom) throws Exception {
		byte[] secureRan = new byte[ranLeng];
		
		if (isSecureRandom) {
			// With the flag set, the preallocated array is replaced by the library's result;
			// otherwise the shared random field fills it in place.
			secureRan = secureRandom.doSecureRandom(ranLeng);
		} else {
			random.nextBytes(secureRan);
		}
		
		return secureRan;
	}
    
	/**
	 * 
	 * @param isSecureRandom true: secure random, false:general random
	 */
	public byte[] makeSecureRandom(boolean isSecureRandom) throws Exception {
		byte[] secureRan = new byte[20];
		
		if (isSecureRandom) {
			// The secure branch uses the library's default length, which this code does not set;
			// the other branch fills 20 bytes from a new SecureRandom.
			secureRan = secureRandom.doSecureRandom();
		} else {
			Random r = new SecureRandom();
			r.nextBytes(secureRan);
		}
		
		return secureRan;
	}
	
	/**
	 * 인증서를 발급한 CA인증서로 서버 인증서의 서명을 검증한다.
	 * 
	 * @param cert CA가 발급한 서버 인증서
	 * @param caCert CA의 인증서
	 * 
	 * @exception Exception 서버 인증서 검증 실패
	 */
	public void verifyCert(final X509Certificate cert, final X509Certificate caCert) throws Exception {
		// A false result becomes an Exception with no message.
		if (!x509CertificateInfo.verifyCert(cert, caCert)) { 
			throw new Exception();
		}
	}
    
	/**
	 * 서버 인증서의 검증을 수행한다.
	 * 
	 * @param cert 서버 인증서
	 * @param validationPoint
	 * @throws Exception
	 */
	public boolean verifyServerCert(final X509Certificate cert, final String validationPoint) throws Exception {
		return x509CertificateInfo.verifyServerCert(cert, validationPoint);
	}

	/**
	 * 공개키로 서명 데이터를 검증한다.
	 * 
	 * @param signedData 서명 값
	 * @param certificate 검증에 쓰는 공개키
	 * @param plainData 원문
	 * @param hashAlgName 해시 알고리즘
	 * @return 서명 검증 결과
	 */
	public boolean verifySignature(byte[] signedData, PublicKey certificate, byte[] plainData, String hashAlgName) throws Exception {
		INISignature sig = new INISignature();
		// doVerify takes the key, the original data and the hash name first and the signature
		// last, which is not the order of this method's parameters.
		return sig.doVerify(certificate, plainData, hashAlgName, signedData);
	}
}
