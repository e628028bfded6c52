/*
 * Offers server-side PKCS#7 signing, signature checking, enveloping (encrypting to a certificate)
 * and symmetric encryption through one facade. Most work is handed to a PKCS7Manager and a
 * CertManager, each created on first use. Config-based constructors run init, which sets up
 * logging, picks the message bundle, checks a license file and copies algorithm, HSM and
 * replay-check settings into fields; the other constructors only check a license, or nothing at
 * all. Parsed properties are cached in a static map and reloaded when the file's modification time
 * moves past the cached one. Verification has a fixed order: set the signed data (usually in a
 * constructor), check the PKCS#7 signature, then optionally validate the certificate path. Many
 * helpers log and return null or their input on failure, while the sign, verify and file-signing
 * methods throw exceptions that carry error codes.
 */
package com.lordara.inisafesign;

import android.util.Log;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.FileHandler;
import com.lordara.core.util.LogUtil;
import com.lordara.core.util.StringUtil;
import com.lordara.core.util.URLDecoder;
import com.lordara.core.wrapper.cpv.CertPathValidateResult;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inisafesign.exception.ClientSignException;
import com.lordara.inisafesign.exception.INISAFESignException;
import com.lordara.inisafesign.exception.SignCertificateException;
import com.lordara.inisafesign.exception.SignPKCS7Exception;
import com.lordara.inisafesign.util.Encrypt_pw;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inisafesign.util.SignUtil;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.provider.crypto.spec.PKCS1EncodedPrivateKeySpec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.crypto.SecretKey;

/**
 * Holds per-instance settings copied from config and the signed data being verified. The static
 * fields (config cache, message bundle, language encoding, Android flags) are shared by every
 * instance, so init or a setter on one instance changes them for all the others.
 */
public class INISAFESign  {

	/** 상품 버전 정보를 정의  */  
	public static final String PRODUCT_VERSION = "4.2.22";

	public static String PRODUCT_UPDATE_DATE = "2014/10/30";

	/** 상품명 정보를 정의  */
	public static final String PRODUCT_NAME = "LORDARA INISAFESign Standard SERVER-SDK";

	/** 상품명 정보를 정의  */
	public static final String PRODUCT_NAME_SHORT = "INISAFESign";

	/** LORDARA, INC. COPYRIGHT(C) 정보를 정의  */
	public static final String LORDARA_INFO = "Copyright(c) 1997-2014 by LORDARA";

	/** 데이터 암복호화시 사용하는 Symmatric Cipher TransForm에 대한 정의 */
	private static String cipherTransformation = "SEED/CBC/PKCS5Padding";

	/** 데이터 암복호화시 사용하는 Symmatric Cipher Algorithm에 대한 정의  */
	private static String cipherAlgorithm = "SEED";

	private static Logger logger = Logger.getLogger(INISAFESign.class);

	/** 설정 파일에 대한 캐시 Map */
	private static HashMap configCache = new HashMap();
	
	/** Android 여부 */
	public static boolean isAndroid = false; 
	
	/** Android 로그 여부 */
	public static boolean isAndroidLog = false;

	/**
	 * Stays null until init loads it. Every message site tests it and falls back to a built-in
	 * Korean text with its Sign_ code, because getBundleString dereferences the bundle and would
	 * throw on null.
	 */
	private static ResourceBundle messageBundle = null;

	/**
	 * Charset that getBundleString uses to reinterpret bundle text. It is static, so the last init
	 * or setter call wins for all instances.
	 */
	public static String LogMsgLanguageEncoding = null;

	/**
	 * Set once by the static initializer and printed in the version banner.
	 */
	private static String initTime;

	/**
	 * Each constructor path ends by creating this object; config-based paths do it as the last
	 * step of init. The encrypt and decrypt methods depend on it.
	 */
	private INICipher cipher = null;
	/**
	 * Created on first use by getPKCS7Manager. getIVdata, getSKdata and getSimpleSignatureData
	 * read this field directly, so the manager must already exist when they are called.
	 */
	public PKCS7Manager pkcs7Manager = null;
	/**
	 * Built on the first call to getCertManager, with this object passed to SignFactory.
	 */
	public CertManager certManager = null;
	
	/** 서명검증할 서명데이터 정보를 저장하는 버퍼 */
	private byte[] signedData = null;
	/** PKCS#7 데이터의 버전 정보를 지정한다. */
	private int signdataVersion = 1;
	/** 설정 정보를 담고 있는 Properties */
	private Properties properties = null;
	private CertPathValidateResult clientCertResult = null;
	/**
	 * Last cache entry built by loadConfig: index 0 is the file's modified time as a Long, 1 the
	 * File, 2 a clone of the loaded Properties and 3 the path string.
	 */
	private ArrayList configEntry = null;
	/**
	 * Cache key (the bare file name) returned by loadConfig and used by getProperties to find the
	 * entry. It stays null when init has not run.
	 */
	private String configKey = null;

	/** 전자서명 생성시 해쉬 알고리즘을 정의하는 매개변수  */
	private String signatureHashAlg = "SHA1";
	/** 전자서명 생성시 서명 알고리즘을 정의하는 매개변수  */
	private String signatureAlg = "RSA15";
	/**
	 * Padding suffix used when encrypting session keys in enveloped data. init overrides it from
	 * inisafesign.sessionKeyEncryptPadding, and setPaddingMod replaces it.
	 */
	private String sessionKeyPadding = "/ECB/PKCS1Padding";
	
	/** INISAFECore 로그 사용 여부를 지정하는 설정 키 */
	private String coreLogKey = "isCoreLog";

	/** 로그 메세지 출력시 사용할 언어 정보를 지정한다.  기본값은 KO(한국어) */
	public String LogMsgLang = null;

	/** 에러 메세지에 대한 주요 정보를 담는다.  */
	public String LogMSG = null;

	/**
	 * Used only by readFile, which reads whole key and data files.
	 */
	private FileHandler fileHandler = new FileHandler();
	
	/**
	 * Defaults to "0" and init reads it from the useHSM key. The values "1" and "2" make both
	 * verifyPKCS7 methods skip signature checking and return false.
	 */
	public String useHSM = "0";
	private String reservedString = null;
	private String reservedObject = null;
	private boolean reservedFlag = false;
	private String reservedValue = null;
	/**
	 * Read from config only when useHSM is not "0".
	 */
	private String hsmBackupMode = null;
	
	/**
	 * Largest allowed gap, in milliseconds and kept as text, between a signature's signing time
	 * and server time. init's default is "60000".
	 */
	private String timeDifference = null;
	/**
	 * The value "1" turns on the signing-time check in verifyPKCS7(boolean) for Base64 input; any
	 * other value leaves it off.
	 */
	private String replayAttackCheck = null;
	/**
	 * Key/value pairs parsed from the DEVICE_INFO attribute by getDeviceInfo(String). Filled once
	 * per instance, then reused.
	 */
	private HashMap deviceInfoMap = new HashMap();

	static {
	    try {
	        // Takes the first three characters of each module version string as a float, so a
	        // string beginning "1.0" parses as 1.0 and fails the 1.1 pki minimum. Only the major
	        // digit and the first minor digit take part in the comparison.
	        float crypto = Float.parseFloat(INISAFECore.getCryptoVersion().substring(0, 3));
	        float pki = Float.parseFloat(INISAFECore.getPKIVersion().substring(0, 3));
	        float core = Float.parseFloat(INISAFECore.getVersion().substring(0, 3));
	        // Falling below any minimum only prints a checklist; the class still loads and works.
	        if (crypto < 4.0F || pki < 1.1F || core < 2.1F) {
	            System.out.println("");
	            System.out.println("[Checklist]");
	            System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
	            System.out.println("Must apply over version 1.1.4 of INISAFE PKI.");
	            System.out.println("Must apply over version 2.1.3 of INISAFE Core.");
	            System.out.println("Must use over version 1.4 of JDK/JRE.");
	            System.out.println("Current Version of INISAFE Crypto: " + crypto);
	            System.out.println("Current Version of INISAFE PKI: " + pki);
	            System.out.println("Current Version of INISAFE Core: " + core);
	            System.out.println("");
	        }
	    } catch (Exception e) {
	        System.out.println("[Checklist]");
	        System.out.println("Check whether INISAFE Crypto, INISAFE PKI, INISAFE Core modules are installed.");
	    }

	    // read time........
	    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
	    Date date = new java.util.Date();
	    initTime = format.format(date);

	    // Runs after initTime is set because the banner includes it. It prints once per class
	    // load.
	    versionInfo();
	}


	/**
	 * Bare instance with no license check and no configuration. properties stays null, so
	 * sign(byte[]) and its callers throw SignPKCS7Exception SE_1101 for missing properties.
	 */
	public INISAFESign(){
		cipher = new INICipher();
	}

	public INISAFESign(InputStream licenseStream) throws INISAFESignException {
		this(licenseStream, true);
	}
	/**
	 * Also sets the static isAndroid flag for every instance. The license stream is copied into
	 * memory first.
	 */
	public INISAFESign(InputStream licenseStream, boolean isAndroid) throws INISAFESignException {
		INISAFESign.isAndroid = isAndroid;
		ByteArrayInputStream bais = null;
		
		try{
			
			// Reads available() bytes in a single read, so the stream must already hold all its
			// bytes. A read failure is only logged, and the verifier then receives a null stream.
			byte[] buff = new byte[licenseStream.available()];
			licenseStream.read(buff);
			
			bais = new ByteArrayInputStream(buff);
			bais.mark(licenseStream.available());
		}catch(Exception e){
			LogUtil.writeStackTrace(logger, e);
		}
		
		// 라이센스 설정
		try{
			LicenseManager.getVerifier(bais, "INISAFESign(J)").doVerify();
			log("d","라이센스 파일 검증에 성공해습니다.");
		}
		catch(LicenseException e){
			LogUtil.writeStackTrace(logger, e);
			log("e","라이센스 파일 검증에 실패했습니다.", e);
			throw new INISAFESignException("라이센스 파일 검증에 실패했습니다.");
		}

		cipher = new INICipher();
	}

	/**
	 * 생성자입니다. 설정 파일 경로를 입력받아서 초기화합니다.
	 * @param config 설정 파일 경로
	 * */
	public INISAFESign(String config) throws ClientSignException, INISAFESignException {
		init(config);
	}

	/**
	 * Rejects null or empty text before anything else, then treats the text as Base64 by passing
	 * cryptoChange as true.
	 */
	public INISAFESign(String signedData, String config) throws ClientSignException, INISAFESignException, IOException{
		this(requireSignedData(signedData), config, true);
	}
	
	/**
	 * String form of the byte[] constructor. The text is converted with the platform default
	 * charset, so only Base64 or other ASCII text is sure to keep its bytes when cryptoChange is
	 * false.
	 */
	public INISAFESign(String signedData, String config, boolean cryptoChange) throws ClientSignException, INISAFESignException, IOException{
		this(requireSignedData(signedData).getBytes(), config, cryptoChange);
	}
	
	/**
	 * Sets the global crypto mode and checks a license file, but loads no configuration.
	 * properties stays null, as in the bare constructor.
	 */
	public INISAFESign(String licensePath, boolean cryptoChange ) throws INISAFESignException {

		//Crypto 설정
		setChangeCryptoMode(cryptoChange);

		// 라이센스 설정
		try{
			LicenseManager.getVerifier(licensePath, "INISAFESign(J)").doVerify();
			log("d","라이센스 파일 검증에 성공해습니다.");
		}
		catch(LicenseException e){
			LogUtil.writeStackTrace(logger, e);
			log("e","라이센스 파일 검증에 실패했습니다.", e);
			throw new INISAFESignException("라이센스 파일 검증에 실패했습니다.");
		}

		cipher = new INICipher();
	}  

	/**
	 * Same as the three-argument form with Base64 decoding on. The data check is an argument of
	 * this(...), so empty data fails before any config file is read.
	 */
	public INISAFESign(byte[] signedData, String config) throws ClientSignException, INISAFESignException, IOException{
		this(checkSignedData(signedData), config, true);
	}
	
	/**
	 * init runs first, so a bad config fails before the data check. In this constructor
	 * cryptoChange only chooses whether the data is Base64-decoded before setSignedData hands it
	 * to the manager. It does not touch the crypto mode, which init takes from CryptoChangeMode.
	 */
	public INISAFESign(byte[] signedData, String config, boolean cryptoChange) throws ClientSignException, INISAFESignException, IOException{
		init(config);

		byte[] tmpSignedData = checkSignedData(signedData);

		if(cryptoChange){
			setSignedData(Base64Util.decode(tmpSignedData));
		}else{
			setSignedData(tmpSignedData);
		}
	}

