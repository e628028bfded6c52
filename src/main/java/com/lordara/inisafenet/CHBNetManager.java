package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.crypto.INISecureRandom;
import com.lordara.core.util.LogUtil;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inibase.misc.SystemEnvProperties;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.INISAFENetCertUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.crypto.SecretKey;

/**
 * CHBNetManager : 난수 교환 기반 세션키 프로토콜
 *
 */
public class CHBNetManager implements NetManagerIF {
	
	/** 
	 * 로그 설정
	 */
	private static Logger logger = Logger.getLogger(CHBNetManager.class);
 
	/** 
	 * key 생성 알고리즘 
	 */
	private String keyGenAlg = "SEED";	

	/** 
	 * 컨텐츠 암호화 알고리즘 
	 */
	private String dataEncryptAlg = "SEED/CFB/NoPadding";
	
	/**
	 * 세션키 암호화 알고리즘
	 */
	private String sessionKeyEncryptAlg = "RSA";
	
	/**
	 * IV SPEC
	 */
	private final byte[] IV_SPEC = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	/** 
	 * 서버인증서의 경로
	 */
	private String serverCertPath = null;	
	
	/** 
	 * 개인키 경로 
	 */
	private String privateKeyPath = null;	

	/** 
	 * 개인키 암호
	 */
	private String privateKeyPassword = null;	

	/**
	* 서버 인증서
	*/
	private X509Certificate serverCert = null;

	/** 
	 * 개인키
	 */
	private PrivateKey privateKey  = null;

	/**
	* 세션키 생성에 사용되는 해쉬 알고리즘
	*/
	private String hashAlg = null;
	int iHashOption = 0x00;									//해쉬 정보 옵션

	/**
	* IV
	*/
	IvParameterSpec ips = null;

	/**
	* sessionKey를 생성하기 위한 random1
	*/
	byte[] random1 = null;
			
	/**
	* sessionKey를 생성하기 위한 random2
	*/
	byte[] random2 = null;

	/** 
	 * 세션키 ( random2 + random1 의 해쉬값으로 생성한다 )
	 */
	SecretKey sessionKey = null;

	// 세션키 생성에 사용되는 32 byte 고정 길이 random 
	byte[] random = new byte[32];

	SystemEnvProperties prop = null;
		
	static {
		try {
			String crypto_version = INISAFECore.getCryptoVersion().substring(0, 3);
			float crypto_version_nums = Float.parseFloat(crypto_version);
			
			String pki_version = INISAFECore.getPKIVersion().substring(0, 3);
			float pki_version_nums = Float.parseFloat(pki_version);
			
			String core_version = INISAFECore.getVersion().substring(0, 3);
			float core_version_nums = Float.parseFloat(core_version);
						
			if (crypto_version_nums < 4.0F || pki_version_nums < 1.1F || core_version_nums < 2.1F) {
				System.out.println("");
				System.out.println("[확인 사항]");
				System.out.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE Core v2.1.0 이상을 적용하셔야 합니다.");
				System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				System.out.println("현재 INISAFE Crypto 버전: " + crypto_version_nums);
				System.out.println("현재 INISAFE PKI 버전: " + pki_version_nums);
				System.out.println("현재 INISAFE Core 버전: " + core_version_nums);
				System.out.println("");
			}
			// end if
		} catch (Exception ex) {
			System.out.println("[확인 사항]");
			System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");
		}

		INISAFENetVersion.printVersion("CHBNetManager");
	}


	/**
	 * 해당 생성자로 호출시 기본적으로 SEED 알고리즘을 사용하게 된다.
	 * 또한 세션키의 보호를 시키기 위하여 서버 인증서를 이용하게 된다.
	 * @param propPath 설치되는 환경셋팅 정보 파일의 명칭
	 * @throws INISAFENetException
	 */
	public CHBNetManager(String propPath) throws INISAFENetException {
		if (propPath == null) {
			throw new INISAFENetException("설정 정보가 null입니다.");
		} // end if

		logger.debug("propPath: " + propPath);

		// ips
		ips = new IvParameterSpec(IV_SPEC);
		init(propPath);
	}



