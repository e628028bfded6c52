/*
 * Runs both sides of a four-message key agreement, then encrypts and decrypts application data
 * with the agreed symmetric key. The server answers the client's 1101 with 2101 in initHandShake,
 * turns 1102 into 2102 in updateHandShake, and checks the encrypted confirmation in 1103 in
 * finalHandShake. The client builds those messages with initHandShakeClient, updateHandShakeClient
 * and finalHandShakeClient. Each message is a 4-byte type followed by fields of 4-byte tag,
 * big-endian int length and bytes, URL-encoded Base64 unless HandShakeMsgEncodingFlag names
 * another rule. The client's version string (3001, 5001 or 5101) decides the fields, how the key
 * is agreed and how data is padded and hashed. One instance holds one handshake's state in its
 * fields, so the steps must run in order on the same object.
 */
package com.lordara.inisafenet;

import android.util.Log;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inibase.misc.SystemEnvProperties;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.INISAFENetCertUtil;
import com.lordara.inisafenet.util.INISAFENetCryptoUtil;
import com.lordara.inisafenet.util.INISAFENetSession;
import com.lordara.inisafenet.util.OtherLogUtil;
import com.lordara.inisafenet.util.PasswordEncrypt;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.license.LicenseVerifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.crypto.SecretKey;

/**
 * INISAFENet 핸드쉐이크를 수행하는 클래스이다.
 */
public class HandShakeManager implements NetManagerIF {
	/**
	 * Default IV text. Constructors without an IV argument turn it into ips, so both peers must
	 * use the same IV for symmetric calls to agree.
	 */
	public static final String IV_SPEC = "INISAFE NETWORK.";

	/**
	 * Server-side randoms. client_rand is the ran1 value from 1101 and server_rand is the 20 bytes
	 * made in initHandShake; updateHandShake copies 20 bytes of each.
	 */
	protected byte[] client_rand, server_rand;
	/**
	 * On the client this is the server random from 2101 (3001/5001) or this side's own random
	 * (5101). startHandSahke also stores its 16-byte random here.
	 */
	protected byte[] nonce;
	/**
	 * Server side: loaded once and reused by initHandShake. Client side: parsed from 2101 when
	 * ServerCertType is CERT.
	 */
	protected X509Certificate serverCert;
	/**
	 * In disguise mode this is null between uses and is rebuilt from nonce_privatekey and
	 * disguise_privatekey where needed.
	 */
	protected PrivateKey serverPrivateKey;
	private INISAFENetSession session;
	/**
	 * Shared by every symmetric call. In disguise mode it holds a masked key between the update
	 * and final handshake steps.
	 */
	protected SecretKey sessionKey;
	
	/**
	 * On the client this path names this side's own certificate, which is sent in 1102 when the
	 * server requests it.
	 */
	public String serverCertPath = null;
	
	public String privateKeyPath = null;	
	public String privateKeyPassword = null;
	public String privateKeyType = "DER"; // 개인키 포맷을 지정하며 DER, PEM을 선택할수 있습니다. DER이 기본값입니다.
	public String privateKeyPasswordEnc = null; // 개인키 패스워드 암호화 설정 값 (0/false, 1/true, 2)
	/**
	 * Used only when privateKeyPath is null.
	 */
	private byte[] privateKeyBin = null;
	
	/**
	 * Read once, and only when serverCertPath is null.
	 */
	private InputStream serverCertStream = null;

	/**
	 * Replaced by SecuritySessionKeyEncryptAlg on the 5001 and 5101 paths.
	 */
	protected String sessionKeyEncryptAlg = "RSA";
	
	/**
	 * 대칭키 생성시 사용될 알고리즘 입력
	 */
	protected String keyGenAlg = "SEED";

	/**
	 * On the client this is replaced by the cipher named in the alg field of 2101.
	 */
	protected String dataEncryptAlg = "SEED/CBC/PKCS5Padding";
	/**
	 * Sent to the client in 2101 and used as the format by i_encrypt and i_decrypt.
	 */
	protected String encodingFlag = "0011";


	/**
	 * Password taken by init when privateKeyPasswordEnc is 2.
	 */
	private String UserInput_PrivateKeyPassword = null;
	
	/**
	 * On the server, initHandShake replaces this with the version the client sends, so later steps
	 * follow the client.
	 */
	private  String ClientVersion           = "3001"; // 핸드쉐이크를 하는 상대측 클라이언트 버전(default 레거시)
	public  String CertVerifyDN             = null;   // 인증서 검증에 사용할 DN
	public  String ServerCertType           = "Cert"; // 서버 인증서 타입 설정. CERT인 경우 클라이언트로 서버 인증서 제공. KEY인 경우 클라이언트로 서버 공개키만 제공.	
	public  String SecuritySessionKeyEncryptAlg = "RSA/ECB/OAEPPadding"; // 시큐어버전 이상에서 사용할 알고리즘
	
	public String Req_ClientCert            = "N"; // 클라이언트 인증서 요청 여부
	/**
	 * Decimal string, parsed again on each encrypt or decrypt call.
	 */
	public String RandomPadLen              = "0"; // 랜덤패딩 길이
	/**
	 * Holds Y or N. init converts HashOption 1 to Y and any other value to N.
	 */
	public String Check_Integrity           = "Y"; // 무결성 체크 여부,  HashOption 1:적용 / 0:미적용
	public String HashAlg                   = "SHA1"; // 무결성 체크 알고리즘
	public String HashOpt                   = "0";
	/**
	 * Server-side copy of the client's version. initHandShake sets it together with ClientVersion,
	 * and updateHandShake and finalHandShake read it.
	 */
	public String VersionCheck              = "3001"; // 클라이언트 버전 확인 
	public X509Certificate clientCert       = null;   //클라이언트 인증서
	
	/**
	 * Null selects URL-encoded Base64 for handshake messages; any other value is handed to
	 * ConvUtil as an encoding rule.
	 */
	public String HandShakeMsgEncodingFlag  = null;
	public String CheckIssuerDN				= null;
	public String secure_hashAlg = "SHA-256";
	
	/**
	 * IV for every symmetric call. It is held by reference, not copied.
	 */
	byte[] ips = null;
	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * Client random sent in 1101 and checked against 2102 in finalHandShakeClient.
	 */
	byte[] randomByte = null;	
	/**
	 * Properties loaded by init; they are also passed to certificate validation.
	 */
	Properties prop = null;
	/**
	 * When non-null, encrypt(byte[]) and decrypt(byte[]) verify the licence again on every call.
	 */
	String LicenseKeyPath = null;
	private String CHANGE_MODE = "CryptoChangeMode";
	private String ISCORELOG = "isCoreLog"; 
	private InputStream LicStream = null;
	
	/**
	 * 안드로이드 환경 여부
	 */
    public boolean isAndroid = false;
    /**
     * Sends log output to the platform Log. This sink takes priority over every other one in log.
     */
    public boolean isAndroidLog = false;	

	public final String PRODUCT_NAME_SHORT = "INISAFENet";
	
	/**
	 * Disguise mode keeps secrets only as a random nonce plus the XOR of nonce and secret.
	 */
	private boolean SECURE_MODE = false;
	/**
	 * Each pair is a nonce and the XOR-masked value; XOR of the two gives the secret back.
	 */
	private byte[] nonce_password = null, disguise_password = null;
	private byte[] nonce_privatekey = null, disguise_privatekey = null;
	private byte[] nonce_sessionkey = null, disguise_sessionkey = null;
	/**
	 * 5101 randoms whose XOR forms the session key: c_random comes from the client, s_random from
	 * the server.
	 */
	private byte[] c_random = null, s_random = null;
	
    public String NTPUse = null;
    public String NTPServerIP = null;
    public String NTPPort = null;
    
    public OtherLogUtil logs = null;
    
    public boolean isOtherLogUse = false;
    public boolean isSystemOut = false;

	/**
	 * When false, randoms and generated keys come from iniCU.makeSecureRandom with the non-secure
	 * flag.
	 */
	public boolean isSecureRandom = true;
	
	ConvUtil cu = new ConvUtil();
	
	INISAFENetCryptoUtil iniCU = new INISAFENetCryptoUtil();
	
	/**
	 * INICipher 클래스 입니다.
	 */
	INICipher inicipher = null;
	
	private boolean hsmUse = false;
	private int hsmBackupMode = 0;
	
	/**
	 * static init 버전정보를 출력한다.
	 */
	static {
		// Each version string loses its dots and is compared as an integer, so "1.2.3" becomes
		// 123. A library below its minimum only prints notices; class loading still continues.
		try {
			String CryptoVer = INISAFECore.getCryptoVersion().replaceAll("\\.", "");
			String pkiVer = INISAFECore.getPKIVersion().replaceAll("\\.", "");
			String CoreVer = INISAFECore.getVersion().replaceAll("\\.", "");
			
			int CryptoVerInt = Integer.parseInt(CryptoVer);
			int pkiVerInt = Integer.parseInt(pkiVer);
			int CoreVerInt = Integer.parseInt(CoreVer);

			if(CryptoVerInt  < 404 || pkiVerInt  < 114 || CoreVerInt  < 213) {
	  		
				System.out.println("");
				System.out.println("[확인 사항]");
				System.out.println("INISAFE Crypto v4.0.4 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE PKI v1.1.4 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE Core v2.1.3 이상을 적용하셔야 합니다.");
				System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				System.out.println("현재 INISAFE Crypto 버전: " + CryptoVerInt);
				System.out.println("현재 INISAFE PKI 버전: " + pkiVerInt);
				System.out.println("현재 INISAFE Core 버전: " + CoreVerInt);
				
				System.out.println("");
			}

		} catch(Exception e) {
			// Reached when a version call fails or a version without dots is not a plain integer.
			// Only the install notice is printed.
			String msg = null;
			
			System.out.println("[확인 사항]");
			msg = "INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.";
			System.out.println(msg);
		}
		
		// Runs on every class load, whatever the version checks found.
		INISAFENetVersion.printVersion("HandShakeManager");
	}	
	
	/**
	 * HandShakeManager 기본 생성자
	 * @throws INISAFENetException
	 */
	public HandShakeManager() throws INISAFENetException {
		// Default IV, no licence check and no properties. Every setting must then come from
		// setters before the handshake calls.
		ips = new byte[IV_SPEC.getBytes().length];
		ips = IV_SPEC.getBytes();
		inicipher = new INICipher();
	}

	/**
	 * HandShakeManager 생성자
	 * @param in
	 * @throws INISAFENetException
	 */
	public HandShakeManager(InputStream in) throws INISAFENetException {
		// Delegates with isAndroid true, which leaves certificate validation and logger
		// configuration off in the other methods.
		this(in, true);
	}
	
