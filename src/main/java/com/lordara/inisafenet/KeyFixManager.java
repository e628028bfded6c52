/*
 * Encrypts and decrypts byte arrays with one symmetric session key, which is built from a
 * caller-supplied string or bytes, or recovered from an encrypted key file named in a properties
 * file. Constructors verify a license, then call an init overload that sets the algorithms, the IV
 * in ips, the random-prefix length and sessionKey. encrypt and decrypt read those shared fields,
 * and they re-verify the license on every call when LicenseKeyPath is set. The Format overloads
 * wrap the core calls in ConvUtil conversions, and maskEncrypt/maskDecrypt add a byte-substitution
 * step using the static tables. The setters mutate the same fields, so any call made after init
 * changes what every later encrypt and decrypt sees.
 */
package com.lordara.inisafenet;

import android.util.Log;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.pkcs.pkcs5.PKCS5Manager;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inibase.misc.SystemEnvProperties;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.INISAFENetCryptoUtil;
import com.lordara.inisafenet.util.OtherLogUtil;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.license.LicenseVerifier;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.crypto.SecretKey;

/**
 * 고정된 세션키(설정 파일, 키 파일 또는 호출자가 지정한 값)로 데이터를 암복호화한다.
 */

public class KeyFixManager implements NetManagerIF {
	
	/**
	 * Default IV text, 16 ASCII characters, so its bytes give the 16-byte IV that a 128-bit block
	 * cipher in CBC mode needs; it is static, so setIvParameter changes it for every instance that
	 * later reads IV_SPEC.
	 */
	private static String IV_SPEC = "INISAFE NETWORK.";
	/**
	 * Byte-substitution table indexed by unsigned byte value and applied by transpose after
	 * encryption; maskDecrypt only undoes maskEncrypt if UN_TRANSP_TABLE[TRANSP_TABLE[b]] equals b
	 * for every byte b.
	 */
	private static final byte[] TRANSP_TABLE;
	private static final byte[] UN_TRANSP_TABLE;
	
	/**
	 * Digest used by getSessionKey, hash and decryptKey; the property-reading init overloads
	 * replace it with HashAlg before any key file is decrypted.
	 */
	private String hashAlg = "SHA1";
	/**
	 * Algorithm name passed to Symmetric_makeSessionKey by makeSessionKey and genSessionKey;
	 * changing it has no effect on a sessionKey that is already built.
	 */
	private String keyGenAlg = "SEED";
	/**
	 * Cipher transformation for data; encrypt and decrypt must use the same value on both ends,
	 * and init(byte[]) resets it to SEED/CBC/PKCS5Padding.
	 */
	private String dataEncryptAlg = null;
	/**
	 * Any value other than 1 takes the else branches and passes secKey to makeSessionKey
	 * unchanged.
	 */
	private int iHashOption = 1;				// sessionkey 생성시 해쉬 알고리즘을 사용할 것인지 유무 0 : 사용하지 않음, 1 : 사용함.

	private byte[] secKey = null;					// sessionKey 생성시 필요한 초기값
	/**
	 * Key that the no-key encrypt and decrypt overloads use; after init with SECURE_MODE on, it is
	 * set to null and rebuilt from nonce_sk and disguiseKey on each call.
	 */
	private SecretKey sessionKey = null;
	/**
	 * Raw key text; init(byte[]) and setSessionKeyHash derive secKey from its bytes, so it must be
	 * non-null before either runs.
	 */
	private String sKeyData = null;
	
	/**
	 * IV for every Symmetric_encrypt and Symmetric_decrypt call; a ciphertext only decrypts with
	 * the same ips bytes that encrypted it.
	 */
	byte[] ips = null;

	/**
	 * Filled by loadProperties; it stays null for constructors that take no properties path, and
	 * init(byte[]) then falls back to built-in defaults.
	 */
	Properties prop = null;
	/**
	 * When non-null, every encrypt and decrypt call re-runs license verification against this path
	 * before touching the data.
	 */
	String LicenseKeyPath = null;
	
	//EncryptSKeyInfo
	private String EncSkeyIvUse = "0";
	private String EncSkeyPassword = null;
	private String EncryptedSkeyPath = null;
	SecretKey sKey = null;
	/**
	 * Text form of random_len; init(byte[]) parses it with Integer.parseInt, so a non-numeric
	 * value throws NumberFormatException.
	 */
	String RandomPadLen = "0";
		/**
		 * Number of random bytes that encrypt prepends and decrypt strips; both ends must agree.
		 * Any value of zero or more takes the prefix branch, and a negative value skips it.
		 */
		int random_len = 0;
	InputStream LicStream = null;
	/**
	 * "0" recovers the key seed from EncSkeyPassword; any other value reads an 8-byte salt from
	 * the key file and derives the seed from InputDrivedKey.
	 */
	String IsDrivedSecureKey = null;	//시큐어 Key방식의 파일시스템 사용 여부
		/**
		 * Must be set through setInputDrivedKey before an init that runs the derived-key route, or
		 * init throws.
		 */
		private String InputDrivedKey = null;
		
	/**
	 * Transformation used only for recovering the key (doPassword_decrypt and decryptKey),
	 * independent of dataEncryptAlg.
	 */
	private String algName = "SEED/CBC/PKCS5Padding";
	byte[] randomByte = null;
	
	/**
	 * Tag passed to android.util.Log when isAndroidLog is on.
	 */
	public final String PRODUCT_NAME_SHORT = "INISAFENet";
	private boolean isAndroid = false;
	private boolean isAndroidLog = false;
	/**
	 * When true, init keeps the key only as the pair nonce_sk and disguiseKey, and encrypt/decrypt
	 * rebuild it by XOR with SEED regardless of keyGenAlg.
	 */
	private boolean SECURE_MODE = false;
	
	/**
	 * nonce_sk XOR the encoded session key. XOR with the same nonce gives the key back: key byte
	 * 0x5A and nonce 0x3C give 0x66, and 0x66 XOR 0x3C is 0x5A.
	 */
	private byte[] disguiseKey = null;
	/**
	 * Random bytes, as many as the encoded session key has, made by init when SECURE_MODE is on.
	 */
	private byte[] nonce_sk = null;
	
    /**
     * Filled by loadProperties from NTPUseable, NTPServerIP and NTPPort; the server and port are
     * read only when NTPUseable is true.
     */
    public String NTPUse = null;
    public String NTPServerIP = null;
    public String NTPPort = null;
    
	ConvUtil cu = new ConvUtil();
	/**
	 * Must be created before any init call, since init and makeSessionKey use it; each constructor
	 * assigns it first for that reason.
	 */
	INICipher inicipher = null;
	INISAFENetCryptoUtil icu = new INISAFENetCryptoUtil();
	public OtherLogUtil logs = null;
	/**
	 * log gives precedence to isAndroidLog, then isOtherLogUse (which needs logs set), then
	 * isSystemOut, then the Logger.
	 */
	private boolean isOtherLogUse = false;
	private boolean isSystemOut = false;
	private boolean isSecureRandom = true;
	/**
	 * Read from EncodingFlag by init(String), defaulting to "0011".
	 */
	private String EncodingFlag = "0011";

    private Logger logger = Logger.getLogger(KeyFixManager.class);
    /**
     * Property key whose value must be true or false; the init overloads that read properties
     * throw IllegalArgumentException for anything else.
     */
    private String CHANGE_MODE = "CryptoChangeMode";   
    /**
     * Property key; when it is true, INISAFECore is handed this class's Logger.
     */
    private String ISCORELOG = "isCoreLog"; 

	static {
		// 필요한 INISAFE 모듈 버전 확인
		try {
			// Dots are stripped and the rest is parsed as an integer, so "4.0.4" becomes 404 and
			// is compared with 404. A low version only prints a notice to stdout and never stops
			// class loading.
			String cryptoVersion = INISAFECore.getCryptoVersion().replaceAll("\\.", "");
			String pkiVersion = INISAFECore.getPKIVersion().replaceAll("\\.", "");
			String coreVersion = INISAFECore.getVersion().replaceAll("\\.", "");
			int cryptoVer = Integer.parseInt(cryptoVersion);
			int pkiVer = Integer.parseInt(pkiVersion);
			int coreVer = Integer.parseInt(coreVersion);
			// All three thresholds are checked together, so a single module below its threshold
			// prints the whole block with all three current values.
			if (cryptoVer < 404 || pkiVer < 114 || coreVer < 213) {
				System.out.println("");
				System.out.println("[\ud655\uc778 \uc0ac\ud56d]");
				System.out.println("INISAFE Crypto v4.0.4 \uc774\uc0c1\uc744 \uc801\uc6a9\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.");
				System.out.println("INISAFE PKI v1.1.4 \uc774\uc0c1\uc744 \uc801\uc6a9\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.");
				System.out.println("INISAFE Core v2.1.3 \uc774\uc0c1\uc744 \uc801\uc6a9\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.");
				System.out.println("JDK/JRE\ubc84\uc804\uc740 1.4\uc774\uc0c1\uc744 \uc0ac\uc6a9\ud558\uc154\uc57c \ud569\ub2c8\ub2e4.");
				System.out.println("\ud604\uc7ac INISAFE Crypto \ubc84\uc804: " + cryptoVer);
				System.out.println("\ud604\uc7ac INISAFE PKI \ubc84\uc804: " + pkiVer);
				System.out.println("\ud604\uc7ac INISAFE Core \ubc84\uc804: " + coreVer);
				System.out.println("");
			}
		} catch (Exception e) {
			System.out.println("[\ud655\uc778 \uc0ac\ud56d]");
			System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core \ubaa8\ub4c8\uc774 \uc124\uce58\ub418\uc5c8\ub294\uc9c0 \ud655\uc778\ud558\uc2ed\uc2dc\uc624.");
		}
		// Runs after the try/catch, so the version banner is printed even when the version check
		// failed.
		INISAFENetVersion.printVersion("KeyFixManager");
		// The final tables are assigned here whatever the version check did, because the catch
		// above does not rethrow; both come from fixed hex text.
		TRANSP_TABLE = Hex.parseHexaString("140BE8F118DC037322E24359810ABF93207C1CF31B9F584687334C2CE927EA7D8DAB7196832B216E85AC6C8E1A745FDF77FB39C0301F8C9057B19AEBC56BE5E16FD6A654C8C1CCEC19B844E4BD4AF4C41D8F08A7704DB60E912AC3F59C86D3534784B3E749A48B26CBB03D9707AF2D7E009D64FFC9AE69097604A2FAEF36F962A02935AD2472A55EB5CDD0D598016317565131D713A345BEB46534672FC741DB06C6CF028A5A753AAAF792BA66943B3FC2D1426825D20C5255FDEDCE6A4061BCE0FE32E3950F7A2EF63CB99ED411807FCA8812234E10BB1E16D848DADD15F04B38E689D95B37B74FFC820D785CF250A9995D3E79DE7B60A10528F86D9BA8B2EE");
		UN_TRANSP_TABLE = Hex.parseHexaString("708DA30679F8A06C52770D01B6EA57C5D5CDD29400DDD88F04482C141250D735102608D384B4671DF98159251B6EC79C3492C2199A827DE5E032A7AEC96AF2AFBD9EB20A4A961760DA644DDF1A55D4E7EE91B75F43B89038160BA5E4ECF1872EF6BE7F8E7299AC9BB376BC3D2AFB2740542285072DA67830EBF3C6F5111F6FCFCE0CE92461285D18D1E2A46636202B513758AA0FADC4236B8CF03AFC5C71CB1580F77A9565864253FDEFA8212983756D6939FE62988856E649CAABD6BF4C970E3345B05A4F3CA19D4474D0684689BBA28AB1B55ECC8B4193D9E3DB9F05DCF42FC03F09C34B3EE163021C1E3B47BAFF7CDE03ED134E5BC8A9FA7E7B31E8B9C173");
	}

