/*
 * Builds and opens a URL-encoded key=value envelope that carries data encrypted under a fresh
 * symmetric session key. That session key is wrapped with the server certificate's public key, and
 * in verify mode the envelope also carries a signature and an encrypted time value made with the
 * user's private key. Callers first call init with a Properties object and a cipher mode, then use
 * the setters to supply certificates, keys and the server time. Sending goes through getEnc or
 * getEncVerify into makeIniPluginData. Receiving goes through getDec or getDecVerify, which parse
 * the envelope, unwrap sk into sessionKey and decrypt dt. Each call overwrites shared fields such
 * as rawDataByte, sessionKey, encData and iniPluginDataStr, so calls on one instance must not
 * overlap.
 */
package com.lordara.inisafenet.iniplugin;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INISignature;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Failures are wrapped through exceptionHandler into ProtocolException tagged with the method
 * name, except where a method throws LordaraException directly.
 */
public class IniPluginProtocolImpl extends IniPluginProtocol {
	/**
	 * Plaintext of the current send call; getDT encrypts it and getSG signs it, so it must be set
	 * before makeIniPluginData runs.
	 */
	private byte[] rawDataByte;

	/**
	 * Configuration from init or setProperty(File); isInit refuses every operation while it is
	 * null.
	 */
	protected Properties property;

	private File propertyFile;

	/**
	 * Its public key wraps the session key in getEncSessionKey, so it must be set before any
	 * getEnc or getEncVerify call.
	 */
	protected X509Certificate serverCertificate;

	/**
	 * Stored by setServerPrivateKey; the decryption paths here take their key from the
	 * PrivateKeyFile settings or from a parameter instead.
	 */
	protected PrivateKey serverPrivateKey;

	protected X509Certificate userCertificate;

	/**
	 * Signs rawDataByte in getSG and encrypts the decoded server time in getVD; verify-mode
	 * sending fails without it.
	 */
	protected PrivateKey userPrivateKey;

	/**
	 * Base64 text given to setServerTime; getVD decodes it before encrypting.
	 */
	protected String serverTime;

	/**
	 * Asymmetric algorithm used to wrap and unwrap the session key and to encrypt the time in
	 * getVD; defaults to "RSA".
	 */
	protected String sessionKeyEncryptAlg;

	/**
	 * Signature algorithm for getSG and signDataCheck, also passed as the asymmetric algorithm in
	 * verifyDataCheck; defaults to "SHA1withRSA".
	 */
	protected String verifyDataEncryptAlg;

	/**
	 * Only sent as the alg field; the cipher itself always uses dataEncryptAlgStr. Defaults to
	 * "SEED-CBC".
	 */
	protected String dataEncryptAlgStrForSend;

	/**
	 * Full symmetric transformation for encrypt and decrypt; the part before '/' picks the key
	 * algorithm. setProperty may rewrite a leading "SEED" to "SSSS".
	 */
	protected String dataEncryptAlgStr;

	protected String hashAlgorithmStr;

	private String timeServerURL;

	private String crlName;

	/**
	 * Replaced by reSession on every send and by generateSessionKey on every decrypt;
	 * getDecryption(String) reuses whatever the last of these left here.
	 */
	protected SecretKey sessionKey;

	/**
	 * Fixed IV built from 16 ASCII characters, used unchanged for every message in both
	 * directions.
	 */
	protected IvParameterSpec iv = new IvParameterSpec("LORDARA PLUGIN..".getBytes());

	/**
	 * Fields of the most recently parsed envelope; signDataCheck reads sg from here rather than
	 * taking it as a parameter.
	 */
	private Properties encData;

	private String iniPluginDataStr;

	/**
	 * Must be Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; the default 0 fails isInit until init
	 * stores a valid mode.
	 */
	private int cipherMode;

	/**
	 * Certificate text sent verbatim as the cc field in verify mode.
	 */
	private String userCert;

	private String ISCORELOG = "isCoreLog";

	/**
	 * Read from properties; getDec(String) and getDecVerify load the private key from this file,
	 * with PrivateKeyPassword, on every call.
	 */
	private String PrivateKeyFile;

	private String PrivateKeyPassword;

	private String seedPatchStr;

	/**
	 * Kept as text and parsed in clientCertCheck to bound the CACert.1..CACert.N lookup.
	 */
	private String caCertCount;

	/**
	 * When false, verifyDataCheck accepts any decrypted time without a window check.
	 */
	private boolean bTimeCheck = false;

