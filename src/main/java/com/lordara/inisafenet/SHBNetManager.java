package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.util.URLDecoder;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.iniplugin.CertAndPrivateKey;
import com.lordara.inisafenet.iniplugin.IniPluginProtocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class SHBNetManager implements NetManagerIF {

	private static Logger logger = Logger.getLogger(SHBNetManager.class);
	private Properties prop = null;
	private String sPath = null;
	private String servercert = null;
	// 자동로딩을 위한 path
	private String CertFileDir = null;
	private String ServerCertFile = null;
	private String PrivateKeyFile = null;
	private String PrivateKeyPassword = null;
	// 개인키 형식 (DER / PEM)
	private String PrivateKeyType = null;

	private String CHANGE_MODE = "CryptoChangeMode";
	private String ISCORELOG = "isCoreLog";

	private IniPluginProtocol iniPlugin;

	static {
		try {
			Float cVersion = new Float(INISAFECore.getCryptoVersion()
					.substring(0, 3));
			Float pVersion = new Float(INISAFECore.getPKIVersion().substring(0,
					3));
			Float iCoreVers = new Float(INISAFECore.getVersion()
					.substring(0, 3));
			// Only the first three characters of each version string are compared as a float, e.g.
			// "4.0.1" becomes 4.0. A mismatch only prints a warning and loading continues.
			if (cVersion.floatValue() >= 4.0F && pVersion.floatValue() >= 1.1F
					&& iCoreVers.floatValue() >= 2.1F) {
				// 버전 요건 충족
			} else {
				System.out.println("");
				System.out.println("[확인 사항]");
				System.out
						.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE Core v2.1.0 이상을 적용하셔야 합니다.");
				System.out
						.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				System.out.println("현재 INISAFE Crypto 버전: " + cVersion);
				System.out.println("현재 INISAFE PKI 버전: " + pVersion);
				System.out.println("현재 INISAFE Core 버전: " + iCoreVers);
				System.out.println("");
			}
		} catch (Exception noClass) {
			System.out.println("[확인 사항]");
			System.out
					.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");

		}
		INISAFENetVersion.printVersion("SHBNetManager");
	}

	// ◎ 생성자
	// ○ 기능 : INISAFENet 암호 모듈 Component 를 생성한다.
	// ● 입력Parameter No : String sPath (설정 파일 경로)
	// ● 출력Parameter No : 없음
	public SHBNetManager(String sPath) throws INISAFENetException {
		this.sPath = sPath;
		// Properties must be loaded first, because logger configuration and every setting below
		// read this.prop.
		this.loadProperties( this.sPath );

		// Logger가 참조해야 하는 Properties 설정
		PropertyConfigurator.configure( this.prop );

		// CryptoChangeMode 적용.
		// 시스템 전체에 걸쳐 Crypto Library의 BaseChangeMode를 지정.
		// 허용값 : true(default) / false
		String sChangeModeFlag = this.prop.getProperty( CHANGE_MODE, "true" );

		boolean bChangeModeFlag = false;
		// Any value other than "true" or "false" (ignoring case) fails construction with
		// IllegalArgumentException instead of falling back to the default; an absent key counts as
		// "true".
		if ( sChangeModeFlag.equalsIgnoreCase( "true" ) ) {
			bChangeModeFlag = true;
		} else if ( sChangeModeFlag.equalsIgnoreCase( "false" ) ) {
			bChangeModeFlag = false;
		} else {
			throw new IllegalArgumentException ( CHANGE_MODE + "의 설정 값은 true/false를 사용하세요" );
		}

		INISAFECore.setChangeMode( bChangeModeFlag );

		// INISAFE Core에 대한 Logging 여부
		String executeFlag = this.prop.getProperty( ISCORELOG, "false" );
		if( executeFlag.equalsIgnoreCase( "true" ) ) {
			INISAFECore.setCoreLogger( logger );
		}

		// The protocol object comes from getInstance, so every manager sharing it also shares its
		// server certificate and key state. init(int) must still be called with the loaded
		// properties before encryption is used.
		this.iniPlugin = IniPluginProtocol.getInstance();

		// 자동로딩을 위한 속성값 셋팅.
		this.CertFileDir = this.prop.getProperty( "CertFileDir" );
		this.ServerCertFile = this.prop.getProperty( "ServerCertFile" );
		this.PrivateKeyFile = this.prop.getProperty( "PrivateKeyFile" );
		this.PrivateKeyPassword = this.prop.getProperty( "PrivateKeyPassword" );
		// PEM 파일 지원을 위한 개인키 형식
		this.PrivateKeyType = ( String ) this.prop.get( "PrivateKeyType" );
		// 앞뒤 공백 제거, 값이 없으면 DER 사용
		if(PrivateKeyType != null)
		    this.PrivateKeyType = PrivateKeyType.trim();	
		// A PrivateKeyType that is present but blank becomes "" after trim and is not replaced
		// with "DER", so decrypt and encryptVerify treat it as PEM.
		if(this.PrivateKeyType == null) {
		    logger.debug("PrivateKeyType:"+this.PrivateKeyType);
		    this.PrivateKeyType = "DER";
		}
	}

	// ○ 기능 : byte array를 int로 전환한다.
	// ● 입력Parameter No : byte[] value
	// ● 출력Parameter No : Int
	public static int byteToInt(byte[] value) {
		int ret = 0;
		// Reads the first two bytes as an unsigned big-endian 16-bit value in the range 0..65535,
		// e.g. {0x01, 0x02} gives 258. Arrays shorter than two bytes throw
		// ArrayIndexOutOfBoundsException; bytes after index 1 are ignored.
		ret = value[0] & 0x00FF;
		ret = (ret << 8) + (value[1] & 0x00FF);
		return ret;
	}

	// ○ 기능 : int를 byte[]로 전환한다.
	// ● 입력Parameter No : int value
	// ● 출력Parameter No : byte[]
	public static byte[] intToByte(int value) {
		byte[] ret = new byte[2];
		// Keeps only the low 16 bits, big-endian: 258 gives {0x01, 0x02}, and 65536 gives {0x00,
		// 0x00} because higher bits are dropped.
		ret[0] = (byte) (value >> 8);
		ret[1] = (byte) value;
		return ret;
	}

	// ○ 기능 : 테스트 메서드.
	public static void main(String args[]) throws Exception {
		SHBNetManager net = new SHBNetManager(
				"D:/devSource/WSAD/CVSProject/INISAFENet_v6.x/properties/INISAFENet.properties" );
		Hashtable ht = net.getCertValidityList();
		System.out.println( ht.size() );
	}

	// ○ 기능 : Data를 File에 Writer한다.
	// ● 입력Parameter No : byte[] data, String fileName
	// ● 출력Parameter No : void
	public static void writeFile(byte[] data, String fileName)
			throws Exception {

		FileOutputStream out = null;
		try {
			// Failures to open or write are printed and rethrown, so callers such as
			// writeServerCert can tell that the file was not written.
			out = new FileOutputStream( fileName );
			out.write( data );

		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		} finally {
			if ( out != null ) try {
				out.close();
			} catch ( Exception e ) {
			}
		}
	}

	public String binraryCert(String sPemserver) throws INISAFENetException {
		try {

			logger.debug( "pemCert: " + sPemserver );

			String sBase64Server = x509CertificateInfo
					.binraryCert( sPemserver );

			return sBase64Server;
		} catch ( Exception e ) {
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( e.toString() );
		}
	}

	public String decrypt(String encDatafromServer) throws INISAFENetException {

		// url 로 넘어온 값을 decoding 해서 사용한다.
		String sEncData = null;

		try {
			// The input is URL-decoded before decryption, so a value that was already decoded may
			// be altered if it contains '%' or '+'.
			sEncData = URLDecoder.decode( encDatafromServer );
		} catch ( Exception e ) {
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( e.toString() );
		}

		if ( iniPlugin == null ) {
			logger.error( "IniPluginProtocol이 초기화 되지 않았습니다" );
			throw new INISAFENetException(
					"SHBNetManager :: decrypt(String encDatafromServer) :: IniPluginProtocol이 초기화"
							+ "되지 않았습니다.", "2720" );
		}

		String returnValue = "";
		try {
			

			// 암호화 된 데이터(sEncData)를 복호화 한다.
			if (PrivateKeyType.equals("DER")) {
			    logger.debug("private key type is DER");
				returnValue = iniPlugin.getDec(sEncData);
			} else {
			    logger.debug("private key type is PEM");
				PrivateKey userPrivateKey = INIHandlerKeyPair
						.loadPrivateKeyOfPEM(PrivateKeyFile, PrivateKeyPassword);
				returnValue = iniPlugin.getDec(sEncData, userPrivateKey);	
			}
			
			logger.debug( "decrypt returnValue >> " + returnValue );
		} catch ( Exception bme ) {
			logger
					.error( "SHBNetManager :: decrypt(String encDatafromServer)" );
			LogUtil.writeStackTrace( logger, bme );

			throw new INISAFENetException( "복호화중 문제가 발생하였습니다.",
					"2721" );
		}

		return returnValue;
	}

	@Override
	public byte[] decrypt(String url_parameter, byte[] encData)
			throws INISAFENetException {

		return null;
	}

	@Override
	public byte[] decrypt(byte[] encData) throws INISAFENetException {

		return null;
	}

	public String decryptVerify(String samplePlaint) throws IllegalStateException,
			INISAFENetException {
		if ( this.iniPlugin == null ) {
			logger
					.error( "SHBNetManager :: decryptVerify(String encDatafromServer) "
							+ ":: IniPluginProtocol이 초기화 되지 않았습니다" );
			throw new INISAFENetException(
					"IniPluginProtocol이 초기화되지 않았습니다.", "2722" );
		}

		String returnValue = "";
		try {

			// 암호화 된 데이터를 복호화 한다.
			returnValue = this.iniPlugin.getDecVerify( samplePlaint );
		} catch ( Exception bme ) {
			logger.error( "SHBNetManager :: decryptVerify(String encDatafromServer)" );
			LogUtil.writeStackTrace( logger, bme );

			throw new INISAFENetException( "데이터를 복호화 하는데 실패하였습니다.",
					"2723" );
		}

		return returnValue;
	}

	public String encrypt(String sampleData) throws IllegalStateException,
			INISAFENetException {
		if ( this.iniPlugin == null ) {
			logger
					.error( "SHBNetManager :: encrypt(String plainText) :: IniPluginProtocol이 초기화"
							+ " 되지 않았습니다" );
			throw new INISAFENetException(
					"IniPluginProtocol이 초기화되지 않았습니다.", "2712" );
		}

		String strEncrypt = "";
		try {
			strEncrypt = this.iniPlugin.getEnc( sampleData, true );
		} catch ( Exception bme ) {
			logger.error( "SHBNetManager :: encrypt(String plainText)" );
			LogUtil.writeStackTrace( logger, bme );

			throw new INISAFENetException( "It cannot ecrypt", "2713" );
		}

		return strEncrypt;
	}

	public String encrypt(byte[] sampleData, boolean urlEncoded)
			throws IllegalStateException, INISAFENetException {
		if ( this.iniPlugin == null ) {
			logger
					.error( "SHBNetManager :: encrypt(byte[] plainText, boolean totalURLEncoded) :: IniPluginProtocol이 초기화"
							+ " 되지 않았습니다" );
			throw new INISAFENetException(
					"IniPluginProtocol이 초기화되지 않았습니다.", "2714" );
		}

		String strEncrypt = "";
		try {
			strEncrypt = this.iniPlugin.getEnc( sampleData, urlEncoded );
		} catch ( Exception bme ) {
			logger .error( "SHBNetManager :: encrypt(byte[] plainText, boolean totalURLEncoded)" );
			LogUtil.writeStackTrace( logger, bme );

			throw new INISAFENetException( "It cannot ecrypt", "2715" );
		}

		return strEncrypt;
	}

	@Override
	public byte[] encrypt(String url_parameter, byte[] plainText)
			throws INISAFENetException {

		return null;
	}

	@Override
	public byte[] encrypt(byte[] plainText) throws IllegalStateException,
			INISAFENetException {
		// Always URL-encoded, and the result is turned back into bytes with the platform default
		// charset.
		return this.encrypt( plainText, true ).getBytes();
	}

	// ◎ EncryptVerify Method
	// ○ 기능 : 클라이언트의 정보를 암호화 하고 서명하는 함수를 제공한다.
	// ● 입력Parameter No :
	// - data(암호화 하고자 하는 데이타).
	// - 이외 전자서명과 관련된 데이터는 미리 설정 값이 Properties 파일에 적용 돼어있다고 가정한다.
	// ServerCertFile
	// PrivateKeyFile
	// PrivateKeyPassword
	// ● 출력Parameter No :
	// - String Signed & Base64 Encoded Data:
	// 개인키로 서명되고 공개키로 암호화 된 Base64 encoded data
	public String encryptVerify(String data)
			throws java.security.cert.CertificateEncodingException,
			java.io.IOException, INISAFENetException {
		// 전자 서명을 위한 기본 파라미터를 생성한다.
		CertAndPrivateKey certandprivatekey = new CertAndPrivateKey();

		try {
			// server Cert를 참조한다.
			String servercert = this.loadServerCert(this.ServerCertFile);
			byte[] baServer = servercert.getBytes();
			certandprivatekey.setUserCert( x509CertificateInfo
					.loadCertificate( baServer ) );

			// Private Key를 참조한다.
			PrivateKey pKey = null;
			// Same rule as in decrypt: only the exact "DER" uses loadPrivateKey, any other value
			// uses loadPrivateKeyOfPEM.
			if (PrivateKeyType.equals("DER")) {
			    logger.debug("private key type is DER");
				pKey = INIHandlerKeyPair.loadPrivateKey(PrivateKeyFile, PrivateKeyPassword);				
			} else {
			    logger.debug("private key type is PEM");
				pKey = INIHandlerKeyPair.loadPrivateKeyOfPEM(PrivateKeyFile, PrivateKeyPassword);
			}

			certandprivatekey.setUserPrivateKey( pKey );
		} catch ( Exception bme ) {
			logger
					.error( "SHBNetManager :: encryptVerify(String data) :: ServerCertFile"
							+ ", PrivateKeyFile 을 찾을 수 없습니다." );
			LogUtil.writeStackTrace( logger, bme );

			throw new INISAFENetException(
					"ServerCertFile, PrivateKeyFile 을 찾을 수 없습니다.", "2718" );

		}
		// 전자 서명 Method를 호출한다.
		String returnValue = this.encryptVerify( data.getBytes(),
				certandprivatekey, null );
		logger.debug( "encryptVerify returnValue >> " + returnValue );
		return returnValue;
	}

	// ● 출력Parameter No :
	// - String Signed & Base64 Encoded Data:
	// 개인키로 서명되고 공개키로 암호화 된 Base64 encoded data
	public String encryptVerify(String data,
			CertAndPrivateKey certandprivatekey, String serverTime)
			throws java.security.cert.CertificateEncodingException,
			java.io.IOException, INISAFENetException {
		return this.encryptVerify( data.getBytes(), certandprivatekey,
				serverTime );
	}

	// ● 출력Parameter No :
	// - String Signed & Base64 Encoded Data:
	// 개인키로 서명되고 공개키로 암호화 된 Base64 encoded data
	public String encryptVerify(String data, X509Certificate usercert,
			PrivateKey priv, String serverTime)
			throws java.security.cert.CertificateEncodingException,
			java.io.IOException, INISAFENetException {
		return this.encryptVerify( data.getBytes(), usercert, priv, serverTime );
	}

	// 파라미터 body를 전송하기 전에 암호화하고 전자서명을 붙여 보낼때 쓰는 메소드
	public String encryptVerify(byte[] data,
			CertAndPrivateKey certandprivatekey, String serverTime)
			throws INISAFENetException {

		try {
			// 전자서명 Method를 호출한다.
			return this.encryptVerify( data, certandprivatekey.getUserCert(),
					certandprivatekey.getUserPrivateKey(), serverTime );
		} catch ( INISAFENetException enete ) {
			LogUtil.writeStackTrace( logger, enete );
			throw enete;
		} catch ( Exception e ) {
			logger
					.error( "SHBNetManager :: encryptVerify(byte[] data, CertAndPrivateKey certandprivatekey, String serverTime)" );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException(
					"데이터를 암호화하고 개인키로 서명을 실패하였습니다.", "2719" );
		}
	}

	public String encryptVerify(byte[] data, X509Certificate usercert,
			PrivateKey priv, String serverTime)
			throws java.security.cert.CertificateEncodingException,
			java.io.IOException, INISAFENetException {
		if ( this.iniPlugin == null ) {
			logger
					.error( "SHBNetManager :: encryptVerify(byte[] data, X509Certificate usercert,"
							+ " PrivateKey priv, String serverTime) :: IniPluginProtocol이 초기화"
							+ " 되지 않았습니다" );
			throw new INISAFENetException(
					"IniPluginProtocol이 초기화되지 않았습니다.", "2716" );
		}

		String returnValue = null;
		try {
			// The plugin is stateful: the key, certificate and server time set here stay on the
			// shared instance and apply to the getEncVerify call that follows. Concurrent callers
			// on the same instance can therefore interfere.
			String tmp = x509CertificateInfo.X509CertificateToStr( usercert );
			this.iniPlugin.setUserPrivateKey( priv );
			this.iniPlugin.setUserCert( tmp );
			this.iniPlugin.setServerTime( serverTime );
			returnValue = this.iniPlugin.getEncVerify( data, true );
			// The String is built with the platform default charset; the same applies to the
			// getBytes calls in the overloads above.
			return new String( returnValue );
		} catch ( Exception bme ) {
			logger
					.error( "SHBNetManager :: encryptVerify(byte[] data,"
							+ " X509Certificate usercert, PrivateKey priv,"
							+ " String serverTime)" );
			LogUtil.writeStackTrace( logger, bme );

			throw new INISAFENetException( "It cannot ecrypt and sign verify",
					"2717" );

		}
	}

	public void fileSave(String sPath, byte[] mime) throws Exception {
		File file = new File( sPath );
		FileOutputStream fos = null;
		// 파일을 쓰기 위한 파일 출력 스트림 선언
		try {
			fos = new FileOutputStream( file ); // 파일 출력 스트림 생성
			// As in writeFile, write errors are printed and rethrown.
			fos.write( mime );

		} catch ( Exception e ) {
			e.printStackTrace();
			throw e;
		} finally {
			if ( fos != null ) try {
				fos.close();
			} catch ( Exception e ) {
			}
		}
	}

	// ◎ 각 CA의 유효 기간 가져오기 메소드.
	// ○ 기능 : 인증서의 유효기간을 한번에 가져온다.
	// ● 입력Parameter No : 없음.
	// ● 출력Parameter No : Hash Table
	// key ==> 서버 정보
	// value ==> 인증서 유효기간
	public Hashtable getCertValidityList() throws INISAFENetException {
		Hashtable rtnhashTable = new Hashtable();
		try {
			// A null CertFileDir makes new File throw NullPointerException, which is reported
			// below as code 2726; getMPList checks for null first instead.
			File serverCerts = new File( this.CertFileDir );

			File[] files = serverCerts.listFiles();
			// listFiles returns null when the path is missing or is not a directory.
			if ( files == null ) throw new INISAFENetException(
					"file not exist in [" + this.CertFileDir + "]" );
			X509Certificate cert = null;
			String key = null;
			String value = null;
			String fs = null;

			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd" );
			for ( int i = 0; i < files.length; i++ ) {
				try {
					key = files[i].getName();
					// Only 14-character file names are read, which matches a 10-character name
					// plus ".der". Any other name is skipped without a message.
					if ( key.length() == 14 ) {
						fs = this.loadServerCert( this.CertFileDir + "/" + key );
						// The key drops ".der" at its first occurrence. A 14-character name
						// without ".der" is still loaded and kept whole as the key.
						if ( key.indexOf( ".der" ) > -1 )
							key = key.substring( 0, key.indexOf( ".der" ) );
						cert = x509CertificateInfo
								.loadCertificate( fs.getBytes() );

						// Each value is "notBefore~notAfter" in yyyy/MM/dd, e.g.
						// "2020/01/01~2022/01/01".
						value = dateFormat.format( cert.getNotBefore() ) + "~"
								+ dateFormat.format( cert.getNotAfter() );
						rtnhashTable.put( key, value );
						logger.debug( "name : " + key );
						logger.debug( "value : " + rtnhashTable.get( key ) );
					}
				} catch ( Exception e ) {
					logger
							.error( "SHBNetManager :: getCertValidityList :: 인증서 검증(유효기간 가져오기) 실패 ::" );
					LogUtil.writeStackTrace( logger, e );

					// One unreadable or unparsable 14-character file aborts the whole scan, and no
					// partial table is returned.
					throw new INISAFENetException( "인증서 검증(유효기간 가져오기) 실패.",
							"2725" );
				}
			}

		} catch ( INISAFENetException enet ) {
			logger.error( "SHBNetManager :: getCertValidityList :: 인증서 검증 실패 하였습니다 ::" );
			LogUtil.writeStackTrace( logger, enet );

			throw enet;
		} catch ( Exception e ) {
			logger.error( "SHBNetManager :: getCertValidityList :: 인증서 검증 실패 하였습니다 ::" );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "인증서 검증 실패 하였습니다.", "2726" );
		}

		return rtnhashTable;
	}

	// ◎ MP명 가져오기 메소드
	// ○ 기능 : 사용가능한 서버를 불러온다.
	// ● 입력Parameter No : 없음.
	// ● 출력Parameter No : Server List
	public String[] getMPList() throws INISAFENetException {
		if ( this.CertFileDir == null ) {
			logger.error( "SHBNetManager :: getMPList :: CertFileDir 경로를 찾을수 없습니다." );

			throw new INISAFENetException( "CertFileDir 경로를 찾을수 없습니다.",
					"2726" );
		}
		try {
			File serverCerts = new File( this.CertFileDir );

			File[] files = serverCerts.listFiles();
			Vector list = new Vector();
			if ( files == null ) throw new INISAFENetException(
					"files not exist in " + this.CertFileDir );
			logger.debug( ">>> " + files.length );
			for ( int i = 0; i < files.length; i++ ) {
				logger.debug( "files[i].getName().length() "
						+ files[i].getName().length() );

				// The same 14-character rule as getCertValidityList. The first 10 characters are
				// taken as the name, so "ABCDEFGHIJ.der" lists as "ABCDEFGHIJ" even when the
				// suffix is something other than ".der".
				if ( files[i].getName().length() == 14 ) // 유효한 값만 찾아냄.
				{
					list.addElement( files[i].getName().substring( 0, 10 ) );
				}
			}

			// Names follow the order returned by File.listFiles, which is not guaranteed to be
			// sorted. An empty directory yields an empty array, not an exception.
			String[] names = new String[( list.size() )];
			for ( int i = 0; i < list.size(); i++ ) {
				names[i] = ( String ) list.elementAt( i );
			}

			return names;
		} catch ( Exception e ) {
			logger.error( "SHBNetManager :: getMPList :: MP List를 가져오기 실패 ::" );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "MP List를 가져오기 실패.", "2727" );
		}
	}

	// ◎ 초기화 메소드.
	// ○ 기능 : 설정값으로 IniPluginProtocol을 초기화한다.
	// ● 입력Parameter No : int calType
	// ● 출력Parameter No : 없음.
	public void init(int calType) throws INISAFENetException {
		try {
			iniPlugin.init( this.prop, calType );
			logger.debug( "SHBNetManager constructor success" );
		} catch ( Exception e ) {
			logger
					.error( "SHBNetManager :: init :: SHBNetManager constructor fail" );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "Net Manager 초기화에 실패 하였습니다.",
					"2700" );
		}
	}

	// ◎ 설정 파일 로딩 메소드
	// ○ 기능 : 설정 파일 로딩하는 메소드.
	// ● 입력Parameter No : String configPath(설정파일명(저장 경로 포함))
	// ● 출력Parameter No : 없음.
	public void loadProperties(String configPath) throws INISAFENetException {

		FileInputStream in = null;
		try {
			logger.debug( "configPath: " + configPath );

			this.prop = new Properties();

			in = new FileInputStream( configPath );

			prop.load( in );

		} catch ( Exception e ) {
			logger.error( "SHBNetManager :: loadProperties(String configPath)" );
			LogUtil.writeStackTrace( logger, e );
			throw new INISAFENetException( "설정 파일을 찾을수 없습니다.", "2724" );
		} finally {
			if ( in != null ) try {
				in.close();
			} catch ( Exception ce ) {
			}
		}

	}

	// ◎ 인증서 로딩 메소드.
	// ○ 기능 : 인증서 불러오기.
	// ● 입력Parameter No : String sFile
	// ● 출력Parameter No : PEM 형식 인증서 문자열.
	public String loadServerCert(String sFile) throws INISAFENetException {

		FileInputStream in = null;
		try {
			logger.debug( "sFile: " + sFile );
			File serverCert = new File( sFile );

			in = new FileInputStream( serverCert );

			// available() is used as the file size. The check against Integer.MAX_VALUE can never
			// be true for an int.
			int length = in.available();
			if ( length > Integer.MAX_VALUE ) throw new INISAFENetException(
					"파일의 크기가 최대 사이즈를 초과했습니다." + "input length="
							+ in.available() + ", IntegerMax length="
							+ Integer.MAX_VALUE );

			byte[] bdata = new byte[length];

			// file의 내용이 없는 경우 exception
			int iRead = in.read( bdata );
			// Only end-of-stream gives -1. An empty file allocates a zero-length buffer, read
			// returns 0, and the method goes on to return an empty string rather than throwing.
			if ( iRead < 0 ) throw new INISAFENetException(
					"file content not exist. " );

			in.close();

			String serverpem = new String( bdata );
			// Text that already starts with the PEM header is returned unchanged. Anything else is
			// treated as binary DER and Base64-encoded, so the result is PEM text or bare Base64.
			if ( !serverpem.startsWith( "-----BEGIN CERTIFICATE-----" ) ) {
				byte[] bsevercert = Base64Util.encode( bdata );
				serverpem = new String( bsevercert );
			}

			return serverpem;

		} catch ( IOException ioe ) {

			logger.error( "sFile: " + sFile );
			logger.error( "SHBNetManager :: loadServerCert :: 인증서를 로딩에 실패 하였습니다." );
			LogUtil.writeStackTrace( logger, ioe );

			throw new INISAFENetException(
					"SHBNetManager :: loadServerCert :: 인증서를 로딩에 실패 하였습니다.",
					"2707" );
		} finally {
			if ( in != null ) try {
				in.close();
			} catch ( Exception ce ) {
			}
		}

	}

	// ◎ config file로 부터 인증서 파일명을 참조하여 찾은 서버 인증서 로딩 method
	// ○ 기능 : 서버 인증서를 로딩한다.
	// ● 입력Parameter No : String certName ==> 서버 인증서 이름.(*.der 를 붙이지 않는다)
	// ● 출력Parameter No : String ==> base64 encoding 된 서버 인증서.
	public String loadServerCertByName(String certName)
			throws INISAFENetException {

		String sPem = "";
		if ( this.CertFileDir == null ) {
			logger
					.error( "SHBNetManager :: loadServerCertByName :: CertFileDir 경로를 찾을수 없습니다: "
							+ certName );
			throw new INISAFENetException( "CertFileDir 경로를 찾을수 없습니다.",
					"2704" );
		}
		sPem = this.loadServerCert( this.CertFileDir + "/" + certName + ".der" );
		logger.debug( "sPem: " + sPem );

		X509Certificate cert = null;
		try {
			cert = x509CertificateInfo.loadCertificate( sPem.getBytes() );
			logger.debug( "IssuerDN: " + cert.getIssuerDN() );
		} catch ( Exception e ) {
			logger
					.error( "SHBNetManager :: loadServerCertByName :: 인증서 검증에 실패 하였습니다." );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "인증서 검증에 실패 하였습니다.", "2705" );
		}

		// This format is never used below; its "hh" would be the 12-hour clock.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm ss" );

		Date NotBefore = cert.getNotBefore();
		Date NotAfter = cert.getNotAfter();
		Date currentTime = new Date();

		// 만료일까지 남은 일수
		long date = NotAfter.getTime() / ( 24 * 3600 * ( long ) 1000 )
				- currentTime.getTime() / ( 24 * 3600 * ( long ) 1000 );
		logger.debug( " NotBefore.getTime() ["
				+ NotBefore.getTime() / ( 24 * 3600 * ( long ) 1000 ) + "]" );
		logger.debug( " NotAfter.getTime() ["
				+ NotAfter.getTime() / ( 24 * 3600 * ( long ) 1000 ) + "]" );
		logger.debug( " currentTime.getTime() ["
				+ currentTime.getTime() / ( 24 * 3600 * ( long ) 1000 ) + "]" );
		logger.debug( " date [" + date + "]" );

		// Only expiry is checked here. A certificate whose notBefore is still in the future is not
		// rejected.
		if ( date < 0 ) {
			logger.error( "SHBNetManager :: loadServerCertByName :: date < 0" );
			throw new INISAFENetException( "만료된 인증서(Subject DN :"
					+ cert.getSubjectDN() + ") 입니다." + "유효한 서버 인증서를 설정 하시기 바랍니다",
					"2706" );
		}

		// The loaded text goes through binraryCert before it is returned, so callers get that
		// conversion rather than the raw file text.
		return this.binraryCert( sPem );
	}

	// ◎ 서버 인증서 설정 메소드--이름으로 지정
	// ○ 기능 : 설정 파일의 CertFileDir 항목을 참조하여 서버 인증서를 찾아 설정한다.
	// ● 입력Parameter No : String certName ==> 서버 인증서 이름.(*.der 를 붙이지 않는다)
	// ● 출력Parameter No : 없음.
	public void setPubCert(String certName) throws INISAFENetException {
		String sBpem = this.loadServerCertByName( certName );
		this.setServerCert( sBpem );
	}

	// ◎ 서버 인증서 설정 메소드
	// ○ 기능 : 서버 인증서 설정한다.
	// ● 입력Parameter No : String servercert ==> base64 encoding 된 서버 인증서.
	// ● 출력Parameter No : 없음.
	public void setServerCert(String servercert) throws INISAFENetException {
		if ( this.iniPlugin == null ) {
			logger
					.error( "SHBNetManager :: setServerCert :: IniPluginProtocol이 초기화 되지 않았습니다." );
			throw new INISAFENetException(
					"IniPluginProtocol이 초기화되지 않았습니다.", "2701" );
		}
		if ( servercert == null ) {
			logger
					.error( "SHBNetManager :: setServerCert :: ServerCert가 null 입니다." );
			throw new INISAFENetException( "ServerCert가 null 입니다.", "2702" );
		}

		try {
			// The field is assigned before the plugin call, so it keeps the new value even if
			// iniPlugin.setServerCert throws.
			this.servercert = servercert;
			this.iniPlugin.setServerCert( servercert );
		} catch ( Exception e ) {
			logger
					.error( "SHBNetManager :: setServerCert :: setServerCert(String servercert)" );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "iniplugin.setSercert 실패", "2073" );
		}

	}

	// ◎ 서버 인증서 갱신 메소드
	// ○ 기능 : 서버 인증서를 갱신한다.
	// ● 입력Parameter No : String certFile(인증서파일명(저장 경로 포함)), String pem
	// ● 출력Parameter No : 없음.
	public void writeServerCert(String certFile, String pem)
			throws INISAFENetException {
		try {
			// The pem argument must be bare Base64: it is decoded to binary before writing. PEM
			// header lines are not stripped here.
			writeFile( Base64Util.decode( pem.getBytes() ), certFile );
		} catch ( INISAFENetException insafene ) {
			logger
					.error( "SHBNetManager :: writeServerCert :: 인증서를 서버에 저장하다가 에러가 발생하였습니다." );
			LogUtil.writeStackTrace( logger, insafene );

			throw insafene;
		} catch ( Exception e ) {
			logger
					.error( "SHBNetManager :: writeServerCert :: 인증서를 서버에 저장하다가 에러가 발생하였습니다." );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "인증서를 저장에 실패 하였습니다.", "2710" );
		}
	}

	// ◎ config file로 부터 인증서 파일명을 참조하여 찾은 서버 인증서 갱신 메소드
	// ○ 기능 : 서버 인증서를 갱신한다.
	// ● 입력Parameter No : String certName ==> 설정파일에 지정된 서버 인증서 이름
	public void writeServerCertByName(String certName, String pem)
			throws INISAFENetException {

		if ( this.CertFileDir == null ) {
			logger.error( "CertFileDir 경로를 찾을수 없습니다: " + certName );
			throw new INISAFENetException( "CertFileDir 경로를 찾을수 없습니다.",
					"2708" );
		}
		try {
			String backupfile = this.CertFileDir + "/backup/" + certName
					+ ".der";
			String serverCertfile = this.CertFileDir + "/" + certName + ".der";

			// 백업 디렉토리에 인증서 백업처리
			File serverCerts = new File( serverCertfile );
			// The backup is made only when the target is a regular file. A first write with no
			// existing file just creates it.
			if ( serverCerts.isFile() ) {
				// The backup reads the current file from disk; the pem argument is passed along
				// but not used there. This must run before writeServerCert, because that call
				// overwrites the file.
				writeServerCert_backup( serverCertfile, backupfile, pem );
			}
			// 전송 받은 인증서 저장.
			writeServerCert( serverCertfile, pem );
		} catch ( INISAFENetException insafene ) {
			LogUtil.writeStackTrace( logger, insafene );

			throw insafene;
		} catch ( Exception e ) {
			logger
					.error( "SHBNetManager :: writeServerCertByName :: 인증서를 서버에 저장하다가 에러가 발생하였습니다." );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "인증서를 서버에 저장하다가 에러가 발생하였습니다.",
					"2709" );
		}

	}

	// update 에 의한 적용을 하기 전에 기존 파일을 다른 이름의 파일명(시각)을 붙여서 저장한다.
	// 본 메소드로 백업된 파일은 자동삭제 되지 않는다.
	public void writeServerCert_backup(String serverCertfile,
			String backupfile, String pem) throws INISAFENetException {

		FileInputStream in = null;
		try {

			SimpleDateFormat sdf = null;
			Date date = null;
			long timestamp = 0;
			String st = null;

			// The minute-resolution stamp means two backups of the same certificate within one
			// minute share a file name, and the later one overwrites the earlier.
			sdf = new SimpleDateFormat( "yyyyMMddHHmm" );
			timestamp = System.currentTimeMillis();
			date = new Date( timestamp );
			st = sdf.format( date );

			File serverCert = new File( serverCertfile );
			in = new FileInputStream( serverCert );

			// store server certificate on memory
			int length = in.available();
			if ( length > Integer.MAX_VALUE ) throw new Exception(
					"파일의 크기가 최대 사이즈를 초과했습니다." + "input length="
							+ in.available() + ", IntegerMax length="
							+ Integer.MAX_VALUE );

			// file의 내용이 없는 경우 exception 처리
			byte[] bdata = new byte[length];
			int iRead = in.read( bdata );
			if ( iRead < 0 ) throw new INISAFENetException(
					"file content not exist. " );

			// The backup directory is not created here. If CertFileDir/backup is missing the write
			// fails; that failure is only printed, so the certificate is still updated.
			try {
				writeFile( bdata, backupfile + "_" + st );
			} catch ( Exception e ) {
			}
		} catch ( INISAFENetException insafene ) {
			logger
					.error( "SHBNetManager :: writeServerCert_backup :: 인증서를 서버에 저장하다가 에러가 발생하였습니다. :: Msg :: "
							+ insafene.getMessage(), insafene );
			LogUtil.writeStackTrace( logger, insafene );

			throw insafene;
		} catch ( Exception e ) {
			logger
					.error( "SHBNetManager :: writeServerCert_backup :: 인증서를 서버에 저장하다가 에러가 발생하였습니다" );
			LogUtil.writeStackTrace( logger, e );

			throw new INISAFENetException( "인증서를 저장에 실패 하였습니다.", "2711" );
		} finally {
			if ( in != null ) try {
				in.close();
			} catch ( Exception ce ) {
			}
		}
	}
}