	/**
	 * Sets no key and no IV; sessionKey and ips stay null until init(byte[]), setSessionKey or
	 * setIvParameter supply them.
	 */
	public KeyFixManager(){
		inicipher = new INICipher();
		dataEncryptAlg = "SEED/CBC/PKCS5Padding";
	}
	/**
	 * Defaults isAndroid to true, so a later loadProperties uses plain Properties.load.
	 */
	public KeyFixManager(InputStream LicStream) throws INISAFENetException, Exception {
		this(LicStream, true);
	}
	/**
	 * Sets the SEED defaults and the IV_SPEC IV, then verifies the license from the stream. It
	 * never calls init, so sessionKey stays null until init() or setSessionKey runs.
	 */
	public KeyFixManager(InputStream LicStream, boolean isAndroid) throws INISAFENetException, Exception {
		this.isAndroid = isAndroid;
		ips = IV_SPEC.getBytes();
		this.LicStream = LicStream;
		inicipher = new INICipher();
		hashAlg = "SHA1"; 
		keyGenAlg = "SEED";
		dataEncryptAlg = "SEED/CBC/PKCS5Padding";

		EncSkeyIvUse = "0";
		
		InputDrivedKey = "0";
		algName = "SEED/CBC/PKCS5Padding";
		
		try {
			// A LicenseException is logged and rethrown as INISAFENetException with code "503".
			LicenseVerifier licenseManager = LicenseManager.getVerifier(LicStream,INISAFENetVersion.getProductCode());
			licenseManager.doVerify();
		} catch (LicenseException le) {
            LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");
		}
	}

	/**
	 * Runs the encrypted-key-file route of init(String); failures keep their message and error
	 * code.
	 */
	public KeyFixManager(String Path) throws INISAFENetException, Exception {
		try {
			inicipher = new INICipher(); 
			init(Path);
		}
		catch (INISAFENetException ie)
		{
			log("e","INISAFENet Configuaration Fail. ",ie);
			throw new INISAFENetException(ie.getMessage(), ie.getErrorCode());
		}
	}
	
	
	public KeyFixManager(String sKeyData , String Path) throws INISAFENetException, Exception {
		this(sKeyData, Path, false);
	}
	
	public KeyFixManager(String sKeyData, String ivParamPath, String ksPath) {
		this(sKeyData, ivParamPath, ksPath, false);
	}
	
	/**
	 * The bytes of ivParamPath become the IV through init(byte[]), and ksPath becomes
	 * LicenseKeyPath, which is then checked on every encrypt and decrypt. Exceptions are printed
	 * and not thrown, so construction can finish with no session key.
	 */
	public KeyFixManager(String sKeyData, String ivParamPath, String ksPath, boolean isAndroid) {
		this.isAndroid = isAndroid;
		this.sKeyData = sKeyData;
		LicenseKeyPath = ksPath;
		inicipher = new INICipher();
		try {
			init(ivParamPath.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * sKeyData becomes secKey directly and the IV_SPEC bytes are passed to init as the IV; when
	 * the properties keep EncSkeyIvUse at "0", that secKey is what makeSessionKey uses.
	 */
	public KeyFixManager(String sKeyData , String Path, boolean isAndroid) throws INISAFENetException, Exception {
		this.isAndroid = isAndroid;
		this.sKeyData = sKeyData;
		this.secKey = sKeyData.getBytes();
		inicipher = new INICipher();
		try{
			init(Path, IV_SPEC.getBytes());		
		} catch (INISAFENetException ie) {
			log("e","INISAFENet Configuaration Fail. ",ie);
			throw new INISAFENetException(ie.getMessage(), ie.getErrorCode());
		}
	}
	
	public KeyFixManager(String Path , byte[] param) throws INISAFENetException {
		this(Path, param, false);
	}

	/**
	 * Same path as the boolean overload, but the caller chooses the IV bytes and isAndroid stays
	 * false, so the Logger is configured from the properties file.
	 */
	public KeyFixManager(String sKeyData , byte[] param , String Path) throws INISAFENetException, Exception {
		this.sKeyData = sKeyData;
		this.secKey = sKeyData.getBytes();
		inicipher = new INICipher();
		
		try{
			init( Path, param );
		}catch(INISAFENetException ie){
			log("e","INISAFENet Configuaration Fail. ");
			LogUtil.writeStackTrace(logger, ie);
			throw new INISAFENetException(ie.getMessage(), ie.getErrorCode());
		}
	}

	/**
	 * Leaves secKey unset, so the EncSkeyIvUse "0" branch of init has no key bytes of its own.
	 * INISAFENetException is rethrown, and any other exception is only logged.
	 */
	public KeyFixManager(String Path , byte[] param , boolean isAndroid) throws INISAFENetException{
		inicipher = new INICipher();
		this.isAndroid = isAndroid;
		try{
			init( Path, param );
		}catch(INISAFENetException ie){
			LogUtil.writeStackTrace(logger, ie);
			throw new INISAFENetException(ie.getMessage(), ie.getErrorCode());
		}catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
			log("e", e.toString());
		}
	}
	
	public KeyFixManager(byte[] secKey, byte[] param , InputStream LicStream) throws INISAFENetException, Exception {
		this(secKey, param, LicStream, true);
	}
	/**
	 * The license is verified before init runs; param is both the IV and the argument to
	 * init(byte[]), and secKey is used as given because init only derives it when null.
	 */
	public KeyFixManager(byte[] secKey, byte[] param , InputStream LicStream, boolean isAndroid) throws INISAFENetException, Exception {
		this.isAndroid = isAndroid;
		this.secKey = secKey;
		this.ips = param;
		this.LicStream = LicStream;
		inicipher = new INICipher();
		try {
			LicenseVerifier licenseManager = LicenseManager.getVerifier(LicStream,INISAFENetVersion.getProductCode());
			licenseManager.doVerify();
		} catch (LicenseException le) {
			LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");
		}
		init(param);
	}

	/**
	 * sKeyData is set from the key bytes, then init(Path, param) reads the properties; secKey
	 * stays the bytes passed in.
	 */
	public KeyFixManager(byte[] secKey, byte[] param , String Path) throws INISAFENetException, Exception {
		this.secKey = secKey;
		this.sKeyData = new String(secKey);
		inicipher = new INICipher();
			
		try {
			if(sKeyData == null){
				throw new INISAFENetException("this.sKeyData is null");
			}
			init( Path,  param );
		}catch(INISAFENetException ie){
			LogUtil.writeStackTrace(logger, ie);
			log("e","INISAFENet Configuaration Fail. ");
			throw new INISAFENetException(ie.getMessage(), ie.getErrorCode());
		}
	}
	
	   /**
	    * Reads the stream to end of input in 1024-byte chunks; it closes the caller's stream in
	    * finally and returns an empty array for an empty stream.
	    */
	   private byte[] fileread(InputStream is) throws IOException {
	        byte[] rByte = null;

	        int count = 0;
	        byte[] byteArray = new byte[1024];
	        ByteArrayOutputStream bout = null;
	        try {
	            bout = new ByteArrayOutputStream();

	            while (true) {
	                count = is.read(byteArray, 0, byteArray.length);
	                if (count == -1)   break;

	                bout.write(byteArray, 0, count);
	                bout.flush();
	            }

	        } finally {
                if (is != null) try { is.close(); } catch (Exception e2) {}
                if (bout != null) try { bout.close(); } catch (Exception e2) {}
	        }

	        rByte = bout.toByteArray();
	        return rByte;
	    }
	 
/**
 * Builds a key-dependent permutation: t1 starts as the identity and, for each of the 256
 * positions, takes a fresh hash of the previous hash and swaps t1[index1] with t1[(hashedKey[j] +
 * index1) mod 256]. For example, index1 18 with hashedKey[2] = 240 wraps 258 to 2 and swaps t1[18]
 * with t1[2]. The hash must be at least 16 bytes, and sessionKey must be non-null.
 */
private void makeReplacePairTable(){
		
		byte[] t1 = new byte[256];
		byte[] t2 = new byte[256];
		
		for(int i=0; i<256; i++){
			t1[i] = (byte)i;
		}
		
		byte[] hashedKey = hash(sessionKey.getEncoded());

		for(int i=0; i< 16; i++){			
			for(int j=0; j<16; j++){
				hashedKey = hash(hashedKey);
				int index1 = i*16+j;
				int index2 = usByte((byte)(usByte(hashedKey[j])+index1));
				
				//pair변환
				byte temp = t1[index1];
				t1[index1] = t1[index2];
				t1[index2] = temp;
			}			
		}
		
		//t1의 역치환 테이블을 t2에 만든다
		for(int i=0; i<256; i++){
			// Inverts the permutation: if t1 maps 18 to 2, then t2[2] becomes 18.
			t2[usByte(t1[i])] = (byte)i;
		}		
	}
	/**
	 * Any failure from Symmetric_makeSessionKey, including null key bytes, becomes
	 * INISAFENetException code "102".
	 */
	private SecretKey makeSessionKey(byte[] secretKey) throws INISAFENetException{
		
		SecretKey sKey = null;
		try{
			log("d","keyGenAlg: " + keyGenAlg);
			sKey = inicipher.Symmetric_makeSessionKey(secretKey, keyGenAlg);
		}
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "keyGenAlg: " + keyGenAlg);
			throw new INISAFENetException("It cannot make a session key", "102");
		}
		
		return sKey;
	}
	