	/**
	 * Allowed skew in seconds between the current epoch second and the decrypted time; defaults to
	 * 10000.
	 */
	private long timeDifference;

	private Logger logger;

	private String version;

	protected IniPluginProtocolImpl() {
		logger = Logger.getLogger(getClass());
		version = "$Revision$";

		logger.debug("IniPluginProtocolImpl()");
	}

	/**
	 * Checks the certificate's validity dates, then scans CACert.1 through CACert.N for a CA whose
	 * subject DN equals the certificate's issuer DN and verifies the certificate with it. With
	 * CACertNum 2 and an issuer matching CACert.2, the loop breaks at cacertNum 1 and CACert.2 is
	 * used; if neither matches, the check at cacertNum 1 throws.
	 */
	private void clientCertCheck(X509Certificate serverCert) throws LordaraException {

		try {
			serverCert.checkValidity();
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("clientCertCheck", e);
		}

		X509Certificate cacert = null;
		int cacertNum = 0;
		int lastIndex = 0;

		String serverIssuerDN = serverCert.getIssuerDN().toString();
		// Parsed outside the try, so a non-numeric CACertNum surfaces as NumberFormatException
		// rather than a ProtocolException.
		lastIndex = Integer.parseInt(caCertCount);
		try {
			for (cacertNum = 0; cacertNum < lastIndex; cacertNum++) {
				cacert = x509CertificateInfo.loadCertificateFromFile(property.getProperty("CACert." + Integer.toString(cacertNum + 1)));
				if (serverIssuerDN.equals(cacert.getSubjectDN().toString()))
					break;
				// Reaching the last index without a break means no configured CA subject matched
				// the issuer.
				if (cacertNum == lastIndex - 1) {
					logger.error("Client Cert Verify faild");
					throw new Exception("Client Cert Verify faild");
				}
			}

			// The LordaraException thrown here is caught below and rewrapped, so callers always
			// see a ProtocolException.
			if (!x509CertificateInfo.verifyCert(cacert, serverCert)) {
				logger.error("clientCertCheck fail");
				throw new LordaraException("clientCertCheck fail");
			}
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("clientCertCheck", e);
		}
	}

	/**
	 * Returns the prefix before the first '/': "SEED/CBC/PKCS5Padding" gives "SEED", and "AES"
	 * comes back unchanged.
	 */
	private String getAlgorithm(String algorithm) {
		int index = algorithm.indexOf('/');
		if (index < 0)
			return algorithm;

		return algorithm.substring(0, index);
	}

	/**
	 * Base64-decodes sg from encData and verifies it over the given data; a mismatch logs key,
	 * data, algorithm and signature before throwing, and the catch rewraps that too.
	 */
	private void signDataCheck(PublicKey publicKey, byte[] data) throws LordaraException {
		try {
			byte[] dataSign;

			String str_sg = encData.getProperty("sg");

			if (str_sg == null)
				throw new LordaraException("sg is null. ");

			dataSign = Base64Util.decode(str_sg.getBytes());

			INISignature sign = new INISignature();

			if (sign.doVerify(publicKey, data, verifyDataEncryptAlg, dataSign) == true)
				return;
			else {
				logger.error("signDataCheck");
				logger.error("publicKey: " + publicKey);
				logger.error("data: " + Hex.dumpHex(data));
				logger.error("alg: " + verifyDataEncryptAlg);
				logger.error("sign: " + Hex.dumpHex(dataSign));

				throw new LordaraException("signDataCheck");
			}
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("signDataCheck", e);
		}
	}