	/**
	 * 2 byte -> int 형으로 변환
	 * @param temp int형으로 변환 할 2 byte 형
	 * @return 변환된 int형
	 */
	public static int byteToInt(byte[] temp) {
		int temp_i = 0;
		temp_i = ((temp[0]&0xff)<<8) + (temp[1]&0xff);
		logger.debug(Hex.dumpHex(temp) + " : int로 변환 -> " + temp_i);
		return temp_i;
	}


	/**
	* byte로 암호화 된 난수를 복호화 한다. 
	* RSA 알고리즘을 통해서 수행 됨
	* @return 개인키로 복호화 된 난수를 반환
	* @param encRandom 복호화 할 난수
	*/
	private byte[] decryptRandom(byte[] encRandom) throws INISAFENetException {
		logger.debug("encRandom: " + Hex.dumpHex(encRandom));
		//개인키 load
		if(privateKey == null) {
			try {
				logger.debug("privateKeyPath: " + privateKeyPath);
				logger.debug("privateKeyPassword: ****");
				privateKey = INIHandlerKeyPair.loadPrivateKey(privateKeyPath, privateKeyPassword);
				logger.debug("privateKey: " + privateKey);
			} catch(Exception e) {
				logger.error("privateKeyPath: " + privateKeyPath);
				logger.error("privateKeyPassword: ****");
				LogUtil.writeStackTrace(logger, e);
				throw new INISAFENetException("It cannot load a private key", "301");
			}
		}

		byte[] decRandom = null;

		try {
			logger.debug("privateKey" + privateKey);
			logger.debug("IV: " + Hex.dumpHex(IV_SPEC));
			logger.debug("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			logger.debug("encRandom: " + encRandom);
			decRandom = (new INICipher()).Asymmetric_decrypt(privateKey, sessionKeyEncryptAlg, encRandom);
			logger.debug("decRandom: ****");
		} catch(Exception e) {
			logger.error("privateKey" + privateKey);
			logger.error("IV: " + Hex.dumpHex(IV_SPEC));
			logger.error("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			logger.error("encRandom: " + encRandom);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It canonot decrypt a session key with private key", "303");
		}

		return decRandom;
    }


	/**
	* secretKey1로 암호화 된 난수를 복호화 한다. 
	* seed 알고리즘을 통해서 수행 됨
	* @return secretKey1로 복호화 된 난수를 반환
	* @param encRandom 복호화 할 난수
	*/
	private byte[] decryptRandom2(byte[] encRandom) throws INISAFENetException {
		SecretKey secretKey = null;
		byte[] decRandom = null;

		try {
			logger.debug("random1: ****");
			secretKey = makeSessionKey(random1); 
			logger.debug("sessionKey_random: ****");
			logger.debug("IV: " + Hex.dumpHex(IV_SPEC));
			logger.debug("dataEncryptAlg: " + dataEncryptAlg);
			logger.debug("encRandom: " + Hex.dumpHex(encRandom));
			decRandom = (new INICipher()).Symmetric_decrypt(secretKey, IV_SPEC ,dataEncryptAlg, encRandom);
			logger.debug("decRandom: ****");
		} catch(Exception e) {
			logger.error("random1: ****");
			logger.error("IV: " + Hex.dumpHex(IV_SPEC));
			logger.error("dataEncryptAlg: " + dataEncryptAlg);
			logger.error("encRandom: " + Hex.dumpHex(encRandom));
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("decrypt Exception", "301", e);
		} // end try-catch-finally

		return decRandom;
	}


	/**
	* byte로 암호화 된 세션키를 복호화 한다. 
	* 개인 키로 복호화 한다.
	* rsa 알고리즘을 통해서 수행 됨
	* @return 개인키로 복호화 된 세션키를 반환
	* @param encSessionKey 복호화 할 세션키 
	*/
	private byte[] decryptSessionKey(byte[] encSessionKey) throws INISAFENetException {
		byte[] decSessionKey = null;
		try {
			logger.debug("privateKey: " + privateKey);
			logger.debug("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			logger.debug("encSessionKey: " + Hex.dumpHex(encSessionKey));
			decSessionKey = (new INICipher()).Asymmetric_decrypt(privateKey, sessionKeyEncryptAlg, encSessionKey);
			logger.debug("decSessionKey: " + decSessionKey);
		} catch(Exception e) {
			logger.error("privateKey: " + privateKey);
			logger.error("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			logger.error("encSessionKey: " + Hex.dumpHex(encSessionKey));
			logger.error("decrypt sessionKey" + ":" + Hex.dumpHex(encSessionKey));
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It canonot decrypt a session key with private key", "303");
		} // end try-catch-finally

		return decSessionKey;
    }

	/**
	 * byte로 암호화되지 않은 난수를   서버 인증서의 공개키와  암호화 알고리즘으로 암호화한다.
	 * @param randomData 암호화되지 않고, 전송되어야 하는 난수정보
	 * @throws INISAFENetException 
	 */
	private byte[] encryptRandom(byte[] randomData) throws INISAFENetException{
		logger.debug("random: ****");

		FileInputStream is = null;
		try {
			logger.debug("serverCertPath[" + serverCertPath + "]");
			if (serverCert == null) {
				is = new FileInputStream(serverCertPath);
				serverCert = x509CertificateInfo.loadCertificate(is);
			} // end if
			
			if (is != null) {
				is.close();
			} // end if
		} catch (Exception e) {
			logger.error("fail to load serverCert");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("loadCertFromFile Exception " + serverCertPath);
		} // end try-catch
		
		// 유효성 Validate
		if ( serverCert == null) {
			throw new INISAFENetException("ServerCert is null.");
		} // end if

		try {								
			INISAFENetCertUtil.validate( serverCert, prop);
		} catch (Exception e) {
			logger.error("ServerCert verify Exception");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("ServerCert verify Exception");
		} // end try-catch-finally

		//1. 난수를 상대편 인증서의 공개키로 RSA 암호화 진행 
		byte[] encData = null;
		try {
			logger.debug("publicKey: " + serverCert.getPublicKey());
			logger.debug("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			logger.debug("random: " + randomData);
			encData = (new INICipher()).Asymmetric_encrypt(serverCert.getPublicKey(), sessionKeyEncryptAlg, randomData);
		} catch(Exception e) {
			logger.error("publicKey: " + serverCert.getPublicKey());
			logger.error("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			logger.error("random: " + randomData);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot encrypt a session key with public key", "202");
		} // end try-catch-finally

		return encData;
    }



	/**
	* byte로 암호화되지 않은 서버용 난수를   random1 로 만든 대칭키로 암호화 한다.
	* @param temp 암호화되지 않고, 전송되어야 하는 random
	*/
	private byte[] encryptRandom2(byte[] temp) throws INISAFENetException {
		com.lordara.cryptox.SecretKey secretKey = null;
		try {
			logger.debug("random1: ****");
			logger.debug("keyGenAlg: " + keyGenAlg);
			secretKey  = (new INICipher()).Symmetric_makeSessionKey(random1, keyGenAlg);
			logger.debug("make sessionKey: " + secretKey);
			logger.debug("IV: " + Hex.dumpHex(IV_SPEC));
			logger.debug("dataEncryptAlg: " + dataEncryptAlg);
			logger.debug("random: ****");
			byte[] encrypt = (new INICipher()).Symmetric_encrypt(secretKey, IV_SPEC, dataEncryptAlg, temp);
		
			int encDataLen = encrypt.length;
			return encrypt;
		} catch(Exception e) {
			logger.error("random1: ****");
			logger.error("keyGenAlg: " + keyGenAlg);
			logger.error("make sessionKey: " + secretKey);
			logger.error("IV: " + Hex.dumpHex(IV_SPEC));
			logger.error("dataEncryptAlg: " + dataEncryptAlg);
			logger.error("random: ****");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot encrypt a data with session key", "201");
		} // end try-catch-finally
    }

	/**
	* 세션키를 서버 인증서의 공개키로 암호화한다.
	*/
	private byte[] encryptSessionKey(SecretKey sessionKey) throws INISAFENetException {
		if(sessionKey == null)
			throw new INISAFENetException("sessionKey is null");
		logger.debug("sessionKey: ****");
		byte[] encSessionKey = null;
		try {													
			//1. session key를 상대편 인증서의 공개키로 암호화 진행.
			if (serverCert == null) {
				throw new INISAFENetException("serverCert is null");
			} // end if
			logger.debug("publicKey: " + serverCert.getPublicKey());
			logger.debug("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			encSessionKey = (new INICipher()).Asymmetric_encrypt(serverCert.getPublicKey(), sessionKeyEncryptAlg, sessionKey.getEncoded());
			logger.debug("encSessionKey: " + Hex.dumpHex(encSessionKey));
		} catch(Exception e) {
			logger.error("sessionKey: ****");
			if(serverCert != null) logger.error("publicKey: " + serverCert.getPublicKey());
			logger.error("sessionKeyEncryptAlg: " + sessionKeyEncryptAlg);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot encrypt a session key with public key", "202");
		}

		return encSessionKey;
    }

	
	/**
	 * int 형을 2 byte 형으로 변환
	 * @param b byte형으로 변환 할 int형
	 * @return 변환된 2 byte형
	 */
	public static byte[] intToByte(int b) {
		byte b2 = (byte)b;
		byte b1 = (byte)(b>>8);
		byte[] temp = {b1,b2};
		
		logger.debug(b + " : byte로 변환 -> " + Hex.dumpHex(temp));
		return temp;
	}


	/**
	 * 지정된 암호화 알고리즘에 해당하는 대칭키를 생성해내어 반환한다. 
	 * @return 생성되어진 대칭키
	 */
	private SecretKey  makeSessionKey() throws INISAFENetException {
		SecretKey sessionKey = null;
	  	try {
			logger.debug("keyGenAlg: " + keyGenAlg);
			sessionKey  = (new INICipher()).Symmetric_makeSessionKey(keyGenAlg);
			logger.debug("make sessionKey: " + sessionKey);
	  	} catch(Exception e) {
			logger.error("keyGenAlg: " + keyGenAlg);
			if(sessionKey != null)
				logger.error("make SessionKey: ****");
			else
				logger.error("make SessionKey is null");
			LogUtil.writeStackTrace(logger, e);		  
			throw new INISAFENetException("It cannot make a session key", "403");
		} // end try-catch-finally
		
		return sessionKey;
  	}



	/**
	 * 지정된 암호화 알고리즘에 해당하는 대칭키를 생성해내어 반환한다. 
	 * @param data 대칭키 생성에 필요한 바이트 배열 즉, sessionKey
	 * @return 생성되어진 대칭키
	 */
	private SecretKey makeSessionKey(byte[] data) throws INISAFENetException {
		SecretKey sessionKey = null;
	  	try {
			logger.debug("data: ****");
			logger.debug("keyGenAlg: " + keyGenAlg);	
			sessionKey = (new INICipher()).Symmetric_makeSessionKey(data, keyGenAlg);
			logger.debug("make sessionKey: ****");
	  	} catch(Exception e) {
			logger.error("data: ****");
			logger.error("keyGenAlg: " + keyGenAlg);			
			if(sessionKey != null)
				logger.error("make SessionKey: ****", e);
			else
				logger.error("make SessionKey is null");
			LogUtil.writeStackTrace(logger, e);		  
			throw new INISAFENetException("It cannot make a session key", "402");
		} // end try-catch-finally
		
		return sessionKey;
  	}

	@Override
	public byte[] decrypt(String enc, byte[] encData) throws INISAFENetException {
		logger.debug("format: " + enc);
		logger.debug("data: " + Hex.dumpHex(encData));

		byte[] decData = null;
		if(enc.equals("DECBASE128_UNZIP")) {
			// 인코딩만 처리
			byte[] deco = ConvUtil.dec_cnv("DECBASE128", encData); 
			if(deco == null) throw new INISAFENetException("after data encoding convert, data is null. ");
			byte[] dec = decrypt(deco);
			if(dec == null) throw new INISAFENetException("decrypt is null.");
			// 압축 해제
			decData = ConvUtil.dec_cnv("UNZIP", dec);
		} else {
			byte[] deco = ConvUtil.dec_cnv(enc, encData);
			if(deco == null) throw new INISAFENetException("after data encode convert, data is null. ");
			decData = decrypt(deco);
		} // end if
		logger.debug("decData: " + decData);
		
		return decData;
	}

    /**
	 * data를 sessionKey로 세션 키 알고리즘을 통해서 복호화한다.
	 * @param encData 암호화되어 있는 데이터
	 * @return 복호화된 데이터
	 */
	@Override
	public byte[] decrypt(byte[] encData) throws INISAFENetException {
		logger.debug("encryptData: " + Hex.dumpHex(encData));
		byte[] decData = null;

		// 간단한 CRC 처리
		// 클라이언트에서 전송된 CRC 값과 data 의 CRC 를 비교하여 클라이언트에서 전송된 data 의 위/변조 여부를 확인한다
		byte[] hashData2 = new byte[8]; 
		byte[] hashData = null;

		byte temLength[] = { encData[encData.length-2], encData[encData.length-1] };

		logger.debug("length[0] : " + Hex.dumpHex(temLength[0]));
		logger.debug("length[1] : " + Hex.dumpHex(temLength[1]));

		System.arraycopy(encData, encData.length-2, temLength, 0, 2);
		logger.debug("length[]: " + Hex.dumpHex(temLength));
		int iLength =  byteToInt(temLength);
		logger.debug("iLength: " + iLength);

		byte[] encrypt = new byte[iLength-8];

		System.arraycopy(encData, 0, encrypt, 0, iLength-8);
		logger.debug("Data Hex encData: [" + Hex.prettyDump(encrypt, 100, ':')+"]");

		byte[] decDataForZip = null;
		try {
			logger.debug("sessionKey: ****");
			logger.debug("IV: " + Hex.dumpHex(IV_SPEC));
			logger.debug("dataEncryptAlg: " + dataEncryptAlg);
			logger.debug("encData: " + Hex.dumpHex(encrypt));
			decDataForZip = (new INICipher()).Symmetric_decrypt(sessionKey, IV_SPEC, dataEncryptAlg, encrypt);
			logger.debug("decrypt data: ****");
		} catch(Exception e) {
			logger.error("sessionKey: ****");
			logger.error("IV: " + Hex.dumpHex(IV_SPEC));
			logger.error("dataEncryptAlg: " + dataEncryptAlg);
			logger.error("encData: " + Hex.dumpHex(encrypt));
			logger.error("decrypt data: ****");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("decrypt Exception", "301", e);
		} // end try-catch-finally

		// 압축해제
		byte[] unZipData = ConvUtil.dec_cnv("UNZIP", decDataForZip);
		logger.debug("Data Hex unZipData: [****]");

		// CRC Hashing
		try {
			logger.debug("plainText: ****");
			logger.debug("hashAlg: " + prop.getProperty("HashAlg"));
	
			hashData = (new INIMessageDigest()).doDigest(unZipData, prop.getProperty("HashAlg"));
			logger.debug("hashData: " + hashData);
		} catch(Exception e) {
			LogUtil.writeStackTrace(logger, e);		
		} // end try-catch
		

		// 원천 소스와 비교한다. 
		System.arraycopy(hashData, 0, hashData2, 0, 8);

		// 수신 데이터에서 CRC 값을 추출한다.
		byte[] hashTemp = new byte[8];
		System.arraycopy(encData, iLength-8, hashTemp, 0, 8);

		boolean bolWorks = true;

		// 해쉬값의 앞 8 byte 를 비교한다. 
		for(int i = 0; i < hashData2.length; i++) {
			if(hashData2[i] != hashTemp[i]) {
				bolWorks = false;
			} // end if
		} // end for

		if(!bolWorks) {
			logger.error("decrypt data verify fail");
			throw new INISAFENetException("decrypt data verify fail..", "402");
		} // end if
		
		decData = unZipData;

		return decData;
	}


	/**
	 * data를 지정된 형식으로 변환하며 세션키로 암호화한다. 
	 * @param enc 변환 형식
	 * @param plainData 암호화될 데이터
	 * @return 암호화된 데이터
	 */
	@Override
	public byte[] encrypt(String enc, byte[] plainData) throws INISAFENetException {
		logger.debug("format: " + enc);
		logger.debug("data: ****");

		byte[] encData = null;
		if(enc.equals("ZIP_ENCBASE128")) {
			// 압축 처리
			byte[] zipped = ConvUtil.enc_cnv("ZIP", plainData); 
			if(zipped == null) throw new INISAFENetException("after data encoding convert, data is null. ");
			byte[] enc2 = encrypt(zipped);
			if(enc2 == null) throw new INISAFENetException("encrypted data is null. ");		
			// 인코딩 처리
			encData = ConvUtil.enc_cnv("ENCBASE128", enc2);
		} else {
			byte[] enc2 = encrypt(plainData);
			encData = ConvUtil.enc_cnv(enc, enc2);
		} // end if
		logger.debug("encData: " + encData);
		
		return encData;
	}

	/**
	 * data를 세션키로 암호화한다. 
	 * @param plainData 암호화될 데이터
	 * @return 암호화된 데이터
	 */
	@Override
	public byte[] encrypt(byte[] plainData) throws INISAFENetException {
	
		// 간단한 CRC 처리
		logger.debug("Hex Data plainText: [****]");
		byte[] hashData = null;

		int plainText_len = plainData.length;
		byte temp[] = null;

		// 압축 처리
		byte[] zipData = ConvUtil.enc_cnv("ZIP", plainData);
		logger.debug("Hex Data zipData: [****]");

		byte[] encData = null;
		int ecnDataLen;
		try {					
			encData = (new INICipher()).Symmetric_encrypt(sessionKey, IV_SPEC, dataEncryptAlg, zipData);
			ecnDataLen = encData.length;
			logger.debug("ecnDataLen : " + ecnDataLen);
			logger.debug("encrypt plain text=" + Hex.dumpHex(encData));
		} catch(Exception e) {
			if(plainData != null)
				logger.error("plain data: ****");
			else
				logger.error("plain data is null");
			if(sessionKey != null)
				logger.error("sessionKey: ****");
			else
				logger.error("sessionKey is null");
			if(encData != null)
				logger.error("encrypt data"+ ":" +Hex.dumpHex(encData));
			else
				logger.error("encrypt data is null");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot encrypt a data with session key", "201");
		} // end try-catch-finally

		logger.debug("Hex Data encData: [" + Hex.prettyDump(encData, 100, ':')+"]");
		temp = new byte[ecnDataLen + 10];
		System.arraycopy(encData, 0, temp, 0, ecnDataLen);
	

		/* 간단한 CRC 처리 */
		try {
			logger.debug("plainText: " + plainData);
			logger.debug("hashAlg: " + prop.getProperty("HashAlg"));
            hashData = (new INIMessageDigest()).doDigest(plainData, prop.getProperty("HashAlg"));
		} catch(Exception e) {
			logger.error("plainText: " + plainData);
			logger.error("hashAlg: " + prop.getProperty("HashAlg"));
			LogUtil.writeStackTrace(logger, e);		
		} // end try-catch

		logger.debug("Hex Data hashData: [" + Hex.prettyDump(hashData, 100, ':')+"]");
		// [ENC_crc][crc][crc_length(2 byte)]
		System.arraycopy(hashData, 0, temp, ecnDataLen, 8);

		int temLen = ecnDataLen + 8;
		// 만들어진 CRC + 원천데이터 CRC 길이 byte 를 int 로 변환하고, 다시 byte 2배열를 추출하여, 마지막 2 byte 에 설정한다. 
		byte [] temLength = intToByte(temLen);
		System.arraycopy(temLength, 0, temp, temp.length-2, 2);
		logger.debug("암호화 Data + 8 [" + temLen + "]");
		logger.debug("plainText.length [" + plainData.length + "]");
		logger.debug("temp.length [" + plainText_len + "]");

		return temp;
	}


	/**
	 * 서버에서 전달된 암호화된 서버용 난수를 복호화하고,
	 * 클라이언트용 난수와 함께 세션키를 생성한다.
	 */
	public byte[] finish_client_session(byte[] firstData) throws INISAFENetException {
		logger.debug("encrypt server random: [" + Hex.prettyDump(firstData, 50, ':')+"]");
		random2 = decryptRandom2(firstData);
		logger.debug("decrypt server random: [****]");

		// random + server 로 Hash 한다. 
		System.arraycopy(random2, 0, random, 0, 16);
		System.arraycopy(random1, 0, random, 16, 16);

		if( sessionKey == null ) {
			byte[] bSessionKey = getSessionKey(random);
			sessionKey = makeSessionKey(bSessionKey); 
		} // end if
		return firstData;
	}


	/**
	 * 현재 인식되어 있는 JCE의 제공자(Provider) 리스트를 반환한다. 
	 * @return 제공자의 체계(이름, 정보)
	 */
	public Vector getProviders() {
		Vector list = new Vector();
		Provider[] pList = Security.getProviders();
		logger.debug("=== privider list start ===");
		for (int i=0; i<pList.length; i++) {
			list.addElement(pList[i].getName() + "=" + pList[i].getInfo());
			logger.debug(pList[i].getName() + "=" + pList[i].getInfo());

		} // end for
		logger.debug("=== privider list end ===");		
		return list;
	}

	/**
	 * 현재까지 구성되어있는 난수를 얻어온다. 
	 * @return 해당 상태에서 구성되어있는 난수
	 */
	public byte[] getRandom() {
		return this.random;
	}


	/**
	* @return 입력값의 해쉬값
	* @param sessionKey 세션키
	*/
	public byte[] getSessionKey(byte[] sessionKey) throws INISAFENetException {
		byte[] hashData;
		try {
			logger.debug("sessionKey: ****");
			logger.debug("hashAlg: " + this.hashAlg);		
			INIMessageDigest msgDigest = new INIMessageDigest();
			hashData = msgDigest.doDigest(sessionKey, this.hashAlg);
			logger.debug("sessionkey: [****]");

		} catch (Exception e) {
			logger.error("SessionKey: ****");
			logger.error("hashAlg: " + this.hashAlg);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot get session key", "101");
		} // end try-catch-finally				
		return hashData;
	}


	/**
	 * 현재까지 구성된 난수 정보를  INISAFENet 통신상에서 전달 가능한 CharArray 형태로 반환한다. 
	 * BASE64 인코딩을 거쳐서 반환
	 * @return 현재까지 구성된 난수 정보 
	 */
	public String getSessionKey_random() throws INISAFENetException { 
		return new String(ConvUtil.enc_cnv("ENCBASE64", random)); 
	}


	protected void init(String propPath) throws INISAFENetException {
		// loads properties
		loadProperties(propPath);
		hashAlg = prop.getProperty("HashAlg");

		// 로그 설정
		PropertyConfigurator.configure(prop);
	}


	/**
	 * 사전에 지정된 프로퍼티 파일을 로딩한다 {@link SystemEnvProperties}<br>
	 * @param propPath 인자값<br> 
	 * @throws INISAFENetException
	 */
	public void loadProperties(String propPath) throws INISAFENetException {
		try {
			logger.debug("configPath: " + propPath);
			prop = new SystemEnvProperties( new File( propPath ));
		} catch(Exception e) {
			logger.error("configPath: " + propPath);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException(e.getMessage(), "1001");
		} // end try-catch-finally

		return;
	}


	/**
	 * INISAFENet 에서 세션을 생성하기 위한 서버용 난수및 세션키 요청 데이타 생성
	 * 서버의 경우는 서버용 난수를 클라이언트 난수로 만든 대칭키로 암호화해서 
	 * 클라이언트로 전송해야 한다.
	 */
	public byte[] make_server_session(byte[] firstData) throws INISAFENetException {
		byte[] secondData = null;
		logger.debug("encrypt server random: [" + Hex.prettyDump(firstData, 100, ':')+"]");
		secondData = decryptRandom(firstData);
		logger.debug("Data Hex temp2: [****]");
		this.random1 = secondData;

		// 서버용 난수 추가 
		if(random2 == null) { 
			try {
				random2 = (new INISecureRandom()).doSecureRandom();
				logger.debug("random2: ****");
	  		} catch (Exception e) {
				logger.error("Generate random fail.");
				LogUtil.writeStackTrace(logger, e);			
				throw new INISAFENetException("make random1 fail.");
			} // end try-catch-finally
		} // end if

		// random + server 로 Hash 한다. 
		System.arraycopy(random2, 0, random, 0, 16);
		System.arraycopy(random1, 0, random, 16, 16);

		if(this.sessionKey == null) {
			byte[] bSessionKey = getSessionKey(random);
			sessionKey = makeSessionKey(bSessionKey); 
		} // end if

		secondData = encryptRandom2(random2);

		return secondData;
	}


	/**
	 * 현재 인식되어 있는 JCE의 제공자(Provider) 리스트를 출력한다. 
	 */
	public void printProviders() {
		Vector list = getProviders();
		int size = list.size();
		for (int i=0; i<size; i++) {
			logger.debug((String)list.elementAt(i));
		} // end for
	}


	/**
	 * random의 값을 변경시킨다. ( 세션키 정보 usage )
	 * @param random 설정할 난수값
	 */
	public void setRandom(byte[] random) {
		this.random = random;
	}


	/**
	* 세션키로 사용될 난수와 세션키를 설정한다(Server)
	* @param param BASE64 로 인코딩된 난수
	*/
	public void setSessionKey_random(String param) throws INISAFENetException {
		byte[] temp = param.getBytes();
		this.random = ConvUtil.dec_cnv("DECBASE64", temp);

		if(sessionKey == null) {
			byte[] bSessionKey = getSessionKey(random);
			sessionKey = makeSessionKey(bSessionKey); 
		} // end if
		return;
	}


	/**
	 * INISAFENet 에서 세션을 생성하기 위한 클라이언트용 난수및 세션키 요청 데이타 생성
	 * 클라이언트의 경우는 클라이언트용 난수를 서버 인증서의 공개키와 암호화 알고리즘으로 암호화해서 
	 * 서버로 전송해야 한다.
	 */
	public byte[] start_client_session() throws INISAFENetException {
		if ( random1 == null ) {
			try {
				random1 = (new INISecureRandom()).doSecureRandom();
				logger.debug("random: ****");
			} catch (Exception e) {
				logger.error("Generate random fail.");
				LogUtil.writeStackTrace(logger, e);				
				throw new INISAFENetException("make random1 fail.");
			} // end try-catch-finally
		} // end if

		byte[] firstData = encryptRandom(random1);

		return firstData;
	}

}