	/**
	 * Substitutes each byte through UN_TRANSP_TABLE and keeps the length; an empty array gives an
	 * empty array.
	 */
	private byte[] recorv(byte[] inData){
		
		int dataLen = inData.length;
		int index = 0;
		byte[] outData = new byte[dataLen];
		byte sb = 0;

		for (int i = 0; i < dataLen; i++) {

			// Java bytes are signed, so usByte maps (byte)0xF0, which is -16, to table index 240.
			index = usByte(inData[i]);
			sb = UN_TRANSP_TABLE[index];
			outData[i] = sb;
		}
	
		return outData;
	}

	/**
	 * Mirror of recorv using TRANSP_TABLE; it is applied after encryption, so it changes the
	 * ciphertext bytes and not the plaintext.
	 */
	private byte[] transpose(byte[] inData){

		int dataLen = inData.length;
		int index = 0;
		byte[] outData = new byte[dataLen];
		byte sb = 0;

		for (int i = 0; i < dataLen; i++) {

			index = usByte(inData[i]);
			sb = TRANSP_TABLE[index];
			outData[i] = sb;
		}
	
		return outData;
	}

	/**
	 * Adds 256 to negatives, so -1 gives 255 and values 0 to 255 pass through; callers pass bytes
	 * widened to int, so results stay within 0 to 255.
	 */
	private static final synchronized int usByte(int b) 
	{
		if (b < 0){
			return (256 + b);
		}else{
			return b;
		}
	}
	
/**
 * Errors from Base64Util become INISAFENetException code "507"; the input is logged as hex at
 * debug level before decoding.
 */
public byte[] base64decode(byte[] inmsg) throws INISAFENetException{
		
		byte[] rByte = null;
		
		try{
			log("d","data: " + Hex.dumpHex(inmsg));
			rByte = Base64Util.decode(inmsg);
		}	
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "data: " + Hex.dumpHex(inmsg));
			log("e", "KeyFixManager :: base64decode error ");
			throw new INISAFENetException("it cannot base64decode.", "507");
		}
		
		return rByte;
		
	}

	/**
	 * sw is passed to Base64Util as its wrap flag; errors become code "506".
	 */
	public byte[] base64encode(byte[] inmsg, boolean sw) throws INISAFENetException{
		
		byte[] rByte = null;
		
		try{
			log("d","data: " + Hex.dumpHex(inmsg));
			log("d","wrap: " + sw);
			rByte = Base64Util.encode(inmsg, sw);
		}	
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "data: " + Hex.dumpHex(inmsg));
			log("e", "wrap: " + sw);
			log("e", "KeyFixManager :: base64encode error ");
			throw new INISAFENetException("it cannot base64encode.", "506");
		}
		
		return rByte;
	}

	/**
	 * Undoes encrypt(Format, ...) in reverse order: "DECBASE128_UNZIP" decodes DECBASE128,
	 * decrypts, then unzips, matching encrypt's "ZIP_ENCBASE128". Any other Format is decoded by
	 * dec_cnv and then decrypted. A null Format throws NullPointerException at equals.
	 */
	@Override
	public byte[] decrypt(String Format, byte[] inData) throws INISAFENetException
	{
		byte[] rByte = null;
		log("d","format: " + Format);
        log("d", "msg: " + Hex.dumpHex(inData));
        if (Format.equals("DECBASE128_UNZIP")) {
            rByte = ConvUtil.dec_cnv("UNZIP", decrypt(ConvUtil.dec_cnv("DECBASE128", inData)));
        } 
        else 
        {
            rByte = decrypt(ConvUtil.dec_cnv(Format, inData));
        }
        log("d", "decData: " + rByte);
		return rByte;
	}

	/**
	 * Same pipeline as the previous overload, but it decrypts with the given key and ignores
	 * sessionKey and SECURE_MODE.
	 */
	public byte[] decrypt(String Format, byte[] inData, SecretKey secretKey) throws INISAFENetException
	{
		byte[] rByte = null;
		log("d","format: " + Format);
		log("d","msg: " + Hex.dumpHex(inData));
        if (Format.equals("DECBASE128_UNZIP")) {
            rByte = ConvUtil.dec_cnv("UNZIP", decrypt(ConvUtil.dec_cnv("DECBASE128", inData), secretKey));
        } 
        else 
        {
            rByte = decrypt(ConvUtil.dec_cnv(Format, inData), secretKey);
        }
        log("d", "decData: " + Hex.dumpHex(rByte));
        log("d", "decData: " + Hex.dumpHex(rByte));
		return rByte;
	}

	@Override
	public byte[] decrypt(byte[] encData) throws INISAFENetException 
	{
	  
		// Re-verification runs on every call only when LicenseKeyPath was set by a constructor or
		// by the properties.
		try {
			if (LicenseKeyPath != null){
				LicenseVerifier licenseManager = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
				licenseManager.doVerify();
			}
		}catch (LicenseException le) {
			log("e",le.getMessage(),le);
			throw new INISAFENetException(le.getMessage(),"503");
		}


		long startTime = System.currentTimeMillis();
		try {


			byte[] afterDecData = null;
			log("d","encdata decrypt start");
			log("d","iv: " + Hex.dumpHex(ips));
			log("d","dataEncryptAlg: " + dataEncryptAlg);
			log("d","encData: " + Hex.dumpHex(encData));
			
			// Rebuilds the key from nonce_sk XOR disguiseKey with SEED and stores it in sessionKey
			// before use; both arrays must already have been made by init.
			if(SECURE_MODE){

				byte[] xored = ConvUtil.XOR(nonce_sk, disguiseKey);

				sessionKey = inicipher.Symmetric_makeSessionKey(xored, "SEED");
			}			

			
			// Uses the shared ips and dataEncryptAlg, so they must equal what the encrypting side
			// used.
			afterDecData = inicipher.Symmetric_decrypt(	 sessionKey, ips, dataEncryptAlg, encData);
			log("d","decrypt plain text="+new String(afterDecData));
			log("d","encdata decrypt end");

			long endTime = System.currentTimeMillis();

			// Drops the random prefix that encrypt added: with random_len 4, a 20-byte plaintext
			// returns its last 16 bytes. A random_len larger than the plaintext fails the array
			// allocation and surfaces as code "302".
			if(random_len >= 0){
				log("d","random_len : " + random_len);
				byte[]resultBytes = new byte[afterDecData.length - random_len];
				System.arraycopy(afterDecData, random_len, resultBytes, 0, afterDecData.length-random_len);
				return resultBytes;
			}else {	
				log("d","decrypt time:" + (double)(endTime - startTime));	
				return afterDecData;
			}
		}
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "enc data:" + Hex.dumpHex(encData));
			throw new INISAFENetException("It cannot decrypt a data with session key", "302");
		}
	}
	
	/**
	 * Like decrypt(byte[]) but with the caller's key; there is no SECURE_MODE step, and ips,
	 * dataEncryptAlg and random_len still come from the fields.
	 */
	public byte[] decrypt(byte[] encData, SecretKey secretKey) throws INISAFENetException 
	{
		
		try {
			if (LicenseKeyPath != null){
				LicenseVerifier licenseManager = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
				licenseManager.doVerify();
			}
		}catch (LicenseException le) {
            LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");
		}
		long startTime = System.currentTimeMillis();
		try {
			byte[] afterDecData = null;
			log("d","encdata decrypt start");
			log("d","iv: " + Hex.dumpHex(ips));
			log("d","dataEncryptAlg: " + dataEncryptAlg);
			log("d","encData: " + Hex.dumpHex(encData));
			
			afterDecData = inicipher.Symmetric_decrypt(secretKey, ips, dataEncryptAlg, encData);
			log("d","decrypt plain text: " + new String(afterDecData));
			log("d","encdata decrypt end");
			
			long endTime = System.currentTimeMillis();
			if(random_len >= 0){
				byte[]resultBytes = new byte[afterDecData.length - random_len];
				System.arraycopy(afterDecData, random_len, resultBytes, 0, afterDecData.length - random_len);
				return resultBytes;
			}else{
			
			log("d","decrypt time:" + (double)(endTime - startTime));	
			return afterDecData;
			}
		}
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "enc data:" + Hex.dumpHex(encData));
			throw new INISAFENetException("It cannot decrypt a data with session key", "302");
		}
	}
	
	/**
	 * Delegates to decrypt(byte[]) with identical behaviour.
	 */
	public byte[] decrypt2(byte[] inData) throws INISAFENetException
	{
		return decrypt(inData);
	}


	/**
	 * Builds a key from the raw bytes with keyGenAlg, never hashing them whatever iHashOption is,
	 * then decrypts with the Format pipeline. Any failure returns null instead of throwing.
	 */
	public byte[] decryptCipher(byte[] inData, String decType, byte[] sessionKey)
	{
		byte[] outData = null;
		
		try{
			SecretKey sKey = makeSessionKey(sessionKey);
			outData = decrypt(decType, inData, sKey);
		}
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(),e);
			outData = null;
		}
		
		return outData;
	}

    /**
     * Derives key and IV from a hash chain of seed, with the hash taken by hashAlg: tmpData starts
     * as H1, and at i = 10 mData takes H10 before the next hash. When the loop ends, key is H20,
     * so the key is the 20th hash and the IV the 10th. The blob is decrypted with algName, so
     * hashAlg must already hold its final value.
     */
    protected byte[] decryptKey(byte[] seed, byte[] bytes) throws Exception{
        
    	byte[] rBytes = null;
    	
    	byte[] mData = null;
    	byte[] key = null;
        
    	byte[] tmpData = hash(seed);   
     
        for(int i=1; i<20; i++) { 
           if(i == 10)
              mData = tmpData;
           
           tmpData =  hash(tmpData);
           key = tmpData;
        }

       // 최종 나온 key값과 iv로 복호화 작업 수행 : key + iv
       Object mKey                    = inicipher.Symmetric_makeSessionKey(key, "SEED");	       
        
       rBytes = inicipher.Symmetric_decrypt((SecretKey)mKey, mData, algName , bytes);
	   
        
        return rBytes;
    }

	/**
	 * "ZIP_ENCBASE128" compresses, encrypts, then applies ENCBASE128; any other Format encrypts
	 * first and then converts through enc_cnv. decrypt with the matching Format reverses these
	 * steps.
	 */
	@Override
	public byte[] encrypt(String Format, byte[] inData) throws INISAFENetException
	{
		byte[] rByte = null;
		
		log("d","format: " + Format);
        log("d", "msg: " + Hex.dumpHex(inData));
        if (Format.equals("ZIP_ENCBASE128")) {
            byte[] zipped = ConvUtil.enc_cnv("ZIP", inData);
            rByte = ConvUtil.enc_cnv("ENCBASE128", encrypt(zipped));
        } 
        else {
        	rByte = ConvUtil.enc_cnv(Format, encrypt(inData));
        }
        log("d", "encData: " + Hex.dumpHex(rByte));
		return rByte;
	}

	/**
	 * Same as the previous overload but with the caller's key, bypassing sessionKey and
	 * SECURE_MODE.
	 */
	public byte[] encrypt(String Format, byte[] inData, SecretKey secretKey) throws INISAFENetException
	{
		byte[] rByte = null;
		
		log("d","format: " + Format);
		log("d","msg: " + Hex.dumpHex(inData));
        if (Format.equals("ZIP_ENCBASE128")) {
            rByte = ConvUtil.enc_cnv("ENCBASE128", encrypt(ConvUtil.enc_cnv("ZIP", inData), secretKey));
        } 
        else {
        	rByte = ConvUtil.enc_cnv(Format, encrypt(inData, secretKey));
        }
        log("d", "encData: " + Hex.dumpHex(rByte));
		return rByte;
	}

	/**
	 * Order: license check, key rebuild in SECURE_MODE, random prefix, then cipher. Any failure
	 * other than the license becomes code "202".
	 */
	@Override
	public byte[] encrypt(byte[] inData) throws INISAFENetException {

		try {
			if (LicenseKeyPath != null){
				LicenseVerifier licenseManager = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
				licenseManager.doVerify();
			}
		}catch (LicenseException le) {
            LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");
		}
		
		long startTime = System.currentTimeMillis();
		try {


			byte[] afterEncData = null;
			log("d","!!!!!!  encrypt plain text start");
			log("d","iv: " + Hex.dumpHex(ips));
			log("d","dataEncryptAlg: " + dataEncryptAlg);
			log("d","msg : " + Hex.dumpHex(inData));
			
			if(SECURE_MODE){
				byte[] xored = ConvUtil.XOR(nonce_sk, disguiseKey);
				
				sessionKey = inicipher.Symmetric_makeSessionKey(xored, "SEED");
			}
			
			// Prepends random_len random bytes so equal plaintexts give different ciphertexts
			// under the fixed IV. With 4 bytes plus 10 of data, 14 bytes are encrypted, and PKCS5
			// padding brings them to one 16-byte block.
			if(random_len >= 0){
				log("d","random_len: " + random_len);
				// isSecureRandom picks the random source, and it comes from IsSecureRandom in the
				// properties or from setIsSecureRandom.
				byte[] randombyte = icu.makeSecureRandom(random_len, this.isSecureRandom);	
				byte[]resultBytes = new byte[randombyte.length+inData.length];
				System.arraycopy(randombyte, 0, resultBytes, 0, randombyte.length);
				System.arraycopy(inData, 0, resultBytes, randombyte.length, inData.length);
				afterEncData = inicipher.Symmetric_encrypt(	 sessionKey, ips, dataEncryptAlg, resultBytes);
			}else
				afterEncData = inicipher.Symmetric_encrypt(	 sessionKey, ips, dataEncryptAlg, inData);			
			
			log("d","encrypt plain text=" + Hex.dumpHex(afterEncData));
			log("d","encrypt plain text end");

			long endTime = System.currentTimeMillis();
			log("d","encrypt time:" + (double)(endTime - startTime));
			return afterEncData;
		}
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "plain data:" + new String(inData));
			throw new INISAFENetException("It cannot encrypt a data with session key", "202");
		}
	}

	/**
	 * Like encrypt(byte[]) but with the caller's key and no SECURE_MODE rebuild; the random prefix
	 * still follows random_len.
	 */
	public byte[] encrypt(byte[] inData, SecretKey secretKey) throws INISAFENetException {
		try {
			if (LicenseKeyPath != null){
				LicenseVerifier licenseManager = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
				licenseManager.doVerify();
			}
		}catch (LicenseException le) {
            LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");
		}

		long startTime = System.currentTimeMillis();
		try {


			byte[] afterEncData = null;
			log("d","!!!!!!  encrypt plain text start");
			
			if(random_len >= 0){
				byte[] randombyte = icu.makeSecureRandom(random_len, this.isSecureRandom);	
				byte[]resultBytes = new byte[randombyte.length+inData.length];
				System.arraycopy(randombyte, 0, resultBytes, 0, randombyte.length);
				System.arraycopy(inData, 0, resultBytes, randombyte.length, inData.length);
				afterEncData = inicipher.Symmetric_encrypt(secretKey, ips, dataEncryptAlg, resultBytes);
			}else
				afterEncData = inicipher.Symmetric_encrypt(secretKey, ips, dataEncryptAlg, inData);			
			
			log("d","encrypt plain text=" + Hex.dumpHex(afterEncData));
			log("d","encrypt plain text end");
		
			long endTime = System.currentTimeMillis();
			log("d","encrypt time:" + (double)(endTime - startTime));
			return afterEncData;
		}
		
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "plain data: " + new String(inData));
			throw new INISAFENetException("It cannot encrypt a data with session key", "202");
		}
	}

	/**
	 * Counterpart of decryptCipher: the raw bytes become a key through keyGenAlg with no hashing,
	 * and any failure returns null.
	 */
	public byte[] encryptCipher(byte[] inData, String encType, byte[] sessionKey)
	{
		byte[] outData = null;
		
		try{
			SecretKey sKey = makeSessionKey(sessionKey);
			outData = encrypt(encType, inData, sKey);
		}
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", e.toString(),e);
			outData = null;
		}
		
		return outData;
	}

	/**
	 * Reads the whole file in 1024-byte chunks; a missing file throws FileNotFoundException before
	 * any bytes are returned.
	 */
	public byte[] fileread(String FileName) throws IOException {

		byte[] rByte = null;

		BufferedInputStream  bin = null;

		int count = 0;
		byte[] byteArray = new byte[1024];
		FileInputStream  fis = null;
		ByteArrayOutputStream bout = null;

		File mf = new File(FileName);
		try {
			fis = new FileInputStream(mf);
			bin = new BufferedInputStream(fis);

			bout = new ByteArrayOutputStream();

			while(true){
				count = bin.read(byteArray,0, byteArray.length);
				if(count == -1)
					break;

				bout.write(byteArray, 0, count);
				bout.flush();
			}
		}
		finally{            
            if (bin != null) try { bin.close(); } catch (Exception e2) {}
            if (fis != null) try { fis.close(); } catch (Exception e2) {}
            if (bout != null) try { bout.close(); } catch (Exception e2) {}
		}

		rByte = bout.toByteArray();
		return rByte;
	}
	
	/**
	 * Always asks makeSecureRandom for 16 bytes with its flag true, ignoring isSecureRandom, and
	 * returns the encoded key; it does not change sessionKey.
	 */
	public byte[] genSessionKey() throws INISAFENetException
	{
		byte[] rByte = null;

		byte[] data = null;
		try{
			
			data = new byte[16];
			data = icu.makeSecureRandom(16, true);

			log("d","keyGenAlg: " + keyGenAlg);
			SecretKey sKey = inicipher.Symmetric_makeSessionKey(data, keyGenAlg);
			rByte = sKey.getEncoded(); 
		}	
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			log("e", "keyGenAlg: " + keyGenAlg);
			throw new INISAFENetException("It cannot make a session key", "102");
		}
		
		return rByte;
	}
	
	/**
	 * Wraps the caller's bytes as a keyGenAlg key and returns its encoding, with no hashing; any
	 * failure becomes code "102".
	 */
	public byte[] genSessionKey(byte[]data) throws INISAFENetException
	{
		byte[] rByte = null;
		
		try{			
			log("d","keyGenAlg: " + keyGenAlg);
			SecretKey sKey = inicipher.Symmetric_makeSessionKey(data, keyGenAlg);
			rByte = sKey.getEncoded(); 
		}	
		catch(Exception e){
            LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot make a session key", "102");
		}
		
		return rByte;
	}
	
	/**
	 * Returns the hashAlg digest of data, 20 bytes for SHA1, and is the hashing step when
	 * iHashOption is 1; failures become code "101".
	 */
	public byte[] getSessionKey(byte[] data) throws INISAFENetException 
	{
		byte[] rByte = null;
		
		try{
			INIMessageDigest msgDigest = new INIMessageDigest();
			rByte = msgDigest.doDigest(data, hashAlg);
		}		
		catch(Exception e){
			e.printStackTrace();
			throw new INISAFENetException("It cannot get session key", "101");
		}
		
		return rByte;
	}
	
	/**
	 * Same digest as getSessionKey, but failures return null instead of throwing, so
	 * makeReplacePairTable and decryptKey fail later on the null.
	 */
	public byte[] hash(byte[] hashMsg) {

		byte[] msgDigest = null;
		
		try {
			
				INIMessageDigest imd = new INIMessageDigest();
				msgDigest = imd.doDigest(hashMsg, hashAlg);
			

		} catch (Exception e) {
            LogUtil.writeStackTrace(logger, e);
			log("e","hashAlg: " + hashAlg);
			msgDigest = null;
		}
		
		return msgDigest;
	}

	/**
	 * Builds the key and IV from IV_SPEC through init(byte[]) first and only then verifies the
	 * license, so a license failure comes after the key is built.
	 */
	public void init() throws INISAFENetException, Exception
	{
		init(IV_SPEC.getBytes());
		log("d","LicenseKeyPath : " +LicenseKeyPath);
		try {
			if (LicenseKeyPath != null){
				LicenseVerifier licenseManager = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
				licenseManager.doVerify();
			}
		}catch (LicenseException le) {
            LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");
		}

	}

	/**
	 * Full properties-driven setup that always recovers the key from EncryptedSkeyPath, whatever
	 * EncSkeyIvUse is. HashAlg, KeyGenAlg and DataEncryptAlg are required (codes 503, 504, 505),
	 * and HashOption must be numeric. The recovered IV replaces ips.
	 */
	protected void init(String filePath) throws INISAFENetException, Exception
	{
		// sessionkey 생성시 사용할 초기값 입력
		loadProperties(filePath);
		// Configures the logging system from the loaded properties before anything else is logged.
		PropertyConfigurator.configure(this.prop);
		 
		this.EncSkeyIvUse = prop.getProperty("EncSkeyIvUse", "0");
		this.sKeyData = String.valueOf(System.currentTimeMillis());
		
		
		if(prop == null){
			throw new INISAFENetException("properties is file value null", "502");
		}

		LicenseKeyPath = prop.getProperty("LicenseKeyPath");
		
		log("d","LicenseKeyPath : " +LicenseKeyPath);
		try {
			LicenseVerifier licenseManager = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
			licenseManager.doVerify();

		}catch (LicenseException le) {
            LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");

		}

		// This overload reads the flag from DisguiseMode, while init(byte[]) reads SecureMode.
		if (prop.getProperty("DisguiseMode","false").equalsIgnoreCase("true")){
			
			SECURE_MODE = true;
		}else{
			
			SECURE_MODE = false;
		}
		
        // Sets global INISAFECore state, so it affects every instance in the process and not only
        // this one.
        String changeMode = prop.getProperty(CHANGE_MODE, "true");
        if (changeMode.equalsIgnoreCase("true")) {
            INISAFECore.setChangeMode(true);
        } else if (changeMode.equalsIgnoreCase("false")) {
            INISAFECore.setChangeMode(false);
        } else {
            throw new IllegalArgumentException(CHANGE_MODE + "의 설정 값은 true/false를 사용하세요");
        }
        
        if (prop.getProperty(ISCORELOG, "false").equalsIgnoreCase("true")) {
            INISAFECore.setCoreLogger(logger);
        }

        if (prop.getProperty("IsSecureRandom", "true").equalsIgnoreCase("true")) {
            isSecureRandom = true;
            log("d", "use securerandom");
        } else {
            isSecureRandom = false;
            log("d", "use non-securerandom");
        }
        
        EncodingFlag = prop.getProperty("EncodingFlag", "0011");
		log("d", "EncodingFlag: " + EncodingFlag);
        	// An absent RandomPadLen leaves random_len at its current value, 0 for a new instance;
        	// a non-numeric value throws NumberFormatException.
        	this.RandomPadLen = prop.getProperty("RandomPadLen");
		if(RandomPadLen != null){
				random_len = Integer.parseInt(RandomPadLen);
		}
		this.IsDrivedSecureKey = prop.getProperty("IsDrivedSecureKey", "0");
		
		// hashAlg has to be set here, before decryptKey runs, because decryptKey hashes with it.
		hashAlg = (String) prop.get("HashAlg");
		if(hashAlg == null) {
			log("e", "properties is hash alg value null");
			throw new INISAFENetException("properties is hash alg value null", "503");
		}
		
		keyGenAlg = (String) prop.get("KeyGenAlg");
		if(keyGenAlg == null) {
			log("e", "properties is key generate alg value null");
			throw new INISAFENetException("properties is key generate alg value null", "504");
		}
		
		dataEncryptAlg = (String) prop.get("DataEncryptAlg");
		if(dataEncryptAlg == null) {
			log("e", "properties is data encyrpt alg value null");
			throw new INISAFENetException("properties is data encyrpt alg value null", "505");
		}
		
		// Integer.parseInt throws NumberFormatException when HashOption is missing or not a
		// number.
		iHashOption = Integer.parseInt((String) prop.get("HashOption"));
		this.EncSkeyPassword = (String)prop.get("EncSkeyPassword");
		
		EncryptedSkeyPath = prop.getProperty("EncryptedSkeyPath");
		if (EncryptedSkeyPath == null) {
			throw new INISAFENetException("EncryptedSkeyPath is null..");
		}

		byte[] sKeyTemp = null;
		if (IsDrivedSecureKey.equals("0")) {	//EncSkeyPassword로 key값설정
			if (EncSkeyPassword == null) {
				throw new INISAFENetException("EncSkeyPassword is null..");
			}
			// EncSkeyPassword is Base64 text; after doPassword_decrypt the first 20 bytes are
			// dropped and the rest is the seed for decryptKey. A 52-byte result gives a 32-byte
			// seed, and fewer than 20 bytes fail the allocation.
			byte[] enc_encSkey = Base64Util.decode(this.EncSkeyPassword.getBytes());

			byte[] requestedenckey_random_enc = inicipher.doPassword_decrypt(enc_encSkey, this.algName);

			byte[] encSkey = new byte[requestedenckey_random_enc.length - 20];

			System.arraycopy(requestedenckey_random_enc, 20, encSkey, 0, encSkey.length);
			
			// The key file holds the encrypted key blob that decryptKey opens with the chain
			// derived from the seed.
			byte[] decrypt_key = fileread(EncryptedSkeyPath);
			sKeyTemp = decryptKey(encSkey, decrypt_key);
		}else{	//시큐어키 Drved키와 솔트값을얻는 파일시스템 방식
			if (InputDrivedKey == null) {
				throw new INISAFENetException("암호화 되어 있는 비밀번호를 복호화 위해서 사용자가 키를 입력주셔야 합니다. 예)setInputDrivedKey(key)");
			}
			// File layout: 8 salt bytes, then the encrypted blob, so a 40-byte file gives 8 bytes
			// of salt and 32 of ciphertext.
			byte[] SecureDrved_data = fileread(EncryptedSkeyPath);
			byte[] encSkey = new byte[SecureDrved_data.length - 8];
			byte[] SecureDrved_salt = new byte[8]; 
			System.arraycopy(SecureDrved_data, 0, SecureDrved_salt, 0, 8);
			System.arraycopy(SecureDrved_data, 8, encSkey, 0, encSkey.length);
			
				// The derived bytes are not used as a key directly; they are the seed of
				// decryptKey's hash chain.
				byte[] secureDrved_secretKey = new PKCS5Manager().createDerivedKey2(SecureDrved_salt, InputDrivedKey, "HMACwithSHA1", 5139);
			sKeyTemp = decryptKey(secureDrved_secretKey, encSkey);
			
		}
		// The decrypted blob is 16 IV bytes followed by key material: 48 bytes split into a
		// 16-byte IV and a 32-byte secKey, and anything under 16 bytes fails the allocation.
		byte[] secIv = new byte[16];
		secKey = new byte[sKeyTemp.length-16];
		System.arraycopy(sKeyTemp, 0, secIv,0, 16);
		System.arraycopy(sKeyTemp, 16, secKey,0, sKeyTemp.length-16);
		ips = new byte[16];
		ips = secIv;
		// With option 1, the key is the hashAlg digest of secKey; otherwise secKey is handed to
		// makeSessionKey as it is.
		if (iHashOption == 1) { 
			sessionKey = makeSessionKey(getSessionKey(secKey));
		} else { 
			sessionKey = makeSessionKey(secKey);
		}
		log("d","EncryptSKeyInfo : "+ this.EncSkeyIvUse +", "+ iHashOption + " ");
		/*
		 * 메모리상에 세션키를 인코딩시키는 난수 생성
		 */
		if(SECURE_MODE){
			try{			
				nonce_sk = icu.makeSecureRandom(sessionKey.getEncoded().length, this.isSecureRandom);
			}catch(Exception e){
               LogUtil.writeStackTrace(logger, e);
				e.printStackTrace();
			}		
			disguiseKey = cu.XOR(nonce_sk, sessionKey.getEncoded());
			sessionKey = null;		
		}
	}

	/**
	 * Passes the bytes of ivParam as the IV and keeps the error code of any INISAFENetException.
	 */
	protected void init( String Path, String ivParam )
	throws INISAFENetException, Exception {
		try {
			init(Path, ivParam.getBytes());
		} catch (INISAFENetException ie) {
			LogUtil.writeStackTrace(logger, ie);
			throw new INISAFENetException(ie.getMessage(), ie.getErrorCode());
		}

	}
	
	/**
	 * Unlike init(String), param always becomes the IV. With EncSkeyIvUse "0", the key comes from
	 * the secKey the constructor set; otherwise it comes from the encrypted key file, and
	 * EncryptedSkeyPath is required only then.
	 */
	protected void init( String Path, byte[] param ) throws INISAFENetException, Exception
	{
		// sessionkey 생성시 사용할 초기값 입력
		loadProperties(Path);
		// On Android, the logging system is not configured from the properties file.
		if(isAndroid == false){
			PropertyConfigurator.configure(this.prop);
		}
		// The assignment inside the condition stores EncSkeyIvUse, which later decides between the
		// secKey branch and the key-file branch.
		if ((this.EncSkeyIvUse = prop.getProperty("EncSkeyIvUse", "0")).equals("0")) {
			this.ips = new byte[param.length];
			this.ips = param;
		}else{
			this.sKeyData = String.valueOf(System.currentTimeMillis());
		}
		
		
		if(prop == null){
			throw new INISAFENetException("properties is file value null", "502");
		}

		LicenseKeyPath = prop.getProperty("LicenseKeyPath");
		
		log("d","LicenseKeyPath : " +LicenseKeyPath);
		try {
			LicenseVerifier licenseManager = LicenseManager.getVerifier(LicenseKeyPath, INISAFENetVersion.getProductCode());
			licenseManager.doVerify();

		}catch (LicenseException le) {
            LogUtil.writeStackTrace(logger, le);
			log("e",le.toString(),le);
			throw new INISAFENetException(le.getMessage(),"503");

		}

		
		String sKey_isSecure = "false";
		
			if (prop.getProperty("DisguiseMode", sKey_isSecure).equalsIgnoreCase("true")){				
				SECURE_MODE = true;
			}else{
				SECURE_MODE = false;
			}
		
        String changeMode = prop.getProperty(CHANGE_MODE, "true");
        if (changeMode.equalsIgnoreCase("true")) {
            INISAFECore.setChangeMode(true);
        } else if (changeMode.equalsIgnoreCase("false")) {
            INISAFECore.setChangeMode(false);
        } else {
            throw new IllegalArgumentException(CHANGE_MODE + "의 설정 값은 true/false를 사용하세요");
        }        

        if (prop.getProperty(ISCORELOG, "false").equalsIgnoreCase("true")) {
            INISAFECore.setCoreLogger(logger);
        }

        if (prop.getProperty("IsSecureRandom", "true").equalsIgnoreCase("true")) {
            isSecureRandom = true;
            log("d", "use securerandom");
        } else {
            isSecureRandom = false;
            log("d", "use non-securerandom");
        }
        
        	this.RandomPadLen = prop.getProperty("RandomPadLen");
		if(RandomPadLen != null){
				random_len = Integer.parseInt(RandomPadLen);
		}
		this.IsDrivedSecureKey = prop.getProperty("IsDrivedSecureKey", "0");
		
		hashAlg = (String) prop.get("HashAlg");
		if(hashAlg == null) {
			log("e", "properties is hash alg value null");
			throw new INISAFENetException("properties is hash alg value null", "503");
		}
		
		keyGenAlg = (String) prop.get("KeyGenAlg");
		if(keyGenAlg == null) {
			log("e", "properties is key generate alg value null");
			throw new INISAFENetException("properties is key generate alg value null", "504");
		}
		
		dataEncryptAlg = (String) prop.get("DataEncryptAlg");
		if(dataEncryptAlg == null) {
			log("e", "properties is data encyrpt alg value null");
			throw new INISAFENetException("properties is data encyrpt alg value null", "505");
		}
		
		iHashOption = Integer.parseInt((String) prop.get("HashOption"));
		this.EncSkeyPassword = (String)prop.get("EncSkeyPassword");
		EncryptedSkeyPath = prop.getProperty("EncryptedSkeyPath");

		// The "0" branch needs the secKey field set beforehand, as the (sKeyData, Path)
		// constructors do.
		if (EncSkeyIvUse.equals("0")) { // 기존의 Key Disklet에 적힌 Session Key를 사용한다.
			if (iHashOption == 1) { // secKey를 digest 하여 사용한다.
				sessionKey = makeSessionKey(getSessionKey(secKey));
			} else { // secKey를 그대로 사용한다.
				sessionKey = makeSessionKey(secKey);
			}
		} else { // 암호화된 키 파일의 정보에서 iv와 sk를 각각 분리한다.
			if (EncryptedSkeyPath == null) {
				throw new INISAFENetException("EncryptedSkeyPath is null..");
			}
			byte[] sKeyTemp = null;
			if (IsDrivedSecureKey.equals("0")) {
			if (EncSkeyPassword == null) {
				throw new INISAFENetException("EncSkeyPassword is null..");
			}
			
			byte[] enc_encSkey = Base64Util.decode(this.EncSkeyPassword.getBytes());

			byte[] requestedenckey_random_enc  = inicipher.doPassword_decrypt(enc_encSkey, this.algName);

			byte[] encSkey = new byte[requestedenckey_random_enc.length - 20];

			System.arraycopy(requestedenckey_random_enc, 20, encSkey, 0, encSkey.length);
			
			byte[] decrypt_key = fileread(EncryptedSkeyPath);
			sKeyTemp = decryptKey(encSkey, decrypt_key);
				
		}else{
				if (InputDrivedKey == null) {
					throw new INISAFENetException("암호화 되어 있는 비밀번호를 복호화 위해서 사용자가 키를 입력주셔야 합니다. 예)setInputDrivedKey(key)");
				}
				byte[] SecureDrved_data = fileread(EncryptedSkeyPath);
				byte[] encSkey = new byte[SecureDrved_data.length - 8];
				byte[] SecureDrved_salt = new byte[8]; 
				System.arraycopy(SecureDrved_data, 0, SecureDrved_salt, 0, 8);
				System.arraycopy(SecureDrved_data, 8, encSkey, 0, encSkey.length);
				byte[] secureDrved_secretKey = new PKCS5Manager().createDerivedKey2(SecureDrved_salt, InputDrivedKey, "HMACwithSHA1", 5139);				
			sKeyTemp = decryptKey(secureDrved_secretKey, encSkey);

		}
			
			byte[] secIv = new byte[16];
		// A local secKey is declared here, so the recovered key does not reach the secKey field;
		// later calls that rebuild from the field, such as setiHashOption, use its earlier value.
		byte[] secKey = new byte[sKeyTemp.length - 16];
		System.arraycopy(sKeyTemp, 0, secIv, 0, 16);
		System.arraycopy(sKeyTemp, 16, secKey, 0, sKeyTemp.length - 16);

			

			log("d","고정키방식_패스워드로부터유도된세션키암호화키_IV: [" + Hex.dumpHex(secIv) + "]");

		// The IV recovered from the blob is only logged; ips takes param.
		this.ips = new byte[16];
		this.ips = param;

			if (iHashOption == 1) { // secKey를 digest 하여 사용한다.
				sessionKey = makeSessionKey(getSessionKey(secKey));
			} else { // secKey를 그대로 사용한다.
					
				sessionKey = makeSessionKey(secKey);
				}
				
				log("d","고정키방식_복호화된세션키초기화: [" + sKey + "]");
				log("d","EncryptSKeyInfo : "+ this.EncSkeyIvUse +", "+ iHashOption + " ");
			}
			
			/*
			 * 메모리상에 세션키를 인코딩시키는 난수 생성
			 */
			if(SECURE_MODE){
				try{			
					nonce_sk = icu.makeSecureRandom(sessionKey.getEncoded().length, this.isSecureRandom);
				}catch(Exception e){
					e.printStackTrace();
				}		
				disguiseKey = cu.XOR(nonce_sk, sessionKey.getEncoded());

				sessionKey = null;		
			}		
	}

	/**
	 * 지정된 IV와 세션키 값으로 초기화한다.
	 * @param param IV
	 */
	public void init(byte[] param) throws INISAFENetException, Exception
	{
		// Forces SEED key generation, SEED/CBC/PKCS5Padding and EncSkeyIvUse "0", overwriting
		// setters and properties, so algorithm setters must be called after this method.
		keyGenAlg = "SEED";
		dataEncryptAlg = "SEED/CBC/PKCS5Padding";

		EncSkeyIvUse = "0";
		
		
		// With no key bytes yet, secKey becomes the hashAlg digest of sKeyData, or its raw bytes
		// if hashAlg is null. With iHashOption 1 it is digested again below, so "abc" gives a key
		// of H(H("abc")).
		if (secKey == null) {
			if(hashAlg == null){
				secKey = sKeyData.getBytes();
				}else{
					secKey = getSessionKey(sKeyData.getBytes());
				}
				}
		
		// Reads SecureMode from properties when they are loaded; otherwise disguise mode is off.
		String sKey_isSecure = "false";
		if(prop != null){
			sKey_isSecure = prop.getProperty("SecureMode",sKey_isSecure);
		}
		
		if (sKey_isSecure.equalsIgnoreCase("true")){			
			SECURE_MODE = true;
		}else{
			SECURE_MODE = false;
		}
		

		// The key built here is replaced below, since EncSkeyIvUse is always "0" at this point.
		sessionKey = makeSessionKey(secKey);
		
		// Without properties, RandomPadLen is "-1", which disables the random prefix; with
		// properties but no RandomPadLen key, parseInt gets null and throws NumberFormatException.
		if(prop != null){
			RandomPadLen = prop.getProperty("RandomPadLen");
			}else{
			RandomPadLen = "-1";			
		}

		if(prop != null){
			String sIsSecureRandom = prop.getProperty("IsSecureRandom", "true");
			if(sIsSecureRandom.equalsIgnoreCase("true")){
				isSecureRandom = true;
				log("d", "use securerandom");
			}else{
				isSecureRandom = false;
				log("d", "use non-securerandom");
			}			
		}			
		
		int rlen = Integer.parseInt(RandomPadLen);

		this.random_len = rlen;
		// Values outside 0 to 16 only log a warning; random_len keeps the parsed value.
		if(random_len < 0 || random_len > 16){
			
			log("w", "RandomPadLen is setted over 16. so, this option is not applied");			
		}

		// param becomes ips, so the caller's bytes must be the IV size that dataEncryptAlg
		// expects.
		if (EncSkeyIvUse.equals("0")) {
 
			this.ips = new byte[param.length]; 
			this.ips = param;
		}
		else {
			this.sKeyData = String.valueOf(System.currentTimeMillis());
		}
		// Builds the final session key from secKey according to iHashOption.
		if (EncSkeyIvUse.equals("0")) {	//기존의 Key Disklet에 적힌 Session Key를 사용
			if (iHashOption == 1) { // secKey를 digest 하여 사용한다.
				sessionKey = makeSessionKey(getSessionKey(secKey));
			} else { // secKey를 그대로 사용한다.
					
				sessionKey = makeSessionKey(secKey);
			}
		} else { 
			if (this.EncryptedSkeyPath == null) {
				throw new INISAFENetException("EncryptedSkeyPath is null..");
			}
			if(IsDrivedSecureKey == null){
				throw new INISAFENetException("IsDrivedSecureKey is null");
			}
			byte[] sKeyTemp = null;
			if (IsDrivedSecureKey.equals("0")) {	//EncSkeyPassword로 key값설정
				if (EncSkeyPassword == null) {
					throw new INISAFENetException("EncSkeyPassword is null..");
				}
				byte[] enc_encSkey = Base64Util.decode(this.EncSkeyPassword.getBytes());

				byte[] requestedenckey_random_enc = inicipher.doPassword_decrypt(enc_encSkey, this.algName);

				byte[] encSkey = new byte[requestedenckey_random_enc.length - 20];

				System.arraycopy(requestedenckey_random_enc, 20, encSkey, 0, encSkey.length);
				
				byte[] decrypt_key = fileread(EncryptedSkeyPath);
				sKeyTemp = decryptKey(encSkey, decrypt_key);
			}else{	//시큐어키 Drved키와 솔트값을얻는 파일시스템 방식
				if (InputDrivedKey == null) {
					throw new INISAFENetException("암호화 되어 있는 비밀번호를 복호화 위해서 사용자가 키를 입력주셔야 합니다. 예)setInputDrivedKey(key)");
				}
				byte[] SecureDrved_data = fileread(EncryptedSkeyPath);
				byte[] encSkey = new byte[SecureDrved_data.length - 8];
				byte[] SecureDrved_salt = new byte[8];
				System.arraycopy(SecureDrved_data, 0, SecureDrved_salt, 0, 8);
				System.arraycopy(SecureDrved_data, 8, encSkey, 0, encSkey.length);
				
				byte[] secureDrved_secretKey = new PKCS5Manager().createDerivedKey2(SecureDrved_salt, InputDrivedKey, "HMACwithSHA1", 5139);				
				sKeyTemp = decryptKey(secureDrved_secretKey, encSkey);
				
			}
			byte[] secIv = new byte[16];
			byte[] secKey = new byte[sKeyTemp.length - 16];
			System.arraycopy(sKeyTemp, 0, secIv, 0, 16);
			System.arraycopy(sKeyTemp, 16, secKey, 0, sKeyTemp.length - 16);

			this.ips = new byte[16];
			this.ips = param;

			if (iHashOption == 1) { // secKey를 digest 하여 사용한다.
				sessionKey = makeSessionKey(getSessionKey(secKey));
			} else { // secKey를 그대로 사용한다.
					
				sessionKey = makeSessionKey(secKey);
			}

			log("d","EncryptSKeyInfo : "+ this.EncSkeyIvUse +", "+ iHashOption + " ");
		}
			
			/*
			 * 메모리상에 세션키를 인코딩시키는 난수 생성
			 */
			if(SECURE_MODE){
				try{			
				nonce_sk = icu.makeSecureRandom(sessionKey.getEncoded().length, this.isSecureRandom);
				}catch(Exception e){
					e.printStackTrace();
				}		
				disguiseKey = cu.XOR(nonce_sk, sessionKey.getEncoded());
		 	
				sessionKey = null;		
			}
	}

	/**
	 * Off Android, the properties come from SystemEnvProperties built on the File, and the opened
	 * stream is only closed; on Android, Properties.load reads that stream. Every failure,
	 * including NTP initialisation, becomes code "501" without its cause.
	 */
	public void loadProperties(String filePath) throws INISAFENetException
	{
        FileInputStream in = null;
		try {
			File iniProperties = new File(filePath);
			in = new FileInputStream(iniProperties); 
			if(isAndroid == false){
				prop = new SystemEnvProperties(iniProperties);
			}else{
				prop = new Properties();
				
				prop.load(in);
			}
			
			// The NTP server and port are read only when NTPUseable is true, and the port must
			// parse as an integer or the load fails with "501".
			if ((NTPUse = prop.getProperty("NTPUseable","false")).equalsIgnoreCase("true")){
				NTPServerIP = prop.getProperty("NTPServerIP", "time.bora.net");
				NTPPort = prop.getProperty("NTPPort","123");
				INISAFECore.INISAFECoreNTPInit(NTPServerIP, Integer.parseInt(NTPPort));
			}	
		}catch(Exception e){
			throw new INISAFENetException("It cannot load properties", "501");
		}finally{
            if (in != null) try { in.close(); } catch (Exception e2) {}
		}
	}

	/**
	 * Routes one message by header "d", "i", "e", "v" or "w". The system-out branch compares
	 * case-insensitively and prints [DEBUG] for unknown headers, while the Logger and Android
	 * branches compare exactly and drop a header such as "D".
	 */
	public void log(String hdr, String message) {
		if(isAndroidLog){
			if(hdr.equals("d"))
			Log.d(PRODUCT_NAME_SHORT, message);
			else if(hdr.equals("i"))
			Log.i(PRODUCT_NAME_SHORT, message);
			else if(hdr.equals("e"))
			Log.e(PRODUCT_NAME_SHORT, message);
			else if(hdr.equals("v"))
			Log.v(PRODUCT_NAME_SHORT, message);
			else if(hdr.equals("w"))
			Log.w(PRODUCT_NAME_SHORT, message);				
				
				}else{
		if(isOtherLogUse){	
			logs.log(hdr,message);
		}else{
			if(isSystemOut){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
				String date = sdf.format(new Date()); 
				String out_hdr = "[DEBUG] ";
				if(hdr.equalsIgnoreCase("d")){
					out_hdr = "[DEBUG] ";
				}else if(hdr.equalsIgnoreCase("e")){
					out_hdr = "[ERROR] ";
				}else if(hdr.equalsIgnoreCase("i")){
					out_hdr = "[INFO] ";		
				}else if(hdr.equalsIgnoreCase("w")){
					out_hdr = "[WARN] ";
				}else if(hdr.equalsIgnoreCase("v")){
					out_hdr = "[NOTICE] ";					
				}
				System.out.println("["+date+"]"+ out_hdr +message);
			}else{		
		if(hdr.equals("d")){
			logger.debug(message);
		}else if(hdr.equals("i"))
			logger.info(message);
		else if(hdr.equals("e"))
			logger.error(message);
		else if(hdr.equals("v"))
			logger.notice(message);
		else if(hdr.equals("w"))
			logger.warn(message);			
			}
		}
		}		
	}


	/**
	 * Same routing with a Throwable; the system-out branch prints only e.getMessage(), so e must
	 * be non-null there.
	 */
	public void log(String hdr, String message, Throwable e) {
		if(isAndroidLog){
			if(hdr.equals("d"))
			Log.d(PRODUCT_NAME_SHORT, message, e);
			else if(hdr.equals("i"))
			Log.i(PRODUCT_NAME_SHORT, message, e);
			else if(hdr.equals("e"))
			Log.e(PRODUCT_NAME_SHORT, message, e);
			else if(hdr.equals("v"))
			Log.v(PRODUCT_NAME_SHORT, message, e);
			else if(hdr.equals("w"))
			Log.w(PRODUCT_NAME_SHORT, message, e);				
				
				}else{		
		if(isOtherLogUse){
			logs.log(hdr,message,e);
		}else{
			if(isSystemOut){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
				String date = sdf.format(new Date()); 
				String out_hdr = "[DEBUG] ";
				if(hdr.equalsIgnoreCase("d")){
					out_hdr = "[DEBUG] ";
				}else if(hdr.equalsIgnoreCase("e")){
					out_hdr = "[ERROR] ";
				}else if(hdr.equalsIgnoreCase("i")){
					out_hdr = "[INFO] ";		
				}else if(hdr.equalsIgnoreCase("w")){
					out_hdr = "[WARN] ";
				}else if(hdr.equalsIgnoreCase("v")){
					out_hdr = "[NOTICE] ";					
				}
				System.out.println("["+date+"]"+ out_hdr +message+" : "+e.getMessage());
			}else{		
		if(hdr.equals("d"))
			logger.debug(message,e);
		else if(hdr.equals("i"))
			logger.info(message,e);
		else if(hdr.equals("e"))
			logger.error(message,e);
		else if(hdr.equals("v"))
			logger.notice(message,e);
		else if(hdr.equals("w"))
			logger.warn(message,e);					
			}	
		}
		}



	}
	
	/**
	 * 치환 테이블로 바이트를 되돌린 뒤 복호화한다.
	 * @param packet
	 * @return
	 * @throws INISAFENetException
	 */
	public byte[] maskDecrypt(byte[] packet) throws INISAFENetException{
		// Reverses maskEncrypt: the substitution is undone first, then the result is decrypted, so
		// random prefix and IV rules still apply.
		return decrypt(recorv(packet));
	}
	/**
	 * 암호화한 뒤 치환 테이블로 바이트를 치환한다.
	 * @param packet
	 * @return
	 * @throws INISAFENetException
	 */
	public byte[] maskEncrypt(byte[] packet) throws INISAFENetException{
		// Substitution is applied to the ciphertext, so output length equals the length encrypt
		// returned.
		return transpose(encrypt(packet));
	}
	
	/**
	 * Only affects later loadProperties and init calls, which choose the property loader and
	 * whether to configure logging.
	 */
	public void setAndroid(boolean isAndroid){
		this.isAndroid = isAndroid;
	}
	
	/**
	 * When true, every log call goes to android.util.Log and bypasses all other sinks.
	 */
	public void setAndroidLog(boolean isAndroidLog){
		this.isAndroidLog = isAndroidLog;
	}
	
	/**
	 * INISAFECore의 CryptoChangeMode를 설정한다.
	 * 
	 * @param cryptoChangeMode - 설정할 값
	 */
	public void setChangeCryptoMode(boolean cryptoChangeMode) {
        // Global INISAFECore setting, shared by every instance.
        INISAFECore.setChangeMode(cryptoChangeMode);
	}
	
	public void setDisguiseMode(boolean secureMode){
		// Only flips the flag; with it on, encrypt and decrypt rebuild the key from nonce_sk and
		// disguiseKey, which init fills only when the flag was already on during init.
		this.SECURE_MODE = secureMode;
	}
	
	/**
	 * 데이터 암호화에 사용할 알고리즘을 명시한다.
	 * 
	 * @param alg
	 *            암호화 알고리즘 이름.
	 */
	public void setEncryptAlgorithm(String alg) {
		// Must match the peer's transformation; a later init(byte[]) or properties-driven init
		// overwrites it.
		dataEncryptAlg = alg;
	}

	/**
	 * 세션키 초기화 방식을 명시한다.
	 * 
	 * @param EncSkeyIvUse
	 *            '0' : 지정된 IV와 세션키 값을 사용한다.
	 *            그 외 : 암호화된 키 파일에서 세션키를 읽는다.
	 */
	public void setEncryptSkeyIvUse(String EncSkeyIvUse) {
		// Every init overload reassigns this field, so a value set here lasts only until the next
		// init.
		this.EncSkeyIvUse = EncSkeyIvUse;
	}
	
	/**
	 * Needed before any init that takes the derived-key route (IsDrivedSecureKey not "0").
	 */
	public void setInputDrivedKey(String inputKey) {
		InputDrivedKey = inputKey;
	}

	/**
	 * Changes the random source for later random prefixes and disguise nonces; genSessionKey does
	 * not use it.
	 */
	public void setIsSecureRandom(boolean isSecureRandom) {
		this.isSecureRandom = isSecureRandom;
	}

	/**
	 * Writes the static IV_SPEC, so other instances that later build their IV from it get this
	 * text too, and it updates this instance's ips at once.
	 */
	public void setIvParameter(String iv) { 
		IV_SPEC = iv;
		ips = IV_SPEC.getBytes();
	}

	/**
	 * Runs the password route outside init: the password is decrypted, 20 bytes are dropped,
	 * decryptKey opens the stream contents, and the 16-byte IV plus the key replace ips and
	 * secKey. Errors are printed, not thrown, and the steps that follow need those results.
	 */
	public void setKeypasswordNPath(String keypassword, InputStream keyPath) {
		this.EncSkeyIvUse = "1";
        EncSkeyPassword = keypassword;
        byte[] sKeyTemp = null;
        byte[] decryKeypassword;
		try {
			decryKeypassword = inicipher.doPassword_decrypt(Base64Util.decode(keypassword.getBytes()), this.algName);
		} catch (INICoreException e1) {
			e1.printStackTrace();
			decryKeypassword = null;
		} catch (Exception e2) {
			e2.printStackTrace();
			decryKeypassword = null;
		}
        byte[] encSkey = new byte[decryKeypassword.length-20];
        System.arraycopy(decryKeypassword, 20, encSkey, 0, encSkey.length);

        try {
	        // fileread closes the caller's stream once it reaches end of input.
	        byte[] decrypt_key = fileread(keyPath); 
	        sKeyTemp = decryptKey(encSkey, decrypt_key);
        } catch (IOException e) {
			e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
        } 
        byte[] secIv = new byte[16];
        byte[] secKey = new byte[sKeyTemp.length-16];
    
        System.arraycopy(sKeyTemp, 0, secIv,0, 16);
        System.arraycopy(sKeyTemp, 16, secKey,0, sKeyTemp.length-16);
        // The recovered IV replaces the current ips, so ciphertexts made before this call need the
        // old IV.
        ips = new byte[16];
        ips = secIv;
        this.secKey = secKey;
        
        try {
	        // The key is rebuilt with the current iHashOption, hashAlg and keyGenAlg, so those
	        // must be set before this call.
	        if(iHashOption == 1){
	        	sessionKey = makeSessionKey(getSessionKey(secKey));
			}
	        else {
	        	sessionKey = makeSessionKey(secKey);
	        }
        } catch (INISAFENetException e) {
			e.printStackTrace();
        }
	}

	/**
	 * Same recovery as the stream overload, but it reads the file at keyPath and stores the path
	 * and password in the fields init later reads; EncSkeyIvUse is not changed here.
	 */
	public void setKeypasswordNPath(String keypassword, String keyPath) {
        this.EncSkeyPassword = keypassword;
        this.EncryptedSkeyPath = keyPath;
        
    	byte[] sKeyTemp = null;
    	byte[] decryKeypassword;
		try {
			decryKeypassword = inicipher.doPassword_decrypt(Base64Util.decode(keypassword.getBytes()), this.algName);
		} catch (INICoreException e1) {
			e1.printStackTrace();
			decryKeypassword = null;
		} catch (Exception e2) {
			e2.printStackTrace();
			decryKeypassword = null;
		}
        byte[] encSkey = new byte[decryKeypassword.length-20];
        System.arraycopy(decryKeypassword, 20, encSkey, 0, encSkey.length);
    	
        try {
	        byte[] decrypt_key = fileread(EncryptedSkeyPath);
	        sKeyTemp = decryptKey(encSkey, decrypt_key);
        } catch (IOException e) {
			e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
        } 
        byte[] secIv = new byte[16];
        byte[] secKey = new byte[sKeyTemp.length-16];
    
        System.arraycopy(sKeyTemp, 0, secIv,0, 16);
        System.arraycopy(sKeyTemp, 16, secKey,0, sKeyTemp.length-16);
    
        // The IV recovered from the file replaces ips, and the remainder becomes the secKey field.
        ips = new byte[16];
        ips = secIv;
        this.secKey = secKey;
        
        try {
	        if(iHashOption == 1){
	        	sessionKey = makeSessionKey(getSessionKey(secKey));
			}
	        else {
	        	sessionKey = makeSessionKey(secKey);
	        }
        } catch (INISAFENetException e) {
			e.printStackTrace();
        }
	}

	/**
	 * 시스템의 Logging level, File명을 설졍한다.
	 * @param loggingLevel 로깅레벨
	 * @param logFilename log파일명
	 */
	public void setLogger(String loggingLevel, String logFilename) {
		// Sets up a daily rolling file appender for the com.lordara.inisafenet logger at the given
		// level. A later init that loads a properties file on a non-Android instance calls
		// PropertyConfigurator.configure again with that file.
		isAndroid = false;
		Properties p = new Properties();
		
		p.setProperty("inilog4j.logger.com.lordara.inisafenet", 
				loggingLevel + ",rolling");
		
		p.setProperty("inilog4j.appender.rolling",
				"com.lordara.inibase.logger.DailyRollingFileAppender");
		p.setProperty("inilog4j.appender.rolling.layout",
				"com.lordara.inibase.logger.PatternLayout");
		p.setProperty("inilog4j.appender.rolling.layout.ConversionPattern",
				"[%d{ABSOLUTE} %p] %c(%t:%L) -%m%n");

 		// The quoted dot and date pattern form the suffix that the rolling appender adds to older
 		// log files.
 		p.setProperty("inilog4j.appender.rolling.DatePattern",
 				"'.'yyyy-MM-dd");
		p.setProperty("inilog4j.appender.rolling.Append", "true");
		p.setProperty("inilog4j.appender.rolling.File", logFilename);
    	PropertyConfigurator.configure(p);
	}
	
	/**
	 * Messages go to the new OtherLogUtil only when isOtherLogUse is true and isAndroidLog is
	 * false.
	 */
	public void setOtherLogger(boolean isOtherLogUse ,String levelandAppName, OutputStream fos) {
		isAndroid = false;
		this.isOtherLogUse = isOtherLogUse;
		logs = new OtherLogUtil(levelandAppName,fos);	
	}
	
	
	/**
	 * Both ends must use the same length for decrypt to strip the right prefix; a null argument
	 * leaves random_len unchanged, and non-numeric text throws NumberFormatException.
	 */
	public void setRandomPadLenth(String RandomPadLen) {
		this.RandomPadLen = RandomPadLen;	
	        if(this.RandomPadLen != null){
			random_len = Integer.parseInt(this.RandomPadLen);		
			}
	}

	/**
	 * Rebuilds sessionKey at once with the current iHashOption, hashAlg and keyGenAlg; failures
	 * are printed and the previous key is kept. In SECURE_MODE, encrypt and decrypt replace the
	 * key set here with the one rebuilt from nonce_sk and disguiseKey.
	 */
	public void setSessionKey(String sKeyData) {
		this.sKeyData = sKeyData;
		this.secKey = sKeyData.getBytes();
		try {
			if(iHashOption == 1){
				sessionKey = makeSessionKey(getSessionKey(this.secKey));
			}
			else{
				sessionKey = makeSessionKey(this.secKey);	
			}
		} catch (INISAFENetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 해당 알고리즘을 이용해 세션키를 만든다.
	 * 
	 * @param alg
	 *            세션키 생성 알고리즘. default => SEED
	 */
	public void setSessionKeyAlgorithm(String alg) {
		// Takes effect at the next key build, such as setSessionKey or init; the current
		// sessionKey is not rebuilt.
		keyGenAlg = alg;
	}

	/**
	 * 특정 알고리즘을 통해 해쉬하여 세션키를 구성하는 방식에서 사용할 해쉬 함수 알고리즘을 설정한다.
	 * 
	 * @param alg
	 *            특정 해쉬 함수의 이름. default => SHA1
	 */
	public void setSessionKeyHash(String alg) {
		// Recomputes secKey as the new digest of sKeyData, which must be non-null, but leaves
		// sessionKey as it was until the next key build.
		hashAlg = alg;
		try {
			secKey = getSessionKey(sKeyData.getBytes());
		} catch (INISAFENetException e) {
			e.printStackTrace();
		}
	}
	
	public void setSystemOut(boolean isSystemOut) {
	    // Clears isAndroid as well, so a later loadProperties uses SystemEnvProperties.
	    isAndroid = false;
		this.isSystemOut = isSystemOut;
	}
	
	/**
	 * 세션키를 셋팅후 세션키를 해쉬하여 사용할 것인가 유무를 선택한다.
	 * 
	 * @param iHashOption
	 *            세션키를 digest 할 것인지에 대한 유무를 선택한다. 0 : 사용하지 않음, 1 : 사용함.
	 *            default => 1(digest 함).
	 */
	public void setiHashOption(int iHashOption) {
	    // Rebuilds sessionKey from the current secKey at once, so secKey must already be set;
	    // failures are logged and the old key is kept.
	    this.iHashOption = iHashOption;
        try {
			if(iHashOption == 1){
				sessionKey = makeSessionKey(getSessionKey(secKey));
			}
			else{
				sessionKey = makeSessionKey(secKey);	
			}
		} catch (INISAFENetException e) {
            LogUtil.writeStackTrace(logger, e);
			log("e","makeSessionKey Fail !! ");
		}
	}
}