	/**
	 * Decrypts the raw bytes of vd with the public key (no Base64 step), parses the result as
	 * epoch seconds, and when bTimeCheck is set compares it with now. With timeDifference 10000,
	 * now 1000000 and server 995000, the gap of 5000 gives true; server 985000 gives 15000 and
	 * false.
	 */
	private boolean verifyDataCheck(String verifyData, PublicKey publicKey) throws LordaraException {

		byte[] temp = null;
		long tserverTime = 0L;
		try {
			temp = new INICipher().Asymmetric_decrypt(publicKey, verifyDataEncryptAlg, verifyData.getBytes());
		} catch (Exception e) {
			// Throws an exception carrying the vd text only so that the inner catch logs it and
			// wraps it for the caller.
			try {
				logger.error("pubkey: " + publicKey);
				logger.error("EncryptAlg: " + verifyDataEncryptAlg);
				logger.error("data: " + verifyData);
				LogUtil.writeStackTrace(logger, e);
				throw new Exception("vd=" + verifyData + ":" + e.toString());
			} catch (Exception e2) {
				LogUtil.writeStackTrace(logger, e2);
				throw exceptionHandler("verifyDataCheck", e2);
			}
		}

		try {
			// Tries plain decimal text first, then falls back to Base64-decoding the decrypted
			// bytes and parsing that.
			tserverTime = Long.parseLong(new String(temp).trim());
		} catch (Exception e) {
			try {
				byte[] decoded = Base64Util.decode(temp);
				tserverTime = Long.parseLong(new String(decoded).trim());
			} catch (Exception e2) {
				try {
					LogUtil.writeStackTrace(logger, e);
					throw new Exception("Long parse fail" + new String(temp));
				} catch (Exception e3) {
					LogUtil.writeStackTrace(logger, e3);
					throw exceptionHandler("verifyDataCheck", e3);
				}
			}
		}

		long temp2 = 0;
		try {
			if (bTimeCheck) {
				// Converted to seconds so it compares with the seconds value decrypted above.
				temp2 = System.currentTimeMillis() / 1000;
				temp2 = temp2 - tserverTime;
				temp2 = Math.abs(temp2);
				if (temp2 > timeDifference) {
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("verifyDataCheck", e);
		}
	}

	/**
	 * Single overridable point that turns caught exceptions into the error type callers receive.
	 */
	protected LordaraException exceptionHandler(String method, Exception e) {
		return new ProtocolException(method, e);
	}

	/**
	 * Base64-decodes sk, unwraps it with the private key under sessionKeyEncryptAlg, and builds a
	 * key for the algorithm prefix. The parameter shadows the field, and callers store the
	 * returned key themselves.
	 */
	protected SecretKey generateSessionKey(String sk, PrivateKey privateKey, String dataEncryptAlgStr) throws LordaraException {
		byte[] temp;
		byte[] sessionKeyData;
		SecretKey sessionKey;

		try {

			temp = Base64Util.decode(sk.getBytes());

			sessionKeyData = new INICipher().Asymmetric_decrypt(privateKey, sessionKeyEncryptAlg, temp);


			int posIndex = dataEncryptAlgStr.indexOf('/');
			// posIndex > 0 means a string starting with '/' is left as is; "SEED/CBC/PKCS5Padding"
			// becomes "SEED".
			if (posIndex > 0 && posIndex < dataEncryptAlgStr.length()) {
				dataEncryptAlgStr = dataEncryptAlgStr.substring(0, dataEncryptAlgStr.indexOf('/'));
			}
			logger.debug("Temp: [" + dataEncryptAlgStr + "]");

			sessionKey = new INICipher().Symmetric_makeSessionKey(sessionKeyData, dataEncryptAlgStr);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("generateSessionKey", e);
		}

		return sessionKey;
	}

	protected String getALG() {
		logger.debug("getALG call");

		return dataEncryptAlgStrForSend;
	}

	protected String getCC() {
		logger.debug("getCC call");
		return userCert;
	}

	/**
	 * Encrypts rawDataByte with the current sessionKey, so it must run after reSession for sk and
	 * dt to match.
	 */
	protected String getDT() throws LordaraException {
		logger.debug("getDT call");

		return getEncryption(rawDataByte);
	}

	/**
	 * Loads the configured private key from file on each call, parses the envelope with URL
	 * decoding, unwraps sk and decrypts dt.
	 */
	@Override
	public String getDec(String cipherData) throws LordaraException {

		isInit();

		// Overwrites encData, which later steps such as signDataCheck read.
		encData = parse(cipherData, true);

		byte[] plainText = null;

		PrivateKey privateKey;
		try {
			privateKey = INIHandlerKeyPair.loadPrivateKey(PrivateKeyFile,PrivateKeyPassword);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new LordaraException(e.toString());
		}

		String str_sk = encData.getProperty("sk");

		if (str_sk == null)
			throw new LordaraException("sk is null in encData");

		if (encData != null) {
			sessionKey = generateSessionKey(str_sk, privateKey, dataEncryptAlgStr);

			// The plaintext becomes a String using the platform default charset.
			plainText = getDecryption(encData.getProperty("dt"), sessionKey, iv);
		} else {
			throw new LordaraException("encData is null");
		}

		return new String(plainText);
	}

	/**
	 * Same as the one-argument form but uses the caller's private key instead of PrivateKeyFile.
	 */
	@Override
	public String getDec(String cipherData, PrivateKey privateKey) throws LordaraException {
		isInit();

		encData = parse(cipherData, true);

		byte[] plainText = null;
		String str_sk = encData.getProperty("sk");

		if (str_sk == null)
			throw new LordaraException("sk is null in encData. ");

		if (encData != null) {
			sessionKey = generateSessionKey(str_sk, privateKey, dataEncryptAlgStr);

			plainText = getDecryption(encData.getProperty("dt"), sessionKey, iv);
		} else {
			throw new LordaraException("encData is null. ");
		}
		return new String(plainText);
	}

	/**
	 * Order matters: the cc certificate is checked against the configured CAs before any key is
	 * loaded, and the sg signature is checked over the decrypted plaintext with the cc public key.
	 */
	@Override
	public String getDecVerify(String cipherData) throws LordaraException {
		isInit();

		encData = parse(cipherData, true);

		byte[] plainText = null;
		PrivateKey privateKey;
		X509Certificate userCert;

		try {
			userCert = x509CertificateInfo.loadCertificate(encData.getProperty("cc"));
		} catch (Exception e) {
			throw new LordaraException(e.toString());
		}

		clientCertCheck(userCert);

		try {
			privateKey = INIHandlerKeyPair.loadPrivateKey(PrivateKeyFile, PrivateKeyPassword);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new LordaraException(e.toString());
		}

		String str_sk = encData.getProperty("sk");

		if (str_sk == null)
			throw new LordaraException("sk is null in encData. ");

		if (encData != null) {
			sessionKey = generateSessionKey(str_sk, privateKey, dataEncryptAlgStr);

			plainText = getDecryption(encData.getProperty("dt"), sessionKey, iv);

			signDataCheck(userCert.getPublicKey(), plainText);
		} else {
			throw new LordaraException("encData is null. ");
		}
		return new String(plainText);
	}

	/**
	 * Decrypts with the key left by the last decrypt or send; fails fast if no key or IV is
	 * present.
	 */
	@Override
	public byte[] getDecryption(String cipherData) throws LordaraException {

		if (iv == null) {
			logger.error("Initial Vector is null");
			throw new LordaraException("Initial Vector is null");
		}

		if (sessionKey == null) {
			logger.error("Session Key is null");
			throw new LordaraException("Session key is null");
		}

		return getDecryption(cipherData, sessionKey, iv);
	}

	// Decrypts with the current session key field; the key argument is not used.
	protected byte[] getDecryption(String cipherData, SecretKey sessionKey, IvParameterSpec iv) throws LordaraException {

		logger.debug("getDecryption call");

		long start = System.currentTimeMillis();
		byte[] decData = null;
		try {

			logger.debug("복호화 input data : [" + Hex.prettyDump(cipherData.getBytes(), 50, ':') + "]");
			logger.debug("복호화 sessionKey : [" + (this.sessionKey != null ? this.sessionKey.getAlgorithm() : null) + "]");
			logger.debug("복호화 iv : [" + iv + "]");
			logger.debug("복호화 dataEncryptAlgStr : [" + dataEncryptAlgStr + "]");

			// dt arrives already URL-decoded by parse, so only the Base64 layer is removed here.
			byte[] encData = Base64Util.decode(cipherData.getBytes());

			decData = new INICipher().Symmetric_decrypt(this.sessionKey, iv, dataEncryptAlgStr, encData);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("getDecryption", e);
		}
		long end = System.currentTimeMillis();

		// Integer division, so any call under one second logs 0.
		logger.debug("getDecryption Method time is " + (end - start) / 1000 + "second");
		return decData;
	}

	/**
	 * Defaults to URL-encoding the whole envelope once more.
	 */
	@Override
	public String getEnc(String data) throws LordaraException {
		return getEnc(data, true);
	}

	@Override
	public String getEnc(String data, boolean isEncode) throws LordaraException {
		isInit();

		logger.debug("getEnc call");

		long start = System.currentTimeMillis();

		// Bytes come from the platform default charset.
		rawDataByte = data.getBytes();
		makeIniPluginData(false);

		// Fields are already encoded, so this second pass turns '&' and '=' into %26 and %3D; the
		// receiver must URL-decode the whole string once before parse can split it.
		if (isEncode)
			iniPluginDataStr = URLEncoder.encode(iniPluginDataStr);

		long end = System.currentTimeMillis();
		logger.debug("getEncMethod time is " + (end - start) / 1000 + "second.");

		return iniPluginDataStr;
	}

	@Override
	public String getEnc(byte[] data) throws LordaraException {
		return getEnc(data, true);
	}

	@Override
	public String getEnc(byte[] data, boolean isEncode) throws LordaraException {
		isInit();

		logger.debug("getEnc call");

		long start = System.currentTimeMillis();

		this.rawDataByte = data;
		makeIniPluginData(false);

		if (isEncode)
			iniPluginDataStr = URLEncoder.encode(iniPluginDataStr);

		long end = System.currentTimeMillis();
		logger.debug("getEncMethod time is " + (end - start) / 1000 + "second.");

		return iniPluginDataStr;
	}

	/**
	 * Encrypts the encoded session key bytes with the server public key under sessionKeyEncryptAlg
	 * and Base64-encodes the result. The NullPointerException below is caught and wrapped like any
	 * other failure.
	 */
	protected String getEncSessionKey() throws LordaraException {
		byte[] encSessionKey = null;

		try {
			logger.debug("getEncSessionKey call");

			long start = System.currentTimeMillis();

			if (serverCertificate == null) {
				logger.error("Server Certificate is null");
				throw new NullPointerException("Server Certificate is null");
			}

			encSessionKey = new INICipher().Asymmetric_encrypt(serverCertificate.getPublicKey(), sessionKeyEncryptAlg,
					getSessionKey().getEncoded());
			encSessionKey = Base64Util.encode(encSessionKey);
			String encSessionKeyString = new String(encSessionKey);

			long end = System.currentTimeMillis();
			logger.debug("getEncSessionKey Method time is " + (end - start) / 1000 + "second");

			return encSessionKeyString;

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("getEncSessionKey", e);
		}
	}

	@Override
	public String getEncVerify(String noncestr) throws LordaraException {
		return this.getEncVerify(noncestr, true);
	}

	/**
	 * Verify-mode send: also needs serverTime, userPrivateKey, userCert and serverCertificate to
	 * be set beforehand.
	 */
	@Override
	public String getEncVerify(String noncestr, boolean isEncode) throws LordaraException {
		logger.debug("getEncVerify call");
		long start = System.currentTimeMillis();

		isInit();

		rawDataByte = noncestr.getBytes();
		makeIniPluginData(true);

		if (isEncode)
			iniPluginDataStr = URLEncoder.encode(iniPluginDataStr);

		long end = System.currentTimeMillis();
		logger.debug("getEncMethod time is " + (end - start) / 1000 + "second");

		return iniPluginDataStr;
	}

	@Override
	public String getEncVerify(byte[] noncebyte) throws LordaraException {
		return this.getEncVerify(noncebyte, true);
	}

	@Override
	public String getEncVerify(byte[] noncebyte, boolean isEncode) throws LordaraException {
		logger.debug("getEncVerify call");
		long start = System.currentTimeMillis();

		logger.debug("getEncVerify");
		isInit();

		this.rawDataByte = noncebyte;
		makeIniPluginData(true);

		if (isEncode)
			iniPluginDataStr = URLEncoder.encode(iniPluginDataStr);

		long end = System.currentTimeMillis();
		logger.debug("getEncMethod time is " + (end - start) / 1000 + "second");

		return iniPluginDataStr;
	}

	/**
	 * Symmetric encryption with the current sessionKey, the fixed iv and dataEncryptAlgStr, then
	 * Base64.
	 */
	@Override
	public String getEncryption(byte[] data) throws LordaraException {

		try {
			logger.debug("getEncryption call");
			byte encryptedData[] = new INICipher().Symmetric_encrypt(sessionKey, iv, dataEncryptAlgStr, data);
			encryptedData = Base64Util.encode(encryptedData);
			return new String(encryptedData);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("getEncryption", e);
		}
	}

	@Override
	public String getImplementationVersion() {
		return version;
	}

	public Properties getProperty() {
		return property;
	}

	/**
	 * Signs the raw plaintext, not the ciphertext, which is why getDecVerify verifies only after
	 * decrypting.
	 */
	protected String getSG() throws LordaraException {
		try {
			logger.debug("getSG call");
			long start = System.currentTimeMillis();

			logger.debug("verifyDataEncryptAlg[" + verifyDataEncryptAlg + "]");

			byte signData[] = null;

			signData = new INISignature().doSign(userPrivateKey, rawDataByte, verifyDataEncryptAlg);

			long end = System.currentTimeMillis();
			logger.debug("getSG Method time is " + (end - start) / 1000 + "second");

			signData = Base64Util.encode(signData);
			return new String(signData);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("getSG", e);
		}
	}

	protected String getSK() throws LordaraException {
		logger.debug("getSK call");
		return getEncSessionKey();
	}

	/**
	 * Guards every use that needs a key; throws until reSession or generateSessionKey has stored
	 * one.
	 */
	protected SecretKey getSessionKey() throws LordaraException {
		if (sessionKey == null) {
			logger.error("SessionKey\uac00 null\uc785\ub2c8\ub2e4");
			throw new LordaraException("SessionKey\uac00 null\uc785\ub2c8\ub2e4");
		}
		return sessionKey;
	}

	/**
	 * Makes a fresh random key on each send. The "SSSS" prefix is mapped to "SEED" for key
	 * generation only: DataEncryptAlg "SEED/CBC/PKCS5Padding" with SeedPatch "no" becomes
	 * "SSSS/CBC/PKCS5Padding", algName "SSSS", key made for "SEED".
	 */
	protected void reSession() throws LordaraException {
		logger.debug("reSession call");
		long start = System.currentTimeMillis();
		try {
			String algName = getAlgorithm(dataEncryptAlgStr);

			logger.debug("keyGenAlgStr: " + algName);
			if (algName.equals("SSSS"))
				sessionKey = new INICipher().Symmetric_makeSessionKey("SEED");
			else
				sessionKey = new INICipher().Symmetric_makeSessionKey(algName);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("reSession", e);
		}

		long end = System.currentTimeMillis();
		logger.debug("reSession Method time is " + (end - start) / 1000 + "second");
	}

	/**
	 * Mode and properties are stored before isInit so the check sees the new values; setProperty
	 * then copies the settings into fields.
	 */
	@Override
	public void init(Properties iniproperty, int cipherMode) throws LordaraException {

		logger.debug("init(Properties initProperties,int mode)");

		this.cipherMode = cipherMode;

		property = iniproperty;

		isInit();

		setProperty(property);
	}

	/**
	 * Checks only the mode and the presence of properties, not keys or certificates.
	 */
	protected void isInit() throws LordaraException {

		logger.debug("isInit()");

		if (cipherMode == -1) {
			logger.error("cipherMode " + Integer.toString(cipherMode) + "?\uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
			throw new ProtocolException("mode\ub97c \uc14b\ud305\ud558\uc154\uc57c \ud569\ub2c8\ub2e4");
		}

		if ((cipherMode != Cipher.ENCRYPT_MODE) && (cipherMode != Cipher.DECRYPT_MODE)) {
			logger.error("cipherMode " + Integer.toString(cipherMode) + "?\uc798\ubabb\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
			throw new ProtocolException("mode\ub294 ENCRYPT_MODE , DECRYPT_MODE\uc911\uc5d0 \ud558\ub098\ub97c \uc0ac\uc6a9\ud558\uc138\uc694. ");
		}

		if (property == null) {
			logger.error("property\uac00 null\uc785\ub2c8\ub2e4.");
			throw new ProtocolException("propeties \ub97c \uc14b\ud305\ud558\uc154\uc57c \ud569\ub2c8\ub2e4");
		}
	}

	/**
	 * reSession runs first so getSK and getDT use the same new key. Fields follow a fixed order
	 * with dt last and no trailing '&'; for example "vf=0&vd=&sk=...&cc=&sg=&alg=SEED-CBC&dt=...".
	 */
	protected void makeIniPluginData(boolean verifyFlag) throws LordaraException {

		logger.debug("makeIniPluginData");

		reSession();

		if (verifyFlag == true) {
			this.iniPluginDataStr = "vf=1&";

			// A getVD failure is only logged; the vd entry is then left out entirely and the
			// envelope is still built.
			try {
				this.iniPluginDataStr += "vd=" + URLEncoder.encode(getVD(serverTime)) + "&";
			} catch (LordaraException ie) {
				LogUtil.writeStackTrace(logger, ie);
			}

			this.iniPluginDataStr += "sk=" + URLEncoder.encode(getSK()) + "&";

			this.iniPluginDataStr += "cc=" + URLEncoder.encode(getCC()) + "&";

			this.iniPluginDataStr += "sg=" + URLEncoder.encode(getSG()) + "&";

			this.iniPluginDataStr += "alg=" + URLEncoder.encode(getALG()) + "&";
		} else {
			this.iniPluginDataStr = "vf=0&";

			this.iniPluginDataStr += "vd=&";

			this.iniPluginDataStr += "sk=" + URLEncoder.encode(getSK()) + "&";

			this.iniPluginDataStr += "cc=&";

			this.iniPluginDataStr += "sg=&";

			this.iniPluginDataStr += "alg=" + URLEncoder.encode(getALG()) + "&";
		}
		this.iniPluginDataStr += "dt=" + URLEncoder.encode(getDT());

	}

	/**
	 * Splits on '&' and then '='. Empty input gives empty Properties, a pair with no value gives
	 * "", and a later duplicate key replaces an earlier one. A pair with a third '='-separated
	 * token stops parsing and drops the rest. A null input fails and is wrapped.
	 */
	public Properties parse(String iniPluginData, boolean isDecode) throws LordaraException {
		logger.debug("parseData[" + iniPluginData + "]");

		Properties data = new Properties();

		StringTokenizer stringToken;
		String key;
		String value;

		try {
			if (iniPluginData.equals(""))
				return data;
			else {
				stringToken = new StringTokenizer(iniPluginData, "&");
				while (stringToken.hasMoreTokens()) {
					// StringTokenizer skips empty tokens, so "=x" yields key "x" with value "",
					// and "k=abc==" yields value "abc".
					StringTokenizer keyAndValue = new StringTokenizer(stringToken.nextToken(), "=");

					if (keyAndValue.hasMoreTokens()) {
						key = keyAndValue.nextToken();
					} else {
						key = "";
					}

					if (keyAndValue.hasMoreTokens()) {
						value = keyAndValue.nextToken();

						if (isDecode) {
							value = URLDecoder.decode(value);
						}
					} else {
						value = "";
					}

					if (keyAndValue.hasMoreTokens())
						return data;

					// Trimming comes after URL decoding, so encoded leading or trailing spaces are
					// removed too.
					value = value.trim();

					logger.debug("key [" + key + "]");
					logger.debug("value[" + value + "]");

					data.put(key, value);
				}
			}
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("parse", e);
		}
		return data;
	}

	/**
	 * Base64-decodes serverTime and encrypts that text with the user private key, Base64-encoding
	 * the result; verifyDataCheck reverses this with the matching public key.
	 */
	protected String getVD(String serverTime) throws LordaraException {
		try {
			logger.debug("getVD call");
			long start = System.currentTimeMillis();
			logger.debug("server Time (before base64)" + serverTime);

			String decodedTime = new String(Base64Util.decode(serverTime.getBytes()));

			logger.debug("server Time (after base64)" + serverTime);

			byte[] encData = null;

			if (userPrivateKey == null) {
				logger.error("User Private Key is null");
				throw new NullPointerException("User Private Key is null");
			}

			encData = new INICipher().Asymmetric_encrypt(userPrivateKey, sessionKeyEncryptAlg, decodedTime.getBytes());

			long end = System.currentTimeMillis();
			logger.debug("getVD Method time is " + (end - start) / 1000 + "second");

			return new String(Base64Util.encode(encData));
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("getVD", e);
		}
	}

	/**
	 * Loads properties from a file. The fresh Properties object is assigned before the existence
	 * check, so a missing file leaves property empty rather than null. This overload does not call
	 * setProperty(Properties), so the algorithm fields keep their earlier values.
	 */
	public void setProperty(File file) throws LordaraException {

		logger.debug("setProperty()");

		FileInputStream fis = null;
		try {
			this.property = new Properties();
			if (!file.exists()) {
				logger.error("Properties \ud30c\uc77c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4." + file);
				throw new FileNotFoundException("Properties \ud30c\uc77c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4." + file);
			}
			fis = new FileInputStream(file);
			this.property.load(fis);
			fis.close();
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw exceptionHandler("setProperty", e);
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception t) {
			}
		}
	}

	/**
	 * Copies settings into fields with defaults. With SeedPatch "no", "SEED/CBC/PKCS5Padding"
	 * becomes "SSSS/CBC/PKCS5Padding" because substring(4) keeps everything after "SEED". A
	 * missing DataEncryptAlg leaves dataEncryptAlgStr null.
	 */
	public void setProperty(Properties property) throws LordaraException {
		try {
			PrivateKeyFile = property.getProperty("PrivateKeyFile"); 
			PrivateKeyPassword = property.getProperty("PrivateKeyPassword");
			
			dataEncryptAlgStr = property.getProperty("DataEncryptAlg");
			if((dataEncryptAlgStr != null) && (dataEncryptAlgStr.startsWith("SEED"))) {
				seedPatchStr = property.getProperty("SeedPatch", "yes");
				if(seedPatchStr.equals("no")) {
					dataEncryptAlgStr = "SSSS" + dataEncryptAlgStr.substring(4, dataEncryptAlgStr.length());
				}		
			}
		
			dataEncryptAlgStrForSend = property.getProperty("DataEncryptAlgStrForSend", "SEED-CBC");
			sessionKeyEncryptAlg = property.getProperty("SessionKeyEncryptAlg", "RSA");
			verifyDataEncryptAlg = property.getProperty("VerifyDataEncryptAlg", "SHA1withRSA");

			hashAlgorithmStr = property.getProperty("HashAlg", "SHA-1");
			timeServerURL = property.getProperty("TimeServerURL");
			// Trimmed before parsing; non-numeric text fails here and is wrapped by the catch.
			timeDifference = Long.parseLong(property.getProperty("TimeDifference", "10000").trim());
			caCertCount = property.getProperty("CACertNum", "1");
			crlName = property.getProperty("CRLname", "");
		} catch (Exception e) {
			throw exceptionHandler("setProperty", e);
		}
	}

	/**
	 * Parses the certificate text; parse errors are rethrown as LordaraException carrying only the
	 * message.
	 */
	@Override
	public void setServerCert(String serverCert) throws LordaraException {

		if (serverCert == null) {

			logger.error("ServerCert\uac00 null\uc785\ub2c8\ub2e4");
			throw new LordaraException("ServerCert\uac00 null\uc785\ub2c8\ub2e4");
		}

		try {
			this.serverCertificate = x509CertificateInfo.loadCertificate(serverCert);
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new LordaraException(e.toString());
		}
	}

	public void setServerCert(X509Certificate serverCert) throws LordaraException {
		if (serverCert == null)
			throw new LordaraException("ServerCert\uac00 null\uc785\ub2c8\ub2e4");

		this.serverCertificate = serverCert;

	}

	@Override
	public void setServerPrivateKey(PrivateKey serverPrivateKey) throws LordaraException {

		if (serverPrivateKey == null) {
			logger.error("ServerPrivatekey\uac00 null\uc785\ub2c8\ub2e4");
			throw new LordaraException("ServerPrivatekey\uac00 null\uc785\ub2c8\ub2e4");
		}

		this.serverPrivateKey = serverPrivateKey;
	}

	@Override
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	@Override
	public void setUserCert(String userCert) throws LordaraException {

		if (userCert == null) {
			logger.error("UserCert\uac00 null\uc785\ub2c8\ub2e4");
			throw new LordaraException("UserCert\uac00 null\uc785\ub2c8\ub2e4");
		}

		this.userCert = userCert;

	}

	@Override
	public void setUserPrivateKey(PrivateKey keyPair) throws LordaraException {

		if (keyPair == null) {
			logger.error("PrivateKey\uac00 null \uc785\ub2c8\ub2e4");
			throw new LordaraException("PrivateKey\uac00 null \uc785\ub2c8\ub2e4");
		}
		this.userPrivateKey = keyPair;
	}


	/**
	 * Reads the first line of the response as Latin-1 text. Any failure is printed and yields
	 * null, as does an empty response. The streams are closed reader first, then the raw stream.
	 */
	public  String getServerTime(String timeServerURL) throws MalformedURLException, IOException {

		logger.debug("timeServerURL: " + timeServerURL);

		InputStream in = null;
		InputStreamReader isr = null;
		BufferedReader ibr = null;

		String serverTimeSeconds = null;

		try {
			// The connection passes through a performance-monitoring wrapper before its stream is
			// read.
			URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(timeServerURL).openConnection());
			in = urlConnection.getInputStream();

			isr = new InputStreamReader(in, "latin1");

			ibr = new BufferedReader(isr);

			serverTimeSeconds = ibr.readLine();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				if (ibr != null)
					ibr.close();
				if (isr != null)
					isr.close();
				if (in != null)
					in.close();
			} catch (Exception t) {
			}


		}

		if (serverTimeSeconds == null) {
			return null;
		} else {
			return serverTimeSeconds;
		}
	}

}