	/**
	 * Returns the public key of the first given certificate whose subject DN string contains every
	 * comma-separated piece of the principal's string. Returns null when none matches, when either
	 * argument is null, or on any exception. Matching is by substring, so a piece "CN=A" also
	 * matches a subject holding "CN=AB".
	 */
	private PublicKey findPublicKey(X509Certificate[] certificate, Principal p) {
		if(certificate==null || p==null) return null;

		try {
			//  주어진 certificate 중에서 p와 매칭되는 인증서를 검색한다.
			String pNames = p.toString();
			String[] possibleP = null;
			Vector pNamesV = new Vector ();

			// 문자열을 컴마 단위로 끊어서 Vector에 저장한다.
			if (pNames != null && !pNames.equals("")) {
				// Example: "CN=A, O=B" splits into "CN=A" and " O=B". The leading space is kept,
				// so the subject must use the same spacing to match.
				char[] tBArr = pNames.toCharArray();
				int cnt = 0;
				int idx = 0;
				// 문자열을 ','문자 단위로 나누어 얻는다.
				for (int i=0;i< tBArr.length; i++) {
					cnt++;
					if (tBArr[i]==',') {
						// cnt has already counted the comma, so --cnt drops it. For "CN=A,O=B", at
						// i=4 cnt is 5 and the piece is the 4 chars "CN=A"; idx then moves past
						// the comma.
						pNamesV.addElement(new String (tBArr,idx,--cnt));
						idx=i+1;
						cnt=0;
					} 
				}
				// Adds the text after the last comma. A trailing comma leaves idx at the end, so
				// nothing more is added.
				if (idx < tBArr.length) {
					pNamesV.addElement(pNames.substring(idx));
				}

				//  possibleP를 idx로 나눈 문자열의 배열로 만든다.
				possibleP = new String[pNamesV.size()];
				for (int i=0; i<possibleP.length; i++) {
					possibleP[i] = (String)pNamesV.elementAt(i);
				}
			}

			for (int i=0; i<certificate.length; i++) {
				String subName = certificate[i].getSubjectDN().toString();

				int j=0;
				for (; j<possibleP.length; j++) {
					// 매칭되지 않으면 탈출한다.
					if (subName.indexOf(possibleP[j]) < 0) break;
				}
				// j reaches the piece count only when the loop found no piece missing from this
				// subject.
				if (j == possibleP.length) {
					return certificate[i].getPublicKey();
				}
			}  

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e",e.toString(),e);
		}

		return null;
	}