	/**
	 * HandShakeManager 생성자
	 * @param in
	 * @param isAndroid
	 * @throws INISAFENetException
	 */
	public HandShakeManager(InputStream in, boolean isAndroid)
			throws INISAFENetException {
    	// The stream is handed to the licence verifier. A failed check aborts construction with
    	// code 503.
    	this.isAndroid = isAndroid;
    	this.LicStream = in;
    	ips = new byte[IV_SPEC.getBytes().length];
    	ips = IV_SPEC.getBytes();
    	inicipher = new INICipher();
    	
    	// Starts in plain-password mode, so setPrivateKeyBin uses its password as given unless
    	// privateKeyPasswordEnc is changed first.
    	this.privateKeyPasswordEnc = "0"; // 암호화가 되지 않은 값을 기본으로 설정
    	
    	try {
	    	LicenseVerifier licman = LicenseManager.getVerifier(in, PRODUCT_NAME_SHORT + "(J)");
	    	licman.doVerify();
		} catch (LicenseException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(), e);
			throw new INISAFENetException(e.getMessage(), "503");
		}
	}

	/**
	 * HandShakeManager 생성자
	 * @param propFileName
	 * @throws INISAFENetException
	 */
	public HandShakeManager(String propFileName) throws INISAFENetException {
		// Uses the default IV and goes through the byte-array form, which reads the properties
		// file in init with isAndroid false.
		this(IV_SPEC.getBytes(), propFileName);
	}
	
	/**
	 * HandShakeManager 생성자
	 * @param ivSpec
	 * @param propFileName
	 * @throws INISAFENetException
	 */	
	public HandShakeManager(String ivSpec, String propFileName) throws INISAFENetException {

		// The IV string is turned into bytes with the platform default charset, so both peers need
		// compatible charsets for the IVs to match.
		ips = new byte[ivSpec.getBytes().length];
		ips = ivSpec.getBytes();
		
    	// Unlike the stream constructors, this one keeps the path in LicenseKeyPath. Every later
    	// encrypt(byte[]) and decrypt(byte[]) therefore verifies the licence again.
    	LicenseKeyPath = propFileName;
    	inicipher = new INICipher();
    	
    	try {
	    	LicenseVerifier licman = LicenseManager.getVerifier(LicenseKeyPath, PRODUCT_NAME_SHORT + "(J)");
	    	licman.doVerify();
		} catch (LicenseException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(), e);
			throw new INISAFENetException(e.getMessage(), "503");
		}
	}	

	/**
	 * HandShakeManager 생성자
	 * @param ivSpec
	 * @param in
	 * @throws INISAFENetException
	 */	
	public HandShakeManager(byte[] ivSpec, InputStream in)
			throws INISAFENetException {
		// Defaults isAndroid to true, like the other stream constructor.
		this(ivSpec, in, true);
	}
	
	/**
	 * HandShakeManager 생성자
	 * @param ivSpec
	 * @param in
	 * @param isAndroid
	 * @throws INISAFENetException
	 */
	public HandShakeManager(byte[] ivSpec, InputStream in, boolean isAndroid)
			throws INISAFENetException {
		// The IV array is kept by reference, so a later change to the caller's array changes the
		// IV used here.
		this.isAndroid = isAndroid;
    	this.LicStream = in;
		ips = new byte[ivSpec.length];
		ips = ivSpec;
    	inicipher = new INICipher();

    	try {
	    	LicenseVerifier licman = LicenseManager.getVerifier(in, PRODUCT_NAME_SHORT + "(J)");
	    	licman.doVerify();
		} catch (LicenseException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(), e);
			throw new INISAFENetException(e.getMessage(), "503");
		}
	}

	
	/**
	 * HandShakeManager 생성자
	 * @param ivSpec
	 * @param propFileName
	 * @throws INISAFENetException
	 */
	public HandShakeManager(byte[] ivSpec, String propFileName)
			throws INISAFENetException {
		// Defaults isAndroid to false. init then configures the logger from the properties, and
		// the handshake steps validate certificates.
		this(ivSpec, propFileName, false);
	}	
	
	/**
	 * HandShakeManager 생성자
	 * @param ivSpec
	 * @param propFileName
	 * @param isAndroid
	 * @throws INISAFENetException
	 */	
	public HandShakeManager(byte[] ivSpec, String propFileName, boolean isAndroid) throws INISAFENetException {
		// isAndroid is set before init because init branches on it: it picks how the properties
		// are loaded and whether the server certificate path is required.
		this.isAndroid = isAndroid; 
    	inicipher = new INICipher();
		init(ivSpec, propFileName);
	}
	
	/**
	 * 세션키를 생성하는 함수이다.
	 * @return
	 * @throws INISAFENetException
	 */
	private SecretKey makeSessionKey() throws INISAFENetException {

		// Besides returning the new key, this stores it in sessionKey, so after
		// updateHandShakeClient that field already holds the key sent to the server. With
		// isSecureRandom false the key bytes come from iniCU.makeSecureRandom(false); otherwise
		// the cipher generates them. Any failure becomes code 2511.
		try {

			if(!isSecureRandom){ 				
				byte[] b = iniCU.makeSecureRandom(false);
				sessionKey = inicipher.Symmetric_makeSessionKey(b, keyGenAlg);

			} else {
				sessionKey = inicipher.Symmetric_makeSessionKey(keyGenAlg);
			}
			
		} catch(Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: makeSessionKey :: ");
			throw new INISAFENetException("It cannot make a session key",
					"2511");
		}

		return sessionKey;
	}

	/**
	 * Base64로 Decode 기능을 수행
	 * @param value
	 * @return
	 */	
	public byte[] base64decode(byte[] value) throws INISAFENetException {
		byte[] ret = null;
		
		// Logs the input in hex before decoding. Any decoding failure becomes code 2544.
		try {
			log("d", "data: " + Hex.dumpHex(value));
			ret = Base64Util.decode(value);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "data: " + Hex.dumpHex(value));
			log("e", "HandShakeManager :: base64decode error ");
			throw new INISAFENetException("it cannot base64decode.", "2544");
		}

		return ret;
	}
	
	/**
	 * Base64로 Encode 기능을 수행
	 * @param value
	 * @param flag
	 * @return
	 */	
	public byte[] base64encode(byte[] value, boolean flag) throws INISAFENetException {
		byte[] ret = null;

		// flag is passed straight to Base64Util.encode and logged with the data. Failures become
		// code 2543.
		try {

			log("d", "data: " + Hex.dumpHex(value));
			log("d", "wrap: " + flag);
			ret = Base64Util.encode(value, flag);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "data: " + Hex.dumpHex(value));
			log("e", "wrap: " + flag);
			log("e", "HandShakeManager :: base64encode error ");			
			throw new INISAFENetException("it cannot base64encode.",
					"2543");
		}

		return ret;
	}
	
	/**
	 * 세션을 생성하는 함수이다.
	 * @return
	 * @throws INISAFENetException
	 */
	public INISAFENetSession createSession() throws INISAFENetException {
		// Builds nothing itself: it returns the session made by endHandShake, and throws code 2537
		// if that method has not completed.
		log("d", "createSession start");
		
		if(session == null) {
			log("e", "HandShakeManager :: createSession :: It cannot create session");
			 throw new INISAFENetException("It cannot create session", "2537");
		}
		
		log("d", "createSession end");
		
		return session;
	}
	
	/**
	 * 복호화를 수행하는 함수이다.
	 * @param format
	 * @param data
	 * @return
	 * @throws INISAFENetException
	 */		
	@Override
	public byte[] decrypt(String format, byte[] data) throws INISAFENetException {
		log("d", "format: " + format);
		log("d", "data: " + Hex.dumpHex(data));
		
    	byte[] decData = null;		    	

		try {		
			// Branches on ClientVersion, which on the server is the version received in 1101. For
			// 3001 only format decoding and symmetric decryption apply. For 5001 and 5101 the
			// padding and digest added by encrypt(String, byte[]) are then stripped and checked.
			if(ClientVersion.equals("3001")) {
				// DECBASE128_UNZIP is split in two because decompression must come after
				// decryption: decode DECBASE128, decrypt, then UNZIP.
				if(format.equals("DECBASE128_UNZIP")) {
					decData = decrypt(ConvUtil.dec_cnv("DECBASE128", data));
					decData = ConvUtil.dec_cnv("UNZIP", decData);
				} else {
					decData = decrypt(ConvUtil.dec_cnv(format, data));
				}
				
			} else if(ClientVersion.equals("5001") || ClientVersion.equals("5101")) {
				if(format.equals("DECBASE128_UNZIP")) {
					decData = decrypt(ConvUtil.dec_cnv("DECBASE128", data));
					decData = ConvUtil.dec_cnv("UNZIP", decData);
				} else {
					decData = decrypt(ConvUtil.dec_cnv(format, data));
				}
				
		    	// A null result leaves nothing to strip, so it is rejected before any lengths are
		    	// applied.
		    	if(decData == null) {
		    		throw new INISAFENetException("Decrypt Fail.(Decrpted data is null.)");
		    	}							
				
				// RandomPadLen must be a decimal string. A non-numeric value throws
				// NumberFormatException, which the generic handler turns into code 2531.
				int RandomPadLenInt = Integer.parseInt(this.RandomPadLen);
				
				// 5101 always carries a digest, whatever Check_Integrity says, and puts the
				// padding in front of it.
				if(ClientVersion.equals("5101")) {
					// 5101: [랜덤패딩][해쉬][데이터]
					log("d", "running Integrity check..");
					int hashBytesize = iniCU.getHashAlgorithmSize(HashAlg);
					byte[] integrityByte = new byte[hashBytesize];
					byte[] pureData = null;
					
					// Example: RandomPadLen 4 and a 20-byte digest split a 40-byte plaintext into
					// padding 0-3, digest 4-23 and 16 data bytes at 24-39. A plaintext shorter
					// than digest plus padding gives a negative array size and ends as code 2531.
					if(RandomPadLenInt > 0) {
						byte[] randomPadData = new byte[RandomPadLenInt];
						int headLen = hashBytesize + RandomPadLenInt;
						pureData = new byte[decData.length - headLen];
						System.arraycopy(decData, 0, randomPadData, 0, RandomPadLenInt);
						System.arraycopy(decData, RandomPadLenInt, integrityByte, 0, hashBytesize);
						System.arraycopy(decData, headLen, pureData, 0, decData.length - headLen);
					} else {
						pureData = new byte[decData.length - hashBytesize];
						System.arraycopy(decData, 0, integrityByte, 0, hashBytesize);
						System.arraycopy(decData, hashBytesize, pureData, 0, decData.length - hashBytesize);
					}
					
					// 검증용 데이터 무결성 체크
					byte[] integrity_byte = iniCU.getDigest(pureData, HashAlg);
					
					// The digest is recomputed over the extracted data with HashAlg, so both ends
					// must use the same algorithm. On a mismatch the exception shows both digests
					// in hex.
					if(!Arrays.equals(integrity_byte, integrityByte)) {
						log("d", "Fail Integrity Check..");
						throw new INISAFENetException("복호화된 데이터 무결성 검증에 실패했습니다. 해쉬값:"+ Hex.dumpHex(integrityByte)
								+", 원본 해쉬값:"+Hex.dumpHex(integrity_byte));
					}
					
					log("d", "Success Integrity Check..");
					// Returns here, so the 5101 path skips the final debug log.
					return pureData;
					
				} else if(Check_Integrity.equalsIgnoreCase("Y")) {
					// [해쉬][랜덤패딩][데이터]
					log("d", "running Integrity check..");
					// For 5001 with integrity checking, the digest comes first and the padding
					// second, the reverse of 5101, matching the order encrypt builds.
					int hashBytesize = iniCU.getHashAlgorithmSize(HashAlg);
					byte[] integrityByte = new byte[hashBytesize];
					byte[] pureData = null;
					
					// Example: RandomPadLen 4 and a 20-byte digest put the digest at 0-19 and the
					// padding at 20-23, with the data starting at 24.
					if(RandomPadLenInt > 0) {
						byte[] randomPadData = new byte[RandomPadLenInt];
						int headLen = hashBytesize + RandomPadLenInt;
						pureData = new byte[decData.length - headLen];
						System.arraycopy(decData, 0, integrityByte, 0, hashBytesize);
						System.arraycopy(decData, hashBytesize, randomPadData, 0, RandomPadLenInt);
						System.arraycopy(decData, headLen, pureData, 0, decData.length - headLen);
					} else {
						pureData = new byte[decData.length - hashBytesize];
						System.arraycopy(decData, 0, integrityByte, 0, hashBytesize);
						System.arraycopy(decData, hashBytesize, pureData, 0, decData.length - hashBytesize);
					}
					
					// 검증용 데이터 무결성 체크
					byte[] integrity_byte = iniCU.getDigest(pureData, HashAlg);
					
					if(!Arrays.equals(integrity_byte, integrityByte)) {
						log("d", "Fail Integrity Check..");
						throw new INISAFENetException("복호화된 데이터 무결성 검증에 실패했습니다. 해쉬값:"+ Hex.dumpHex(integrityByte)
								+", 원본 해쉬값:"+Hex.dumpHex(integrity_byte));
					}
					
					log("d", "Success Integrity Check..");
					decData = pureData;
					
				} else if(RandomPadLenInt > 0) {
					// Without integrity checking, only the leading RandomPadLen bytes are dropped;
					// their content is never inspected.
					byte[] randomPadData = new byte[RandomPadLenInt];
					byte[] pureData = new byte[decData.length - RandomPadLenInt];
					System.arraycopy(decData, 0, randomPadData, 0, RandomPadLenInt);
					System.arraycopy(decData, RandomPadLenInt, pureData, 0, decData.length - RandomPadLenInt);
					decData = pureData;
					
				} else {
					// No padding and no digest: the decrypted bytes are returned unchanged.
					return decData;
				}
				
			} else {
				log("e", "지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
				throw new INISAFENetException("지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");				
			}
		} catch(INISAFENetException e) {
			log("e", "format: " + format);
			log("e", "data: " + Hex.dumpHex(data));
			log("e", "HandShakeManager :: decrypt(String format, byte[] data) :: " + e.getMessage(), e);
			throw e;
		} catch(Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "format: " + format);
			log("e", "data: " + Hex.dumpHex(data));
			log("e", "HandShakeManager :: decrypt(String format, byte[] data) ::");
			throw new INISAFENetException("It cannot decrypt", "2531");			
		}
		
		log("d", "decData: " + Hex.dumpHex(decData));
		
		return decData;
		
	}

	public byte[] decrypt(String format, byte[] data, byte[] ivSpec) throws INISAFENetException {
		// setIV replaces the IV and it is not restored, so it stays in effect for every later call
		// on this instance.
		setIV(ivSpec);
		return decrypt(format, data);
		
	}

	/**
	 * 데이터를 복호화 하는 함수이다.
	 * @param data
	 * @return
	 * @throws INISAFENetException
	 */
	@Override
	public byte[] decrypt(byte[] data) throws INISAFENetException {
		try {
	    	// The licence is checked on every call when a licence path is known. Instances built
	    	// from a stream skip this check.
	    	if(LicenseKeyPath != null) {
				LicenseVerifier licman = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
				licman.doVerify();
	    	}
		} catch (LicenseException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(), e);
			throw new INISAFENetException(e.getMessage(), "503");
		}  
    	
		byte[] decData = null;
		
		try {
			log("d", "NET_Decrypt start");    		
			// Uses the shared sessionKey and IV. In disguise mode sessionKey holds masked bytes
			// until finalHandShake or finalHandShakeClient has run, so data calls belong after the
			// handshake.
			decData = inicipher.Symmetric_decrypt(sessionKey, ips, dataEncryptAlg, data);
			log("d", "decData: " + Hex.dumpHex(decData));
			log("d", "NET_Decrypt end");
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "sessionKey: ****");
			log("e", "iv: " + Hex.dumpHex(ips));
			log("e", "dataEncryptAlg: " + dataEncryptAlg);
			log("e", "data: " + Hex.dumpHex(data));			
			log("e", "HandShakeManager :: decrypt(byte[] data) :: ");
			throw new INISAFENetException("It cannot decrypt", "2532");
		}

		return decData;
	}

	/**
	 * 암호화 기능을 수행하는 함수이다.
	 * @param format
	 * @param data
	 * @return
	 * @throws INISAFENetException
	 */	
	@Override
	public byte[] encrypt(String format, byte[] data) throws INISAFENetException {
		
		// Inverse of decrypt(String, byte[]). For 5001 and 5101 it prepends random padding and,
		// when required, a digest of the plain data; encryptConv then encrypts and encodes the
		// whole block.
		log("d", "format: " + format);
		log("d", "data: " + Hex.dumpHex(data));
		
		byte[] encData = null;
		
		try {
			
			if(ClientVersion.equals("3001")) {
				
				encData = encryptConv(format, data);
				
			} else if(ClientVersion.equals("5001") || ClientVersion.equals("5101")) {

				// RandomPadLen comes from init or, on the client, from the padl field of 2101. A
				// null value is rejected before parsing.
				if(this.RandomPadLen == null) {
					log("e", "랜덤 길이 값이 존재하지 않습니다. 설정파일에서 RandomPadLen 옵션을 확인해주세요.");
					throw new INISAFENetException("랜덤 길이 값이 존재하지 않습니다. 설정파일에서 RandomPadLen 옵션을 확인해주세요. RandomPadLen=["+RandomPadLen+"]");
				}


				int randomLength = Integer.parseInt(this.RandomPadLen);
				// 1) 암호화 하기전에 난수를 붙인다.
				byte[] dateByte = null;
				byte[] randomData = null;

				// 랜덤패딩 길이가 0보다 큰 경우에만 random 생성
				if(randomLength > 0) {
					// Padding is generated only for a positive length. With 0, randomData stays
					// null and no padding bytes are added.
					randomData = iniCU.makeSecureRandom(randomLength, isSecureRandom);
					if(randomData == null) {
						log("e", "SecureRandom 생성에 실패했습니다.");
						throw new INISAFENetException("SecureRandom 생성에 실패했습니다. randomData=["+randomData+"], randomLength=["+randomLength+"]");
					}
				}
				// 무결성 체크 바이트 변수
				byte[] digestedData = null;

				// 무결성 체크 수행 부분
		    	if(ClientVersion.equals("5101")) {
		    		// 5101 always adds a digest and needs HashAlg. On the client, HashAlg is set
		    		// from the halg field of 2101.
		    		log("d", "runing Integrity check");
		    		// 해쉬 알고리즘을 설정하지 않으면 예외 처리
		    		if(HashAlg == null) {
		    			log("e", "데이터 무결성 체크를 하기 위해서 해쉬 알고리즘이 필요합니다. 해쉬 알고리즘 값을 추가해주세요.");
		    			log("e", "Check_Integrity=["+Check_Integrity+"], HashAlg=["+ HashAlg +"]");
		    			throw new INISAFENetException("데이터 무결성 체크를 하기 위해서 해쉬 알고리즘이 필요합니다. 해쉬 알고리즘 값을 추가해주세요."
		    					+ "Check_Integrity=["+Check_Integrity+"], HashAlg=["+ HashAlg +"]");
		    		}
		    		
		    		// 뽑아낸 digestedData를 상태를 확인하여 예외처리
		    		digestedData = iniCU.getDigest(data, HashAlg);
		    		
		    		if(digestedData == null) {
		    			log("e", "데이터에 대한 해쉬 값이 존재하지 않습니다.");
		    			throw new INISAFENetException("데이터에 대한 해쉬 값이 존재하지 않습니다. digestedData=["+digestedData+"]");
		    		}
		    		// 랜덤패딩, digestedData, 데이터 순으로 암호화 하려는 덩어리를 만든다.
		    		dateByte = null; 
		    		if(randomLength > 0) {
		    			// Example: RandomPadLen 4, a 20-byte digest and 10 data bytes give a
		    			// 34-byte block: padding 0-3, digest 4-23, data 24-33.
		    			dateByte = new byte[digestedData.length + randomLength + data.length];
			    		System.arraycopy(randomData, 0, dateByte, 0, randomLength);
			    		System.arraycopy(digestedData, 0, dateByte, randomLength, digestedData.length);
			    		System.arraycopy(data, 0, dateByte, randomLength + digestedData.length, data.length);
		    		} else {
		    			// 만약, 랜덤 패딩 길이가 0 인 경우에는 해쉬만 대입
		    			dateByte = new byte[digestedData.length + data.length];
			    		System.arraycopy(digestedData, 0, dateByte, 0, digestedData.length);
			    		System.arraycopy(data, 0, dateByte, digestedData.length, data.length);
		    		}
					
					//2)  1)을 암호화 한다.
					encData = encryptConv(format, dateByte);
					
				// 무결성 체크 수행 부분
				} else if(Check_Integrity.equalsIgnoreCase("Y")) {
					
					// Same digest as 5101, but the digest goes first and the padding after it, the
					// order decrypt expects when Check_Integrity is Y.
					log("d", "runing Integrity check");
					// 해쉬 알고리즘을 설정하지 않으면 예외 처리
					if(HashAlg == null) {
						log("e", "데이터 무결성 체크를 하기 위해서 해쉬 알고리즘이 필요합니다. 해쉬 알고리즘 값을 추가해주세요.");
						log("e", "Check_Integrity=["+Check_Integrity+"], HashAlg=["+ HashAlg +"]");
						throw new INISAFENetException("데이터 무결성 체크를 하기 위해서 해쉬 알고리즘이 필요합니다. 해쉬 알고리즘 값을 추가해주세요."
								+ "Check_Integrity=["+Check_Integrity+"], HashAlg=["+ HashAlg +"]");
					}
					
					// 뽑아낸 digestedData를 상태를 확인하여 예외처리
					digestedData = iniCU.getDigest(data, HashAlg);
					
	    			if(digestedData == null) {
	    				log("e", "데이터에 대한 해쉬 값이 존재하지 않습니다.");
	    				throw new INISAFENetException("데이터에 대한 해쉬 값이 존재하지 않습니다. digestedData=["+digestedData+"]");
	    			}
					// digestedData, 랜덤패딩, 데이터 순으로 암호화 하려는 덩어리를 만든다.
					if(randomLength > 0) {
						// Example: RandomPadLen 4, a 20-byte digest and 10 data bytes give digest
						// 0-19, padding 20-23 and data 24-33.
						dateByte = new byte[digestedData.length + randomLength + data.length];
						System.arraycopy(digestedData, 0, dateByte, 0, digestedData.length);
						System.arraycopy(randomData, 0, dateByte, digestedData.length, randomLength);
						System.arraycopy(data, 0, dateByte, randomLength + digestedData.length, data.length);
					} else {
						// 만약, 랜덤 패딩 길이가 0 인 경우에는 해쉬만 대입
						dateByte = new byte[digestedData.length + data.length];
						System.arraycopy(digestedData, 0, dateByte, 0, digestedData.length);
						System.arraycopy(data, 0, dateByte, digestedData.length, data.length);
					}

					//2)  1)을 암호화 한다.
					encData = encryptConv(format, dateByte);
				} else {
					// No digest: only the random prefix, if any, is added, and decrypt removes it
					// by length alone.
					if(randomLength > 0) {
						dateByte = new byte[randomLength + data.length];
						System.arraycopy(randomData, 0, dateByte, 0, randomLength);
						System.arraycopy(data, 0, dateByte, randomLength, data.length);

						encData = encryptConv(format, dateByte);
					} else {
						encData = encryptConv(format, data);
					}
				}
			} else {
				log("e", "지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
				throw new INISAFENetException("지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
			}
			
		} catch(INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "format: " + format);
			log("e", "data: " + Hex.dumpHex(data));
			log("e", "HandShakeManager :: encrypt(String format, byte[] data)");
			throw e;
		} catch(Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "format: " + format);
			log("e", "data: " + Hex.dumpHex(data));
			log("e", "HandShakeManager :: encrypt(String format, byte[] data) ::");
			throw new INISAFENetException("It cannot encrypt", "2529");			
		}
		
		log("d", "encData: " + Hex.dumpHex(encData));
		
		return encData;
	}

	private byte[] encryptConv(String format, byte[] data) throws INISAFENetException {
		// ZIP_ENCBASE128 is the one compound format: the data is compressed before encryption and
		// the ciphertext is then encoded with ENCBASE128. Any other format string is applied to
		// the ciphertext alone.
		if(format.equals("ZIP_ENCBASE128")) {
			return ConvUtil.enc_cnv("ENCBASE128", encrypt(ConvUtil.enc_cnv("ZIP", data)));
		}
		return ConvUtil.enc_cnv(format, encrypt(data));
	}

	public byte[] encrypt(String format, byte[] data, byte[] ivSpec) throws INISAFENetException {
		// Like decrypt with an IV, this replaces the instance IV permanently before encrypting.
		setIV(ivSpec);
		return encrypt(format, data);
			
	}

	/**
	 * 데이터를 암호화 하는 함수이다.
	 * @param data
	 * @return
	 * @throws INISAFENetException
	 */	
	@Override
	public byte[] encrypt(byte[] data) throws INISAFENetException {
		try {
	    	// Verifies the licence file again on every call whenever LicenseKeyPath is set.
	    	if(LicenseKeyPath != null) {
				LicenseVerifier licman = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
				licman.doVerify();
	    	}
		} catch (LicenseException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(), e);
			throw new INISAFENetException(e.getMessage(), "503");
		}   
    	
		byte[] encData = null;
		
		try { 
			
			log("d", "NET_Encrypt start");    		
			log("d", "sessionKey: ****");
			log("d", "iv: " + Hex.dumpHex(ips));
			log("d", "dataEncryptAlg: " + dataEncryptAlg);
			// Encrypts with sessionKey, ips and dataEncryptAlg as they stand. On the client,
			// dataEncryptAlg is the cipher the server named in 2101.
			encData = inicipher.Symmetric_encrypt(sessionKey, ips, dataEncryptAlg, data);    		    		
			log("d", "NET_Encrypt end");
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "sessionKey: ****");
			log("e", "iv: " + Hex.dumpHex(ips));
			log("e", "dataEncryptAlg: " + dataEncryptAlg);
			log("e", "data: " + Hex.dumpHex(data));			
			log("e", "HandShakeManager :: encrypt(byte[] data) :: ");
			throw new INISAFENetException("It cannot encrypt", "2530");
		}

		return encData;
	}
	
	public byte[] endHandShake(byte[] serverPhase3) throws INISAFENetException {
		// Completes the two-step exchange begun by startHandSahke. It loads the private key, reads
		// an int-length encrypted session key and an int-length encrypted nonce from serverPhase3,
		// and returns "ok" encrypted under a new session. The input is parsed as raw bytes,
		// without the Base64/URL step of the numbered messages.
		byte[] data = null;

		try {
			if(!SECURE_MODE) {
				if(serverPrivateKey == null) {
					log("d", "load private key start");
				}
			}
			
			log("d", "privateKeyPath: " + privateKeyPath);
			
			// In disguise mode the password exists only as two XOR halves and is rebuilt here just
			// before the key is loaded.
			if(SECURE_MODE) {
				byte[] npd = ConvUtil.XOR(nonce_password, disguise_password);
				privateKeyPassword = new String(npd);
			}
			
			log("d", "privateKeyPassword: ****");
			
			// The key file path takes precedence over bytes from setPrivateKeyBin. With neither,
			// serverPrivateKey keeps any earlier value.
			if(privateKeyPath != null) {
				serverPrivateKey = loadPrivateKey(privateKeyPath, privateKeyPassword);
				
			} else if(privateKeyBin != null) {
				serverPrivateKey  = INIHandlerKeyPair.loadPrivateKey(privateKeyBin, privateKeyPassword);
			}
			
			log("d", "load private key end");
				
		} catch (INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "privateKeyPath: " + privateKeyPath);
			log("e", "privateKeyPassword: ****");
			log("e", "HandShakeManager :: endHandShake :: ");
			throw e;
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "privateKeyPath: " + privateKeyPath);
			log("e", "privateKeyPassword: ****");
			log("e", "HandShakeManager :: endHandShake :: ");
			throw new INISAFENetException(
					"It cannot load a private key",
					"2534");
		}

		// Layout read here: int length, encrypted session key, int length, encrypted nonce. A zero
		// or negative length is rejected.
		ByteArrayInputStream bais = new ByteArrayInputStream(serverPhase3);
		DataInputStream dis = new DataInputStream(bais);
		byte[] encSessionKey = null;
		byte[] encNonce = null;
		byte[] rawSessionKey = null;
		int len = 0;

		try {
			len = dis.readInt();

			if (len <= 0) {
				throw new INISAFENetException("encrypted Session Key Length = " + len);
			}
			
			encSessionKey = new byte[len];
			dis.readFully(encSessionKey);

			log("d", "decrypt is encrypt sessionKey start");
			// VersionCheck picks the padding. 5001 switches sessionKeyEncryptAlg to the OAEP
			// setting with secure_hashAlg; 3001 uses sessionKeyEncryptAlg as configured.
			if(VersionCheck.equals("5001")) {
				sessionKeyEncryptAlg = SecuritySessionKeyEncryptAlg;
				rawSessionKey = inicipher.Asymmetric_decrypt(serverPrivateKey, this.SecuritySessionKeyEncryptAlg, this.secure_hashAlg, encSessionKey);
			} else if(VersionCheck.equals("3001")) {
				rawSessionKey = inicipher.Asymmetric_decrypt(serverPrivateKey, sessionKeyEncryptAlg, encSessionKey);
			}
			
			log("d", "rawSessionKey: ****");
			log("d", "decrypt is encrypt sessionKey start");

			// The decrypted bytes become the symmetric key for keyGenAlg and are masked in the
			// logs.
			sessionKey = inicipher.Symmetric_makeSessionKey(rawSessionKey, keyGenAlg);
			
			log("d", "sessionKey: ****");				

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: endHandShake :: ");
			throw new INISAFENetException("It cannot encrypt with session key", "2535");
		}

		try {
			// The nonce block is length-checked and read fully. A truncated message fails in
			// readFully and is reported as code 2536.
			len = dis.readInt();

			if (len > 0) {
				encNonce = new byte[len];
				dis.readFully(encNonce);
			} else {
				throw new INISAFENetException("encrtyped Nonce Length = " + len);
			}

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: endHandShake :: ");
			throw new INISAFENetException("It cannot data read", "2536");
		} finally {
			try {
				dis.close();
			} catch (Exception e) {}
			
			try {
				bais.close();
			}catch (Exception e) {}
		}

		try {
			// createSession returns this session from now on. The encrypted "ok" is the reply
			// returned for the peer, made with the new key.
			session = new INISAFENetSession(sessionKey);
			data = session.encrypt("ok".getBytes());
		} catch (INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: endHandShake :: ");
			throw e;
		}

		return data;
	}
	
	/**
	 * 클라이언트의 마지막 핸드쉐이크 메시지를 받아 "Handshake succeeded" 응답인지 확인하는 함수이다.
	 * @param cipher
	 * @return 성공이면 1, 아니면 0
	 * @throws INISAFENetException
	 */
	public int finalHandShake(byte[] cipher) throws INISAFENetException {
		
		// In disguise mode, updateHandShake left sessionKey as key XOR nonce_sessionkey. XOR with
		// the same nonce restores the key: stored byte 0x55 with nonce byte 0x0F gives 0x5A. A
		// failure here is only printed, and decryption below runs with the key currently held.
		if(SECURE_MODE) {
			try {
				if(sessionKey != null) {
					byte[] nsd = nonce_sessionkey;
					disguise_sessionkey = ConvUtil.XOR(nsd, sessionKey.getEncoded());
					sessionKey = inicipher.Symmetric_makeSessionKey(disguise_sessionkey, keyGenAlg);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		byte[] base64decoded = null;
		byte [] enc_resByte = null;

		try {
			// A null HandShakeMsgEncodingFlag means URL-encoded Base64, the default
			// finalHandShakeClient produces. Otherwise the flag is converted with toDecodeRule and
			// applied.
			if(HandShakeMsgEncodingFlag == null) {
				base64decoded = Base64Util.decode((URLDecoder.decode(new String(cipher))).getBytes());
			} else {
				base64decoded = ConvUtil.dec_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), cipher);
			}
			log("d", "base64decoded = ["+Hex.dumpHex(base64decoded)+"]");
			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);

			// 1103 layout: 4-byte type, 4-byte tag, int length, encrypted confirmation. Type and
			// tag are logged but not compared.
			byte[] msgTypeName = new byte[4];
			dis.readFully(msgTypeName);
			log("d", "msgType = ["+new String(msgTypeName)+"]");

			byte[] resNameByte = new byte[4];
			dis.readFully(resNameByte);
			log("d", "resName = ["+new String(resNameByte)+"]");

			int resLen = dis.readInt();
			log("d", "resLen = ["+resLen+"]");
			if (resLen <= 0) {
				throw new INISAFENetException(
						"Response Msg Length = " + resLen);
			}

			enc_resByte = new byte[resLen];
			dis.readFully(enc_resByte);

			log("d", "NET_FinalHandShake enc_resByte = ["+Hex.dumpHex(enc_resByte)+"]");

			// Any bytes after the declared field make the message invalid (code 2526).
			if (dis.available() > 0) {
				log("e", "out of data length: " + dis.available());
				throw new INISAFENetException("out of data length", "2526");
			}

			bais.close();
			dis.close();
		} catch (INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: finalHandShake :: ");
			throw e;
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: finalHandShake :: " 
					+"clientPhase3:"+Hex.dumpHex(cipher));
			
			throw new INISAFENetException("finalHandShake step - 1",
					"2527");
			
		}
		
		log("d", "NET_FinalHandShake start");
		
		int ret = 0;
		
		try {
			log("d", "res decrypt start");
			
			// For 5101 no key was transported. The key is rebuilt from c_random and s_random, kept
			// by updateHandShake and combined with XOR as finalHandShakeClient does.
			if(VersionCheck.equals("5101")) {
				
				byte[] c_s_rand_sum = ConvUtil.XOR(c_random, s_random);
				sessionKey = inicipher.Symmetric_makeSessionKey(c_s_rand_sum, keyGenAlg);
			}
			
			byte[] res_decoded = inicipher.Symmetric_decrypt(sessionKey, ips, dataEncryptAlg, enc_resByte);
			String res = new String(res_decoded);
			log("d", "res = ["+res+"]");
			
			// A wrong plaintext returns 0 rather than throwing; only a decryption failure throws
			// (code 2528).
			if (res.equals("Handshake succeeded")) {
				ret = 1;
			} else {
				ret = 0;
			}
			log("d", "res decrypt end");
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: finalHandShake :: ");
			throw new INISAFENetException("It cannot res decscrypt", "2528");
		}
		
		log("d", "ret = ["+ret+"]");
		return ret;
	}
	
	/**
	 * 서버의 2102 메시지를 받아 랜덤 값을 검증하고 마지막 핸드쉐이크 메시지(1103)를 만드는 함수이다.
	 * @param clientPhase3
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] finalHandShakeClient(byte[] clientPhase3) throws INISAFENetException {
		// Client side of finalHandShake. It reads the encrypted pair of randoms from 2102 and
		// checks the client's half against what this instance sent. It then answers with
		// "Handshake succeeded" encrypted under the agreed key as message 1103; for 5101 that key
		// is first derived here.
		byte[] base64decoded = null;
		byte[] random = null, decrypt = null;				
		
		try {
			log("d", "NET_FinalHandShake start");

			String msgType, randomName;
			int randomLen;

			log("d", "HandShakeMsgEncodingFlag : "+this.HandShakeMsgEncodingFlag);
			if(HandShakeMsgEncodingFlag == null) {				
				base64decoded = Base64Util.decode((URLDecoder.decode(new String(clientPhase3))).getBytes());
			} else {
				base64decoded = ConvUtil.dec_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), clientPhase3);
			}
			
        	log("d", "NET_FinalHandShake Origin received data = ["+Hex.dumpHex(base64decoded)+"]");

			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);

			byte[] msgTypeByte = new byte[4];
			dis.readFully(msgTypeByte);
			msgType = new String(msgTypeByte);
			log("d", "NET_FinalHandShake msgType = ["+msgType+"]");

			byte[] randNameByte = new byte[4];
			dis.readFully(randNameByte);
			randomName = new String(randNameByte);
			log("d", "NET_FinalHandShake randomName = ["+randomName+"]");

			// The field length must be positive and the rest of the message exactly that long;
			// extra bytes give code 2519.
			randomLen = dis.readInt();
			log("d", "NET_FinalHandShake randomLen = ["+randomLen+"]");
			if (randomLen <= 0) {
				throw new INISAFENetException(
						"Random Length = " + randomLen);
			}

			random = new byte[randomLen];
			dis.readFully(random);

			log("d", "NET_FinalHandShake enc rand1+rand2 = ["+Hex.dumpHex(random)+"]");
			log("d", "NET_FinalHandShake enc rand1+rand2 = ["+new String(Base64Util.encode(random))+"]");
			
			if (dis.available() > 0) {
				log("e", "HandShakeManager :: finalHandShakeClient :: dis.available() <= 0");
				throw new INISAFENetException("out of data length", "2519");
			}

			bais.close();
			dis.close();

		} catch (INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(), e);
			throw e;

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: finalHandShakeClient :: NET_FinalHandShake serverPhase3:"
					+Hex.dumpHex(clientPhase3));

			throw new INISAFENetException("finalHandShakeClient step - 1",
					"2520");

		}

		// Undoes the masking applied at the end of updateHandShakeClient, so sessionKey holds the
		// real key from here on. A failure is logged and the old value kept.
		if(SECURE_MODE) {
			try {
				if(sessionKey != null) {
					byte[] nsd = nonce_sessionkey;
					disguise_sessionkey = ConvUtil.XOR(nsd, sessionKey.getEncoded());
					sessionKey = inicipher.Symmetric_makeSessionKey(disguise_sessionkey, keyGenAlg);
				}
				
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", e.toString(), e);

			}
		}
		
		try {
			log("d", "FinalHandShake this.random1 = ["+Hex.dumpHex(randomByte)+"]");
			
			// 3001 and 5001 encrypted the randoms with the session key. 5101 encrypted them to
			// this client's certificate key, so the matching private key is loaded here.
			if(ClientVersion.equals("3001") || ClientVersion.equals("5001")) {
				decrypt = inicipher.Symmetric_decrypt(sessionKey, ips, dataEncryptAlg, random);
				
			} else if(ClientVersion.equals("5101")) {
				
				PrivateKey privateKey = null;
				
				// Path first, then bytes from setPrivateKeyBin. With neither, privateKey stays
				// null and decryption fails with code 2521.
				if(privateKeyPath != null) {
					privateKey  = INIHandlerKeyPair.loadPrivateKey(privateKeyPath, privateKeyPassword);
				} else if(privateKeyBin != null) {
					privateKey  = INIHandlerKeyPair.loadPrivateKey(privateKeyBin, privateKeyPassword);
				}
				
				// updateHandShakeClient set sessionKeyEncryptAlg to SecuritySessionKeyEncryptAlg.
				// The OAEP form also takes secure_hashAlg.
				if( sessionKeyEncryptAlg.equalsIgnoreCase("RSA/ECB/OAEPPadding") ) {
					
					decrypt = inicipher.Asymmetric_decrypt(privateKey, sessionKeyEncryptAlg, secure_hashAlg, random);
					
				} else {
					
					decrypt = inicipher.Asymmetric_decrypt(privateKey, sessionKeyEncryptAlg, random);
				}
			}
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			
			if(ClientVersion.equals("3001") || ClientVersion.equals("5001")) {
				log("e", "sessionKey: ****");
			}
			log("e", "iv: " + Hex.dumpHex(ips));
			log("e", "dataEncryptAlg: " + dataEncryptAlg);
			log("e", "randomByte2: " + Hex.dumpHex(random));
			log("e", "HandShakeManager :: finalHandShakeClient :: NET_FinalHandShake Error: enc(rand1+rand2) decrypt fail");
			throw new INISAFENetException("It cannot decrypt with random",
					"2521");
		}

		/*
		 * random1(client_rand) ==? random1(client_rand)
		 */
		byte[] client_random, server_random;
		if(ClientVersion.equals("3001") || ClientVersion.equals("5001")) {
			log("d", "data = ["+Hex.dumpHex(decrypt)+"]");
			log("d", "this.randomByte = ["+Hex.dumpHex(randomByte)+"]");
			
			// The decrypted block must be at least 40 bytes: 0-19 are the client random and 20-39
			// the server random, the 20+20 layout updateHandShake builds.
			client_random = new byte[20];
			server_random = new byte[20];
			System.arraycopy(decrypt, 0, client_random, 0, 20);
			System.arraycopy(decrypt, 20, server_random, 0, 20);
			log("d", "client_random = ["+Hex.dumpHex(client_random)+"]");
			log("d", "server_random = ["+Hex.dumpHex(server_random)+"]");
			// The first half must equal randomByte, the 20 bytes sent in 1101; a mismatch gives
			// code 2523.
			if(memcmp(randomByte, client_random) != 0) {
				log("e", "randomByte: " + randomByte);
				log("e", "client_random: " + client_random);
				log("e", "HandShakeManager :: finalHandShakeClient :: randomByte is not equals");
				throw new INISAFENetException("randomByte is not equals",
						"2523");
			}
		
			// The second half must equal nonce, the server random received in 2101; a mismatch
			// gives code 2522.
			if(memcmp(nonce, server_random) != 0) {
				log("e", "nonce: " + nonce);
				log("e", "server_random: " + server_random);
				log("e", "HandShakeManager :: finalHandShakeClient :: memcmp(this.nonce, server_random) != 0");
				throw new INISAFENetException("memcmp(this.nonce, server_random) != 0",
						"2522");
			}
			
		} else if(ClientVersion.equals("5101")) {

			log("d", "data = [****]");
			log("d", "this.randomByte = ["+Hex.dumpHex(randomByte)+"]");
			
			client_random = new byte[20];
			server_random = new byte[20];
			System.arraycopy(decrypt, 0, client_random, 0, 20);
			System.arraycopy(decrypt, 20, server_random, 0, 20);

			log("d", "client_random = [****]");
			log("d", "server_random = [****]");
			// For 5101 the first half is compared with c_random, the random this client made and
			// sent encrypted in 1102.
			if(memcmp(c_random, client_random) != 0) {
				log("e", "randomByte: " + randomByte);
				log("e", "client_random: " + client_random);
				log("e", "HandShakeManager :: finalHandShakeClient :: randomByte is not equals");
				throw new INISAFENetException("randomByte is not equals",
						"2523");
			}

		    try {
				/* 클라이언트 랜덤과 서버 랜덤의 XOR 값으로 세션키 생성 */
				byte[] c_s_rand_sum = ConvUtil.XOR(server_random, client_random);
				
				// Both randoms are XORed into the session key; finalHandShake on the server
				// rebuilds the same value from its copies. A failure is only logged, and the null
				// check below then stops the handshake if no key exists.
				sessionKey = inicipher.Symmetric_makeSessionKey(c_s_rand_sum, keyGenAlg);
			} catch(Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", e.toString());				
			}


		}


		// Reached with no key when none was set or derived, for example when ClientVersion matches
		// none of the known versions.
		if(sessionKey == null) {
			throw new INISAFENetException("SeesionKey is null..");
		}

		log("d", "this.sessionKey = [****]");

			
		byte[] encrypt = null;
		int encryptlen = 0;
		try {
			log("d", "nonce encrypt start");
			// finalHandShake compares this fixed text after decryption, so it must stay
			// byte-identical on both ends.
			encrypt = inicipher.Symmetric_encrypt(sessionKey, ips, dataEncryptAlg, "Handshake succeeded".getBytes());
			encryptlen = encrypt.length;
			
			log("d", "nonce encrypt end");
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "sessionKey: ****");
			log("e", "iv: " + Hex.dumpHex(ips));
			log("e", "dataEncryptAlg: " + dataEncryptAlg);
			log("e", "HandShakeManager :: finalHandShakeClient :: nonce:" + Hex.dumpHex(nonce));			
			throw new INISAFENetException("It cannot encyrpt with session key",
					"2524");
		}
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// 1103 layout: type, tag "res" with a zero fourth byte, int length, ciphertext.
			dos.write("1103".getBytes());
			dos.write("res\0".getBytes());
			dos.writeInt(encryptlen);
			dos.write(encrypt);

			byte[] result = baos.toByteArray();
			log("d", "NET_FinalHandShake end");
			baos.close();
			dos.close();

			byte[] retbyte;

			// Encoded as the incoming 2102 was decoded: URL-encoded Base64 by default, otherwise
			// the rule derived from HandShakeMsgEncodingFlag.
			if(HandShakeMsgEncodingFlag == null) {
				retbyte = (URLEncoder.encode(new String(Base64Util.encode(result)))).getBytes();
			} else {
				retbyte = ConvUtil.enc_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), result);
			}

			log("d", "NET_FinalHandShake final data = ["+Hex.dumpHex(retbyte)+"]");
			return retbyte;
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: finalHandShakeClient :: nonce:" + Hex.dumpHex(nonce));			
			throw new INISAFENetException("It cannot encoding",
					"2525");
		}
	}

	/**
	 * 인증서의 DN 값을 가져오는 함수이다.
	 * @return
	 */	
	public String getCertVerifyDN() {
		return CertVerifyDN;
	}

	
	/**
	 * 암호화, 복호화에 적용한 인코딩 플래그 값을 가져오기 위한 함수이다.
	 * @return
	 */	
	public String getEncodingFlag() {
		return encodingFlag;
	}
	
	/**
	 * 설정된 인코딩 플래그로 복호화하는 함수이다.
	 * @param data
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] i_decrypt(byte[] data) throws INISAFENetException {
		
		// Converts the encoding flag into a decode rule with toDecodeRule before decrypting, while
		// i_encrypt passes the flag itself as the format.
		return decrypt(ConvUtil.toDecodeRule(getEncodingFlag()), data);
	}
	
	/**
	 * 설정된 인코딩 플래그로 복호화하는 함수이다.
	 * @param data
	 * @param ivSpec
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] i_decrypt(byte[] data, byte[] ivSpec)
			throws INISAFENetException {

		return decrypt(ConvUtil.toDecodeRule(getEncodingFlag()), data, ivSpec);
	}

	/**
	 * 설정된 인코딩 플래그로 암호화하는 함수이다.
	 * @param data
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] i_encrypt(byte[] data) throws INISAFENetException {
		// The four-character flag, for example 0011, is used directly as the format string for
		// encrypt.
		return encrypt(getEncodingFlag(), data);
	}
	
	/**
	 * 설정된 인코딩 플래그로 암호화하는 함수이다.
	 * @param data
	 * @param ivSpec
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] i_encrypt(byte[] data, byte[] ivSpec)
			throws INISAFENetException {

		return encrypt(getEncodingFlag(), data, ivSpec);
	}

	/**
	 * HandShakeManager 환경 설정 파일을 불러오는 함수이다.
	 * @param ivSpec
	 * @param propFileName
	 * @throws INISAFENetException
	 */	
	protected void init(byte[] ivSpec, String propFileName) throws INISAFENetException {

			// Reads the properties first because every later step depends on prop. On non-Android
			// instances the same properties also configure the logger.
			loadProperties(propFileName);
			
			// log 4j load and config
			if (!isAndroid) {
				PropertyConfigurator.configure(prop);
			}
			
			log("d", "INISAFENet...........");
	    	
			ips = new byte[ivSpec.length];
			ips = ivSpec;
	    	
	    	// A licence path in the properties enables verification here and again on every
	    	// encrypt(byte[]) and decrypt(byte[]).
	    	if(prop != null) LicenseKeyPath = prop.getProperty("LicenseKeyPath");
	    	
	    	log("d", "LicenseKeyPath : "+LicenseKeyPath);
	    	
	    	try {
	    		if(LicenseKeyPath != null) {
					LicenseVerifier licman = LicenseManager.getVerifier(LicenseKeyPath, PRODUCT_NAME_SHORT + "(J)");
					licman.doVerify();
	    		}
			} catch (LicenseException e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", e.toString(), e);
				throw new INISAFENetException(e.getMessage(), "503");
			}    

			String mode = "false";
			// DisguiseMode true keeps the password, private key and session key XOR-masked in
			// memory between uses.
			if(prop!=null) mode = prop.getProperty("DisguiseMode", "false");
			
			if(mode.equalsIgnoreCase("true")) {
				SECURE_MODE = true;
			} else {
				SECURE_MODE = false;
			}
			
	    	// set crypto changemode
	    	String changemode = "true";
			if(prop != null) {
				// CryptoChangeMode accepts only true or false, in any case. Any other value throws
				// IllegalArgumentException instead of INISAFENetException.
				changemode = prop.getProperty(CHANGE_MODE, "true");
			}
			if(changemode.equalsIgnoreCase("true")) {
				INISAFECore.setChangeMode(true);
			} else if(changemode.equalsIgnoreCase("false")) {
				INISAFECore.setChangeMode(false);
			} else {
				throw new IllegalArgumentException(CHANGE_MODE 
						+ "의 설정 값은 true/false를 사용하세요");
			}
			
			String coreLog = "false";
			
			// isCoreLog true sends the core library's logging to this class's logger.
			if(prop!=null) coreLog = prop.getProperty(ISCORELOG, "false");
			
			if(coreLog.equalsIgnoreCase("true")) {
				INISAFECore.setCoreLogger(logger);
			}
				
			if(prop != null) {
			    	
			    // IsSecureRandom false makes every random and generated key here use
			    // iniCU.makeSecureRandom with the non-secure flag.
			    String isXsafe = prop.getProperty("IsSecureRandom", "true");
			    	
			    if(isXsafe.equalsIgnoreCase("true")) {
			    	isSecureRandom = true;
			    	log("d", "use securerandom");
			   	} else {
			   		isSecureRandom = false;
					log("d", "use non-securerandom");
			   	}
			}
			    
		    if(prop != null) keyGenAlg = prop.getProperty("KeyGenAlg", keyGenAlg);
			    	
			// SessionKeyEncryptAlg falls back to RSA. DataEncryptAlg has no fallback and is
			// required.
			if(prop != null) sessionKeyEncryptAlg = prop.getProperty("SessionKeyEncryptAlg", "RSA");

			if(prop != null) dataEncryptAlg = (String) prop.get("DataEncryptAlg");

			if (dataEncryptAlg == null) {
				log("e", "dataEncryptAlg:" + dataEncryptAlg);
				throw new INISAFENetException(
						"properties is data encyrpt alg value null", "2542");
			}
			
			if(prop!= null){
				serverCertPath = prop.getProperty("ServerCertFile");
				if (serverCertPath != null)
					serverCertPath = serverCertPath.trim();
			}

			log("d", "serverCertPath:" + serverCertPath);
			// A server certificate path is required except on Android, where setServerCertPath can
			// supply a stream instead.
			if (serverCertPath == null && !isAndroid) {
				log("e", "serverCertPath:" + serverCertPath);
				throw new INISAFENetException(
						"properties is server cert path value null", "2543");
			}
			
			if(prop != null) {
				// PrivateKeyType defaults to DER. Any value other than exactly DER makes
				// updateHandShake read a key file as PEM.
				privateKeyType = (String)prop.get("PrivateKeyType");
				if (privateKeyType != null)
					privateKeyType = privateKeyType.trim();
			}
			if (privateKeyType == null) {
				log("d", "privateKeyType:" + privateKeyType);
				privateKeyType = "DER";
			}
		    
			if(prop != null) {
				privateKeyPath = prop.getProperty("PrivateKeyFile");
				if (privateKeyPath != null)
					privateKeyPath = privateKeyPath.trim();
			}
			// PrivateKeyFile is mandatory, so an instance set up from properties always loads the
			// key from a path, not from setPrivateKeyBin bytes.
			if (privateKeyPath == null) {
				log("e", "privateKeyPath:" + privateKeyPath);
				throw new INISAFENetException(
						"properties is private key file path value null",
						"2544");
			}
		    log("d", "privateKeyPath:" + privateKeyPath);
		    
			if(prop != null) privateKeyPassword = (String) prop.get("PrivateKeyPassword");
			if (privateKeyPassword != null)
				privateKeyPassword = privateKeyPassword.trim();
			
			// From here on prop is used without null guards.
			if(prop == null) {
			    	throw new INISAFENetException("properties object is null.");
			    }

			    // The value is uppercased and trimmed. FALSE or 0 means a plain password, TRUE or
			    // 1 an encrypted one, and 2 a password supplied through setPrivateKeyPassword.
			    privateKeyPasswordEnc = prop.getProperty("privateKeyPasswordEnc", "0");
			    if (privateKeyPasswordEnc != null)
			    	privateKeyPasswordEnc = privateKeyPasswordEnc.toUpperCase().trim();
			    
			    // Modes 0 and 1 both need PrivateKeyPassword in the file; mode 2 does not.
			    if((
			    		privateKeyPasswordEnc.equalsIgnoreCase("false") 
			    		|| privateKeyPasswordEnc.equalsIgnoreCase("0") 
			    		|| privateKeyPasswordEnc.equalsIgnoreCase("true") 
			    		|| privateKeyPasswordEnc.equalsIgnoreCase("1")
			    	) && privateKeyPassword == null) {
			    	log("e", "privateKeyPassword:" + privateKeyPassword);
			    	throw new INISAFENetException(
			    			"properties is private key password value null", "2545");
			    }

				// The stored password is decrypted with PasswordEncrypt; any failure is reported
				// as code 2545.
				if(privateKeyPasswordEnc.equalsIgnoreCase("true") || privateKeyPasswordEnc.equalsIgnoreCase("1")) {
					PasswordEncrypt passwordEncoder = null;
					try {
						if(privateKeyPassword == null) {
							throw new INISAFENetException("PrivateKeyPassword is null");
						}
						passwordEncoder = new PasswordEncrypt();
						privateKeyPassword = passwordEncoder.Decrypt(privateKeyPassword);
					} catch (Exception e) {
						LogUtil.writeStackTrace(logger, e);
						log("e", e.toString(), e);
						throw new INISAFENetException(
								"properties is private key password decrypt error", "2545");
					}

				} else if(privateKeyPasswordEnc.equalsIgnoreCase("2")) { 
					
					// Mode 2 replaces the file password with UserInput_PrivateKeyPassword, which
					// is null unless setPrivateKeyPassword ran before this point.
					privateKeyPassword = UserInput_PrivateKeyPassword;
				}

				// In disguise mode the password becomes a random nonce and the XOR of nonce and
				// password; updateHandShake and endHandShake rebuild it with a second XOR.
				// Example: password byte 0x41 with nonce 0x13 is stored as 0x52, and 0x52 XOR 0x13
				// gives 0x41.
				if(privateKeyPassword != null && SECURE_MODE) {
					try {
						nonce_password = iniCU.makeSecureRandom(privateKeyPassword.length(), isSecureRandom);
					} catch (Exception e) {
						e.printStackTrace();
					}
					disguise_password = ConvUtil.XOR(nonce_password, privateKeyPassword.getBytes());
				}
				
				// EncodingFlag is mandatory and must be one of the four values setEncodingFlag
				// allows.
				String encodingRule = (String) prop.get("EncodingFlag");
				
				if(encodingRule == null) {
					log("e", "EncodingRule:" + encodingRule);
					throw new INISAFENetException(
							"properties is encodingRule value null", "2546");
				}
			    setEncodingFlag(encodingRule);

			    // HSProtocolVersion only shapes the client methods; on the server, initHandShake
			    // overwrites it with the client's version.
			    ClientVersion = prop.getProperty("HSProtocolVersion","3001");
			    log("i", "HandShake 프로토콜 버전은 ["+ClientVersion+"] 입니다.");
			    
			    Req_ClientCert = prop.getProperty("Req_ClientCert","Y");
			    CertVerifyDN = prop.getProperty("CertVerifyDN");
			    RandomPadLen = prop.getProperty("RandomPadLen", "0");
			    // HashOption 1 becomes Y and any other value N. encrypt and decrypt test this
			    // form, and initHandShake sends it in the intc field.
			    Check_Integrity = prop.getProperty("HashOption","1");

			    if(Check_Integrity.equals("1")) {
			    	Check_Integrity = "Y";
			    } else {
			    	Check_Integrity = "N";
			    }
			    
			    // HashAlg may be left unset. Then encrypt rejects 5101 and integrity-checked data,
			    // and initHandShake sends an empty halg field.
			    HashAlg = prop.getProperty("HashAlg");
			    if(HashAlg != null) {
			    	log("d", "Hash Alg = ["+HashAlg+"]");
			    } 

			    HandShakeMsgEncodingFlag = prop.getProperty("HandShakeMsgEncodingFlag");
			    if(HandShakeMsgEncodingFlag != null) {
					log("d", "HandShakeMsgEncodingFlag = ["+HandShakeMsgEncodingFlag+"]");
			    }
			    
			    // ServerCertType defaults to CERT; the client compares it ignoring case.
			    ServerCertType = prop.getProperty("ServerCertType", "CERT");
			    if(ServerCertType != null) {
			    	log("d", "ServerCertType = ["+ServerCertType+"]");
			    }

			    // Algorithm for 5001 session keys and 5101 randoms, always paired with
			    // secure_hashAlg.
			    SecuritySessionKeyEncryptAlg = prop.getProperty("SecuritySessionKeyEncryptAlg", "RSA/ECB/OAEPPadding");
			   }

	/**
	 * 클라이언트의 1101 메시지를 받아 2101 응답 메시지를 만드는 함수이다.
	 * @param pass
	 * @return
	 * @throws INISAFENetException
	 */
	public byte[] initHandShake(byte[] pass) throws INISAFENetException {
		// Server's first step. It loads the server certificate and, off Android, validates it. It
		// parses the client's 1101 for the protocol version and client random, and builds 2101:
		// certificate or PEM public key, a server random (not for 5101), cipher name, encoding
		// flag, and option fields for 5001 and 5101.
		byte[] ret = null;
		byte[] randomByte = null;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		String msgType, verName;

		try {
			randomByte = iniCU.makeSecureRandom(20, isSecureRandom); 
		} catch(Exception e) {
			log("e", "generate random error", e);
			throw new INISAFENetException(e.toString());
		}
		
		log("d", "NET_InitHandShake randomByte = ["+Hex.dumpHex(randomByte)+"]");
		log("d", "NET_InitHandShake start");
		
		// The certificate is loaded once and cached in serverCert. A path wins over a stream from
		// setServerCertPath(InputStream).
		if (serverCert == null) {
			try {	
				if(serverCertPath != null || serverCertStream != null){
					if(serverCertPath!=null){
						log("d", "serverCertPath: " + serverCertPath);
						serverCert = x509CertificateInfo
								.loadCertificateFromFile(serverCertPath);
						
					} else if(serverCertStream != null){
						serverCert = x509CertificateInfo.loadCertificate(serverCertStream);							
					}
				}else{
					log("e", "클라이언트 인증서 설정 확인이 필요합니다.");
					throw new INISAFENetException("클라이언트 인증서 설정 확인이 필요합니다.");
				}
				
			} catch(Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", "It cannot load Cert From File " + serverCertPath);
				throw new INISAFENetException(
					"It cannot load Cert From File " + serverCertPath,
					"2503");
			}				
		} 

		try {
			// Validation against prop and CertVerifyDN is skipped on Android.
			if (serverCert != null && !isAndroid) {
				if(!INISAFENetCertUtil.validate(serverCert, prop, CertVerifyDN)) {
					logger.error("Certificate Verify Fail ! ");
					throw new INISAFENetException("Certificate Verify Fail !");
				}	
			}
			

			byte[] base64decoded = null;

			if(HandShakeMsgEncodingFlag == null) {
				base64decoded = Base64Util.decode((URLDecoder.decode(new String(pass))).getBytes());
			} else {
				base64decoded = ConvUtil.dec_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), pass);
			}
			log("d", "base64decoded = ["+Hex.dumpHex(base64decoded)+"]");			
			bais = new ByteArrayInputStream(base64decoded);
			dis = new DataInputStream(bais);

			byte[] msgByte = new byte[4];
			dis.readFully(msgByte);
			msgType = new String(msgByte);
			log("d", "msgType = ["+msgType+"]");
			
			byte[] verByte = new byte[4];
			dis.readFully(verByte);
			verName = new String(verByte);
			log("d", "verName = ["+verName+"]");

			// 1101 layout: 4-byte type, tag, int length and version string, then a ran1 field for
			// 3001/5001 and a ctyp field for 5001.
			int verLen = dis.readInt();
			log("d", "verLen = ["+verLen+"]");
			if (verLen <= 0) {
				throw new INISAFENetException("Version Length = " + verLen);
			}			
						
			verByte = new byte[verLen];			
			dis.readFully(verByte);
			// Both fields take the client's version, so encrypt, decrypt, updateHandShake and
			// finalHandShake follow the client's choice rather than the configured
			// HSProtocolVersion.
			VersionCheck = ClientVersion = new String(verByte);
			log("d", "verByte = ["+new String(verByte)+"]");
			
			byte[] rawCert = null;
			int rawCertLen = 0;

			log("d", "loadCertificate start");
			if(serverCert == null) {
				throw new INISAFENetException("serverCert is null..");
			}
			rawCert = serverCert.getEncoded();
			log("d", "rawCert = ["+rawCert+"]");			
			rawCertLen = rawCert.length;

			// serverCert is replaced by a certificate parsed from rawCert, the exact bytes sent in
			// 2101.
			serverCert = x509CertificateInfo.loadCertificate(rawCert);

			log("d", "loadCertificate end");

			// Only 3001 and 5001 clients send a random in 1101. Its length comes from the message
			// and it is kept in client_rand, from which updateHandShake later copies 20 bytes.
			if (VersionCheck.equals("3001") || VersionCheck.equals("5001")) {
				byte[] random1 = new byte[4];
				dis.readFully(random1);
				String msgName = new String(random1);
				log("d", new StringBuilder().append("randomName = [").append(msgName).append("]").toString());
				
				int randomLen = dis.readInt();
				log("d", "randomLen = ["+randomLen+"]");
				if (randomLen <= 0) {
					throw new INISAFENetException("Random Length : " + randomLen);
				}
				random1 = new byte[randomLen];			
				dis.readFully(random1);
				log("d", "NET_InitHandShake randomByte = ["+Hex.dumpHex(random1)+"]");
				
				client_rand = random1;
			} 

			byte[] algName = "alg\0".getBytes();
			byte[] alg = null;
			
			// 대칭키 알고리즘 입력받은 값(문자열) 변환
			String dataAlg = ConvUtil.toCompatibleCipherName(
					dataEncryptAlg);
			// The configured Java cipher name is converted to the name sent on the wire. If no
			// conversion exists, keyGenAlg is sent instead and the failure is logged.
			if (dataAlg != null) {
				alg = dataAlg.getBytes();					
				
			} else {
				alg = keyGenAlg.getBytes();
				
				log("e", "NET_InitHandShake failed convert compatible cipher name (default:"+keyGenAlg+")");					
			}
			
			int algLen = alg.length;
			byte[] flagName = "enc\0".getBytes();
			// The encoding flag is sent so the client stores it and uses the same format for
			// application data.
			byte[] sendflag = getEncodingFlag().getBytes();			

			int flagLen = sendflag.length;
			
			String cert_type_check = null;
			// 5001 clients say whether they want the certificate or only a public key; the answer
			// decides what goes into the scrt field below.
			if(VersionCheck.equals("5001")) {
	
				byte[] cert_type_Name = new byte[4];
				dis.readFully(cert_type_Name);
				log("d", "cert_type_Name = ["+new String(cert_type_Name)+"]");
				
				int cert_type_Len = dis.readInt();
				log("d", "cert_type_Len = ["+cert_type_Len+"]");
				if (cert_type_Len <= 0) {
					throw new INISAFENetException("CertType Length = " + cert_type_Len);
				}			
							
				byte[] cert_type_byte = new byte[cert_type_Len];			
				dis.readFully(cert_type_byte);
				cert_type_check = new String(cert_type_byte);
				log("d", "cert_type_check = ["+cert_type_check+"]");				
			}
			
			
			// Any unread bytes make the message invalid (code 2504).
			if (dis.available() > 0) {
				log("d", "HandShakeManager :: initHandShake :: dis.available() <= 0");
				throw new INISAFENetException("out of data length",
						"2504");
			}
			
			bais.close();
			dis.close();
			
			// Generated for every version, though only 3001 and 5001 send it as ran2.
			// updateHandShake pairs it with client_rand.
			server_rand = iniCU.makeSecureRandom(20, isSecureRandom);
			log("d", "randomByte: " + Hex.dumpHex(server_rand));
			log("d", "NET_InitHandShake randomByte = ["+Hex.dumpHex(server_rand)+"]");
			
			byte[] Req_ClientCert_byte = Req_ClientCert.getBytes();
			int Req_ClientCert_byte_len = Req_ClientCert_byte.length;
			byte[] raPadByte = RandomPadLen.getBytes();
			int raPadLen = raPadByte.length;
			byte[] integrityChk = Check_Integrity.getBytes();
			int integrityChkLen = integrityChk.length;
			// A missing HashAlg is sent as a zero-length halg field, which updateHandShakeClient
			// rejects because it requires a positive length.
			byte[] hashAlg = (HashAlg != null) ? HashAlg.getBytes() : new byte[0];
			int hashAlgLen = hashAlg.length;
			
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(baos2);
			
			byte[] resWorkKeyM1 = null;
			
			// 3001 message: scrt certificate, ran2 server random, alg cipher name and enc flag,
			// each as tag, int length, bytes.
			if(VersionCheck.equals("3001")) {
				dos2.write("2101".getBytes());
				dos2.write("scrt".getBytes());
				dos2.writeInt(rawCertLen);
				dos2.write(rawCert);
				dos2.write("ran2".getBytes());
				dos2.writeInt(20);
				dos2.write(server_rand);
				dos2.write(algName);
				dos2.writeInt(algLen);
				dos2.write(alg);
				dos2.write(flagName);
				dos2.writeInt(flagLen);
				dos2.write(sendflag);
				dos2.flush();
				
				resWorkKeyM1 = baos2.toByteArray();
				baos2.close();
				dos2.close();
			} else if(VersionCheck.equals("5001")) {
				
				dos2.write("2101".getBytes());
				dos2.write("scrt".getBytes());
				
				// 클라이언트가 요청한 인증서 타입에 따라 인증서 또는 공개키를 전송
				log("d", "cert_type_chk = ["+cert_type_check+"]");
				// A DER certificate is sent only when the client asked for CERT. Any other or
				// missing type sends the RSA public key in PEM form; the cast fails if the
				// certificate key is not RSA.
				if(cert_type_check != null && cert_type_check.equalsIgnoreCase("CERT")) {
					dos2.writeInt(rawCertLen);
					dos2.write(rawCert);
				} else {
					byte[] key = INIHandlerKeyPair.encodePemPubKey((RSAPublicKey)serverCert.getPublicKey());
					
					dos2.writeInt(key.length);
					dos2.write(key);
				}
				dos2.write("ran2".getBytes());
				dos2.writeInt(20);
				dos2.write(server_rand);
				dos2.write(algName);
				dos2.writeInt(algLen);
				dos2.write(alg);
				dos2.write(flagName);
				dos2.writeInt(flagLen);
				dos2.write(sendflag);
				// 5001 adds the client-certificate request, padding length, integrity flag (Y/N)
				// and hash name, which updateHandShakeClient reads in this order.
				dos2.write("creq".getBytes());
				dos2.writeInt(Req_ClientCert_byte_len);
				dos2.write(Req_ClientCert_byte);
				dos2.write("padl".getBytes());
				dos2.writeInt(raPadLen);
				dos2.write(raPadByte);
				dos2.write("intc".getBytes());
				dos2.writeInt(integrityChkLen);
				dos2.write(integrityChk);
				dos2.write("halg".getBytes());
				dos2.writeInt(hashAlgLen);
				dos2.write(hashAlg);
				dos2.flush();
				
				resWorkKeyM1 = baos2.toByteArray();
				baos2.close();
				dos2.close();
			} else if(VersionCheck.equals("5101")) {
				
				// 5101 sends no server random; the randoms travel in 1102 and 2102, encrypted to
				// the peers' public keys.
				dos2.write("2101".getBytes());
				dos2.write("scrt".getBytes());
				dos2.writeInt(rawCertLen);
				dos2.write(rawCert);
				dos2.write(algName);
				dos2.writeInt(algLen);
				dos2.write(alg);
				dos2.write(flagName);
				dos2.writeInt(flagLen);
				dos2.write(sendflag);
				dos2.write("padl".getBytes());
				dos2.writeInt(raPadLen);
				dos2.write(raPadByte);
				dos2.write("halg".getBytes());
				dos2.writeInt(hashAlgLen);
				dos2.write(hashAlg);
				dos2.flush();
				
				resWorkKeyM1 = baos2.toByteArray();
				baos2.close();
				dos2.close();
			} else {
				log("e", "지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
				throw new INISAFENetException("지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
			}
				
			// Default transport encoding is URL-encoded Base64; otherwise the flag itself is
			// handed to enc_cnv.
			if(this.HandShakeMsgEncodingFlag == null) {
				byte[] encodeData = Base64Util.encode(resWorkKeyM1);
				ret = (URLEncoder.encode(new String(encodeData))).getBytes();
			} else {
				ret = ConvUtil.enc_cnv(HandShakeMsgEncodingFlag, resWorkKeyM1);
			}
				
			if (ret == null) {
				throw new INISAFENetException("result data is null..");
			}
			
		} catch (INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: initHandShake :: " + e.getMessage());
			throw e;
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: initHandShake :: " + e.getMessage(), e);

			throw new INISAFENetException("It cannot initHandShake",
					"2505");

		}

		log("d", "ret = ["+ret+"], ret length = ["+ret.length+"]");
		log("d", "NET_InitHandShake end");
		
		return ret;
	}

	/**
	 * 클라이언트 측 핸드쉐이크 작업을 위한 함수이다.
	 * 첫번째 핸드쉐이크 작업을 수행한다.
	 * @param passwd
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] initHandShakeClient(byte[] passwd) throws INISAFENetException {

		// Client's first step. It makes the 20-byte client random kept in randomByte and builds
		// 1101 for ClientVersion.
		byte[] ret = null;
		log("d", "NET_InitHandShake start");
		try {
			
			randomByte = new byte[20];
			randomByte = iniCU.makeSecureRandom(20, isSecureRandom);
			log("d", "randomByte: " + Hex.dumpHex(randomByte));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			// 3001 sends the version and the ran1 random. 5001 adds ctyp with ServerCertType. 5101
			// sends only the version, because its random travels encrypted in 1102.
			if ( ClientVersion.equals("3001") || ClientVersion == null)
			{
				String ver      = "ver\0";	//ver + \0
				dos.write("1101".getBytes());
				dos.write(ver.getBytes());
				// The version length is fixed at 4 because each version string has four ASCII
				// characters.
				dos.writeInt(4);
				dos.write("3001".getBytes());

				String msg      = "ran1";
				dos.write(msg.getBytes());
				dos.writeInt(20);
				dos.write(randomByte);
			}
			else if (ClientVersion.equals("5001"))
			{
				String msg      = "";
				String ver      = "ver\0";
				dos.write("1101".getBytes());
				dos.write(ver.getBytes());
				dos.writeInt(4);
				dos.write("5001".getBytes());
				
				msg      = "ran1";
				dos.write(msg.getBytes());
				dos.writeInt(20);
				dos.write(randomByte);
			
				msg      = "ctyp";	// cert type
				dos.write(msg.getBytes());
				// The length written is the character count of ServerCertType, which equals its
				// byte count for ASCII values such as CERT or KEY.
				dos.writeInt(ServerCertType.length());
				dos.write(ServerCertType.getBytes());
			}
			else if (ClientVersion.equals("5101"))
			{
				String ver      = "ver\0";
				dos.write("1101".getBytes());
				dos.write(ver.getBytes());
				dos.writeInt(4);
				dos.write("5101".getBytes());
			}
			else
			{
				log("e", "지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
				throw new INISAFENetException("지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
			}

			dos.flush();
			byte[] result = baos.toByteArray();
			
			baos.close();
			dos.close();
			
			log("d", "NET_InitHandShake HEX randomByte = ["+Hex.dumpHex(randomByte)+"]");			
			log("d", "NET_InitHandShake Base64 randomByte = ["+new String(Base64Util.encode(randomByte))+"]");			
			log("d", "NET_InitHandShake Origin Data(encoding x) = ["+new String(Base64Util.encode(result))+"]");
			
			// Same transport rule as the server: URL-encoded Base64 unless
			// HandShakeMsgEncodingFlag names a rule.
			if(HandShakeMsgEncodingFlag == null) {
				byte[] encodeData = Base64Util.encode(result);
				ret = (URLEncoder.encode(new String(encodeData))).getBytes();
			} else {
				ret = ConvUtil.enc_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), result);
			}

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: init :: ");
			throw new INISAFENetException("It cannot initHandShakeClient",
					"2502");
		}

		log("d", "NET_InitHandShake end");
		
		return ret;
	}

	/**
	 * 개인키를 불러오는 함수이다.(DER)
	 * @param fileName
	 * @param pwd
	 * @return
	 * @throws INISAFENetException
	 */	
	public PrivateKey loadPrivateKey(String fileName, String pwd) throws INISAFENetException {
		// Any failure is rethrown with the original message and no error code.
		PrivateKey privateKey = null;

		try {
			log("d", "fileName: " + fileName);
			log("d", "passWd: ****");
			privateKey = INIHandlerKeyPair.loadPrivateKey(fileName, pwd);
		} catch(Exception e){
			LogUtil.writeStackTrace(logger, e);
			log("e", "fileName: " + fileName);
			log("e", "passWd: ****");
			throw new INISAFENetException(e.toString());
		}
		return privateKey;
	}
	
	/**
	 * 개인키를 불러오는 함수이다.(PEM)
	 * @param fileName
	 * @param pwd
	 * @return
	 * @throws INISAFENetException
	 */	
	public PrivateKey loadPrivateKeyOfPEM(String fileName, String pwd) throws INISAFENetException {
		// PEM counterpart, used by updateHandShake when PrivateKeyType is not DER.
		PrivateKey privateKey = null;

		try {
			log("d", "fileName: " + fileName);
			log("d", "pwd: ****");
			privateKey = INIHandlerKeyPair.loadPrivateKeyOfPEM(fileName, pwd);
		} catch(Exception e){
			LogUtil.writeStackTrace(logger, e);
			log("e", "fileName: " + fileName);
			log("e", "pwd: ****");
			throw new INISAFENetException(e.toString());
		}
		return privateKey;
	}	

	/**
	 * 환경설정 파일을 불러오는 함수이다.
	 * @param fileName
	 * @throws INISAFENetException
	 */	
	public void loadProperties(String fileName) throws INISAFENetException {
		// The stream is opened first, so a missing file fails on every platform. Off Android the
		// properties object is built from the File; only the Android branch loads from this
		// stream, which is closed in finally.
		FileInputStream in = null;
		
		try {
			in = new FileInputStream(fileName);
			
			if(!isAndroid) {
		        prop = new SystemEnvProperties(new File(fileName));
			} else {
		        prop = new Properties();
		        prop.load(in);
			}	
				 
	        // With NTPUseable true, the server and port go to the core library's NTP init. A
	        // non-numeric NTPPort fails the whole load with code 2500.
	        NTPUse = prop.getProperty("NTPUseable","false");
	        
	        if(NTPUse.equalsIgnoreCase("true")) {
	        	
		        NTPServerIP = prop.getProperty("NTPServerIP","time.bora.net");
		        NTPPort = prop.getProperty("NTPPort","123");
		        INISAFECore.INISAFECoreNTPInit(NTPServerIP, Integer.parseInt(NTPPort));
	        } 
		} catch (Exception e) {
			throw new INISAFENetException("It cannot load properties", "2500");			
		} finally {
			try {
				if(in!=null)in.close();
			} catch (Exception ignore) {}
		}
	}

	/**
	 * 로그를 남기는 함수이다. - 기본 로거
	 * @param level
	 * @param msg
	 */	
	public void log(String level, String msg) {
		
		// Picks one sink in fixed priority: platform Log, then OtherLogUtil, then standard output,
		// then the class logger. Levels are d, i, e, v and w; other levels are dropped, except on
		// standard output, which prints them with the DEBUG label.
		if(isAndroidLog) {
	  		if(level.equals("d")) {
	    		Log.d(PRODUCT_NAME_SHORT, msg);
	  		} else if(level.equals("i")) {
	  	  		Log.i(PRODUCT_NAME_SHORT, msg);
	  		} else if(level.equals("e")) {	
	  	  		Log.e(PRODUCT_NAME_SHORT, msg);
	  		} else if(level.equals("v")) {
	  	  		Log.v(PRODUCT_NAME_SHORT, msg);
	  		} else if(level.equals("w")) {
	  	  		Log.w(PRODUCT_NAME_SHORT, msg);
	  		} 
	    } else if(isOtherLogUse) {
	    	// logs is created by setOtherLogger, the only method that sets isOtherLogUse.
	    	logs.log(level, msg);
	    } else if(isSystemOut) {
			
			String levelStr = "[DEBUG] ";
			
			// A new SimpleDateFormat is made per call, so no formatter is shared between threads.
			SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
			String timeStr = sd.format(new Date());
			
			if(level.equalsIgnoreCase("d")) {
				levelStr = "[DEBUG] ";
			} else if(level.equalsIgnoreCase("e")) { 
				levelStr = "[ERROR] ";
			} else if(level.equalsIgnoreCase("i")) { 
				levelStr = "[INFO] ";
			} else if(level.equalsIgnoreCase("w")) { 
				levelStr = "[WARN] ";
			} else if(level.equalsIgnoreCase("v")) { 
				levelStr = "[NOTICE] ";
			}
	    	
	    	System.out.println("["+timeStr+"]"+levelStr+msg);	    	
	    } else {
	    	
			if(level.equals("d")) {
	    		logger.debug(msg);
	  		} else if(level.equals("i")) {
	  	  		logger.info(msg);
	  		} else if(level.equals("e")) {	
	  	  		logger.error(msg);
	  		} else if(level.equals("v")) { //notice 로그 
	  	  		logger.notice(msg);
	  		} else if(level.equals("w")) {
	  	  		logger.warn(msg);
	  		} 
		}
	}
	
	/**
	 * 로그를 남기는 함수이다. - 기본 로거
	 * @param level
	 * @param msg
	 * @param e
	 */	
	public void log(String level, String msg, Throwable e) {
		
		// Same sink order as log(String, String). The throwable is attached where the sink accepts
		// one; standard output prints only its message.
		if(isAndroidLog) {
	  		if(level.equals("d")) {
	    		Log.d(PRODUCT_NAME_SHORT, msg, e);
	  		} else if(level.equals("i")) {
	  	  		Log.i(PRODUCT_NAME_SHORT, msg, e);
	  		} else if(level.equals("e")) {	
	  	  		Log.e(PRODUCT_NAME_SHORT, msg, e);
	  		} else if(level.equals("v")) {
	  	  		Log.v(PRODUCT_NAME_SHORT, msg, e);
	  		} else if(level.equals("w")) {
	  	  		Log.w(PRODUCT_NAME_SHORT, msg, e);
	  		} 
	    } else if(isOtherLogUse) {
	    	logs.log(level, msg, e);
	    } else if(isSystemOut) {
	    	
	    	String levelStr = "[DEBUG] ";
			
			SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
			String timeStr = sd.format(new Date());
			
			if(level.equalsIgnoreCase("d")) {
				levelStr = "[DEBUG] ";
			} else if(level.equalsIgnoreCase("e")) { 
				levelStr = "[ERROR] ";
			} else if(level.equalsIgnoreCase("i")) { 
				levelStr = "[INFO] ";
			} else if(level.equalsIgnoreCase("w")) { 
				levelStr = "[WARN] ";
			} else if(level.equalsIgnoreCase("v")) { 
				levelStr = "[NOTICE] ";
			}
	    	
	    	System.out.println("["+timeStr+"]"+levelStr+msg + " : "+e.getMessage());	    	
	    } else {
			if(level.equals("d")) {
	    		logger.debug(msg, e);
	  		} else if(level.equals("i")) {
	  	  		logger.info(msg, e);
	  		} else if(level.equals("e")) {	
	  	  		logger.error(msg, e);
	  		} else if(level.equals("v")) { //notice 로그 
	  	  		logger.notice(msg, e);
	  		} else if(level.equals("w")) {
	  	  		logger.warn(msg, e);
	  		} 
		}    
	}

	/**
	 * 서버 측에서 받은 값과 클라이언트 측의 값을 비교하는 함수이다.
	 * @param s1
	 * @param s2
	 * @return
	 * @throws INISAFENetException
	 */	
	public int memcmp(byte s1[], byte s2[]) throws INISAFENetException {
		// Returns 0 for equal arrays, else the length difference or the difference of the first
		// differing signed bytes. Lengths 20 and 16 give 4; bytes 0x01 and 0xFF (signed -1) give
		// 2. A null array throws, reported as code 2540.
		int ret = 0;
		 
		try {		
			if (s1.length != s2.length) {
				return s1.length - s2.length;
			}
		
			for (int i = 0; i < s1.length; i++) {
				if (s1[i] != s2[i])
					return s1[i] - s2[i];
			}		
		} catch(Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: memcmp :: ");			
			e.printStackTrace();
			throw new INISAFENetException(
					"It cannot memcmp", "2540");			
		}

		return ret;
	}

	/**
	 * 안드로이드 여부를 설정하는 함수이다.
	 * @param isAndroid
	 */
  	public void setAndorid(boolean isAndroid) {
  		// isAndroid also controls certificate checks: while it is true, initHandShake and
  		// updateHandShakeClient skip INISAFENetCertUtil.validate.
  		this.isAndroid = isAndroid;  		
  	}
  	
  	/**
  	 * 안드로이드 로그를 설정하는 함수이다.
  	 * @param isAndroidLog
  	 */
	public void setAndroidLog(boolean isAndroidLog) {
	  	 this.isAndroidLog = isAndroidLog;		
	}
	
	/**
	 * 클라이언트 측 인증서의 DN을 설정하는 함수이다.
	 * @param certVerifyDN
	 */	
	public void setCertVerifyDN(String certVerifyDN) {
		CertVerifyDN = certVerifyDN;
	}

	/**
	 * CryptoChangeMode를 설정하는 함수이다.
	 * @param flag
	 */	
	public void setChangeCryptoMode(boolean flag) {
		// Sets a process-wide flag in the core library, shared by every instance.
		INISAFECore.setChangeMode(flag);
	}
	
	/** 
	 * 클라이언트 버전을 설정하는 함수이다.
	 * @param version
	 */
	public void setClientVersion(String version) {
		// Must be set before initHandShakeClient so the client builds its messages for this
		// version; setVerionInfo does the same.
		ClientVersion = version;
	}
	
	/** 
	 * 디스가이즈모드를 설정하는 함수이다.
	 * @param flag
	 */	
	public void setDisguiseMode(boolean flag) {
		// init prepares the password masks only when the mode is already on at that time. The key
		// and session-key masks are made during the handshake.
		SECURE_MODE = flag;
	}

	/**
	 * 암호화할때 Encoding 하는 방법을 설정하는 함수이다.
	 * @param flag
	 * @throws INISAFENetException
	 */
	public void setEncodingFlag(String flag) throws INISAFENetException {
		
		// 인자로 넘어온 값의 유효성 검증은 에러로 처리된다.
		
		if(flag.equals("0000") || flag.equals("0001") || flag.equals("0010")
				|| flag.equals("0011")) {
			// 0010 is accepted but logged at error level. Any value outside the four throws code
			// 2547 and leaves encodingFlag unchanged.
			if(flag.equals("0010")) {
				log("e", "HandShakeManager :: setEncodingFlag :: " 
						+ "Unsafe encoding flag = "+flag);
			}
			encodingFlag = flag;
		} else {
			log("e", "Unsupport encoding flag ("
					+ flag + ")");
			throw new INISAFENetException(
					"Unsupport encoding flag ("
					+ flag + ")", "2547");
		}
	}

	/**
	 * 데이터 암호화 알고리즘을 설정하는 함수이다.
	 * @param alg
	 */
	public void setEncryptAlgorithm(String alg) {
		dataEncryptAlg = alg;
	}

	/**
	 *  IV 값을 설정하는 함수이다.
	 * @param iv
	 */	
	public void setIV(byte[] iv) {
		// The array is kept by reference and used by every following symmetric call, including the
		// handshake steps.
		this.ips = iv;
	}
	
	/**
	 * 시큐어 랜덤을 설정하는 함수이다.
	 * @param flag
	 */	
	public void setIsSecureRandom(boolean flag) {
		isSecureRandom = flag;
	}

	/**
	 * 대칭키 알고리즘을 설정하는 함수이다.
	 * @param alg
	 */	
	public void setKeyGenerationAlgoritm(String alg) {
		keyGenAlg = alg;
	}
	
	/**
	 * 로거를 설정하는 함수이다.
	 * @param level
	 * @param filepath
	 */
	public void setLogger(String level, String filepath) {
		
		// Clearing isAndroid here also turns on certificate validation in the handshake methods.
		isAndroid = false;
		
		Properties logprop = new Properties();
		// Builds a one-logger setup: a daily rolling file at filepath, appending, with the given
		// level for this package.
		logprop.setProperty("inilog4j.logger.com.lordara.inisafenet", level+",rolling");
		logprop.setProperty("inilog4j.appender.rolling", "com.lordara.inibase.logger.DailyRollingFileAppender");
		logprop.setProperty("inilog4j.appender.rolling.layout", "com.lordara.inibase.logger.PatternLayout");
		logprop.setProperty("inilog4j.appender.rolling.layout.ConversionPattern", "[%d{ABSOLUTE} %p] %c(%t:%L) -%m%n");
		logprop.setProperty("inilog4j.appender.rolling.DatePattern", "'.'yyyy-MM-dd");
		logprop.setProperty("inilog4j.appender.rolling.Append", "true");
		logprop.setProperty("inilog4j.appender.rolling.File", filepath);
		
		PropertyConfigurator.configure(logprop);
	}

	/**
	 * 사용자가 로거를 설정하는 함수이다.
	 * @param isOtherLog
	 * @param property
	 * @param os
	 */
	public void setOtherLogger(boolean isOtherLog, String property, OutputStream os) {
		// Also clears isAndroid. With isOtherLog false, log keeps using the next sink in its
		// order.
		isAndroid = false;
		
		this.isOtherLogUse = isOtherLog;			
		logs = new OtherLogUtil(property, os);
	}	
  	
  	/**
  	 * 개인키 값을 설정하는 함수이다.
  	 * @param privateKeyBin
  	 */
	public void setPrivateKeyBin(byte[] privateKeyBin) {
  		// The bytes are used only when privateKeyPath is null.
  		this.privateKeyBin = privateKeyBin;
  	}
  	
  	/**
  	 * 개인키 값과 패스워드를 설정하는 함수이다.
  	 * @param privateKeyBin
  	 * @param password
  	 */
	public void setPrivateKeyBin(byte[] privateKeyBin, String password) {
  		this.privateKeyBin = privateKeyBin;
  		
  		// privateKeyPasswordEnc is compared exactly and case-sensitively with 1 or true. A
  		// decryption failure is logged and leaves privateKeyPassword unchanged.
  		if("1".equals(privateKeyPasswordEnc) || "true".equals(privateKeyPasswordEnc)) {
			PasswordEncrypt passwordEncoder = null;
			try {
				if(password == null) {
					throw new INISAFENetException("privateKey Password is null.. ");
				}
				passwordEncoder = new PasswordEncrypt();
				privateKeyPassword = passwordEncoder.Decrypt(password);
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", e.toString(), e);
			}
  		} else {
  			// In mode 2 the password is also kept as the user-input password that init would take.
  			if("2".equals(privateKeyPasswordEnc)) {
				UserInput_PrivateKeyPassword = password;
  			}
  			privateKeyPassword  = password;
  		}
  	}  	

	/**
	 * 개인키 패스워드를 설정하는 함수이다.
	 * @param pass
	 */	
	public void setPrivateKeyPassword(String pass) {
		// Only init reads this, and only in mode 2, so it must be set before init runs.
		UserInput_PrivateKeyPassword = pass;
	}
	
	/**
	 * 개인키 패스워드의 암호화 설정을 위한 함수이다.
	 * @param privateKeyPasswordEnc
	 */	
	public void setPrivateKeyPasswordEnc(String privateKeyPasswordEnc) {
		this.privateKeyPasswordEnc = privateKeyPasswordEnc;
	}
	
  	/**
  	 * 개인키 파일 경로를 설정하는 함수이다. 
  	 * @param privateKeyPath
  	 */
	public void setPrivateKeyPath(String privateKeyPath) {
  		this.privateKeyPath = privateKeyPath;
  	}
	
	  /**
	   *  RandomPad 길이를 설정하는 함수이다. 
	   * @param length
	   */
	public void setRandomPadLenth(String length) {
			this.RandomPadLen = length;
		}	

	/**
	 * 세션키를 암호화 할때 쓰는 알고리즘을 설정하는 함수이다.
	 * @param alg
	 */
	public void setSecureSessionKeyEncAlgorithm(String alg) {
		this.SecuritySessionKeyEncryptAlg = alg;
	}

	
  	/**
  	 * 인증서 스트림을 설정하는 함수이다.
  	 * @param serverCertPath
  	 */
  	public void setServerCertPath(InputStream serverCertPath) {
    	// Despite the parameter name, this stores a stream. It is read only when serverCertPath is
    	// null; on the client it supplies this side's own certificate.
    	this.serverCertStream = serverCertPath;
  	}  	
  	
  	/**
  	 * 인증서 파일 경로를 설정하는 함수이다.
  	 * @param serverCertPath
  	 */
  	public void setServerCertPath(String serverCertPath) {
    	// On the server this is the certificate sent in 2101. On the client, updateHandShakeClient
    	// loads its own certificate from here when one is requested.
    	this.serverCertPath = serverCertPath;
	}
  	
  	/**
  	 * 서버 쪽 인증서 타입의 설정함수
  	 * @param type
  	 * @throws INISAFENetException
  	 */
	public void setServerCertType(String type) throws INISAFENetException {
    	
		// Case is ignored, so Cert, CERT and cert are all accepted.
		if(!type.equalsIgnoreCase("CERT") && !type.equalsIgnoreCase("KEY")) {
			throw new INISAFENetException("'CERT' 또는 'KEY'값이 설정되어야 합니다. 입력 값을 확인해주세요.");			
		}
		        
    	ServerCertType = type;
    	
    }
  	
  	/**
  	 * 서버 개인키 패스워드를 설정하는 함수이다.
  	 * @param pwd
  	 */
	public void setServerPrivateKeyPassword(String pwd){
		privateKeyPassword = pwd;
	}
	
	/**
	  * 세션키 알고리즘을 설정하는 함수이다.
   	  * @param alg
   	 */
	public void setSessionKeyAlgorithm(String alg) {
		sessionKeyEncryptAlg = alg;		
	}
		
  /**
  * 시스템아웃 로그를 설정하는 함수이다.
  * @param isSystemOut
  */
  public void setSystemOut(boolean isSystemOut) {
      // Also clears isAndroid, which turns on certificate validation.
      isAndroid = false;
      this.isSystemOut = isSystemOut;     
  }  	
  
  	/**  
  	 * 클라이언트측의 버전정보를 설정하는 함수이다.
  	 * @param version
  	 */
	public void setVerionInfo(String version) {
		ClientVersion = version;		
	}
	
	/**
	 * 핸드쉐이크를 시작하는 함수이다.
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] startHandSahke() throws INISAFENetException {
		// Builds the reply for the two-step exchange that endHandShake finishes: int length and
		// DER certificate, then int 16 and a fresh 16-byte random kept in nonce. The result is not
		// Base64 or URL encoded.
		log("d", "startHandShake start");
		FileInputStream fis = null;
		
		
		try {

			log("d", "serverCertPath: " + serverCertPath);
			// The file is opened even when serverCert is already loaded, so serverCertPath must
			// name a readable file; a null path fails with code 2541.
			fis = new FileInputStream(serverCertPath);
			
			if(serverCert == null)
				serverCert = x509CertificateInfo.loadCertificate(fis);

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException(
					"It cannot load Cert From File " + serverCertPath, "2541");
			
		} finally {			
			try {
				if(fis!=null)fis.close();				
			} catch (Exception ignore) {}
		}

		byte[] ret = null;
		
		try {
			byte[] rawCert = null;
			int rawCertLen = 0;
			
			rawCert = serverCert.getEncoded();			
			rawCertLen = rawCert.length;
		
			byte[] randomData = new byte[16];
			randomData = iniCU.makeSecureRandom(16, isSecureRandom);
			nonce = randomData;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			dos.writeInt(rawCertLen);
			dos.write(rawCert);
			dos.writeInt(16);
			dos.write(randomData);
			dos.flush();
			
			ret = baos.toByteArray();
			
			log("d", "startHandShake start");
			baos.close();
			dos.close();
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: startHandSahke ::");            
			throw new INISAFENetException("It cannot handshke",
					"2533");
			
		}

		return ret;
	}

	/**
	 * 클라이언트의 1102 메시지를 처리하여 세션키를 복원하고 2102 응답 메시지를 만드는 함수이다.
	 * @param serverPhase2
	 * @return
	 * @throws INISAFENetException
	 */	
	public byte[] updateHandShake(byte[] serverPhase2) throws INISAFENetException {
		// Server's second step. It parses 1102, validates any client certificate, loads the
		// private key, and recovers the session key (3001/5001) or the client random (5101). It
		// answers 2102 with both 20-byte randoms, encrypted under the session key or to the
		// client's public key, and in disguise mode masks sessionKey until finalHandShake.
		byte[] clientPhase3 = null;
		// Holds the client random in bytes 0-19 and the server random in bytes 20-39.
		byte[] sessionKeyByte = new byte[40];
		byte[] enc_random = null, enc_session_key = null, enc_ccertificate = null;

		try {
			byte[] base64decoded = null;
				
	        if(HandShakeMsgEncodingFlag == null) {
	       	 base64decoded = Base64Util.decode((URLDecoder.decode(new String(serverPhase2))).getBytes());
	        } else {
	       	 base64decoded = ConvUtil.dec_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), serverPhase2);
	        }
			log("d", "base64decoded = ["+Hex.dumpHex(base64decoded)+"]");
			
			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);
			
			String msgType, randomName;
			int enc_randomLen, enc_session_keyLen = 0, enc_ccertificateLen = 0;
			
			byte[] msgTypeByte = new byte[4];
			dis.readFully(msgTypeByte);
			msgType = new String(msgTypeByte);
			log("d", "msgType = ["+msgType+"]");

			byte[] randNameByte = new byte[4];
			dis.readFully(randNameByte);
			randomName = new String(randNameByte);
			log("d", "randomName = ["+randomName+"]");

			// The encrypted random comes first for every version. For 3001/5001 it was encrypted
			// with the new session key; for 5101 it is the client random encrypted to the server's
			// public key.
			enc_randomLen = dis.readInt();
			log("d", "randomLen = ["+enc_randomLen+"]");
			if (enc_randomLen <= 0) {
				throw new INISAFENetException("Random Length : " + enc_randomLen);
			}

			enc_random = new byte[enc_randomLen];

			dis.readFully(enc_random);

			log("d", "NET_InitHandShake enc_rand = ["+Hex.dumpHex(enc_random)+"]");
			
			// Only 3001 and 5001 carry the esk field with the RSA-encrypted session key.
			if (VersionCheck.equals("3001") || VersionCheck.equals("5001")) {
				
				byte[] encrSkMsgName = new byte[4];
				dis.readFully(encrSkMsgName);
				log("d", new StringBuilder().append("skName = [").append(new String(encrSkMsgName)).append("]").toString());	
				
				enc_session_keyLen = dis.readInt();
				log("d", "skLen = ["+enc_session_keyLen+"]");
				if (enc_session_keyLen <= 0) {
					throw new INISAFENetException(
							"encrypted SessionKey Length = " + enc_session_keyLen);
				}
	
				enc_session_key = new byte[enc_session_keyLen];
				dis.readFully(enc_session_key);
				log("d", "skByte = ["+Hex.dumpHex(enc_session_key)+"]");
			}
			
			// A ccrt field is read for 5001 when Req_ClientCert is Y, and always for 5101,
			// matching what updateHandShakeClient writes.
			if ((VersionCheck.equals("5001") || VersionCheck.equals("5101"))
					&& (Req_ClientCert.equalsIgnoreCase("Y") || VersionCheck.equals("5101")))
			{
				byte[] ccertMsgName = new byte[4];
				dis.readFully(ccertMsgName);
				log("d", new StringBuilder().append("ccertName = [").append(new String(ccertMsgName)).append("]").toString());	
				
				enc_ccertificateLen = dis.readInt();
				log("d", "ccert_Len = ["+enc_ccertificateLen+"]");
				if (enc_ccertificateLen <= 0) {
					throw new INISAFENetException(
							"Client Cert Length = " + enc_ccertificateLen);
				}
	
				enc_ccertificate = new byte[enc_ccertificateLen];
				dis.readFully(enc_ccertificate);
				log("d", "ccert = ["+Hex.dumpHex(enc_ccertificate)+"]");
			}

			// Trailing bytes are rejected with code 2512.
			if (dis.available() > 0) {
				log("e", "out of data length: " + dis.available());
				throw new INISAFENetException("out of data length", "2512");
			}

			bais.close();
			dis.close();
			
		} catch (INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "updateHandShake step - 1");
			throw e;
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: updateHandShake :: " 
					+"NET_UpdateHandShake clientPhase2:"+Hex.dumpHex(serverPhase2));
			throw new INISAFENetException("updateHandShake step - 1",
					"2513");
		}
			
		log("d", "NET_InitHandShake start");
		
		X509Certificate clientCert = null;
	
		// The client certificate is validated here whatever isAndroid is; a parse failure is
		// reported as code 2514.
		if(enc_ccertificate != null) 
		{
			try 
			{	
				clientCert = x509CertificateInfo.loadCertificate(enc_ccertificate);
				
				if(!INISAFENetCertUtil.validate(clientCert, prop, CertVerifyDN)) { // 클라이언트 인증서 검증
					logger.error("Certificate Verify Fail ! ");
					throw new INISAFENetException("Certificate Verify Fail !");
				}	
				
			} catch (INISAFENetException e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", "It cannot load a private key");
				throw e;
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", "HandShakeManager :: updateHandShake");
				log("e", "privateKeyPath: " + privateKeyPath);
				log("e", "privateKeyPassword: ****");
				throw new INISAFENetException(
						"It cannot load a private key", "2514");			
			}
		}

		try {
			log("d", "load private key start");
			
			// Disguise mode: the password is rebuilt from its XOR halves and the loaded key's
			// encoding is masked the same way. serverPrivateKey is then set to null and rebuilt
			// from the halves only where it is used.
			if(SECURE_MODE) {
				byte[] npd = ConvUtil.XOR(nonce_password, disguise_password);
				privateKeyPassword = new String(npd);

				// The DER loader needs privateKeyType to be exactly DER; any other value uses the
				// PEM loader for a path, while bytes always go through the DER loader.
				if(privateKeyType.equals("DER")) {
					log("d", "private key type is DER");
					
					if(privateKeyPath != null) {
						serverPrivateKey = loadPrivateKey(privateKeyPath, privateKeyPassword);
						
					} else if(privateKeyBin != null) {
						serverPrivateKey  = INIHandlerKeyPair
								.loadPrivateKey(privateKeyBin, privateKeyPassword);
					}
				} else {
					log("d", "private key type is PEM");

					if(privateKeyPath != null) {
						serverPrivateKey = loadPrivateKeyOfPEM(privateKeyPath, privateKeyPassword);
						
					} else if(privateKeyBin != null) {
						serverPrivateKey  = INIHandlerKeyPair
								.loadPrivateKey(privateKeyBin, privateKeyPassword);
					}
				}
				
				try {
					nonce_privatekey = iniCU.makeSecureRandom(serverPrivateKey.getEncoded().length, isSecureRandom);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The masked form is the key encoding XOR a fresh random of equal length;
				// getPrivateKey applied to their XOR below restores the key.
				disguise_privatekey = ConvUtil.XOR(nonce_privatekey, serverPrivateKey.getEncoded());
				serverPrivateKey = null;
			} else {
				if(privateKeyType.equals("DER")) {
					log("d", "private key type is DER");
					
					if(privateKeyPath != null) {
						serverPrivateKey = loadPrivateKey(privateKeyPath, privateKeyPassword);
						
					} else if(privateKeyBin != null) {
						serverPrivateKey  = INIHandlerKeyPair
								.loadPrivateKey(privateKeyBin, privateKeyPassword);
					}
				} else {
					log("d", "private key type is PEM");

					if(privateKeyPath != null) {
						serverPrivateKey = loadPrivateKeyOfPEM(privateKeyPath, privateKeyPassword);
						
					} else if(privateKeyBin != null) {
						serverPrivateKey  = INIHandlerKeyPair
								.loadPrivateKey(privateKeyBin, privateKeyPassword);
					}
				}

			}
			
			log("d", "load private key end");
			
		} catch (INISAFENetException e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "It cannot load a private key");
			throw e;
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: updateHandShake");
			log("e", "privateKeyPath: " + privateKeyPath);
			log("e", "privateKeyPassword: ****");
			throw new INISAFENetException(
					"It cannot load a private key", "2514");			
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(serverPhase2);
		DataInputStream dis = new DataInputStream(bais);

		try {
			// 5101 transports no session key, so this block runs only for 3001 and 5001.
			if (!VersionCheck.equals("5101")) {
				byte[] rawSessionKey = null;
				
				try {
					log("d", "decrypt is encrypt sessionKey start");
	            	if(SECURE_MODE) {
						serverPrivateKey  = INIHandlerKeyPair.getPrivateKey(
								ConvUtil.XOR(nonce_privatekey, disguise_privatekey));
	            	}
	            	
	            	// 서버로부터 받은 세션키 복호화.
	            	if(VersionCheck.equals("5001")) 
	            	{
	            		// 5001 switches sessionKeyEncryptAlg to the OAEP setting, so later steps
	            		// on this instance use the same algorithm.
	            		sessionKeyEncryptAlg = SecuritySessionKeyEncryptAlg;
	            		rawSessionKey = inicipher.Asymmetric_decrypt(serverPrivateKey, this.SecuritySessionKeyEncryptAlg, this.secure_hashAlg , enc_session_key);
	            	
	            	} else if(VersionCheck.equals("3001")) 
	            	{
	            		rawSessionKey = inicipher.Asymmetric_decrypt(serverPrivateKey, sessionKeyEncryptAlg, enc_session_key);
	            	}
	            	
					log("d", "NET_UpdateHandShake rawSessionKey = [****]");
	
					log("d", "decrypt is encrypt sessionKey end");
	
					// The decrypted bytes become the session key for keyGenAlg, shared by all
					// later symmetric calls.
					sessionKey = new INICipher().Symmetric_makeSessionKey(rawSessionKey, keyGenAlg);
					
				} catch (Exception e) {
					LogUtil.writeStackTrace(logger, e);
					log("e", "HandShakeManager :: updateHandShake :: ");
					throw new INISAFENetException(
							"It cannot ecrypt", "2515");
				}
			}
		} finally {
			try {
				dis.close();
			} catch(Exception e) {}				
			
			try {
				bais.close();
			} catch(Exception e) {}				
		}

		// enc_random 복호화
		byte[] c_random_decrypt = null;
		byte[] encRandom12 = null;
		int enc_random12len = 0;
		
		try {
			log("d", "random decrypt start");

        	if(SECURE_MODE) {
				serverPrivateKey  = INIHandlerKeyPair.getPrivateKey(
						ConvUtil.XOR(nonce_privatekey, disguise_privatekey));
        	}
        	
			// 3001/5001 decrypt the random with the session key just recovered. 5101 decrypts it
			// with the server private key, SecuritySessionKeyEncryptAlg and secure_hashAlg.
			if ( VersionCheck.equals("3001") || VersionCheck.equals("5001") ) {
			
				c_random_decrypt = inicipher.Symmetric_decrypt(sessionKey, ips, dataEncryptAlg, enc_random);
				
			} else if(VersionCheck.equals("5101")) {
				
				c_random_decrypt = inicipher.Asymmetric_decrypt(serverPrivateKey, this.SecuritySessionKeyEncryptAlg, this.secure_hashAlg, enc_random);
			}
			
			if (c_random_decrypt == null) {
				throw new INISAFENetException(
						"Random is null..");
			}
			
			// Kept in c_random so finalHandShake can rebuild the 5101 session key.
			c_random = c_random_decrypt;
			encRandom12 = c_random_decrypt;
			enc_random12len = c_random_decrypt.length;
			
			log("d", "random decrypt end");

		} catch(Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: updateHandShake :: ");				
			throw new INISAFENetException(
					"It cannot dcrypt with random", "2516");			
		}
	
		if ( VersionCheck.equals("3001") || VersionCheck.equals("5001") ) {
			log("d", "NET_UpdateHandShake client_rand = ["+Hex.dumpHex(client_rand)+"]");
			log("d", "NET_UpdateHandShake server_rand = ["+Hex.dumpHex(server_rand)+"]");
			
			// 3001/5001: client_rand from 1101 and server_rand from 2101 are packed 20+20 and
			// encrypted with the session key. finalHandShakeClient checks each half against what
			// it sent or received.
			System.arraycopy(client_rand, 0, sessionKeyByte, 0, 20);
			log("d", "NET_UpdateHandShake random12 = ["+Hex.dumpHex(sessionKeyByte)+"]");
			System.arraycopy(server_rand, 0, sessionKeyByte, 20, 20);
			log("d", "NET_UpdateHandShake random12 = ["+Hex.dumpHex(sessionKeyByte)+"]");

			try {
				log("d", "random12 encrypt start");

				encRandom12 = inicipher.Symmetric_encrypt(sessionKey, ips, dataEncryptAlg, sessionKeyByte);
				enc_random12len = encRandom12.length;
				log("d", "random12 encrypt end");
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", "HandShakeManager :: updateHandShake :: "); 			
				throw new INISAFENetException(
						"It cannot encrypt with random", "2517");
				
			}
		} else if(VersionCheck.equals("5101")) {
			
			// 5101: a new 20-byte server random is made and kept in s_random for finalHandShake.
			s_random = new byte[20];
			try {
				s_random = iniCU.makeSecureRandom(20, isSecureRandom);
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", "HandShakeManager :: updateHandShake :: Fail server_random generation ");
				throw new INISAFENetException("Fail server_random generation", "2517");
			}
			
			log("d", "NET_UpdateHandShake client_rand = [****]");
			log("d", "NET_UpdateHandShake server_rand = [****]");
			
			// The decrypted client random must have at least 20 bytes; a shorter array makes
			// System.arraycopy throw IndexOutOfBoundsException.
			System.arraycopy(c_random_decrypt, 0, sessionKeyByte, 0, 20);
			log("d", "NET_UpdateHandShake random12 = [****]");
			System.arraycopy(s_random, 0, sessionKeyByte, 20, 20);
			log("d", "NET_UpdateHandShake random12 = [****]");

			try {
				log("d", "random12 encrypt start");

				// Encrypted to the public key of the client certificate from 1102, so 5101 always
				// needs that certificate; the client decrypts with its private key.
				encRandom12 = inicipher.Asymmetric_encrypt(clientCert.getPublicKey(), SecuritySessionKeyEncryptAlg, this.secure_hashAlg, sessionKeyByte);
				enc_random12len = encRandom12.length;
				log("d", "random12 encrypt end");
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", "HandShakeManager :: updateHandShake :: "); 			
				throw new INISAFENetException(
						"It cannot encrypt with random", "2517");
				
			}
		}
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// 2102 layout: type, er12 tag, int length, encrypted 40-byte block.
			dos.write("2102".getBytes());
			dos.write("er12".getBytes());
			dos.writeInt(enc_random12len);
			dos.write(encRandom12);
			dos.flush();

			byte[] ret = baos.toByteArray();
			
			baos.close();
			dos.close();
			log("d", "ret = ["+ret+"]");
			
			if(HandShakeMsgEncodingFlag == null) {
                byte[] encData = Base64Util.encode(ret);
                clientPhase3 = (URLEncoder.encode(new String(encData))).getBytes();
			} else {
				clientPhase3 = ConvUtil.enc_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), ret);
			}
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: updateHandShake :: " + e.getMessage()); 			
			throw new INISAFENetException("It cannot encoding",
					"2518");
		}
		
		// Masks the session key: a random of the key's length goes into nonce_sessionkey, and
		// sessionKey is rebuilt from key XOR nonce. finalHandShake restores the real key, so
		// encrypt and decrypt must wait until then.
		if(SECURE_MODE) {
			try {
				if(sessionKey != null) {
					int len = sessionKey.getEncoded().length;
					this.nonce_sessionkey = iniCU.makeSecureRandom(len, isSecureRandom);
					disguise_sessionkey = ConvUtil.XOR(nonce_sessionkey, sessionKey.getEncoded());
					sessionKey = inicipher.Symmetric_makeSessionKey(disguise_sessionkey, keyGenAlg);
				}
				
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
				log("e", "HandShakeManager :: updateHandShake :: " 
						+e.getMessage());
			}
		}

		return clientPhase3;	
	}
	
	/**
	 * 클라이언트 측 핸드쉐이크 작업을 위한 함수이다.
	 * 두번째 핸드쉐이크 작업을 수행한다.
	 * @param serverPhase2
	 * @return
	 * @throws INISAFENetException
	 */
	public byte[] updateHandShakeClient(byte[] serverPhase2) throws INISAFENetException {
		// Client's second step. It reads 2101 and adopts the server's settings: cipher, encoding
		// flag, and for 5001/5101 the padding, integrity and hash options. For 3001/5001 it builds
		// 1102 from a new session key encrypted to the server's public key plus the server random
		// encrypted with that key. For 5101 it sends its own random encrypted to the server's key,
		// plus its certificate.
		byte[] clientPhase3 = null;
		byte[] rawCert = null;
		RSAPublicKey redPublicKeyTemp = null;
		String certReq = "N";
		int cetLen = 0;
		byte[] cet = null;
		
		try {
			log("d", "NET_UpdateHandShake start");
			
			byte[] base64decoded = null;
			
            if(HandShakeMsgEncodingFlag == null) {
            	base64decoded = Base64Util.decode((URLDecoder.decode(new String(serverPhase2))).getBytes());
            } else {
            	base64decoded = ConvUtil.dec_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), serverPhase2);
            }

			log("d", "NET_UpdateHandShake Origin Data (encoding x) = [" + Hex.dumpHex(base64decoded)+"]");
			
			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);
			
			String msgType, certName, randomName, algName, flagName, certReqName;
            String ranpad, raninteName, rainte, ranhashName, ranhash;

			int certLen = 0, randomLen = -1, algLen = -1, flagLen = -1, certReqLen = 0;
			int ranpadlen = -1, ranintelen = -1, ranhashlen = -1;
			String alg = null, flag = null;			
			byte[] encRandom = null, encAlg = null;			

			byte[] msgTypeByte = new byte[4];
			dis.readFully(msgTypeByte);
			msgType = new String(msgTypeByte);
			log("d", "NET_UpdateHandShake msgType = ["+msgType+"]");

			byte[] certNameByte = new byte[4];
			dis.readFully(certNameByte);
			certName = new String(certNameByte);
			log("d", "NET_UpdateHandShake certName = ["+certName+"]");

			certLen = dis.readInt();
			log("d", "NET_UpdateHandShake certLen = ["+certLen+"]");
			// Every field length must be positive, and the read order below must match the order
			// initHandShake writes for the same version.
			if (certLen <= 0) {
				throw new INISAFENetException("Cert Length = " + certLen);
			}			
			
			rawCert = new byte[certLen];
			dis.readFully(rawCert);
			
			log("d", "NET_UpdateHandShake rawCert = ["+Hex.dumpHex(rawCert)+"]");
			
			// When ServerCertType is not CERT, the field holds a PEM public key and no certificate
			// is validated.
			if(!ServerCertType.equalsIgnoreCase("CERT")){
				
				log("d", "NET_UpdateHandShake decodePemPubKey start");
				redPublicKeyTemp = INIHandlerKeyPair.decodePemPubKey(new String(rawCert));
				log("d", "NET_UpdateHandShake received ServerPubKey : "+redPublicKeyTemp);
				log("d", "NET_UpdateHandShake decodePemPubKey end");
				
			} else {
			
				log("d", "NET_UpdateHandShake loadCertificate start");
				serverCert = x509CertificateInfo.loadCertificate(rawCert);
				log("d", "NET_UpdateHandShake loadCertificate end");
				
				// Validation uses prop and CertVerifyDN and is skipped on Android.
				if (serverCert != null && !isAndroid) {
					if(!INISAFENetCertUtil.validate(serverCert, prop, CertVerifyDN)) {
						logger.error("Certificate Verify Fail ! ");
						throw new INISAFENetException("Certificate Verify Fail !");
					}	
				}
			}
			
			// 서버로부터 Random Data 설정하는 부분.
			if ( ClientVersion.equals("3001") || ClientVersion.equals("5001") ) 
			{
				
				// ran2 is the server random, kept in nonce so finalHandShakeClient can compare it
				// with the second half of 2102.
				byte[] randomByte = new byte[4];
				dis.readFully(randomByte);
				randomName = new String(randomByte);
				
				log("d", "NET_UpdateHandShake randomName = ["+randomName+"]");
	
				randomLen = dis.readInt();
				log("d", "NET_UpdateHandShake randomLen = ["+randomLen+"]");
				if (randomLen <= 0) {
					throw new INISAFENetException("Random Length = " + randomLen);
				}
	
				encRandom = new byte[randomLen];
				dis.readFully(encRandom);
				
				log("d", "NET_UpdateHandShake randomByte2 = ["+Hex.dumpHex(encRandom)+"]");
				log("d", "NET_UpdateHandShake randomByte2 = ["+new String(Base64Util.encode(encRandom))+"]");
	
				this.nonce = encRandom;
			}
			
			// 대칭키 알고리즘 설정 과정.
			byte[] algNameByte = new byte[4];
			dis.readFully(algNameByte);
			algName = new String(algNameByte);
			log("d", "NET_UpdateHandShake algName = ["+algName+"]");

			algLen = dis.readInt();
			log("d", "NET_UpdateHandShake algLen = ["+algLen+"]");
			
			if (algLen <= 0) {
				throw new INISAFENetException("Algorithm Length = " + algLen);
			}
			
			encAlg = new byte[algLen];
			dis.readFully(encAlg);
			
			alg = new String(encAlg);
			log("d", "NET_UpdateHandShake alg = ["+alg+"]");
			
            // The wire name is mapped back to a Java cipher name and replaces dataEncryptAlg for
            // all later symmetric calls; an unknown name aborts.
            String jAlg = ConvUtil.toJCipherName(new String(alg));
            if(jAlg == null) {
            	throw new INISAFENetException("No such Algorithm: "
						+ new String(encAlg));
            }
            
            dataEncryptAlg = jAlg;
			log("d", "keyGenAlg: " + keyGenAlg);

			byte[] flagNameByte = new byte[4];
			dis.readFully(flagNameByte);
			flagName = new String(flagNameByte);

			log("d", "NET_UpdateHandShake flagName = ["+flagName+"]");
			
			flagLen = dis.readInt();
			log("d", "NET_UpdateHandShake flagLen = ["+flagLen+"]");
			if (flagLen <= 0) {
				throw new INISAFENetException("Flag Length = " + flagLen);
			}

			byte[] encflag = new byte[flagLen];
			dis.readFully(encflag);
			
			flag = new String(encflag);
			log("d", "NET_UpdateHandShake flag = ["+flag+"]");
			
			// The server's flag becomes this side's encodingFlag, so i_encrypt and i_decrypt use
			// the same format on both ends.
			encodingFlag = new String(encflag);
			setEncodingFlag(flag);

			byte[] certReqByte = null;

			if ( ClientVersion.equals("5001") ) 
			{	
				certReqByte = new byte[4];
				dis.readFully(certReqByte);
				certReqName = new String(certReqByte);
				log("d", "NET_UpdateHandShake ccert_req_Name = ["+certReqName+"]");
				
				certReqLen = dis.readInt();
				log("d", "NET_UpdateHandShake ccert_req_Len = ["+certReqLen+"]");
				if (certReqLen <= 0) 
				{
					throw new INISAFENetException("Client Cert Request Length = " + certReqLen);
				}
				certReqByte = new byte[certReqLen];
				dis.readFully(certReqByte);
				// The server's creq value decides whether this client sends its certificate in
				// 1102.
				Req_ClientCert = certReq = new String(certReqByte);
				log("d", "NET_UpdateHandShake ccert_req = ["+certReq+"]");
			}

			byte[] ranpadByte = null;
			if ( ClientVersion.equals("5001") || 
					ClientVersion.equals("5101") )
			{
				
				ranpadByte = new byte[4];
				dis.readFully(ranpadByte);
				ranpad = new String(ranpadByte);
				log("d", "NET_UpdateHandShake ranpad_Name = ["+ranpad+"]");
				
				ranpadlen = dis.readInt();
				log("d", "NET_UpdateHandShake ranpad_Len = ["+ranpadlen+"]");
				if (ranpadlen <= 0) 
				{
					throw new INISAFENetException("Random Padding Length = " + ranpadlen);
				}
				ranpadByte = new byte[ranpadlen];
				dis.readFully(ranpadByte);
				rainte = new String(ranpadByte);
				log("d", "NET_UpdateHandShake ranpad = ["+rainte+"]");
				// The server's padding length replaces RandomPadLen, so encrypt and decrypt add
				// and strip the same number of bytes on both ends.
				RandomPadLen = rainte;
			}

			byte[] intergritychk = null;
			if ( ClientVersion.equals("5001") ) 
			{
				intergritychk = new byte[4];
				dis.readFully(intergritychk);
				raninteName = new String(intergritychk);
				log("d", "NET_UpdateHandShake integrity_chk_Name = ["+raninteName+"]");
				
				ranintelen = dis.readInt();
				log("d", "NET_UpdateHandShake integrity_chk_Len = ["+ranintelen+"]");
				if (ranintelen <= 0) 
				{
					throw new INISAFENetException("Integrity Check Option Length = " + ranintelen);
				}
				intergritychk = new byte[ranintelen];
				dis.readFully(intergritychk);
				rainte = new String(intergritychk);
				log("d", "NET_UpdateHandShake integrity_chk = ["+rainte+"]");
				// The intc value is the Y or N sent by initHandShake, the same form encrypt and
				// decrypt test.
				Check_Integrity = rainte;
			}

			byte[] hashAlg = null;
			if ( ClientVersion.equals("5001") || 
					ClientVersion.equals("5101") )
			{
				hashAlg = new byte[4];
				dis.readFully(hashAlg);
				ranhashName = new String(hashAlg);
				log("d", "NET_UpdateHandShake hash_alg_Name = ["+ranhashName+"]");
				
				ranhashlen = dis.readInt();
				log("d", "NET_UpdateHandShake hash_alg_Len = ["+ranhashlen+"]");
				if (ranhashlen <= 0) 
				{
					throw new INISAFENetException("Hash Algorithm = " + ranhashlen);
				}
				hashAlg = new byte[ranhashlen];
				dis.readFully(hashAlg);
				ranhash = new String(hashAlg);
				log("d", "NET_UpdateHandShake hash_alg = ["+ranhash+"]");
				// The server's hash name is used for the digests in encrypt and decrypt.
				HashAlg = ranhash;
				
    			// From here the 5001 session key and the 5101 randoms use the OAEP algorithm,
    			// which finalHandShakeClient tests for.
    			sessionKeyEncryptAlg = SecuritySessionKeyEncryptAlg;
				
				// 클라이언트 인증서를 서버에서 요구시 설정.
		    	try {
		    		// On the client, serverCertPath or the stream names this side's own
		    		// certificate. 5101 always needs it because the server encrypts 2102 to its
		    		// public key.
		    		if(certReq.equalsIgnoreCase("Y") || ClientVersion.equals("5101")) {
		    			
						if(serverCertPath != null || serverCertStream != null) {

							if(serverCertPath != null) {
								this.clientCert = x509CertificateInfo.loadCertificateFromFile(serverCertPath);
								
							} else if(serverCertStream != null) {
								this.clientCert = x509CertificateInfo.loadCertificate(serverCertStream);
								
							}
							
							cet = this.clientCert.getEncoded();
							cetLen = cet.length;
						
						} else {
							log("e", "클라이언트 인증서 설정이 존재 하지 안습니다. 설정파일에 클라이언트 인증서 설정을 확인해주세요.");
							throw new INISAFENetException("클라이언트 인증서 설정이 존재하지 않습니다. 설정 파일에 클라이언트 인증서 설정을 확인해주세요.");
						}

		    		}
		    		
		    		// Validated whenever a client certificate is present and the instance is not
		    		// on Android, including one assigned directly to the public field.
		    		if(clientCert != null && !isAndroid) {
						if(!INISAFENetCertUtil.validate(clientCert, prop, CertVerifyDN)) { // 클라이언트 인증서 검증
							logger.error("Certificate Verify Fail ! ");
							throw new INISAFENetException("Certificate Verify Fail !");
						}	
					}
					
				} catch (Exception e) 
				{
					LogUtil.writeStackTrace(logger, e);
					log("e", "클라이언트 인증서를 읽어 오는 중 오류가 발생했습니다. Req_ClientCert=["
							+Req_ClientCert+"], ClientCertFil=["
							+serverCertPath+"]");				
					throw new INISAFENetException("클라이언트 인증서를 읽어 오는 중 오류가 발생했습니다. Req_ClientCert=["
							+Req_ClientCert+"], ClientCertFil=["
							+serverCertPath+"]");
				}
			}

			// Trailing bytes give code 2506.
			if (dis.available() > 0) {
				log("e", "HandShakeManager :: updateHandShakeClient :: dis.available() <= 0");
				throw new INISAFENetException("out of data length",
						"2506");
			}
			bais.close();
			dis.close();
			
		} catch (INISAFENetException e) {
			throw e;
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: updateHandShakeClient :: "
					+"NET_UpdateHandShake");
			log("e", "serverPhase2: " + Hex.dumpHex(serverPhase2));
			log("e", "serverCert: " + Hex.dumpHex(rawCert));
			log("e", "nonce: " + Hex.dumpHex(nonce));
			throw new INISAFENetException(
					"updateHandShakeClient step - 1",
					"2507");
		}

		byte[] tmpencRandom = null;

		byte[] tmpencWorkKey = null;
		
		SecretKey tmpSessionKey = null;
		
		int tmpencRandomLen = 0;

		int tmpencWorkKeyLen = 0;

		// Client 와 Server 간 사용할 대칭키 설정 과정.
		if ( ClientVersion.equals("3001") || ClientVersion.equals("5001") ) 
		{
			try {
				log("d", "NET_UpdateHandShake makeSessionKey start");
				// makeSessionKey also stores the key in sessionKey; tmpSessionKey is the reference
				// used to build 1102.
				tmpSessionKey = makeSessionKey();
				
				log("d", "NET_UpdateHandShake HEX sessionKey:****");
				log("d", "NET_UpdateHandShake BASE64 sessionKey:****");
				log("d", "NET_UpdateHandShake makeSessionKey end");						
				
				log("d", "NET_UpdateHandShake sessionKey encrypt start");

				log("d", "NET_UpdateHandShake sessionKeyEncryptAlg ["+sessionKeyEncryptAlg+"]");	
				
				// 5001 encrypts the key with SecuritySessionKeyEncryptAlg and secure_hashAlg, as
				// updateHandShake expects; 3001 uses sessionKeyEncryptAlg.
				if(ClientVersion.equals("5001")) {

					log("d", "==========================> SecuritySessionKeyEncryptAlg ["+SecuritySessionKeyEncryptAlg+"]");	
					log("d", "==========================> secure_hashAlg ["+secure_hashAlg+"]");	
					
					// CERT uses the certificate from 2101; otherwise the PEM public key parsed
					// from the same field is used.
					if(ServerCertType.equalsIgnoreCase("CERT")) 
					{
						tmpencWorkKey = inicipher.Asymmetric_encrypt(serverCert.getPublicKey(), SecuritySessionKeyEncryptAlg, this.secure_hashAlg, tmpSessionKey.getEncoded());
					} else {
						// 인증서가 아닌 공개키로 암호화
						tmpencWorkKey = inicipher.Asymmetric_encrypt(redPublicKeyTemp, SecuritySessionKeyEncryptAlg, this.secure_hashAlg, tmpSessionKey.getEncoded());
					}
				} else {
					
					if(ServerCertType.equalsIgnoreCase("CERT")) 
					{
						tmpencWorkKey = inicipher.Asymmetric_encrypt(serverCert.getPublicKey(), sessionKeyEncryptAlg, tmpSessionKey.getEncoded());
					} else {
						// 인증서가 아닌 공개키로 암호화
						tmpencWorkKey = inicipher.Asymmetric_encrypt(redPublicKeyTemp, sessionKeyEncryptAlg, tmpSessionKey.getEncoded());
					}
				}

				tmpencWorkKeyLen = tmpencWorkKey.length;
				
				log("d", "NET_UpdateHandShake encrypted sessionKey ["+Hex.dumpHex(tmpencWorkKey)+"]");
				log("d", "NET_UpdateHandShake encrypted sessionKey ["+new String(Base64Util.encode(tmpencWorkKey))+"]");
				log("d", "NET_UpdateHandShake sessionKey encrypt end");
				
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeStackTrace(logger, e);
				log("e", "HandShakeManager :: updateHandShakeClient :: NET_UpdateHandShake serverCert:" + serverCert);
				log("e", "HandShakeManager :: updateHandShakeClient :: NET_UpdateHandShake encSessionKey:" + Hex.dumpHex(tmpencWorkKey));
				log("e", "HandShakeManager :: updateHandShakeClient :: NET_UpdateHandShake sessionKey:****");
				throw new INISAFENetException("updateHandShakeClient step - 2", "2508");
			} 
		}
		
		try {
			if ( ClientVersion.equals("3001") || ClientVersion.equals("5001") ) {
				log("d", "NET_UpdateHandShake randomByte2(nonce) encrypt start");
				
				// The server random received as ran2 is encrypted with the new key and sent as
				// er2.
				tmpencRandom = inicipher.Symmetric_encrypt(tmpSessionKey, ips, dataEncryptAlg, nonce);
				
				tmpencRandomLen = tmpencRandom.length;
				
				log("d", "NET_UpdateHandShake encrypted randomByte2 ["+Hex.dumpHex(tmpencRandom)+"]");
				log("d", "NET_UpdateHandShake encrypted randomByte2 ["+new String(Base64Util.encode(tmpencRandom))+"]");
				log("d", "NET_UpdateHandShake nonce encrypt end");
				
			} else if(ClientVersion.equals("5101")) {
				
				// 5101: a fresh 20-byte client random is encrypted to the server certificate's key
				// with fixed OAEP padding. It is kept in c_random and nonce for the check and key
				// derivation in finalHandShakeClient.
				c_random = new byte[20];
				log("d", ClientVersion + " makes client random.");
				c_random = iniCU.makeSecureRandom(20, isSecureRandom);						
				
				log("d", "client_random: ****");

				log("d", "client_random encrypt by serverkey");
				log("d", "serverPubKey : "+serverCert.getPublicKey());
				log("d", "serverPrivateKey : "+serverPrivateKey);
				log("d", "=====> secure_hashAlg : "+secure_hashAlg);
			
				tmpencRandom = inicipher.Asymmetric_encrypt(serverCert.getPublicKey(), "RSA/ECB/OAEPPadding", this.secure_hashAlg, c_random);
				tmpencRandomLen = tmpencRandom.length;
				log("d", "encrypted client_random : " + Hex.dumpHex(tmpencRandom));
				
				nonce = c_random;
			}

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "HandShakeManager :: updateHandShakeClient :: " 			
					+"NET_UpdateHandShake nonce:"+Hex.dumpHex(nonce));
			throw new INISAFENetException(
					"It cannot ecrypt", "2509");
			
		}

		byte[] bytesdata = null;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			// 1102 layout per version: 3001 sends er2 and esk; 5001 the same plus ccrt when
			// requested; 5101 sends er1 and ccrt. Tags with a zero fourth byte keep every tag 4
			// bytes long.
			if(ClientVersion.equals("3001")) {
				
				dos.write("1102".getBytes());
				dos.write("er2\0".getBytes());
				dos.writeInt(tmpencRandomLen);
				dos.write(tmpencRandom);
				dos.write("esk\0".getBytes());
				dos.writeInt(tmpencWorkKeyLen);
				dos.write(tmpencWorkKey);
				
			} else if(ClientVersion.equals("5001")) {
				
				dos.write("1102".getBytes());
				dos.write("er2\0".getBytes());
				dos.writeInt(tmpencRandomLen);
				dos.write(tmpencRandom);
				dos.write("esk\0".getBytes());
				dos.writeInt(tmpencWorkKeyLen);
				dos.write(tmpencWorkKey);
				
				if(certReq.equalsIgnoreCase("Y")) {
					dos.write("ccrt".getBytes());
					dos.writeInt(cetLen);
					dos.write(cet);
				}						
				
			} else if(ClientVersion.equals("5101")) {
				
				dos.write("1102".getBytes());
				dos.write("er1\0".getBytes());
				dos.writeInt(tmpencRandomLen);
				dos.write(tmpencRandom);
				
				dos.write("ccrt".getBytes());
				dos.writeInt(cetLen);
				dos.write(cet);
				
			} else {
				log("e", "지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");
				throw new INISAFENetException("지원하지 않는 프로토콜 버전 입니다. ClientVersion=["+ClientVersion+"]");						
			}
			
			dos.flush();						
			
			bytesdata = baos.toByteArray();

			log("d", "NET_UpdateHandShake Origin Data ["+Hex.dumpHex(bytesdata)+"]");
			log("d", "NET_UpdateHandShake Origin Data ["+new String(Base64Util.encode(bytesdata))+"]");
			log("d", "NET_UpdateHandShake end");
			baos.close();
			dos.close();					
			
			if(HandShakeMsgEncodingFlag == null) {
				byte[] encodeData = Base64Util.encode(bytesdata);
				clientPhase3 = (URLEncoder.encode(new String(encodeData)))
						.getBytes();
			} else {
				clientPhase3 = ConvUtil.enc_cnv(ConvUtil.toDecodeRule(HandShakeMsgEncodingFlag), bytesdata);
			}
			
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			log("e", "NET_UpdateHandShake Origin Data ["+Hex.dumpHex(bytesdata)+"]");
			log("e", "HandShakeManager :: updateHandShakeClient :: " 			
					+e.getMessage());
			throw new INISAFENetException(
					"It cannot read data stream", "2510");
			
		}
		
		// Disguise mode puts the masked key in sessionKey, and finalHandShakeClient restores it
		// before use. Without disguise mode, sessionKey already holds the key set by
		// makeSessionKey.
		if(SECURE_MODE && tmpSessionKey != null) {
			try {
				int len = tmpSessionKey.getEncoded().length;
				nonce_sessionkey = iniCU.makeSecureRandom(len, isSecureRandom);
				disguise_sessionkey = ConvUtil.XOR(nonce_sessionkey, tmpSessionKey.getEncoded());
				sessionKey = inicipher.Symmetric_makeSessionKey(disguise_sessionkey, keyGenAlg);
			} catch (Exception e) {
				LogUtil.writeStackTrace(logger, e);
			}
		}

		return clientPhase3;
	}

}