	@SuppressWarnings("rawtypes")
	private String loadConfig(String configFilePath) throws INISAFESignException {
		File file = null;
		FileInputStream fis = null;

		try {
			file = new File(configFilePath);
			long nowModifiedTime = 0l;

			if(file.exists()){
				if(file.canRead()){
					properties = new Properties();

					nowModifiedTime = file.lastModified();

					int seperatePosition = configFilePath.lastIndexOf("/");
					String configName;

					if (seperatePosition < 0)	{
						seperatePosition = configFilePath.lastIndexOf("\\");
					}

					configName = configFilePath.substring(seperatePosition+1, configFilePath.length());

					Object obj = configCache.get(configName);

					log("d", "config loading config key name : [" + configName + "]");

					// Cache hit when the stored time is at least the file's current lastModified.
					// This instance then uses the cached Properties object itself, the same object
					// as any other instance that hits this entry.
					if ((obj != null) && ((Long)((List)obj).get(0)).longValue() >= nowModifiedTime) {

						log("d", "config loading nowModifiedTime : [" + nowModifiedTime + "]");
						log("d", "config loading static time : [" + ((Long)((List)obj).get(0)).longValue() + "]");
						log("i", configName + " static loading");

						properties = (Properties )((List)obj).get(2);
					} else {
						log("d", "config loading nowModifiedTime : [" + nowModifiedTime + "]");
						if(obj != null)
							log("d", "config loading static time : [" + ((Long)((List)obj).get(0)).longValue() + "]");
						log("d", configName + " file create or reloading");

						// A fresh Properties is loaded for this instance while a clone goes into
						// the cache, so later changes through setProperty-style calls on this
						// object do not alter the cached copy.
						fis = new FileInputStream(file);
						properties.load(fis); // Properties 적재

						configEntry = new ArrayList();
						// Entry layout read back by getProperties: index 0 time, 1 File, 2
						// Properties clone, 3 path.
						configEntry.add(0, new Long(nowModifiedTime));
						configEntry.add(1, new File(configFilePath));
						configEntry.add(2, properties.clone());
						configEntry.add(3, configFilePath);

						configCache.put(configName, configEntry);	
					}

					return configName;
				}
				else{
					LogMSG = (messageBundle == null)?
							"[Sign_5003] 파일을 읽을 수 없습니다.": getBundleString("Sign_5003");
							log("e", LogMSG+" File=["+configFilePath+"]");
							// The FileNotFoundException thrown here is caught just below, so a
							// missing file and an unreadable file both end as INISAFESignException
							// with code SE_1101.
							throw new FileNotFoundException (LogMSG +" File=["+configFilePath+"]");
				}
			}
			else{
				LogMSG = (messageBundle == null)?
						"[Sign_5002] 파일이 존재하지 않습니다.": getBundleString("Sign_5002");
						log("e", LogMSG+" File=["+configFilePath+"]");
						throw new FileNotFoundException (LogMSG+" File=["+configFilePath+"]");
			}
		}
		catch (FileNotFoundException fe) {
			LogUtil.writeStackTrace(logger, fe);
			LogMSG = (messageBundle == null) ? "[Sign_5004] 설정파일이 존재하지 않습니다.": getBundleString("Sign_5004");

			log("e", LogMSG+" INISAFESign.properties Path=["+configFilePath+"]", fe);
			INISAFESignException ce = new INISAFESignException(fe);
			ce.setErrorCode("SE_1101");
			throw ce;
		}
		catch (IOException ie) {
			LogUtil.writeStackTrace(logger, ie);
			LogMSG = (messageBundle == null) ? "[Sign_5005] 설정파일을 읽는 중 문제가 발생했습니다.파일을 확인해주세요.":getBundleString("Sign_5005");

			log("e", LogMSG+" INISAFESign.properties Path=["+configFilePath+"]", ie);
			INISAFESignException ce = new INISAFESignException(ie);
			ce.setErrorCode("SE_1113");
			throw ce;
		}
		catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			LogMSG = (messageBundle == null) ? "[Sign_5005] 설정파일을 읽는 중 문제가 발생했습니다.파일을 확인해주세요.":getBundleString("Sign_5005");

			log("e", LogMSG+" INISAFESign.properties Path=["+configFilePath+"]", e);
			INISAFESignException ce = new INISAFESignException(e);
			ce.setErrorCode("SE_1114");
			throw ce;
		}
		finally {
			// fis is opened only on a cache miss, so on a hit this close is skipped.
			try{
				if (fis != null)	fis.close();
			}catch(Exception e){}

		}

	}

	
	/**
	 * 서버에서 서명 시 서명 데이터가 NULL일 경우 에러처리
	 */
	protected static byte[] checkSignedData(byte[] pkcs7SignedData) throws ClientSignException{
		// Rejects null and zero-length input with ClientSignException code SE_1601 and otherwise
		// returns the same array, so it can be used inline inside a constructor call.
		if(pkcs7SignedData == null || pkcs7SignedData.length <= 0){
			log("e", ((messageBundle == null)?
					"[Sign_5006] 전자서명 데이터값이 존재하지 않습니다.": getBundleString("Sign_5006")) + " PKCS7SignedData : [ " + pkcs7SignedData +" ]");
					ClientSignException ce = new ClientSignException();
					ce.setErrorCode("SE_1601");
					throw ce;
		}
		return pkcs7SignedData;
	}

	/**
	 * String twin of checkSignedData, with the same rule and code. It is static because it runs
	 * inside this(...) before the object exists.
	 */
	private static String requireSignedData(String pkcs7SignedData) throws ClientSignException{
		if(pkcs7SignedData == null || pkcs7SignedData.length() <= 0){
			log("e", ((messageBundle == null)?
					"[Sign_5006] 전자서명 데이터값이 존재하지 않습니다.": getBundleString("Sign_5006")) + " PKCS7SignedData : [ " + pkcs7SignedData +" ]");
					ClientSignException ce = new ClientSignException();
					ce.setErrorCode("SE_1601");
					throw ce;
		}
		return pkcs7SignedData;
	}

	/**
	 * Turns the bundle text back into bytes as ISO-8859-1 and decodes those bytes with
	 * LogMsgLanguageEncoding. It needs both the bundle and the encoding set, which is why callers
	 * test messageBundle first. Returns null if the charset name is not supported.
	 */
	public static String getBundleString(String key){
		String str = null;
		try{
			str = new String (messageBundle.getString(key).getBytes("8859_1"), LogMsgLanguageEncoding);
		}catch(UnsupportedEncodingException uee){
			uee.printStackTrace();
		}	
		return str;
	}

	/**
	 * Reads the whole key file with one read of available() bytes and passes the bytes and
	 * password to the key-pair helper. Any failure is logged and null is returned; nothing is
	 * thrown.
	 */
	public static PrivateKey loadUserPrivateKey(String privateKeyPath, String pwd){	     

		PrivateKey priv = null;
		String message = "[Sign_5016] 개인키 읽는 중에 오류가 발생했습니다.";

		try {	      	
			FileInputStream fis = new FileInputStream(privateKeyPath);
			byte[] keyBuffer = new byte[fis.available()];
			fis.read(keyBuffer);

			return INIHandlerKeyPair.loadUserPrivateKey(keyBuffer, pwd);	      
		}
		catch (IOException ie) {
			if (messageBundle != null) message = getBundleString("Sign_5016");
			LogUtil.writeStackTrace(logger, ie);
			log("e",message+" PrivateKeyPath=["+privateKeyPath+"]",ie);
		} catch (Exception e) {
			if (messageBundle != null) message = getBundleString("Sign_5016");
			LogUtil.writeStackTrace(logger, e);
			log("e",message+" PrivateKeyPath=["+privateKeyPath+"]",e);
		}

		return priv;
	}

	/**
	 * Returns the certificate parsed from the file, or null on any failure. The finally block
	 * closes each stream in its own try, so a null stream left by an early failure does not stop
	 * the others from closing.
	 */
	public static X509Certificate loadX509(String path){
		X509Certificate certificate = null;
		FileInputStream fis1 = null;
		DataInputStream dis = null;
		ByteArrayInputStream bais = null;
		String message = null;

		try{
			File file = new File(path);
			fis1 = new FileInputStream(file);   
			dis = new DataInputStream(fis1);

			byte[] size = new byte[dis.available()];
			dis.readFully(size);      
			bais = new ByteArrayInputStream(size);
			
			certificate = x509CertificateInfo.loadCertificate(bais);
		}
		catch (IOException ie) {
			message = (messageBundle == null) ? "[Sign_5030] 인증서 읽는 중 오류가 발생했습니다." : getBundleString("Sign_5030");
			LogUtil.writeStackTrace(logger, ie);
			log("e",message+" CertPath=["+path+"]",ie);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e",message+" CertPath=["+path+"]",e);
		}finally{
			
			try{
				bais.close();
			}catch(Exception e){
				
			}
			try{
				dis.close();
			}catch(Exception e){
				
			}
			try{
				fis1.close();
			}catch(Exception e){
				
			}
		}
		return certificate;
	}

	/**
	 * 안드로이드용 Log 클래스를 사용할지를 결정합니다. 기본값은 false이고 이 경우 Logger를 사용합니다.<br>
	 * true로 지정하면 안드로이드 기본 Log 클래스에 INISAFESign 태그로 출력합니다.
	 * @param isAndroidLog true:안드로이드용 Log사용, false:Logger 사용
	 */
	public void setAndroidLog(boolean isAndroidLog){
		// Static flag, so switching it on any instance sends every log call from all instances to
		// the Android Log class under the tag INISAFESign.
		INISAFESign.isAndroidLog = isAndroidLog;
	}
	
	 /**
	 * 라이브러리를 Android 전용으로 사용할지를 결정합니다. 기본값은 false입니다.
	 * @param isAndroid true:Android에서 사용, false:Android에서 사용하지 않음
	 */
	public void setAndroid(boolean isAndroid){
		// Static, shared by all instances. getProperties reads it to skip the file check.
		INISAFESign.isAndroid = isAndroid;
	}
	
	/**
	 * 라이브러리 내에서 사용되는 로그에 대한 로그 출력
	 */
	public static void log(String level, String msg){
		// Levels are one-letter codes d, i, e, v and w; any other code is dropped without output.
		// On the logger path, "v" maps to notice.
		if(isAndroidLog){
			if(level.equals("d"))
				Log.d("INISAFESign", msg);
			else if(level.equals("i"))
				Log.i("INISAFESign", msg);
			else if(level.equals("e"))
				Log.e("INISAFESign", msg);
			else if(level.equals("v"))
				Log.v("INISAFESign", msg);
			else if(level.equals("w"))
				Log.w("INISAFESign", msg);
		}
		else{
			if(level.equals("d"))
				logger.debug(msg);
			else if(level.equals("i"))
				logger.info(msg);
			else if(level.equals("e"))
				logger.error(msg);
			else if(level.equals("v"))
				logger.notice(msg);
			else if(level.equals("w"))
				logger.warn(msg);
		}
	}
		
	/**
	 * 라이브러리 내에서 사용되는 로그에 대한 로그 출력
	 */
	public static void log(String level, String msg, Throwable e){
		// Same level mapping as the two-argument log, with the throwable attached to the entry.
		if(isAndroidLog){
			if(level.equals("d"))
				Log.d("INISAFESign", msg, e);
			else if(level.equals("i"))
				Log.i("INISAFESign", msg, e);
			else if(level.equals("e"))
				Log.e("INISAFESign", msg, e);
			else if(level.equals("v"))
				Log.v("INISAFESign", msg, e);
			else if(level.equals("w"))
				Log.w("INISAFESign", msg, e);
		}
		else{
			if(level.equals("d"))
				logger.debug(msg, e);
			else if(level.equals("i"))
				logger.info(msg, e);
			else if(level.equals("e"))
				logger.error(msg, e);
			else if(level.equals("v"))
				logger.notice(msg, e);
			else if(level.equals("w"))
				logger.warn(msg, e);
		}
	}

	/**
	 * 제품 버전정보를 콘솔에 출력합니다
	 */
	protected static void versionInfo(){
		// Prints to standard output whatever the Android or logger settings are.
		StringBuffer strBuf = new StringBuffer()
		.append("\n")
		.append("\n#################################################")
		.append("\n#######      LORDARA Product Info     #######")
		.append("\n")
		.append("\n    Package Name : "+PRODUCT_NAME)
		.append("\n    Version Info : "+PRODUCT_VERSION+" release")
		.append("\n    Update Date  : "+PRODUCT_UPDATE_DATE)
		.append("\n    Current Time : "+initTime)
		.append("\n")
		.append("\n####### "+LORDARA_INFO+ " #######")
		.append("\n##################################################")
		.append("\n\n");
		System.out.println(strBuf.toString());		
	}

	/**
	 * Hands the identity check to the certificate helper and turns every exception into false, so
	 * false means either a mismatch or an error.
	 */
	public boolean CheckVID(X509Certificate cert, String vid, byte[] vidRandom) {
		boolean result = false;
		x509CertificateInfo certInfo = new x509CertificateInfo();

		try{
			result = certInfo.checkVID(cert ,vid ,vidRandom);
		}catch(INICoreException ie){
			log("e",ie.toString(), ie);
		} catch (Exception e) {
			log("e",e.toString(), e);
		}
		return result;
	}

	/**
	 * Base64 wrapper: decodes the text, adds the content type through the byte[] overload and
	 * encodes the result again. Text becomes bytes with the platform default charset.
	 */
	public String addContentType(String pkcs7Data) throws Exception {
		
		byte[] raw = Base64Util.decode(pkcs7Data.getBytes());
		return new String(Base64Util.encode(addContentType(raw)));	
	}

	/**
	 * 기본 PKCS7SignedData에 ContentType을 다시 추가한다.<br>
	 * ContentType이 삭제된 데이터에 대해 다시 ContenType을 입혀서 데이터를 생성한다.
	 * @param pkcs7Data ContentType이 삭제된 기본 pkcs7데이터
	 * @return byte[] ContentType이 삭제되지 않은 새로운 정상 PKCS7SignedData
	 * @throws Exception pkcs7Data가 유효하지 않은 형식일때 예외를 발생한다.
	 */
	public byte[] addContentType(byte[] pkcs7Data) throws Exception {
		// Any failure is logged and rethrown as IllegalArgumentException that carries the message
		// only, not the original cause.
		try{
			return getPKCS7Manager().addContentType(pkcs7Data);
		}	catch(Exception e){
			LogMSG = (messageBundle == null) ? "[Sign_5014] 금결원 타입의 PKCS7SignedData에  ContentType를 추가하는 중 오류가 발생했습니다." : getBundleString("Sign_5014");
			log("e","금결원 타입의 PKCS7SignedData에  ContentType를 추가하는 중 오류가 발생했습니다.", e);
			LogUtil.writeStackTrace(logger, e);
			throw new IllegalArgumentException(LogMSG);
		}
	}

	/**
	 * Adds one more signer to existing signed data. The cert-path overloads pass String data
	 * straight to the manager, while the certificate and DER overloads turn it into bytes first.
	 */
	public byte[] addSign(String certPath, String privateKeyPath, String privateKeyPwd, String pkcs7Data) throws INICoreException {
		return getPKCS7Manager().addSign(certPath, privateKeyPath, privateKeyPwd, pkcs7Data);
	}

	public byte[] addSign(String certPath, String privateKeyPath, String privateKeyPwd, byte[] pkcs7Data) throws INICoreException {
		return getPKCS7Manager().addSign(certPath, privateKeyPath, privateKeyPwd, pkcs7Data);
	}

	/**
	 * String data is converted with the platform default charset before delegation.
	 */
	public byte[] addSign(X509Certificate userCert, String privateKeyPath, String privateKeyPwd, String pkcs7Data) throws INICoreException {
		return getPKCS7Manager().addSign(userCert, privateKeyPath, privateKeyPwd, pkcs7Data.getBytes());
	}

	public byte[] addSign(X509Certificate userCert, String privateKeyPath, String privateKeyPwd, byte[] pkcs7Data) throws INICoreException {
		return getPKCS7Manager().addSign(userCert, privateKeyPath, privateKeyPwd, pkcs7Data);
	}

	/**
	 * Certificate and key are given as raw bytes; String data is converted with the platform
	 * default charset.
	 */
	public byte[] addSign(byte[] certData, byte[] privateKey, String privateKeyPwd, String pkcs7Data) throws INICoreException {
		return getPKCS7Manager().addSign(certData, privateKey, privateKeyPwd, pkcs7Data.getBytes());
	}

	public byte[] addSign(byte[] certData, byte[] privateKey, String privateKeyPwd, byte[] pkcs7Data) throws INICoreException {
		return getPKCS7Manager().addSign(certData, privateKey, privateKeyPwd, pkcs7Data);
	}

	/**
	 * Reads signed data from signedDataPath, adds a signature and writes the result as PEM text to
	 * destSignedDataPath, overwriting any existing file. Only IOException is wrapped, as
	 * SignPKCS7Exception SE_1113; failures thrown by addSign pass through. Returns true or throws.
	 */
	public boolean addSignFile(String certPath, String privateKeyPath, String privateKeyPwd, String signedDataPath, String destSignedDataPath) throws INICoreException {

		FileOutputStream os = null;
		File file = null;
		byte[] pkcs7Data = null;
		String pemData = null;

		try {
			pkcs7Data = addSign(certPath, privateKeyPath, privateKeyPwd,
					SignUtil.getBytesFromFile(signedDataPath));
			file = new File(destSignedDataPath);
			os = new FileOutputStream(file);
			pemData = SignUtil.covertP7SignedDataToPem(pkcs7Data);
			os.write(pemData.getBytes());
		} catch (IOException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG+" file : ["+signedDataPath+"], certPath=["+certPath+"],privPath=["+privateKeyPath+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		} finally {
			try {
				if (os != null)	os.close();
			}
			catch (Exception e) { e = null; }
		}

		return true;
	}

	public boolean addSignFile(X509Certificate userCert, String privateKeyPath, String privateKeyPwd, String signedDataPath, String destSignedDataPath) throws INICoreException {
		// The signer subject is logged first, so a null certificate fails here before any file is
		// touched.
		log("i"," file : ["+signedDataPath+"], userCert=["+userCert.getSubjectDN().toString()+"],privPath=["+privateKeyPath+"],pasawd=[****]");
		FileOutputStream os = null;
		File file = null;
		byte[] pkcs7Data = null;
		String pemData = null;
		try {
			pkcs7Data = addSign(userCert, privateKeyPath, privateKeyPwd, SignUtil.getBytesFromFile(signedDataPath));
			file = new File(destSignedDataPath);
			os = new FileOutputStream(file);
			pemData = SignUtil.covertP7SignedDataToPem(pkcs7Data);
			os.write(pemData.getBytes());
		} catch (IOException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG ,ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		} finally {
			try {
				if (os != null)	os.close();
			}
			catch (Exception e) { e = null; }
		}

		return true;
	}

	/**
	 * Same flow as the path form, with certificate and key as bytes. On IOException only their
	 * lengths are logged.
	 */
	public boolean addSignFile(byte[] certData, byte[] privateKey, String privateKeyPwd, String signedDataPath, String destSignedDataPath) throws INICoreException {
		FileOutputStream os = null;
		File file = null;
		byte[] pkcs7Data = null;
		String pemData = null;
		try {
			pkcs7Data = addSign(certData, privateKey, privateKeyPwd,
					SignUtil.getBytesFromFile(signedDataPath));
			file = new File(destSignedDataPath);
			os = new FileOutputStream(file);
			pemData = SignUtil.covertP7SignedDataToPem(pkcs7Data);
			os.write(pemData.getBytes());
		} catch (IOException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG+" file : ["+signedDataPath+"], certDer length=["+certData.length+"],privDer length=["+privateKey.length+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		} finally {
			try {
				if (os != null)	os.close();
			}
			catch (Exception e) { e = null; }
		}

		return true;
	}

	/**
	 * Same signing step as the file-writing form, but the new signed data is returned instead of
	 * written. Only IOException is wrapped as SE_1113.
	 */
	public byte[] addSignFile(String certPath, String privateKeyPath, String privateKeyPwd, String signedDataPath) throws INICoreException {

		byte[] pkcs7Data = null;

		try {
			pkcs7Data = SignUtil.getBytesFromFile(signedDataPath);
			pkcs7Data = getPKCS7Manager().addSign(certPath, privateKeyPath, privateKeyPwd,
					pkcs7Data);
		} catch (IOException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG +" file : ["+signedDataPath+"], certPath=["+certPath+"],privPath=["+privateKeyPath+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		}

		return pkcs7Data;
	}

	public byte[] addSignFile(X509Certificate userCert, String privateKeyPath, String privateKeyPwd, String signedDataPath) throws INICoreException {
		// Logs the signer subject before reading the file; only IOException is wrapped.
		log("i"," file : ["+signedDataPath+"], userCert=["+userCert.getSubjectDN().toString()+"],privPath=["+privateKeyPath+"],pasawd=[****]");
		byte[] pkcs7Data = null;

		try {
			pkcs7Data = SignUtil.getBytesFromFile(signedDataPath);
			pkcs7Data = getPKCS7Manager().addSign(userCert, privateKeyPath, privateKeyPwd,
					pkcs7Data);
		} catch (IOException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG ,ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		}

		return pkcs7Data;
	}

	/**
	 * Bytes version; failures other than IOException pass through unchanged.
	 */
	public byte[] addSignFile(byte[] certData, byte[] privateKey, String privateKeyPwd, String signedDataPath) throws INICoreException {

		byte[] pkcs7Data = null;

		try {
			pkcs7Data = SignUtil.getBytesFromFile(signedDataPath);
			pkcs7Data = getPKCS7Manager().addSign(certData, privateKey, privateKeyPwd,
					pkcs7Data);
		} catch (IOException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG+" file : ["+signedDataPath+"], certDer length=["+certData.length+"],privDer length=["+privateKey.length+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		}

		return pkcs7Data;
	}

	/**
	 * Uses the instance's current hash and signature algorithms, which come from config or the
	 * setters.
	 */
	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data) throws Exception {
		byte[] cmsSignedData = getPKCS7Manager().authSign(certPath, keyPath, password, pkcs7Data, signatureHashAlg, signatureAlg);
		return cmsSignedData;
	}

	/**
	 * Same as the four-argument form, with additionalData passed on to the manager.
	 */
	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data, String additionalData) throws Exception {
		byte[] cmsSignedData = getPKCS7Manager().authSign(certPath, keyPath, password, pkcs7Data, signatureHashAlg, signatureAlg, additionalData);
		return cmsSignedData;
	}

	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data, String hashAlg, String signAlg) throws Exception {
		byte[] cmsSignedData = getPKCS7Manager().authSign(certPath, keyPath, password, pkcs7Data, hashAlg, signAlg);
		return cmsSignedData;
	}

	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data, String hashAlg, String signAlg, String additionalData) throws Exception {
		byte[] cmsSignedData = getPKCS7Manager().authSign(certPath, keyPath, password, pkcs7Data, hashAlg, signAlg, additionalData);
		return cmsSignedData;
	}

	/**
	 * isBase64 only encodes the output; the input must still be raw bytes.
	 */
	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data, String hashAlg, String signAlg, String additionalData, boolean isBase64) throws Exception {
		byte[] rDest = authSign(certPath, keyPath, password, pkcs7Data, hashAlg, signAlg, additionalData);

		if (isBase64)	rDest = Base64Util.encode(rDest);
		return rDest;
	}

	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data, String hashAlg, String signAlg, boolean isBase64) throws Exception {
		byte[] rDest = authSign(certPath, keyPath, password, pkcs7Data, hashAlg, signAlg);

		if (isBase64)	rDest = Base64Util.encode(rDest);
		return rDest;
	}

	/**
	 * The caller picks the hash algorithm, and the signature algorithm comes from the field.
	 */
	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data, String hashAlg, boolean isBase64) throws Exception {
		byte[] rDest = authSign(certPath, keyPath, password, pkcs7Data, hashAlg, signatureAlg);

		if (isBase64)	rDest = Base64Util.encode(rDest);
		return rDest;
	}

	public byte[] authSign(String certPath, String keyPath, String password, byte[] pkcs7Data, boolean isBase64) throws Exception {
		byte[] rDest = authSign(certPath, keyPath, password, pkcs7Data);

		if (isBase64)	rDest = Base64Util.encode(rDest);
		return rDest;
	}

	/**
	 * Uses the fixed transformation in cipherTransformation. The inner call already catches its
	 * own errors, so a failure shows up as null rather than as an exception.
	 */
	public byte[] decrypt(SecretKey secretKey, byte[] iv, byte[] data) {
		byte[] decryptOutput = null;

		try {
			decryptOutput = decrypt(secretKey, iv, data, cipherTransformation);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5032] 복호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5032");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" Secretkey=[****], iv=["+Hex.dumpHex(iv)+"], msg=["+Hex.dumpHex(data)+"]",e);
		}

		return decryptOutput;
	}

	/**
	 * Passes the transformation to the cipher object unchanged. Any failure is logged with iv and
	 * data in hex, and null is returned.
	 */
	public byte[] decrypt(SecretKey secretKey, byte[] iv, byte[] data, String transformation) {

		byte[] decryptOutput = null;
		try {
			decryptOutput = cipher.Symmetric_decrypt(secretKey, iv, transformation, data);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5032] 복호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5032");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" Secretkey=[****], iv=["+Hex.dumpHex(iv)+"],alg=["+transformation+"] msg=["+Hex.dumpHex(data)+"]",e);
		}
		return decryptOutput;
	}

	/**
	 * Passes cipherAlgorithm, the bare algorithm name, in the transformation slot, rather than the
	 * full transformation the SecretKey overload uses.
	 */
	public byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
		byte[] decryptOutput = null;
		try{
			decryptOutput = decrypt(key, iv, data, cipherAlgorithm);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null) ? "[Sign_5032] 복호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5032");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" key=[****], iv=["+Hex.dumpHex(iv)+"], msg=["+Hex.dumpHex(data)+"]",e);			
		}
		return decryptOutput;
	}

	/**
	 * Raw key bytes with an explicit transformation. Returns null on failure.
	 */
	public byte[] decrypt(byte[] key, byte[] iv, byte[] data, String transformation) {
		byte[] decryptOutput = null;
		try{
			decryptOutput = cipher.Symmetric_decrypt(key, iv, transformation, data);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null) ? "[Sign_5032] 복호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5032");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" key=[****], iv=["+Hex.dumpHex(iv)+"],alg=["+transformation+"] msg=["+Hex.dumpHex(data)+"]",e);			
		}
		return decryptOutput;
	}

	/**
	 * Loads the certificate from certPath and the raw key file, then signs msg through
	 * sign(X509Certificate, byte[], String, byte[]). That method already logs and returns null on
	 * its own failures, so the catches here mainly cover loading. msg is converted with the
	 * platform default charset.
	 */
	public byte[] eb_sign(String certPath, String keyPath,
			String password, String msg) {
		log("i"," Cert=["+certPath+"],key=["+keyPath+"],pwd=[****],plain=["+msg+"]");
		byte[] result = null;
		try {

			X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(certPath);
			result = sign(cert,readFile(keyPath),password,msg.getBytes());
		}catch (IOException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5016] 개인키 읽는 중 오류가 발생했습니다." : getBundleString("Sign_5016");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG+" Key Path=["+keyPath+"]",ie);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5017] 금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다. " : getBundleString("Sign_5017");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG, e);			
		}
		return result;
	}

	/**
	 * Returns false for an INICoreException; runtime failures from the manager pass through.
	 */
	public boolean eb_verify(byte[] data) {
		boolean isEBVerifySuccess = false;

		try {
			isEBVerifySuccess = getPKCS7Manager().verify(data);
		} catch (INICoreException ie) {
			LogMSG = (messageBundle == null) ? "[Sign_5020] 서명 데이터 검증 중 오류가 발생했습니다." : getBundleString("Sign_5020");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG,ie);

			isEBVerifySuccess = false;
		}
		return isEBVerifySuccess;
	}

	/**
	 * Alias for sign(byte[]), which signs with the server certificate and key named in config.
	 */
	public byte[] encodePKCS7(byte[] pkcs7Data) throws INICoreException {
		return sign(pkcs7Data);
	}

	/**
	 * Same transformation as decrypt(SecretKey, byte[], byte[]), so data encrypted here decrypts
	 * there. Returns null on failure.
	 */
	public byte[] encrypt(SecretKey secretKey, byte[] iv, byte[] msg) {

		byte[] encryptOutput = null;
		log("i"," Secretkey=[****], iv=["+Hex.dumpHex(iv)+"], msg=["+Hex.dumpHex(msg)+"]");
		try {
			encryptOutput = encrypt(secretKey, iv, msg, cipherTransformation);
		}
		catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5031] 암호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5031");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" Secretkey=[****], iv=["+Hex.dumpHex(iv)+"]",e);	
		}
		return encryptOutput;
	}

	public byte[] encrypt(SecretKey secretKey, byte[] iv, byte[] msg, String transformation) {

		byte[] encryptOutput = null;
		log("i"," Secretkey=[****], iv=["+Hex.dumpHex(iv)+"],alg=["+transformation+"] msg=["+Hex.dumpHex(msg)+"]");
		try {
			encryptOutput = cipher.Symmetric_encrypt(secretKey, iv, transformation, msg);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5031] 암호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5031");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" Secretkey=[****], iv=["+Hex.dumpHex(iv)+"],alg=["+transformation+"]",e);		
		}

		return encryptOutput;
	}

	/**
	 * Pairs with decrypt(byte[], byte[], byte[]); both pass cipherAlgorithm as the transformation.
	 */
	public byte[] encrypt(byte[] key, byte[] iv, byte[] msg) {

		byte[] encryptOutput = null;
		log("i"," key=[****], iv=["+Hex.dumpHex(iv)+"], msg=["+Hex.dumpHex(msg)+"]");
		try{
			encryptOutput = encrypt(key, iv, msg, cipherAlgorithm);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null) ? "[Sign_5031] 암호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5031");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" key=[****], iv=["+Hex.dumpHex(iv)+"]",e);		
		}

		return encryptOutput;
	}

	/**
	 * Passes cipherAlgorithm alongside the given transformation, unlike the decrypt counterpart,
	 * which passes only the transformation.
	 */
	public byte[] encrypt(byte[] key, byte[] iv, byte[] msg, String transformation) {

		byte[] encryptOutput = null;
		log("i"," key=[****], iv=["+Hex.dumpHex(iv)+"],alg=["+transformation+"] msg=["+Hex.dumpHex(msg)+"]");
		try{
			encryptOutput = cipher.Symmetric_encrypt(key, iv, transformation, cipherAlgorithm, msg);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null) ? "[Sign_5031] 암호화 수행 중 오류가 발생했습니다." : getBundleString("Sign_5031");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" key=[****], iv=["+Hex.dumpHex(iv)+"],alg=["+transformation+"]",e);		
		}

		return encryptOutput;
	}

	public byte[] envelop_addContentType(byte[] data) throws Exception {
		return getPKCS7Manager().envelop_addContentType(data);
	}

	/**
	 * When isAddedContentType is false, the content type is put back before decrypting. On failure
	 * the method returns pkcs7Data, which by then already has the content type added if that step
	 * succeeded.
	 */
	public byte[] envelop_decrypt(String certificatePath, String privateKeyPath, String privateKeyPwd, byte[] pkcs7Data, boolean isAddedContentType) {

		byte[] decryptedData = null;

		try {
			if (!isAddedContentType) {
				pkcs7Data = envelop_addContentType(pkcs7Data);
			}
			decryptedData = getPKCS7Manager().envelop_decrypt(pkcs7Data, certificatePath, privateKeyPath, privateKeyPwd, signatureHashAlg);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5028] enveloped Decrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5028");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" encdata length=["+pkcs7Data.length+"], certificatePath=["+certificatePath+"], privateKeyPath=["+privateKeyPath+"], privateKeyPwd=[****]",e);
			decryptedData = pkcs7Data;
		}
		log("d","Envelop decypt result : "+Hex.dumpHex(decryptedData));
		return decryptedData;
	}

	/** 
	 * 설정 파일의 서버 인증서와 개인키로 복호화합니다. 실패하면 입력 데이터를 그대로 반환합니다.
	 */
	public byte[] envelop_decrypt(byte[] pkcs7Data) {

		// Starts as the input, so any failure below returns the data unchanged.
		byte[] decryptedData = pkcs7Data;

		try {
			// The server certificate path, key path and password must each be set in config. A
			// missing one throws, but the catch below only logs it, so the caller gets the input
			// back.
			String serverCertificate = properties.getProperty("inisafesign.pkcs7.serverCert");

			if (serverCertificate == null || serverCertificate.equals("")) {
				LogMSG = ( messageBundle == null ) ? "[Sign_5024] INISAFESign.properites 에서 'inisafesign.pkcs7.serverCert' 값이 정의 되어 있지 않습니다." : getBundleString("Sign_5024");
				log("e",LogMSG);
				throw new INISAFESignException(LogMSG);
			}

			String serverPrivateKeyPath = properties.getProperty("inisafesign.pkcs7.serverPrivateKey");

			if (serverPrivateKeyPath == null || serverPrivateKeyPath.equals("") ) {
				LogMSG = ( messageBundle == null ) ? "[Sign_5025] INISAFESign.properites 에서 'inisafesign.pkcs7.serverPrivateKey' 값이 정의 되어 있지 않습니다." : getBundleString("Sign_5025");
				log("e",LogMSG);
				throw new INISAFESignException(LogMSG);
			}

			String serverPrivateKeyPwd = properties.getProperty("inisafesign.pkcs7.serverPrivateKeyPassword");
			if(serverPrivateKeyPwd == null || serverPrivateKeyPwd.equals("")){
				LogMSG = ( messageBundle == null ) ? "[Sign_5026] INISAFESign.properites 에서 'inisafesign.pkcs7.serverPrivateKeyPassword' 값이 정의 되어 있지 않습니다." : getBundleString("Sign_5026");
				log("e",LogMSG);
				throw new INISAFESignException(LogMSG);
			}
			
			// When ...PasswordEnc is "true" in any case, the configured password is stored
			// encrypted and is decrypted before use. The default is "false".
			String enc = properties.getProperty("inisafesign.pkcs7.serverPrivateKeyPasswordEnc","false");
			if(enc.equalsIgnoreCase("true")){
				Encrypt_pw pw = new Encrypt_pw();
				byte[] encPw = pw.decrypt(serverPrivateKeyPwd.getBytes());
				serverPrivateKeyPwd = new String(encPw);
				
			}
			decryptedData = getPKCS7Manager().envelop_decrypt(pkcs7Data, serverCertificate, serverPrivateKeyPath, serverPrivateKeyPwd, signatureHashAlg);

		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5028] enveloped Decrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5028");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG,e);
		}

		return decryptedData;
	}

	/**
	 * Certificate and key are given as file paths. On failure the input is returned unchanged.
	 */
	public byte[] envelop_decrypt(byte[] pkcs7Data, String userCertificate, String privateKeyPath, String privateKeyPwd) {

		byte[] decryptedData = pkcs7Data;

		try {
			decryptedData = getPKCS7Manager().envelop_decrypt(pkcs7Data, userCertificate, privateKeyPath, privateKeyPwd, signatureHashAlg);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5028] enveloped Decrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5028");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" encdata length=["+pkcs7Data.length+"], certificatePath=["+userCertificate+"], privateKeyPath=["+privateKeyPath+"]",e);
		}
		log("d","Envelop decypt result : "+Hex.dumpHex(decryptedData));
		return decryptedData;
	}

	/**
	 * useRawkey picks the key loader: true parses the bytes read here with loadPrivateKey, false
	 * reopens the file through loadUserPrivateKey, which returns null instead of throwing. The key
	 * file is read in both cases.
	 */
	public byte[] envelop_decrypt(byte[] pkcs7Data, String userCertificate, String privateKeyPath, String privateKeyPwd, boolean useRawkey) {

		byte[] decryptedData = pkcs7Data;

		try {
			FileInputStream fis = new FileInputStream(privateKeyPath);
			byte[] keyBuffer = new byte[fis.available()];
			fis.read(keyBuffer);

			PrivateKey priv = (useRawkey)?
					INIHandlerKeyPair.loadPrivateKey(keyBuffer, privateKeyPwd) : INISAFESign.loadUserPrivateKey(privateKeyPath, privateKeyPwd);
					X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(userCertificate);
					decryptedData = getPKCS7Manager().envelop_decrypt(pkcs7Data, cert, priv, signatureHashAlg);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5028] enveloped Decrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5028");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" encdata length=["+pkcs7Data.length+"], certificatePath=["+userCertificate+"], privateKeyPath=["+privateKeyPath+"]",e);
		}
		log("d","Envelop decypt result : "+Hex.dumpHex(decryptedData));
		return decryptedData;
	}

	/**
	 * The key bytes must be a PKCS#1-encoded RSA private key, decoded through the provider named
	 * in the call. Returns the input on failure.
	 */
	public byte[] envelop_decrypt(byte[] pkcs7Data, byte[] certData, byte[] privateKey) {
		byte[] decryptedData = pkcs7Data;

		try {
			
			X509Certificate cert = x509CertificateInfo.loadCertificate(certData);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "Lordara");
			PrivateKey priv = keyFactory.generatePrivate(new PKCS1EncodedPrivateKeySpec(privateKey));

			decryptedData =    getPKCS7Manager().envelop_decrypt(pkcs7Data, cert, priv, signatureHashAlg);

		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5028] enveloped Decrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5028");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" encdata length=["+pkcs7Data.length+"]",e);
		}
		log("d","Envelop decypt result : "+Hex.dumpHex(decryptedData));
		return decryptedData;
	}

	/**
	 * Argument order differs from the (data, cert, key) form: certificate and key come first here.
	 * Unlike that form, it also restores the content type when isAddedContentType is false.
	 */
	public byte[] envelop_decrypt(byte[] certData, byte[] privateKey, byte[] pkcs7Data, boolean isAddedContentType) {

		byte[] decryptedData = null;

		try {
			if (!isAddedContentType) {
				pkcs7Data = envelop_addContentType(pkcs7Data);
			}
			X509Certificate cert = x509CertificateInfo.loadCertificate(certData);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "Lordara");
			PrivateKey priv = keyFactory.generatePrivate(new PKCS1EncodedPrivateKeySpec(privateKey));

			decryptedData =    getPKCS7Manager().envelop_decrypt(pkcs7Data, cert, priv, signatureHashAlg);

		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5028] enveloped Decrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5028");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" encdata length=["+pkcs7Data.length+"]",e);
			decryptedData = pkcs7Data;
		}

		log("d","Envelop decypt result : "+Hex.dumpHex(decryptedData));
		return decryptedData;
	}

	/**
	 * Reads the file and encrypts it to the server certificate from config. A read failure is only
	 * logged, and encryption then goes ahead with null data.
	 */
	public byte[] envelop_encrypt(String filePath) throws INISAFESignException {
		byte[] data = null;
		try{
			data = FileHandler.readFile(filePath);
		} catch (INICoreException e){
			LogMSG = (messageBundle == null) ? "[Sign_5029] enveloped Encrypt 수행위해 파일을 읽는 중 오류가 발생했습니다." : getBundleString("Sign_5029");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" filepath =["+filePath+"]",e);
		}
		return envelop_encrypt(data);
	}

	/**
	 * Encrypts the file's bytes to the certificate stored in the file at cert_path.
	 */
	public byte[] envelop_encrypt(String filePath, String cert_path) throws INISAFESignException {

		byte[] data = null;
		try{
			data = FileHandler.readFile(filePath);
		} catch (INICoreException e){
			LogMSG = (messageBundle == null) ? "[Sign_5029] enveloped Encrypt 수행위해 파일을 읽는 중에 오류가 발생했습니다." : getBundleString("Sign_5029");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" filepath=["+filePath+"]",e);
		}
		return envelop_encrypt(data, cert_path);
	}

	/**
	 * Here cert_path holds DER certificate bytes rather than a path, and the call resolves to the
	 * byte[] certificate overload.
	 */
	public byte[] envelop_encrypt(String filePath, byte[] cert_path) throws INISAFESignException {

		byte[] data = null;
		try{
			data = FileHandler.readFile(filePath);
		} catch (INICoreException e){
			LogMSG = (messageBundle == null) ? "[Sign_5029] enveloped Encrypt 수행위해 파일을 읽는 중에 오류가 발생했습니다." : getBundleString("Sign_5029");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" filepath=["+filePath+"]",e);
		}
		return envelop_encrypt(data, cert_path);
	}

	/**
	 * The certificate path comes first here, unlike envelop_encrypt(byte[], String). When
	 * isContentType is false, the content type is stripped from the result. Returns null on
	 * failure.
	 */
	public byte[] envelop_encrypt(String certPath, byte[] targetMsg, boolean isContentType) throws INISAFESignException {
		log("i"," target msg : "+Hex.dumpHex(targetMsg));
		try {
			byte[] cms = envelop_encrypt(targetMsg, certPath);
			if (!isContentType) {
				log("d","ContentType이 없는 EnvelopedData를 생성합니다.  ");
				cms = envelop_removeContentType(cms) ;
			}
			return cms;
		}
		catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5027] enveloped Encrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5027");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" data length=["+targetMsg.length+"],certpath=["+certPath+"]",e);
		}

		return null;
	}

	/**
	 * Encrypts to the certificate named by inisafesign.pkcs7.serverCert, using the session-key
	 * padding and hash algorithm from the fields. Returns null on failure.
	 */
	public byte[] envelop_encrypt(byte[] targetMsg) throws INISAFESignException {

		byte[] cms = null;
		try{
			String serverCertificate = properties.getProperty("inisafesign.pkcs7.serverCert");

			if (serverCertificate == null || serverCertificate.equals("") ) {
				LogMSG = ( messageBundle == null ) ? "[Sign_5024] INISAFESign.properites 에서 'inisafesign.pkcs7.serverCert' 값이 정의 되어 있지 않습니다." : getBundleString("Sign_5024");
				log("e",LogMSG);
				throw new INISAFESignException(LogMSG);
			}


			X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(serverCertificate);

			log("i"," cert info : "+cert.getIssuerDN().toString());

			cms = getPKCS7Manager().envelop_encrypt(targetMsg, cert, sessionKeyPadding, signatureHashAlg);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null) ? "[Sign_5027] enveloped Encrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5027");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" target length=["+targetMsg.length+"]",e);
		}

		return cms;
	}

	/**
	 * Reads the certificate file as DER and encrypts to it. Returns null on failure.
	 */
	public byte[] envelop_encrypt(byte[] targetMsg, String cert_path) throws INISAFESignException {
		log("i"," target msg : "+Hex.dumpHex(targetMsg));
		byte[] cms = null;
		try{

			X509Certificate cert = x509CertificateInfo.loadCertificate(FileHandler.readFile(cert_path));

			log("i"," cert info : "+cert.getSubjectDN().toString());

			cms = getPKCS7Manager().envelop_encrypt(targetMsg, cert, sessionKeyPadding, signatureHashAlg);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null)  ? "[Sign_5027] enveloped Encrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5027");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" data length=["+targetMsg.length+"]",e);
		}

		return cms;
	}

	/**
	 * Passes a caller-supplied IV and session key to the manager, in the order iv then secretkey.
	 */
	public byte[] envelop_encrypt(byte[] targetMsg, X509Certificate cert, byte[] iv, byte[] secretkey) throws INISAFESignException {
		byte[] cms = null;

		try{
			cms = getPKCS7Manager().envelop_encrypt(targetMsg, cert, iv, secretkey, sessionKeyPadding, signatureHashAlg);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null)  ? "[Sign_5027] enveloped Encrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5027");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" data length=["+targetMsg.length+"], data=["+Hex.dumpHex(targetMsg)+"],cert=["+cert+"], iv=["+Hex.dumpHex(iv)+"], key=[****]",e);
		}

		return cms;
	}

	public byte[] envelop_encrypt(byte[] targetMsg, byte[] cert_der) throws INISAFESignException {
		log("i"," target msg : "+Hex.dumpHex(targetMsg));
		byte[] cms = null;
		try{

			X509Certificate cert =  x509CertificateInfo.loadCertificate(cert_der);

			cms = getPKCS7Manager().envelop_encrypt(targetMsg, cert, sessionKeyPadding, signatureHashAlg);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null)  ? "[Sign_5027] enveloped Encrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5027");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" data length=["+targetMsg.length+"]",e);
		}

		return cms;
	}

	/**
	 * Takes the DER certificate first and follows the same content-type rule as the path-first
	 * form. Returns null on failure.
	 */
	public byte[] envelop_encrypt(byte[] cert_der, byte[] targetMsg, boolean isContentType) throws INISAFESignException {

		try {
			byte[] cms = envelop_encrypt(targetMsg, cert_der);
			if (!isContentType) {
				log("d","ContentType이 없는 EnvelopedData를 생성합니다.  ");
				cms = envelop_removeContentType(cms) ;
			}
			return cms;
		}
		catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5027] enveloped Encrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5027");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" data length=["+targetMsg.length+"],certpath=["+cert_der+"]",e);
		}

		return null;
	}

	/**
	 * Takes secretkey before iv, the reverse of the X509Certificate overload, and swaps them back
	 * when calling it.
	 */
	public byte[] envelop_encrypt(byte[] targetMsg, byte[] cert_der, byte[] secretkey, byte[] iv) throws INISAFESignException {
		byte[] cms = null;

		try{
			X509Certificate cert =  x509CertificateInfo.loadCertificate(cert_der);
			cms = envelop_encrypt(targetMsg, cert, iv, secretkey);
		}
		catch (Exception e){
			LogMSG = (messageBundle == null)  ? "[Sign_5027] enveloped Encrypt 수행 중에 오류가 발생했습니다." : getBundleString("Sign_5027");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG +" data length=["+targetMsg.length+"], iv=["+Hex.dumpHex(iv)+"], key=[****]",e);
		}

		return cms;
	}

	public byte[] envelop_removeContentType(byte[] cmsData) throws Exception {
		return getPKCS7Manager().envelop_removeContentType(cmsData);
	}

	/**
	 * Created once per instance, so later certificate queries reuse the same manager.
	 */
	public CertManager getCertManager() {
		if (certManager == null) {
			certManager = new SignFactory(this).getCertManager();
		}
		return certManager;
	}

	public X509Certificate getCertificate() throws SignCertificateException {
		return getCertManager().getCertificate();
	}

	public List getCertificatesAsList() throws SignCertificateException {
		return getCertManager().getCertificates();
	}

	public byte[] getCipherAttribute(byte[] cms, String oid, int index) {
		return getPKCS7Manager().doCipherAttribute(cms, oid, index);
	}

	public byte[] getCipherAttribute(byte[] cms, Date oid_1_3_6_1_4_1_201_3_6, int index) {
		return getPKCS7Manager().doCipherAttribute(cms, oid_1_3_6_1_4_1_201_3_6, index);
	}

	public CertPathValidateResult getClientCertValidateResult() {
		return null;
	}

	public String getData() {
		return getPKCS7Manager().getData();
	}

	/**
	 * Reads the DEVICE_INFO unauthenticated attribute from the signed data and URL-decodes it.
	 * Returns null when the attribute is missing or decoding fails.
	 */
	public String getDeviceInfo(){
		String deviceInfo = (String) getUnauthAttributeValue("DEVICE_INFO");

		if(deviceInfo != null){
			try {
				return URLDecoder.decode(deviceInfo);
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
			}
		}else{
			log("w", "'DEVICE_INFO'에 해당하는 값이 존재하지 않습니다.");
		}

		return null;
	}

	/**
	 * On the first call that finds deviceInfoMap empty, splits DEVICE_INFO on '&' into key=value
	 * pairs and URL-decodes each key and value again. Example: "os=a&ver=2" gives {os=a, ver=2},
	 * and headerkey "ver" returns "2". Later calls reuse the map even after new signed data is
	 * set.
	 */
	public String getDeviceInfo(String headerkey){

		String deviceInfo = this.getDeviceInfo();

		try {
			if(deviceInfoMap.size() <= 0){
				log("d", "Client deviceInfo : " + deviceInfo);
				if(deviceInfo != null){
					String[] items = StringUtil.split(new String(deviceInfo), '&');
					for (int i = 0; i < items.length; i++) {
						String[] values = StringUtil.split(items[i], '=');
						deviceInfoMap.put(URLDecoder.decode(values[0]), URLDecoder.decode(values[1]));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
		}

		return (String) (deviceInfoMap.get(headerkey));
	}

	/**
	 * Needs the manager to exist already, because it reads the field instead of calling
	 * getPKCS7Manager.
	 */
	public byte[] getIVdata() {
		return pkcs7Manager.get_envelopedDataIVdata();
	}

	public String getLordaraAdditionalInfoOID() {
		return "1.3.6.1.4.1.7150.3.2";
	}

	public String getLordaraRandomOID() {
		return "1.3.6.1.4.1.7150.3.1";
	}

	/**
	 * Same result as getData.
	 */
	public String getPKCS7Data() {
		return getPKCS7Manager().getData();
	}

	/**
	 * The single lazy factory for the manager; most methods go through it.
	 */
	public PKCS7Manager getPKCS7Manager() {
		if (pkcs7Manager == null)
			pkcs7Manager = new PKCS7Manager();

		return pkcs7Manager;
	}

	/**
	 * Only makes sure the manager exists; returns nothing.
	 */
	public void getPKCS7Managers() {
		if (pkcs7Manager == null)
			pkcs7Manager = new PKCS7Manager();
	}

	public byte[] getPKCS7SignedData() {
		return getPKCS7Manager().getPKCS7SignedData();
	}
	
	public String getPKCS7SigningTime(){
		return getPKCS7Manager().getSigningTime();
	}

	public byte[] getPrivatekeyRandom() {
		return getPKCS7Manager().getPrivatekeyR();
	}

	/**
	 * On Android it returns the loaded properties, or an empty set when none were loaded, without
	 * checking the file. Elsewhere it finds the cache entry by configKey and reloads through
	 * loadConfig when the file is newer than the stored time; this relies on init having set
	 * configKey. A failed reload is logged, and whatever properties then holds is returned.
	 */
	public Properties getProperties() {
		if(isAndroid)
			return (properties != null) ? properties : new Properties();
		
		try {
			List configEntry = (List)configCache.get(configKey);

			File file = (File)configEntry.get(1);

			if ( file.lastModified() > ((Long)configEntry.get(0)).longValue() ) {
				loadConfig(((File)configEntry.get(1)).getAbsolutePath());
			}
		}
		catch (INISAFESignException ie) {
			log("e","Properties loading error.",ie);
			LogUtil.writeStackTrace(logger, ie);
		}

		return properties;
	}

	/**
	 * Like getIVdata, it reads the manager field directly.
	 */
	public SecretKey getSKdata() {
		return pkcs7Manager.get_envelopedDataSKdata();
	}

	/**
	 * Reads a named value from the properties the manager extracts from the signed data.
	 */
	public String getSignParameter(String key) throws INICoreException {
		Properties signDataProperties = getPKCS7Manager().getDataProperties();
		return signDataProperties.getProperty(key);
	}

	public byte[] getSignedData() {
		return getPKCS7Manager().getSignedData();
	}

	public String getSigningTime() {		
		return getPKCS7Manager().getSigningTime();
	}

	public List getSigningTimes() {		
		return getPKCS7Manager().getSigningTimes();
	}

	/**
	 * Base64 text of the certificate's public key info from the helper. Returns null if encoding
	 * fails.
	 */
	public String getSimplePublicKeyInfo(X509Certificate cert) {

		String spki = null;
		byte[] spkiBytes = x509CertificateInfo.getSimplePublicKeyInfo(cert);

		try {
			spki = new String(Base64Util.encode(spkiBytes));
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e",e.toString(),e);
		}
		return spki;
	}

	/**
	 * Reads the manager field directly, like getIVdata, then Base64-encodes the bytes. Returns
	 * null if encoding fails.
	 */
	public String getSimpleSignatureData() {

		byte[] fakeData = pkcs7Manager.getSimpleSignatureData();

		String ssd = null;
		try {
			ssd = new String(Base64Util.encode(fakeData));
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e",e.toString(),e);
		}
		return ssd;
	}

	/**
	 * Returns the value for oidName from the unauthenticated attributes. Returns null, with a
	 * warning, when the map is absent or lacks the key.
	 */
	public Object getUnauthAttributeValue(String oidName) {
		Object result = null;
		String errorMsg = "";

		HashMap unAuthAttri = getPKCS7Manager().getUnauthenticateAttributeValue();

		if (unAuthAttri != null) {
			result = unAuthAttri.get(oidName);
			if (result == null) {
				errorMsg = "UnauthenticateAttribute값 중 " + oidName + " 에 해당하는 값이 존재하지 않습니다." +
						" UnauthAttri=[ " + unAuthAttri.toString() + " ]"; 
			} else {
				return result;
			}
		} else {
			errorMsg = "PKCS7SignedData내의 UnauthenticateAttribute값을 담은 Map 이 null입니다. ";
		}
		log("w",errorMsg);
		return null;
	}

	public byte[] getUnauthenticateAttribute() {
		return getPKCS7Manager().getUnauthenticateAttributes();
	}

	public byte[] getbyteData() {
		return getPKCS7Manager().getbyteData();
	}

	/**
	 * Order matters: logging is configured before loadConfig so its log calls reach the configured
	 * logger, and loadConfig must run before anything reads properties. The bundle is loaded
	 * before the license check so license errors can use bundle messages.
	 */
	protected void init(String configFilePath) throws INISAFESignException{
		String licenseKey = null;

		// Log4j 설정
		PropertyConfigurator.configure(configFilePath);
		configKey = loadConfig(configFilePath);
		
		// Called again by its fully qualified name now that the properties are loaded; the
		// unqualified call above names the same imported class.
		com.lordara.inibase.logger.PropertyConfigurator.configure(configFilePath);
		// 메세지 언어 설정	  
		LogMsgLang = properties.getProperty("LogMsgLanguage", "KO").trim();	
		// Defaults to euc-kr. Only getBundleString uses it.
		LogMsgLanguageEncoding = properties.getProperty("LogMsgLanguageEncoding", "euc-kr").trim();
	
		// The bundle name is built from LogMsgLang, default KO. A missing bundle makes getBundle
		// throw MissingResourceException, which init does not catch.
		messageBundle = ResourceBundle.getBundle("com.lordara.inisafesign.Message_"+LogMsgLang, Locale.getDefault());
		if (messageBundle == null) {
			logger.notice("Fail to read Log Message via ResourceBundle.");
			logger.notice("ProductManual is Referenced for detailed Log Msg. Default Log Message is Korean.");
		}
		// LicenseKeyPath is required; a missing or empty value stops init with
		// INISAFESignException.
		licenseKey = (String)properties.get("LicenseKeyPath");
		// License Key에 대한 경로를 읽어 올 수 없는 경우 익셉션을 발생한다.
		if (licenseKey == null || licenseKey.equals("") ) {
			LogMSG = (messageBundle == null)  ? "[Sign_5000] 라이센스 파일이 존재하지 않습니다. 해당 경로의 파일 존재 여부를 확인해주세요." : getBundleString("Sign_5000");
			log("e",LogMSG+" LicenseKeyPath="+licenseKey);
			throw new INISAFESignException(LogMSG+" LicenseKeyPath="+licenseKey);
		}
		// 라이센스 설정
		try {
			LicenseManager.getVerifier(licenseKey, "INISAFESign(J)").doVerify();
			LogMSG = (messageBundle == null) ? "라이센스 파일 검증에 성공해습니다." : getBundleString("Sign_1002");
			log("d",LogMSG);
		}
		catch (LicenseException le) {
			LogMSG = (messageBundle == null)  ? "[Sign_5001] 라이센스 파일 검증에 실패했습니다." : getBundleString("Sign_5001");
			log("e",LogMSG,le);
			LogUtil.writeStackTrace(logger, le);
			throw new INISAFESignException(LogMSG);
		}

		// CryptoChangeMode defaults to "true". Only the text true in any case sets the flag, and
		// any other value clears it. The mode is global to the core library, so it affects every
		// instance.
		String inisafeCryptoChangeMode = properties
		.getProperty("CryptoChangeMode", "true");
		LogMSG = (messageBundle == null)  ? "Crypto 암호검증 사용 여부 옵션(false: 검증모드, true: 비검증모드)" : getBundleString("Sign_1000");
		log("d",LogMSG+" : CryptoChangeMode [ " +inisafeCryptoChangeMode+" ]");
		//INISAFECore 모드 설정
		boolean changeFlag = false;
		if (inisafeCryptoChangeMode.equalsIgnoreCase("true")) {
			changeFlag = true;
		}
		INISAFECore.setChangeMode(changeFlag);
		// isCoreLog set to "true" hands this class's logger to the core library.
		if (properties
				.getProperty(coreLogKey, "false")
				.equalsIgnoreCase("true")) {
			LogMSG = (messageBundle == null) ? "세부 로그를 남기기 위해 INISAFECore모듈 내의 로그[CoreLog]를 추가합니다." : getBundleString("Sign_1001");
			log("d",LogMSG);
			INISAFECore.setCoreLogger(logger);
		}
		
		// properties 설정  
		signatureHashAlg = properties.getProperty("inisafesign.signatureHashAlg","SHA1");
		log("d", "Signature Hash Algorithm : "+signatureHashAlg);

		signatureAlg = properties.getProperty("inisafesign.signatureAlg","RSA15");
		log("d","Signature Algorithm : "+signatureAlg);

		// A non-numeric inisafesign.signdataVersion throws NumberFormatException out of init.
		// setVersion also creates the manager.
		signdataVersion = Integer.parseInt(properties.getProperty("inisafesign.signdataVersion", "1"));
		setVersion(signdataVersion);
		log("d","PKCS7 SignedData Version  : "+signdataVersion);
		sessionKeyPadding = properties.getProperty("inisafesign.sessionKeyEncryptPadding","/ECB/PKCS1Padding");
		log("d", "SessionKey encryption algorithm padding : " + sessionKeyPadding);
		
		// The HSM mode is kept as text and compared with "0", "1" and "2".
		useHSM = properties.getProperty("useHSM", "0");
		log("d", "useHSM : "+useHSM);
		if(!useHSM.equals("0")){
			hsmBackupMode = properties.getProperty("HSMBackupMode","0");	
		}
		
		if(useHSM.equals("2")){
		}
		
		// Only the value "1" enables the replay check in verifyPKCS7(boolean).
		replayAttackCheck = properties.getProperty("ReplayAttackCheck", "0");
		log("d", "ReplayAttackCheck : "+replayAttackCheck);
		
		// Must parse as a long when the replay check runs; the default allows a one-minute gap.
		timeDifference = properties.getProperty("TimeDifference", "60000");
		log("d", "TimeDifference : "+timeDifference);
		// Crypto Object 생성  
		cipher = new INICipher();		
	}

	/**
	 * True only when inisafesign.certificate.rfc3280Mode is "true" after trimming, in any case. It
	 * goes through getProperties, so an edited config file is picked up.
	 */
	public boolean isCertPathVerify() {
		boolean isVerify = false;
		String rfcMode = getProperties().getProperty("inisafesign.certificate.rfc3280Mode");

		if (rfcMode != null && rfcMode.trim().toLowerCase().equals("true")) {
			isVerify = true;
		}
		return isVerify;
	}

	/**
	 * Relative names resolve against this class's package, and a leading '/' makes the name
	 * absolute.
	 */
	public boolean isClassInstalled(String className) {

		boolean isInstall = false;

		Object object = this.getClass().getResource(className);
		if (object != null) {
			isInstall = true;
		}
		return isInstall;
	}

	/**
	 * Reads the whole file; used for private key files by eb_sign and sign(String, ..., String
	 * sigAlg).
	 */
	public byte[] readFile(String filePath) throws IOException {

		return fileHandler.readAll(filePath);
	}

	/**
	 * Base64 wrapper around removeContentType(byte[]); text becomes bytes with the platform
	 * default charset.
	 */
	public String removeContentType(String pkcs7Data) throws Exception {
		byte[] raw = Base64Util.decode(pkcs7Data.getBytes());
		return new String(Base64Util.encode(removeContentType(raw)));
	}

	/**
	 * Logs the failure and rethrows the original exception unchanged, unlike addContentType, which
	 * replaces it.
	 */
	public byte[] removeContentType(byte[] pkcs7Data) throws Exception {
		try {
			return getPKCS7Manager().removeContentType(pkcs7Data);
		} catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5015] PKCS7SignedData에서 ContentInfo를 제거 하는 중 오류가 발생했습니다." : getBundleString("Sign_5015");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG, e);
			throw e;
		}
	}

	/**
	 * Global switch in the core library, not per instance.
	 */
	public void setChangeCryptoMode(boolean changeMode) {
		INISAFECore.setChangeMode(changeMode);
	}

	/**
	 * Sets LogMsgLang only; the bundle already loaded by init is not reloaded.
	 */
	public void setLogMsgLanguage(String encoding) {
		LogMsgLang = encoding;
	}

	public void setLogMsgLanguageEncoding(String encoding) {
		LogMsgLanguageEncoding = encoding;
	}

	/**
	 * Replaces the whole padding suffix used for session keys in later envelop_encrypt calls.
	 */
	public void setPaddingMod(String paddingMod) {
		sessionKeyPadding = paddingMod;
	}

	/**
	 * Stored in the manager, not in this object's properties.
	 */
	public void setProperty(String key, String value){
		getPKCS7Manager().setProperty(key, value);		
	}

	public void setSignatureAlg(String signatureAlg) {
		this.signatureAlg = signatureAlg;
	}

	public void setSignatureHashAlg(String signatureHashAlg) {
		this.signatureHashAlg = signatureHashAlg;
	}

	/**
	 * Keeps the reference here and hands the same array to the manager, which verify and the
	 * getters work from.
	 */
	public void setSignedData(byte[] signedData) {
		this.signedData = signedData;
		getPKCS7Manager().setSignedData(signedData);
	}

	/**
	 * Also creates the manager if needed, so init's call leaves one in place.
	 */
	public void setVersion(int version) {
		this.signdataVersion = version;
		getPKCS7Manager().setVersion(version);
	}

	/**
	 * Converts with the platform default charset, then signs with the server key from config.
	 */
	public byte[] sign(String data) throws INICoreException {
		return sign(data.getBytes());
	}

	/**
	 * Signs with explicit files, the field algorithms and empty additional data.
	 */
	public byte[] sign(String certPath, String privKeyPath, String privKeyPwd, String plainText) throws Exception{
		return getPKCS7Manager().sign(certPath, privKeyPath, privKeyPwd, plainText.getBytes(), signatureHashAlg, signatureAlg, "");
	}

	/**
	 * Uses the given signature algorithm instead of the field, through the manager's eb_sign. Logs
	 * and returns null on failure.
	 */
	public byte[] sign(String certPath, String keyPath,
			String password, String msg,String sigAlg) {
		log("i"," Cert=["+certPath+"],key=["+keyPath+"],pwd=[****],plain=["+msg+"], alg=["+sigAlg+"]");
		byte[] result = null;
		try {

			X509Certificate cert = x509CertificateInfo.loadCertificateFromFile(certPath);
			result = getPKCS7Manager().eb_sign(cert,readFile(keyPath),password,msg.getBytes(),signatureHashAlg,sigAlg);
		}catch (IOException ie) {
			LogUtil.writeStackTrace(logger, ie);
			LogMSG = (messageBundle == null)  ? "[Sign_5016] 개인키 읽는 중 오류가 발생했습니다." : getBundleString("Sign_5016");
			log("e",LogMSG+" Key Path=["+keyPath+"]",ie);
		} catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5017] 금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다." : getBundleString("Sign_5017");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG, e);			
		}
		return result;
	}

	public byte[] sign(String certPath, String privateKeyPath, String privateKeyPwd, byte[] pkcs7Data) throws Exception{
		return getPKCS7Manager().sign(certPath, privateKeyPath, privateKeyPwd, pkcs7Data, signatureHashAlg, signatureAlg, "");
	}

	/**
	 * Base64 encoding applies to the output only.
	 */
	public byte[] sign(String certPath, String privateKeyPath, String privateKeyPwd, byte[] signedDataOrData, String additionalData, boolean isBase64) throws Exception{
		byte[] rDest = getPKCS7Manager().sign(certPath, privateKeyPath, privateKeyPwd, signedDataOrData, signatureHashAlg, signatureAlg, additionalData);
		if(isBase64) rDest = Base64Util.encode(rDest);
		return rDest; 
	}

	public byte[] sign(String certPath, String privateKeyPath, String privateKeyPwd, byte[] signedDataOrData, boolean isBase64) throws Exception{
		byte[] rDest = getPKCS7Manager().sign(certPath, privateKeyPath, privateKeyPwd, signedDataOrData, signatureHashAlg, signatureAlg, ""); 
		if(isBase64) rDest = Base64Util.encode(rDest);
		return rDest;
	}

	/**
	 * The private key is given as a path string.
	 */
	public byte[] sign(X509Certificate userCerts, String userKey, String password, byte[] plainText) throws Exception{
		return getPKCS7Manager().sign(userCerts, userKey, password, plainText, signatureHashAlg, signatureAlg);
	}

	/**
	 * Uses the field algorithms with raw key bytes. Any failure is logged and null is returned.
	 */
	public byte[] sign(X509Certificate cert, byte[] privateKey,
			String password, byte[] msg) {
		byte[] result = null;
		log("i"," Cert=["+cert.getIssuerDN().toString()+"],key=[****],pwd=[****],plain=["+msg+"]");
		try {
			result = getPKCS7Manager().eb_sign(cert,privateKey,password,msg,signatureHashAlg,signatureAlg);
		}catch (INICoreException ie) {
			LogMSG = (messageBundle == null)  ? "[Sign_5017] 금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다." :  getBundleString("Sign_5017");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG,ie);
		} catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5017] 금결원 타입의 PKCS7SignedData 생성 중 오류가 발생했습니다." :  getBundleString("Sign_5017");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG, e);
		}
		return result;
	}

	/**
	 * Signs with the server certificate and key from config, with no additional data and no
	 * Base64.
	 */
	public byte[] sign(byte[] pkcs7Data) throws INICoreException{	
		return sign(pkcs7Data,"",false);
	}

	/**
	 * The certificate file named in config is read in full as DER bytes, while the key is passed
	 * by path. Null or empty properties give SignPKCS7Exception SE_1101, which the first catch
	 * rethrows as is; every other failure becomes SignPKCS7Exception SE_1113.
	 */
	public byte[] sign(byte[] data, String additionalData, boolean isBase64) throws INICoreException {	     

		// keyPath receives the certificate path, inisafesign.pkcs7.serverCert.
		String keyPath = null;
		String privateKeyPath = null;
		byte[] result = null;
		Properties properties = null;

		try {
			properties = this.properties; 	       

			if (properties != null && properties.size() > 0) {
				keyPath = properties.getProperty("inisafesign.pkcs7.serverCert");
				privateKeyPath = properties.getProperty("inisafesign.pkcs7.serverPrivateKey");
				String privatePwd = properties.getProperty("inisafesign.pkcs7.serverPrivateKeyPassword");
				String enc = properties.getProperty("inisafesign.pkcs7.serverPrivateKeyPasswordEnc","false");
				// The password is decrypted only when ...PasswordEnc is "true" in any case.
				if(enc.equalsIgnoreCase("true")){
					Encrypt_pw pw = new Encrypt_pw();
					byte[] tmp = pw.decrypt(privatePwd.getBytes());
					privatePwd = new String(tmp);
				}
				File f = new File(keyPath);
				FileInputStream fin = new FileInputStream(f);
				byte[] certDer = new byte[fin.available()];
				fin.read(certDer);
				fin.close();
				
				result = getPKCS7Manager().sign(certDer, privateKeyPath, privatePwd,data,signatureHashAlg, signatureAlg, additionalData);
				if(isBase64) result = Base64Util.encode(result);
			}
			else {
				log("e","Properties File Not Found! or Properties size is 0");
				SignPKCS7Exception pe = new SignPKCS7Exception("INISAFESignImpl Properties File Not Found!!");
				pe.setErrorCode("SE_1101");
				throw pe;
			}
		}
		catch (SignPKCS7Exception pe) {
			throw pe;
		}
		catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5021] 서버에서 전자서명 데이터 생성시 오류가 발생했습니다." : getBundleString("Sign_5021");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" pubKeyPath=["+keyPath+"],privKeyPath=["+privateKeyPath+"],data length=["+data.length+"] signatureHashAlg=["+signatureHashAlg+"]",e);
			SignPKCS7Exception pe = new SignPKCS7Exception(e);
			pe.setErrorCode("SE_1113");
			throw pe;
		}

		return result;
	}

	/**
	 * The key is DER bytes, with the field algorithms and empty additional data.
	 */
	public byte[] sign(byte[] certDer, byte[] privKeyDer, String password, byte[] plainText) throws Exception{
		return getPKCS7Manager().sign(certDer, privKeyDer, password, plainText, signatureHashAlg, signatureAlg, "");
	}

	public byte[] sign(byte[] certDer, byte[] privKeyDer, String password, byte[] plainText, String additionalData, boolean isBase64) throws Exception{
		byte[] rDest = getPKCS7Manager().sign(certDer, privKeyDer, password, plainText, signatureHashAlg, signatureAlg, additionalData); 
		if(isBase64) rDest = Base64Util.encode(rDest);
		return rDest;
	}

	public byte[] sign(byte[] certDer, byte[] privKeyDer, String password, byte[] plainText, boolean isBase64) throws Exception{
		byte[] rDest = getPKCS7Manager().sign(certDer, privKeyDer, password, plainText, signatureHashAlg, signatureAlg, ""); 
		if(isBase64) rDest = Base64Util.encode(rDest) ;
		return rDest;
	}

	/**
	 * Writes PEM output. Unlike addSignFile, every failure here, not only IOException, becomes
	 * SignPKCS7Exception SE_1113.
	 */
	public boolean signFile(String certPath, String privateKeyPath, String privateKeyPwd, String signedDataPath, String destSignedDataPath) throws SignPKCS7Exception {
		FileOutputStream os = null;
		File file = null;
		byte[] pkcs7Data = null;
		String pemData = null;
		try {
			pkcs7Data = sign(certPath, privateKeyPath, privateKeyPwd,
					SignUtil.getBytesFromFile(signedDataPath));
			file = new File(destSignedDataPath);
			os = new FileOutputStream(file);
			pemData = SignUtil.covertP7SignedDataToPem(pkcs7Data);
			os.write(pemData.getBytes());
		} catch (IOException ie) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG+" file : ["+signedDataPath+"],  certPath=["+certPath+"],privPath=["+privateKeyPath+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		} catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG + " file : ["+signedDataPath+"],  certPath=["+certPath+"],privPath=["+privateKeyPath+"]",e);
			SignPKCS7Exception pe = new SignPKCS7Exception(e);
			pe.setErrorCode("SE_1113");
			throw pe;
		} finally {
			try {
				if (os != null)	os.close();
			}
			catch (Exception e) { e = null; }
		}
		return true;
	}

	/**
	 * Only IOException is wrapped; other exceptions from sign pass through as thrown.
	 */
	public boolean signFile(X509Certificate userCert, String privateKeyPath, String privateKeyPwd, String signedDataPath, String destSignedDataPath) throws Exception {
		log("i"," file : ["+signedDataPath+"], userCert=["+userCert.getSubjectDN().toString()+"],privPath=["+privateKeyPath+"],pasawd=[****]");
		FileOutputStream os = null;
		File file = null;
		byte[] pkcs7Data = null;
		String pemData = null;
		try {
			pkcs7Data = sign(userCert, privateKeyPath, privateKeyPwd,
					SignUtil.getBytesFromFile(signedDataPath));
			file = new File(destSignedDataPath);
			os = new FileOutputStream(file);
			pemData = SignUtil.covertP7SignedDataToPem(pkcs7Data);
			os.write(pemData.getBytes());
		} catch (IOException ie) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG,ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		} finally {
			try {
				if (os != null)	os.close();
			}
			catch (Exception e) { e = null; }
		}
		return true;
	}

	public boolean signFile(byte[] certDer, byte[] privKeyDer, String password, String signedDataPath, String destSignedDataPath) throws SignPKCS7Exception {
		FileOutputStream os = null;
		File file = null;
		byte[] pkcs7Data = null;
		String pemData = null;
		try {
			pkcs7Data = sign(certDer, privKeyDer, password,
					SignUtil.getBytesFromFile(signedDataPath));
			file = new File(destSignedDataPath);
			// Writes only when the target is missing or writable. Otherwise the thrown
			// SignPKCS7Exception is caught by the generic catch below and rewrapped with code
			// SE_1113.
			if(!file.exists() || file.canWrite()){

				os = new FileOutputStream(file);
				pemData = SignUtil.covertP7SignedDataToPem(pkcs7Data);
				os.write(pemData.getBytes());
			}else{
				log("e","Can't File Open ["+destSignedDataPath+"]");
				throw new SignPKCS7Exception("Can't File Open ["+destSignedDataPath+"]");

			}
		} catch (IOException ie) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG + " file : ["+signedDataPath+"], certDer="+"["+certDer.length+"],privDer=["+privKeyDer.length+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		}catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG + " file : ["+signedDataPath+"], certDer="+"["+certDer.length+"],privDer=["+privKeyDer.length+"]",e);
			SignPKCS7Exception pe = new SignPKCS7Exception(e);
			pe.setErrorCode("SE_1113");
			throw pe;
		} finally {
			try {
				if (os != null)	os.close();
			}
			catch (Exception e) { e = null; }
		}
		return true;
	}

	/**
	 * Returns the signed bytes; every failure becomes SignPKCS7Exception SE_1113.
	 */
	public byte[] signFile(String certPath, String privateKeyPath, String privateKeyPwd, String signedDataPath) throws SignPKCS7Exception {
		byte[] pkcs7Data = null;
		try {
			pkcs7Data = sign(certPath, privateKeyPath, privateKeyPwd,
					SignUtil.getBytesFromFile(signedDataPath));
		} catch (IOException ie) {
			LogUtil.writeStackTrace(logger, ie);
			log("e","IOException from jPKCS7!! certPath=["+certPath+"],privPath=["+privateKeyPath+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		} catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG+" file : ["+signedDataPath+"]  certPath=["+certPath+"],privPath=["+privateKeyPath+"]",e);
			SignPKCS7Exception pe = new SignPKCS7Exception(e);
			pe.setErrorCode("SE_1113");
			throw pe;
		}
		return pkcs7Data;
	}

	/**
	 * Only IOException is wrapped here.
	 */
	public byte[] signFile(X509Certificate userCert, String privateKeyPath, String privateKeyPwd, String signedDataPath) throws Exception {

		byte[] pkcs7Data = null;
		log("i","userCert=["+userCert.getSubjectDN().toString()+"],privPath=["+privateKeyPath+"],pasawd=[****]");
		try {
			pkcs7Data = sign(userCert, privateKeyPath, privateKeyPwd,
					SignUtil.getBytesFromFile(signedDataPath));
		} catch (IOException ie) {
			LogUtil.writeStackTrace(logger, ie);
			log("e","IOException from jPKCS7!! ",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		}
		return pkcs7Data;
	}

	/**
	 * Bytes version; every failure is wrapped as SE_1113.
	 */
	public byte[] signFile(byte[] certDer, byte[] privKeyDer, String password, String signedDataPath) throws SignPKCS7Exception {

		byte[] pkcs7Data = null;
		try {
			pkcs7Data = sign(certDer, privKeyDer, password,
					SignUtil.getBytesFromFile(signedDataPath));
		} catch (IOException ie) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG + " file : ["+signedDataPath+"],  certDer length=["+certDer.length+"],privDer=["+privKeyDer.length+"]",ie);
			SignPKCS7Exception pe = new SignPKCS7Exception(ie);
			pe.setErrorCode("SE_1113");
			throw pe;
		}catch (Exception e) {
			LogMSG = (messageBundle == null)  ? "[Sign_5022] 해당 파일을 서명중에 오류가 발생했습니다." : getBundleString("Sign_5022");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG + " file : ["+signedDataPath+"], certDer length=["+certDer.length+"],privDer=["+privKeyDer.length+"]",e);
			SignPKCS7Exception pe = new SignPKCS7Exception(e);
			pe.setErrorCode("SE_1113");
			throw pe;
		}
		return pkcs7Data;
	}

	/**
	 * Checks the PKCS#7 signature of the data set earlier, then, only when rfc3280Mode is on,
	 * validates the certificate path. A bad signature or a failed path throws; both are caught
	 * below and rethrown as a new exception of the same type whose message joins the log text and
	 * the original. A false result forced by useHSM is reported as a format error.
	 */
	public void verify()
	throws INICoreException {

		try {
			if (verifyPKCS7()) {

				if (!isCertPathVerify()) {
					LogMSG = (messageBundle == null)  ? "Certificate PathValidation 기능을 사용하지 않습니다." : getBundleString("Sign_1003");
					log("i",LogMSG);
					return;
				}

				log("d","Certificate PathValidation running");

				if (!verifyCertificatePath()) {
					LogMSG = (messageBundle == null)  ? "[Sign_5009] Certificate PathValidation 검증에 실패했습니다." : getBundleString("Sign_5009");
					log("e",LogMSG);
					SignCertificateException ce =  new SignCertificateException ("Invalid SignedData - Certificate Path Validation Fail");
					ce.setErrorCode("SE_1214");
					throw ce;
				}
			}
			else {
				LogMSG = (messageBundle == null)  ? "[Sign_5007] PKCS #7 포맷에 문제가 있습니다. 서명 데이터를 확인해주세요." : getBundleString("Sign_5007");
				log("e",LogMSG);
				SignPKCS7Exception pe = new SignPKCS7Exception ("Invalid PKCS#7 Format");
				pe.setErrorCode("SE_1214");
				throw pe;
			}
		}
		catch (SignPKCS7Exception pe) {
			LogMSG = (messageBundle == null)  ? "[Sign_5010] PKCS7 SignedData 검증 중에 오류가 발생했습니다." : getBundleString("Sign_5010");
			LogUtil.writeStackTrace(logger, pe);
			log("e",LogMSG + "[" +pe.getMessage() + "]", pe);
			throw new SignPKCS7Exception (LogMSG + pe.toString());
		}
		catch (SignCertificateException ce) {
			LogUtil.writeStackTrace(logger, ce);
			log("e","INISAFESign.verifyCertificate() Exception! [" + ce.getMessage() + "]",ce);
			LogMSG = (messageBundle == null)  ? "[Sign_5011] 서명 시 사용된 인증서 검증 중에 오류가 발생했습니다." : getBundleString("Sign_5011");
			throw new SignCertificateException ( LogMSG + ce.toString());
		}
	}

	/**
	 * Same as verify() but calls verifyPKCS7(eb), which also runs the signing-time check when eb
	 * is true and ReplayAttackCheck is "1".
	 */
	public void verify(boolean eb)
	throws INICoreException {

		try {
			if (verifyPKCS7(eb)) {

				if (!isCertPathVerify()) {
					LogMSG = (messageBundle == null) ? "Certificate PathValidation 기능을 사용하지 않습니다." : getBundleString("Sign_1003");
					log("i",LogMSG);
					return;
				}

				log("d","Certificate PathValidation running");

				if (!verifyCertificatePath()) {
					LogMSG = (messageBundle == null) ? "[Sign_5009] Certificate PathValidation 검증에 실패했습니다." : getBundleString("Sign_5009");
					log("e",LogMSG);
					SignCertificateException ce = new SignCertificateException("Invalid SignedData - Certificate Path Validation Fail");
					ce.setErrorCode("SE_1214");
					throw ce;
				}

			}
			else {
				LogMSG = (messageBundle == null) ? "[Sign_5007] PKCS #7 포맷에 문제가 있습니다. 서명 데이터를 확인해주세요." : getBundleString("Sign_5007");
				log("e",LogMSG);
				SignPKCS7Exception pe = new SignPKCS7Exception("Invalid PKCS#7 Format");
				pe.setErrorCode("SE_1214");
				throw pe;
			}
		}
		catch (SignPKCS7Exception pe) {
			LogMSG = (messageBundle == null) ? "[Sign_5010] PKCS7 SignedData 검증 중에 오류가 발생했습니다." : getBundleString("Sign_5010");
			LogUtil.writeStackTrace(logger, pe);
			log("e",LogMSG + "["+pe.getMessage()+"]", pe);
			throw new SignPKCS7Exception (LogMSG + pe.toString());
		}
		catch (SignCertificateException ce) {
			LogUtil.writeStackTrace(logger, ce);
			log("e","INISAFESign.verifyCertificate() Exception! [" + ce.getMessage() + "]",ce);
			LogMSG = (messageBundle == null) ? "[Sign_5011] 서명 시 사용된 인증서 검증 중에 오류가 발생했습니다." : getBundleString("Sign_5011");
			throw new SignCertificateException ( LogMSG + ce.toString());
		}
	}

	/**
	 * Adds the content type back to raw signed data and checks it with eb_verify. A failed
	 * conversion is logged, and verification still runs on the null result.
	 */
	public boolean verify(byte[] pkcs7Data) {
		boolean isVerifyEBPKCS7 = false;
		byte[] decodeData = null;
		try {
			decodeData = addContentType(pkcs7Data);
		}
		catch (IOException ie) {
			LogMSG = (messageBundle == null)  ? "서명데이터를 Base64 decode중 오류가 발생했습니다.":getBundleString("Sign_5018");
			LogUtil.writeStackTrace(logger, ie);
			log("e",LogMSG,ie);
		}
		catch (Exception e) {
			LogMSG = (messageBundle == null) ? "[Sign_5019] 금결원 포맷의 서명데이터 검증위해서 ContentType을 추가하는 중 오류가 발생했습니다." :  getBundleString("Sign_5019");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG, e);
		}
		isVerifyEBPKCS7 = eb_verify(decodeData);
		return isVerifyEBPKCS7;
	}

	/**
	 * Returns true without validating when the signed data object's version is 255. Otherwise each
	 * certificate is validated with the validator properties path and category from config,
	 * stopping at the first failure, so true means all passed. An empty list returns false. Any
	 * exception becomes SignCertificateException SE_1350.
	 */
	public boolean verifyCertificatePath() throws SignCertificateException{
		boolean verifyFlag = false;
		Properties p = null;


		try {

			// Checked before the certificate list is read, so no CertManager is created on this
			// path.
			if( getPKCS7Manager().getSignedDataObjectVersion() == 255){
				log("d","Palm(PDA) CertificatePath Verify Skip!");
				return true;
			}

			List certList = this.getCertManager().getCertificates();
			for (int i = 0 ; i < certList.size(); i++) {
				p = properties;           
				
				verifyFlag = x509CertificateInfo.validate((X509Certificate)certList.get(i), 
						p.getProperty("inisafesign.properties.certValidatorPropertiesPath"), 
						p.getProperty("inisafesign.certificate.certValidatorCategory"));
				log("d","Certificate PathValidation result : "+verifyFlag);
				if (!verifyFlag) {
					break;
				}
			}
		} 
		catch (SignCertificateException ce) { 
			LogUtil.writeStackTrace(logger, ce);
			LogMSG = (messageBundle == null)  ? "[Sign_5012] jCertPathValidator를 이용한 인증서경로검증 오류 발생 " : getBundleString("Sign_5012");
			log("e",LogMSG, ce);  
			SignCertificateException ce2 = new SignCertificateException(ce);
			ce2.setErrorCode("SE_1350");
			throw ce2;


		}
		catch (Exception e) { 
			LogMSG = (messageBundle == null)  ? "[Sign_5012] jCertPathValidator를 이용한 인증서경로검증 오류 발생 " : getBundleString("Sign_5012");
			LogUtil.writeStackTrace(logger, e);
			log("e",LogMSG, e);  
			SignCertificateException ce = new SignCertificateException(e);
			ce.setErrorCode("SE_1350");
			throw ce;
		
		 }      
		
		return verifyFlag;
	}

	public boolean verifyPKCS7() throws INICoreException {
		boolean isVerifyPKCS7 = false;
		// With useHSM "1" or "2", it returns false without checking.
		if (useHSM.equals("1") || useHSM.equals("2")) {
			isVerifyPKCS7 = false;
		} else {
			isVerifyPKCS7 = getPKCS7Manager().verify(getSignedData());
		}
		return isVerifyPKCS7;
	}

	/**
	 * The signing-time check runs only when isBase64 is true and ReplayAttackCheck is "1",
	 * whatever the signature result was.
	 */
	public boolean verifyPKCS7(boolean isBase64) throws INICoreException {
		boolean isVerifyPKCS7 = false;
		if (useHSM.equals("1") || useHSM.equals("2")) {
			isVerifyPKCS7 = false;
		} else {
			isVerifyPKCS7 = getPKCS7Manager().verify(getSignedData(), isBase64);
		}
		
		if(isBase64 && replayAttackCheck.equals("1")) {
			String signingTime = getSigningTime();
			log("d", "서명 데이터 내의 서명 값 : " + signingTime);
			
			// The signing time must be text in the form yyyy/MM/dd/HH:mm:ss, read in the server's
			// default time zone.
			DateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
			Date clientDate = null;
			
			try {
				clientDate = format.parse(signingTime);
			} catch (ParseException e) {
				LogUtil.writeStackTrace(logger, e);
			}
			long clientTime = clientDate.getTime();
			
			Long timeOut = new Long(timeDifference.trim());
			log("d", "서명된 시간 (long) : " + clientTime);
			log("d", "서버 설정 TimeDifference : " + timeOut);
			long serverTime = System.currentTimeMillis();
			log("d", "현재 서버 시간 : " + serverTime);
			
			long diffTime = serverTime - clientTime;
			
			// The gap is taken both ways with Math.abs, so future-dated signatures are rejected
			// too. Example: with TimeDifference 60000, a signature 90000 ms old gives 90000 >
			// 60000 and throws, while one 30000 ms old passes.
			if(Math.abs(diffTime) > timeOut){
				log("e", "서명 데이터의 유효 시간이 만료되었습니다. ( signingTime timeout ) :" + (new SimpleDateFormat("mm:ss: SSS")).format(new Date(diffTime)));
				throw new INICoreException("서명 데이터의 유효 시간이 만료되었습니다 ( signingTime timeout ) :" + (new SimpleDateFormat("mm:ss: SSS")).format(new Date(diffTime)));
			}
		}
		
		return isVerifyPKCS7;
	}

	/**
	 * Checks that every certificate in params is signed by a certificate in the same set, itself
	 * included, whose subject matches its issuer by findPublicKey's substring rule. Returns true,
	 * or throws an Exception that wraps the first failure, including an issuer that cannot be
	 * found.
	 */
	public boolean verifyPalmCert(Vector params) throws Exception {
		try {
			X509Certificate[] certificates = new X509Certificate[params.size()];

			for(int i = 0; i < params.size();i++){
				certificates[i] = (X509Certificate) params.elementAt(i);
			}

			for (int i = 0; i < certificates.length; i++) {
				PublicKey publicKey = findPublicKey(
						certificates,
						certificates[i].getIssuerDN());
				if (publicKey != null) {
					// X509Certificate.verify throws when the signature does not match the key,
					// which the catch below wraps.
					certificates[i].verify(publicKey);	
				} else {
					throw new Exception("issuer not found: " + certificates[i].getIssuerDN());
				}
			}

			return true;
		}
		catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			LogMSG = (messageBundle == null)  ? "[Sign_5013] Palm(PDA) 인증서 검증 중 오류가 발생했습니다." : getBundleString("Sign_5013");
			log("e",LogMSG, e);

			throw (new Exception ("INISAFESign.verifyPalmCert() : "+LogMSG+" : "+ e.toString()));
		}
	}
}
