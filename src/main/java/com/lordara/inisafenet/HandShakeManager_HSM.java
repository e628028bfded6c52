/*
 * Runs both ends of a certificate-based key exchange and then encrypts and decrypts data with the
 * agreed symmetric session key. In the tagged exchange the client calls initHandShakeClient,
 * updateHandShakeClient and finalHandShakeClient, and the server answers with initHandShake,
 * updateHandShake and finalHandShake. Each of those messages is a four-byte type followed by
 * fields of tag, big-endian length and payload, and it travels Base64 and then URL encoded. The
 * randoms and the session key are kept in fields between calls, so one instance must see its
 * side's calls in that order. A second, untagged exchange uses startHandSahke and endHandShake and
 * leaves an INISAFENetSession for createSession. The IV is a static field that init overwrites.
 */
package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INISecureRandom;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.util.URLDecoder;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inibase.logger.Logger;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.inibase.misc.SystemEnvProperties;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.INISAFENetCertUtil;
import com.lordara.inisafenet.util.INISAFENetSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.crypto.SecretKey;

/**
 * HandShakeManager ( HSM version )
 */
public class HandShakeManager_HSM implements NetManagerIF {

	static {

		// Each version check takes the first three characters as a float, so "4.0.1" becomes 4.0F.
		// A version string that is null, shorter than three characters or not numeric lands in the
		// catch below instead.
		try {
			float fCRYPTO = Float.parseFloat(INISAFECore
					.getCryptoVersion().substring(0, 3));
			float fPKI = Float.parseFloat(INISAFECore
					.getPKIVersion().substring(0, 3));
			float fCORE = Float.parseFloat(INISAFECore
					.getVersion().substring(0, 3));

			// The notice prints only when at least one module is below its minimum. Loading
			// continues either way, so an old module is reported but not refused.
			if (fCRYPTO < 4.0F || fPKI < 1.1F || fCORE < 2.1F) {
				System.out.println("");
				System.out.println("[확인 사항]");
				System.out
						.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
				System.out
						.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
				System.out
						.println("INISAFE Core v2.1.0 이상을 적용하셔야 합니다.");
				System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				System.out.println("현재 INISAFE Crypto 버전: " + fCRYPTO);
				System.out.println("현재 INISAFE PKI 버전: " + fPKI);
				System.out.println("현재 INISAFE Core 버전: " + fCORE);
				System.out.println("");
			}
		} catch (Exception e) {
			// Any failure while reading or parsing the versions prints this install-check notice
			// instead of the version table.
			System.out.println("[확인 사항]");
			System.out
					.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");
		}

		// Runs on every class load, whether or not the version check passed.
		INISAFENetVersion.printVersion("HandShakeManager_HSM");
	}

	/**
	 * Symmetric key used by encrypt, decrypt and every handshake step after key agreement. It is
	 * set by makeSessionKey on the client side and by updateHandShake or endHandShake on the
	 * server side, and it stays null until one of them succeeds.
	 */
	protected SecretKey sessionKey;

	/**
	 * On the server it is loaded once from ServerCertFile and kept. On the client it is replaced
	 * by the certificate received in updateHandShakeClient.
	 */
	protected X509Certificate serverCert;

	/**
	 * Value the peer must echo back. startHandSahke generates it for endHandShake to check. On the
	 * client it is the server random taken from the server's first reply, which
	 * finalHandShakeClient checks again.
	 */
	protected byte[] nonce;
	/**
	 * Server's 20-byte random from initHandShake. updateHandShake expects it back encrypted and
	 * places it in bytes 20 to 39 of its reply.
	 */
	protected byte[] server_rand;
	/**
	 * Client random as received in initHandShake. updateHandShake copies its first 20 bytes to the
	 * start of its reply.
	 */
	protected byte[] client_rand;

	/**
	 * Set only at the end of a successful endHandShake, and createSession refuses to return
	 * anything before then.
	 */
	private INISAFENetSession session;

	/**
	 * updateHandShake caches this after the first load, so later calls reuse the key.
	 */
	protected PrivateKey serverPrivateKey;

	private String serverCertPath = null;
	private String privateKeyPath = null;
	private String privateKeyPassword = null;
	/**
	 * These three defaults hold only for the no-argument constructor, because init replaces all of
	 * them from the properties.
	 */
	private String sessionKeyEncryptAlg = "RSA";
	private String keyGenAlg = "SEED";
	private String dataEncryptAlg = "SEED/CBC/PKCS5Padding";

	/**
	 * Static, so init on any instance changes the IV for every instance in the JVM. The
	 * one-argument constructor passes this current value back in.
	 */
	private static byte[] IV_SPEC = "INISAFE NETWORK.".getBytes();

	private Logger logger = Logger.getLogger(HandShakeManager_HSM.class);

	/**
	 * Null until loadProperties runs. Certificate validation in initHandShake and
	 * updateHandShakeClient reads it.
	 */
	SystemEnvProperties prop = null;
	ConvUtil cv = new ConvUtil();

	/**
	 * Client's own 20-byte random from initHandShakeClient. finalHandShakeClient checks it against
	 * the first half of the server's echo.
	 */
	byte[] randomByte = null;

	/**
	 * Skips init, so no properties are loaded, the paths and password stay null and only the field
	 * defaults apply.
	 */
	public HandShakeManager_HSM() throws INISAFENetException {
	}

	/**
	 * Reuses whatever IV_SPEC holds now. That is the built-in value unless another instance has
	 * already run init with its own IV.
	 */
	public HandShakeManager_HSM(String prop) throws INISAFENetException {
		this(IV_SPEC, prop);
	}

	public HandShakeManager_HSM(byte[] iv, String configFile)
			throws INISAFENetException {
		init(iv, configFile);
	}

	/**
	 * Generates a fresh key for the configured keyGenAlg and stores it in sessionKey before
	 * returning it, so the caller's local copy and the field hold the same key. The algorithm name
	 * sent by the server is not used here.
	 */
	private SecretKey makeSessionKey() throws INISAFENetException {

		try {
			logger.debug("keyGenAlg: " + this.keyGenAlg);
			this.sessionKey = new INICipher()
					.Symmetric_makeSessionKey(keyGenAlg);
			logger.debug("sessionKey: "
					+ this.sessionKey.getEncoded().length + " bytes");
		} catch (Exception e) {
			logger.error("keyGenAlg: " + this.keyGenAlg);
			logger.error(
					"make SessionKey:" + this.sessionKey.getEncoded().length + " bytes",
					e);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot make a session key");
		}
		return this.sessionKey;
	}


    /**
     * Returns 0 only when both arrays have the same length and the same bytes. Otherwise it
     * returns the length difference, or the difference of the first unequal bytes as signed
     * values: {1,5} against {1,3} gives 2. Callers here only test for zero versus nonzero.
     */
    public static int memcmp(byte[] b1, byte[] b2)
    {
        if (b1.length == b2.length) {
            for (int i = 0; i < b1.length; i++) {
                if (b1[i] != b2[i]) {
                    return b1[i] - b2[i];
                }
            }
            return 0;
        } else {
            return b1.length - b2.length;
        }
    }

	/**
	 * Valid only after endHandShake has completed; before that it throws with code "301".
	 */
	public INISAFENetSession createSession() throws INISAFENetException {
		logger.debug("createSession start");
		if (this.session == null) {
			logger.error("create session error");
			throw new INISAFENetException("create session error", "301");
		}
		logger.debug("createSession end");
		return this.session;
	}

	/**
	 * Undoes encrypt(String, byte[]). For "DECBASE128_UNZIP" the "DECBASE128" conversion runs
	 * before decryption and "UNZIP" runs after it, the mirror of the sending order. Any other type
	 * is converted by ConvUtil.dec_cnv with that type and then decrypted.
	 */
	@Override
	public byte[] decrypt(String type, byte[] data) throws INISAFENetException {
		logger.debug( "format: " + type ) ;
		logger.debug( "data: " + Hex.dumpHex( data ) ) ;

		byte[] decData = null;

		if (type.equals("DECBASE128_UNZIP")) {
			decData = ConvUtil.dec_cnv( "UNZIP", this.decrypt( ConvUtil.dec_cnv( "DECBASE128", data ) ) ) ;
		} 
		else {
			decData = this.decrypt( ConvUtil.dec_cnv( type, data ) ) ;
		}

		logger.debug( "decData: " + Hex.dumpHex( decData ) ) ;
		return decData ;
	}

	/**
	 * Decrypts with sessionKey, IV_SPEC and dataEncryptAlg, so a handshake must have set
	 * sessionKey first. Any cipher failure is rethrown with code "103".
	 */
	@Override
	public byte[] decrypt( byte[] data ) throws INISAFENetException {
		byte[] decData = null ;

		try {
			logger.debug("NET_Decrypt start");
			decData = new INICipher().Symmetric_decrypt( this.sessionKey, IV_SPEC, this.dataEncryptAlg, data ) ;
			int length = decData.length;
			logger.debug( "decData: " + Hex.dumpHex(decData));
			logger.debug("NET_Decrypt end");
			return decData;
		} catch (Exception e) {
			logger.error(
					"NET_FinalHandShake decData:" + Hex.dumpHex(decData));
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("nonce encyrpt error", "103");
		}
	}

	/**
	 * For "ZIP_ENCBASE128" the data is zipped before encryption, because ciphertext does not
	 * compress, and the ciphertext is then converted with "ENCBASE128". Any other type encrypts
	 * first and then converts with that type.
	 */
	@Override
	public byte[] encrypt(String type, byte[] data)
			throws INISAFENetException {
		logger.debug( "format: " + type ) ;
		logger.debug( "data: " + Hex.dumpHex( data ) ) ;

		byte[] encData = null;

		if (type.equals("ZIP_ENCBASE128")) {
			encData = ConvUtil.enc_cnv("ZIP", data);
			encData = ConvUtil.enc_cnv("ENCBASE128", this.encrypt(encData));
		}  else {
			encData = ConvUtil.enc_cnv(type, this.encrypt(data));
		}

		logger.debug( "encData: " + Hex.dumpHex( encData ) ) ;
		return encData;
	}

	/**
	 * Uses the same key, IV and algorithm as decrypt(byte[]), so both ends must share IV_SPEC as
	 * well as the session key. Failures become code "103".
	 */
	@Override
	public byte[] encrypt(byte[] data) throws INISAFENetException {

		byte[] encData = null;
		try {
			logger.debug("NET_Encrypt start");
			encData = new INICipher().Symmetric_encrypt( this.sessionKey, IV_SPEC, this.dataEncryptAlg, data);
			logger.debug( "encData: " + Hex.dumpHex( encData ) ) ;
			logger.debug("NET_Encrypt end");
			return encData;
		} catch (Exception e) {
			logger.error(
					"NET_Encrypt encData:" + Hex.dumpHex(encData));
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("NET_Encrypt error", "103");
		}
	}

	/**
	 * Server half of the untagged exchange that startHandSahke opens. The input is a raw
	 * length-prefixed block, not Base64. It holds a four-byte big-endian length and the session
	 * key encrypted to the server's public key, then a length and the nonce encrypted with that
	 * session key. The session is created and "ok" is returned through it only when the decrypted
	 * nonce matches.
	 */
	public byte[] endHandShake( byte[] b ) throws INISAFENetException {
		try {
			if ( this.serverPrivateKey == null ) {
				logger.debug( "load private key start" );
			}
			logger.debug( "privateKeyPath: " + this.privateKeyPath );
			logger.debug( "privateKeyPassword: " + (this.privateKeyPassword == null ? "null" : "****") );
			// The key comes from PrivateKeyFile and PrivateKeyPassword as set by init. A load
			// failure is reported with code "301" before any input is parsed.
			this.serverPrivateKey = INIHandlerKeyPair.loadPrivateKey(
					this.privateKeyPath, this.privateKeyPassword);
			logger.debug( "load private key end" );
		} catch (Exception sce) {
			logger.error( "privateKeyPath: " + this.privateKeyPath );
			logger.error( "privateKeyPassword: " + (this.privateKeyPassword == null ? "null" : "****") );
			LogUtil.writeStackTrace(logger, sce);
			throw new INISAFENetException("It cannot load a private key", "301");
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		
		try {
			int sessionKeyLength = dis.readInt();
			// Zero and negative lengths are rejected. A length longer than the remaining data
			// makes readFully throw EOFException. Both cases are reported with code "203".
			if ( sessionKeyLength <= 0 ) {
				throw new INISAFENetException( "encrypted SessionKey Length is " + sessionKeyLength );
			}

			byte[] encryptedSessionKey = new byte[sessionKeyLength];
			dis.readFully(encryptedSessionKey);

			logger.debug( "decrypt is encrypt sessionKey start" );
			
			// The session key has to be recovered first because the nonce that follows is
			// encrypted with it.
			byte[] sessionKeyRaw = new INICipher().Asymmetric_decrypt(
					this.serverPrivateKey, 
					this.sessionKeyEncryptAlg, 
					encryptedSessionKey);
			logger.debug( "decrypt is encrypt sessionKey start" );
			logger.debug( "rawSessionKey: " + sessionKeyRaw.length + " bytes" );

			logger.debug( "keyGenAlg: " + this.keyGenAlg );
			// Wraps the decrypted bytes as a keyGenAlg key, replacing any earlier sessionKey.
			this.sessionKey = new INICipher()
					.Symmetric_makeSessionKey(sessionKeyRaw, keyGenAlg);
			logger.debug("sessionKey: "
					+ this.sessionKey.getEncoded().length + " bytes");
		} catch (Exception e) {
			logger.error( "keyGenAlg: " + this.keyGenAlg );
			logger.error( "endHandShake error" );
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("endHandShake error", "203");
		}

		try {
			int nonceLength = dis.readInt();
			if ( nonceLength <= 0 ) {
				throw new INISAFENetException( "encrypted Nonce Length is " + nonceLength );
			}

			byte[] randomByte2 = new byte[nonceLength];
			dis.readFully(randomByte2);
			byte[] decNonce = new INICipher().Symmetric_decrypt( this.sessionKey, IV_SPEC, this.dataEncryptAlg, randomByte2 );
			// A missing nonce counts as a mismatch. Once the key steps pass, calling this without
			// startHandSahke on the same instance fails with code "204".
			if ( this.nonce == null || memcmp( this.nonce, decNonce ) != 0 ) {
				throw new INISAFENetException( "nonce is not equals" );
			}

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("endHandSahke Exception", "204", e);
		} finally {
			try {
				dis.close();
			} catch (Exception ignore) { }
			try {
				bais.close();
			} catch (Exception ignore) { }
		}

		// Runs only after both the key check and the nonce check pass, so after any earlier error
		// createSession still throws.
		this.session = new INISAFENetSession(this.sessionKey);

		return this.session.encrypt(("ok").getBytes());
	}

	/**
	 * Server's last step. It reads the message finalHandShakeClient builds (type, tag, length,
	 * encrypted payload). It returns 1 if the payload decrypts with sessionKey to exactly
	 * "Handshake succeeded" and 0 if it decrypts to anything else. A payload that fails to decrypt
	 * throws with code "203" instead of returning 0.
	 */
	public int finalHandShake(byte[] clientPhase3) throws INISAFENetException {
		byte[] enc_resByte;
		try {
			logger.debug("clientPhase3: " + new String(clientPhase3));
			// The text is URL-decoded and then Base64-decoded, the reverse of the order in which
			// replies are encoded.
			byte[] base64decoded = Base64Util
					.decode(URLDecoder.decode(new String(clientPhase3))
							.getBytes());

			logger.debug("base64decoded = [" + Hex.dumpHex(base64decoded) + "]"); 


			ByteArrayInputStream bais = new ByteArrayInputStream(
					base64decoded);
			DataInputStream dis = new DataInputStream(bais);

			byte[] msgType = new byte[4];
			dis.readFully(msgType);

			logger.debug("msgType = [" + new String(msgType) + "]");

			byte[] resCert = new byte[4];
			dis.readFully(resCert);
			logger.debug("resName = [" + new String(resCert) + "]");

			// A length of zero is accepted here and gives an empty ciphertext to the decrypt
			// below.
			int resLen = dis.readInt();
			if ( resLen < 0 ) {
				throw new INISAFENetException( "Response Message Length is " + resLen );
			}
			logger.debug("resLen = [" + resLen + "]");

			enc_resByte = new byte[resLen];
			dis.readFully(enc_resByte);

			logger.debug("NET_FinalHandShake enc_resByte = ["
					+ Hex.dumpHex(enc_resByte) + "]");

			// Bytes left after the declared payload mean the layout does not match. The message is
			// rejected with code "100", which the catch below rewraps as "101".
			if ( dis.available() > 0 ) {
				throw new INISAFENetException("out of data length", "100");
			}

			bais.close();
			dis.close();
		} catch (Exception e1) {
			logger.error(
					"NET_FinalHandShake clientPhase3:" + Hex.dumpHex(clientPhase3), e1);
			LogUtil.writeStackTrace(logger, e1);
			throw new INISAFENetException("NET_FinalHandShake Exception", "101");
		}

		logger.debug("NET_FinalHandShake start");

		int ret;
		try {
			logger.debug("res decrypt start");
			byte[] resByte = new INICipher().Symmetric_decrypt( this.sessionKey, IV_SPEC, this.dataEncryptAlg, enc_resByte ) ;
			int length = resByte.length;
			String res = new String(resByte);
			logger.debug("res = [" + res + "]");
			// Only an exact match counts, and the text is built with the platform default charset
			// through new String.
			if (res.equals("Handshake succeeded")) {
				ret = 1;
			} else {
				ret = 0;
			}
			logger.debug("res decrypt end");
		} catch (Exception e) {
			logger.error("res decrypt error", e);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("res decrypt error", "203");
		}
		logger.debug("ret = [" + ret + "]");
		return ret;
	}

	/**
	 * Client's last step. It takes the reply from updateHandShake, decrypts the 40-byte payload
	 * and checks that it echoes both randoms, then returns the encrypted confirmation.
	 * initHandShakeClient and updateHandShakeClient must have run on this instance first, so that
	 * randomByte, nonce and sessionKey are set.
	 */
	public byte[] finalHandShakeClient(byte[] clientPhase3)
			throws INISAFENetException {

		byte[] enc_randFull;
		try {
			logger.debug("NET_FinalHandShake start");
			byte[] base64decoded = Base64Util
					.decode(URLDecoder.decode(new String(clientPhase3))
							.getBytes());
			logger.debug("NET_FinalHandShake Origin received data = ["
					+ Hex.dumpHex(base64decoded) + "]"); 

			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);

			byte[] msgType = new byte[4];
			dis.readFully(msgType);
			logger.debug("NET_FinalHandShake msgType = ["
					+ new String(msgType) + "]");

			byte[] randomName = new byte[4];
			dis.readFully(randomName);
			logger.debug("NET_FinalHandShake randomName = ["
					+ new String(randomName) + "]");

			int randomLen = dis.readInt();
			// Zero or negative lengths fail early. The catch turns every parse error, including
			// trailing bytes, into code "101".
			if ( randomLen <= 0 ) {
				throw new INISAFENetException( "Rnadom Length is " + randomLen );
			}
			logger.debug("NET_FinalHandShake randomLen = [" + randomLen + "]");

			enc_randFull = new byte[randomLen];
			dis.readFully(enc_randFull);
			logger.debug("NET_FinalHandShake enc rand1+rand2 = ["
					+ Hex.dumpHex(enc_randFull) + "]");
			logger.debug("NET_FinalHandShake enc rand1+rand2 = ["
					+ new String(Base64Util.encode(enc_randFull)) + "]");
		
			if ( dis.available() > 0 ) {
				throw new INISAFENetException("out of data length", "100");
			}

			bais.close();
			dis.close();
		} catch (Exception e) {
			logger.error("NET_FinalHandShake serverPhase3: " + Hex.dumpHex(clientPhase3)) ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("NET_FinalHandShake Exception", "101");
		}

		byte[] rand;
		try {
			// Succeeds only if the server recovered the session key that updateHandShakeClient
			// sent it.
			rand = new INICipher().Symmetric_decrypt( this.sessionKey, IV_SPEC, this.dataEncryptAlg, enc_randFull ) ;

			logger.debug("FinalHandShake this.random1 = [" + Hex.dumpHex(this.randomByte) + "]");

			logger.debug("FinalHandShake decrypt session key : " + this.sessionKey.getAlgorithm());
			logger.debug("FinalHandShake to decrypt session key length : " 
					+  this.sessionKey.getEncoded().length);

		} catch (Exception e3) {
			logger.error("NET_FinalHandShake Error: enc(rand1+rand2) decrypt fail") ;
			LogUtil.writeStackTrace(logger, e3);
			throw new INISAFENetException("NET_FinalHandShake Exception : enc random decrypt fail", "101");
		}
		
		logger.debug("data = [" + Hex.dumpHex(rand) + "]");
		logger.debug("this.randomByte = [" + Hex.dumpHex(this.randomByte) + "]");

		// Assumes the decrypted plaintext holds at least 40 bytes, 20 for each random.
		byte[] rand_sv = new byte[20];
		byte[] rand_cl = new byte[20];

		// first 20 bytes: client random, next 20 bytes: server random
		System.arraycopy(rand, 0, rand_cl, 0, 20);
		System.arraycopy(rand, 20, rand_sv, 0, 20);
		logger.debug("client_random = [" + Hex.dumpHex(rand_cl) + "]");
		logger.debug("server_random = [" + Hex.dumpHex(rand_sv) + "]");

		// The first half must be this client's own random from initHandShakeClient, as echoed back
		// by updateHandShake.
		if (memcmp(this.randomByte, rand_cl) != 0) {
			logger.error("randomByte: " + Hex.dumpHex(this.randomByte)) ;
			logger.error("client_random: " + Hex.dumpHex(rand_cl)) ;
			logger.error("NET_FinalHandShake Error: randomByte is not equals") ;
			throw new INISAFENetException("NET_FinalHandShake Exception", "101");
		}

		// The second half must equal the server random received in updateHandShakeClient, which
		// ties this reply to the same server exchange.
		if (memcmp(this.nonce, rand_sv) != 0) {
			logger.error("nonce: " + Hex.dumpHex(this.nonce)) ;
			logger.error("server_random: " + Hex.dumpHex(rand_sv)) ;
			logger.error("NET_FinalHandShake Error: nonce is not equals") ;
			throw new INISAFENetException("NET_FinalHandShake Exception", "101");
		}

		// Fixed text that finalHandShake on the server compares byte for byte after decrypting.
		byte[] rawString = "Handshake succeeded".getBytes();

		logger.debug("this.sessionKey = [" + this.sessionKey.getEncoded().length + " bytes]");

		byte[] randomString;
		int enc_randLen;
		try {
			logger.debug("nonce encrypt start") ;
			logger.debug("IV: " + Hex.dumpHex(IV_SPEC));
			logger.debug("dataEncryptAlg: " + this.dataEncryptAlg);
			// With the default SEED/CBC/PKCS5Padding and SEED's 16-byte block, the 19-byte text
			// pads to 32 bytes, so enc_randLen is 32.
			randomString = new INICipher().Symmetric_encrypt( this.sessionKey, IV_SPEC, this.dataEncryptAlg, rawString ) ;
			enc_randLen = randomString.length;
			logger.debug("nonce encrypt end") ;
		} catch (Exception e1) {
			logger.error( "NET_FinalHandShake nonce:" + Hex.dumpHex(this.nonce), e1) ;
			LogUtil.writeStackTrace(logger, e1);
			throw new INISAFENetException("nonce encyrpt error", "103");
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// Layout is the four-byte type "1103", the tag "res\0", a four-byte big-endian length
			// and the ciphertext. finalHandShake reads the same four fields and rejects anything
			// extra.
			dos.write(("1103").getBytes());
			dos.write(("res\0").getBytes());
			dos.writeInt(enc_randLen);
			dos.write(randomString);

			byte[] ret = baos.toByteArray();
			logger.debug("NET_FinalHandShake end");
			baos.close();
			dos.close();

			// Base64 and then URL encoding, the reverse of the decoding at the start of each
			// receiving method.
			byte[] data1 = Base64Util.encode(ret);
			return URLEncoder.encode(new String(data1)).getBytes();

		} catch (Exception e2) {
			logger.error("data stream error", e2) ;
			LogUtil.writeStackTrace(logger, e2);
			throw new INISAFENetException("data stream error", "104");
		}
	}

	/**
	 * Loads the property file, configures logging from it, then sets the IV, the algorithms and
	 * the three key-material settings. DataEncryptAlg, ServerCertFile, PrivateKeyFile and
	 * PrivateKeyPassword must be present or the call throws. KeyGenAlg and SessionKeyEncryptAlg
	 * are taken without a check. The paths and the password are trimmed of surrounding whitespace.
	 */
	protected void init(byte[] iv, String configFile)
			throws INISAFENetException {

		loadProperties(configFile);

		// Logging is configured before the first debug line, so that line already follows the
		// file's settings.
		PropertyConfigurator.configure(prop) ;

		logger.debug("INISAFENet init");
		
		// Set before any handshake can run, so every later cipher call on any instance uses this
		// IV.
		IV_SPEC = iv;

		keyGenAlg = (String) prop.get("KeyGenAlg");

		sessionKeyEncryptAlg = prop
				.getProperty("SessionKeyEncryptAlg");

		dataEncryptAlg = (String) prop.get("DataEncryptAlg");

		if (dataEncryptAlg == null) {
			logger.error( "properties is data encyrpt alg value null" );
			throw new INISAFENetException(
					"properties is data encyrpt alg value null", "505");
		}

		serverCertPath = prop
				.getProperty("ServerCertFile");

		if (serverCertPath == null) {
			logger.error("serverCertPath:" + serverCertPath) ;
			throw new INISAFENetException(
					("properties is server cert path value null"));
		}
		serverCertPath = serverCertPath.trim();

		privateKeyPath = prop
				.getProperty("PrivateKeyFile");

		if (privateKeyPath == null) {
			logger.error("privateKeyPath:" + privateKeyPath) ;
			throw new INISAFENetException(
					("properties is private key file path value null"));
		}
		privateKeyPath = privateKeyPath.trim();

		privateKeyPassword = (String) prop.get(
				"PrivateKeyPassword");

		if (privateKeyPassword == null) {
			logger.error("privateKeyPassword:" + privateKeyPassword) ;
			throw new INISAFENetException(
					("properties is private key password value null"));
		}
		privateKeyPassword = privateKeyPassword.trim();
	}

	/**
	 * Server side first handshake step. Reads the client's version and
	 * random value ("ran1") and returns the server certificate ("scrt"),
	 * a 20 byte server random ("ran2"), the key generation algorithm
	 * ("alg") and the flag "0011" ("enc"), Base64 and URL encoded.
	 */
	public byte[] initHandShake(byte[] clientPhase1)
			throws INISAFENetException {

		// 랜덤 값 생성
		byte[] randomByte = new byte[20];
		try {
			randomByte = new INISecureRandom().doSecureRandom(20);
		} catch (Exception e) {
			logger.error("generate random error");
			LogUtil.writeStackTrace(logger, e);
		}

		logger.debug("Random Byte : " + randomByte.toString());
		logger.debug("NET_InitHandShake randomByte = ["
				+ Hex.dumpHex(randomByte) + "]");

		logger.debug("NET_InitHandShake start");

		try {
			logger.debug("serverCertPath: " + serverCertPath);

			FileInputStream fis = new FileInputStream(serverCertPath);

			// The certificate is parsed on the first call only and then reused, so a changed file
			// is not picked up until a new instance is made.
			if (serverCert == null) {
				serverCert = x509CertificateInfo.loadCertificate(fis);
			}

			fis.close();
		} catch (Exception e) {
			logger.error("fail to load serverCert");
			logger.error("serverCertPath:" + serverCertPath) ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("loadCertFromFile Exception "
					+ serverCertPath);
		}

		if (serverCert != null) {
			try {
				// Checked against the loaded properties on every call, even when the certificate
				// was cached.
				INISAFENetCertUtil.validate(serverCert, prop);
			} catch (Exception e) {
				logger.error("ServerCert verify Exception") ;
				LogUtil.writeStackTrace(logger, e);
				throw new INISAFENetException("ServerCert verify Exception");
			}
		}

		byte[] rawCert = null ;
		int certLen;
		byte[] alg;
		byte[] keyGenAlg;
		int keyGenAlgLen;
		byte[] enc;
		byte[] dataEncryptAlg;
		int dataEncryptAlgLen;
		try {
			byte[] base64decoded = Base64Util.decode( URLDecoder.decode( new String( clientPhase1 ) ).getBytes() );
			logger.debug("base64decoded = [" + Hex.dumpHex(base64decoded) + "]");

			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);

			byte[] msgType = new byte[4];
			dis.readFully(msgType);

			logger.debug("msgType = [" + new String(msgType) + "]");

			byte[] verName = new byte[4];
			dis.readFully(verName);
			logger.debug("verName = [" + new String(verName) + "]");

			// Parsing follows initHandShakeClient's layout: type, "ver\0" tag, length and version,
			// then "ran1" tag, length and random. The tags and the version are only logged.
			int verLen = dis.readInt() ;
			if ( verLen <= 0 ) {
				throw new INISAFENetException( "Version Length is " + verLen ) ;		
			}
			logger.debug("verLen = [" + verLen + "]");

			byte[] verByte = new byte[verLen];
			dis.readFully(verByte);

			logger.debug("verByte = [" + new String(verByte) + "]");

			logger.debug("loadCertificate start");

			// The certificate is re-encoded here, so certLen and rawCert describe exactly the
			// bytes sent in the reply.
			if (this.serverCert == null) {
				throw new INISAFENetException("ServerCert is null.");
			}
			rawCert = this.serverCert.getEncoded();
			logger.debug("rawCert = [" + rawCert + "]");
			certLen = rawCert.length ;
			this.serverCert = x509CertificateInfo
					.loadCertificate(rawCert);
			logger.debug("loadCertificate end");

			byte[] randomName = new byte[4];
			dis.readFully(randomName);
			logger.debug("randomName = [" + new String(randomName) + "]");

			int randomLen = dis.readInt();
			if ( randomLen <= 0 ) {
				throw new INISAFENetException( "Random Length is " + randomLen );
			}
			logger.debug("randomLen = [" + randomLen + "]");

			byte[] randomByte2 = new byte[randomLen];
			dis.readFully(randomByte2);
			logger.debug("NET_InitHandShake randomByte = ["
					+ Hex.dumpHex(randomByte2) + "]");

			// Kept for updateHandShake, which copies its first 20 bytes into the echoed block.
			client_rand = randomByte2;

			// The alg field carries the configured keyGenAlg as text; with "SEED" its length field
			// is 4.
			alg = "alg\0".getBytes();
			keyGenAlg = this.keyGenAlg.getBytes() ;
			keyGenAlgLen = keyGenAlg.length;

			enc = "enc\0".getBytes();
			// The enc field is always the four-byte text "0011", sent as it is.
			dataEncryptAlg = "0011"
					.getBytes();

			dataEncryptAlgLen = dataEncryptAlg.length;

			// Trailing bytes after the random field are rejected with "100", which the catch
			// rewraps as "101".
			if ( dis.available() > 0 ) {
				logger.error("out of data length: " + dis.available()) ;
				throw new INISAFENetException("out of data length", "100");
			}

			bais.close();
			dis.close();
		} catch (Exception e) {
			logger.error("NET_UpdateHandShake clientPhase1: " + Hex.dumpHex(clientPhase1)) ;
			logger.error("serverCert: " + Hex.dumpHex(rawCert)) ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("NET_UpdateHandShake Exception", "101");

		}

		byte[] ret;
		try {
			// A fresh 20-byte server random on every call, overwriting server_rand from any
			// earlier handshake on this instance.
			byte[] randomString = new INISecureRandom().doSecureRandom(20);

			logger.debug("NET_InitHandShake randomString = ["
					+ randomString.toString() + "]");

			logger.debug("NET_InitHandShake randomByte = ["
					+ Hex.dumpHex(randomString) + "]");
			server_rand = randomString;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// Reply layout is the type, then the "scrt", "ran2", "alg\0" and "enc\0" fields, each
			// a tag, a big-endian length and the value. With a 4-byte algorithm name the plain
			// message is 64 bytes plus the certificate length.
			dos.write(("2101").getBytes());
			dos.write(("scrt").getBytes());
			dos.writeInt(certLen);
			dos.write(rawCert);

			dos.write(("ran2").getBytes());
			dos.writeInt(20);
			dos.write(server_rand);

			dos.write(alg);
			dos.writeInt(keyGenAlgLen);
			dos.write(keyGenAlg);

			dos.write(enc);
			dos.writeInt(dataEncryptAlgLen);
			dos.write(dataEncryptAlg);

			dos.flush();

			byte[] data = baos.toByteArray();

			baos.close();
			dos.close();

			logger.debug("ret = [" + data + "]");

			byte[] data1 = Base64Util.encode(data);
			ret = URLEncoder.encode(new String(data1)).getBytes();

		} catch (Exception e) {
			logger.error("NET_InitHandShake Exception") ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("NET_InitHandShake Exception", "101");
		}

		logger.debug( "NET_InitHandShake end" ) ;
		return ret;
	}

	/**
	 * Client's first step. It builds a message with the fixed version value "3001" and a fresh
	 * 20-byte random, stores the random in randomByte for finalHandShakeClient, and returns the
	 * message Base64 and URL encoded. The input array is not read.
	 */
	public byte[] initHandShakeClient(byte[] data) throws INISAFENetException {
		byte[] ret;

		logger.debug("NET_InitHandShake start");

		// 랜덤 값 생성
		try {
			randomByte = new byte[20];

			randomByte = new INISecureRandom().doSecureRandom(20);

			logger.debug("randomByte: " + Hex.dumpHex(randomByte));

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// The plain layout is 44 bytes: type "1101" (4), tag "ver\0" (4), length 4 (4), "3001"
			// (4), tag "ran1" (4), length 20 (4) and the random (20). Base64 turns that into 60
			// characters before URL encoding.
			dos.write("1101".getBytes());
			dos.write("ver\0".getBytes());
			dos.writeInt(4);
			dos.write("3001".getBytes());
			dos.write("ran1".getBytes());
			dos.writeInt(20);
			dos.write(this.randomByte);
			dos.flush();
			byte[] ori_data = baos.toByteArray();
			baos.close();
			dos.close();

			logger.debug("NET_InitHandShake HEX randomByte = ["
					+ Hex.dumpHex(randomByte) + "]");
			logger.debug("NET_InitHandShake Base64 randomByte = ["
					+ new String(Base64Util.encode(randomByte)) + "]");
			logger.debug("NET_InitHandShake Origin Data(encoding x) = ["
					+ new String(Base64Util.encode(ori_data)) + "]");

			byte[] data1 = Base64Util.encode(ori_data);
			ret = URLEncoder.encode(new String(data1)).getBytes();

		} catch (Exception e) {
			logger.error("NET_InitHandShake ") ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("NET_InitHandShake Exception");
		}
		logger.debug("NET_InitHandShake end");
		return ret;
	}

	/**
	 * loadProperties.
	 * 
	 * @param filePath
	 *            [in] property file location
	 * @exception com.lordara.inisafenet.exception.INISAFENetException
	 */
	public void loadProperties(String filePath) throws INISAFENetException {
		try {
			logger.debug("configPath: " + filePath) ;
			// If the constructor throws, prop keeps its earlier value, and the message is rethrown
			// with code "501".
			prop = new SystemEnvProperties(new File(filePath));
		} catch (Exception e) {
			logger.error("configPath: " + filePath) ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException(e.getMessage(), "501");
		}
	}

	/**
	 * start handshake. Returns the server certificate and a new nonce,
	 * each preceded by its length.
	 * 
	 * @return byte[] : certificate length, certificate, 16, nonce
	 * @exception com.lordara.inisafenet.exception.INISAFENetException
	 */

	public byte[] startHandSahke() throws INISAFENetException {
		logger.debug( "startHandShake start" ) ;

		try {
			logger.debug("serverCertPath: " + this.serverCertPath);
			// 인증서 로드

			if (this.serverCert == null) {
				// Shares the cached certificate with initHandShake, so whichever of them runs
				// first loads it.
				this.serverCert = x509CertificateInfo
						.loadCertificateFromFile(this.serverCertPath);
			}
		} catch (Exception e) {
			logger.error("serverCertPath: " + this.serverCertPath);
			logger.error("serverCert:" + this.serverCert) ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("loadCertFromFile Exception "
					+ this.serverCertPath);
		}

		try {

			byte[] rawCert = serverCert.getEncoded();
			int certLen = rawCert.length;

			// The new nonce replaces any earlier one. endHandShake later compares the client's
			// decrypted value against it.
			this.nonce = new INISecureRandom().doSecureRandom();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// The reply is raw bytes, not Base64 or URL encoded like the tagged exchange.
			dos.writeInt(certLen);

			dos.write(rawCert);
			dos.writeInt(16);

			dos.write(this.nonce);
			dos.flush();

			byte[] response = baos.toByteArray();

			logger.debug("startHandShake start");
			baos.close();
			dos.close();

			return response;

		} catch (Exception e) {
			logger.error("startHandSahke Error") ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("startHandSahke Error", "201");
		}
	}

	/**
	 * update handshake (server side). Reads the encrypted random value and
	 * the encrypted session key, recovers the session key with the server
	 * private key and returns client random + server random encrypted with it.
	 * 
	 * @exception com.lordara.inisafenet.exception.INISAFENetException
	 */
	public byte[] updateHandShake(byte[] serverPhase2)
			throws INISAFENetException {
		// Filled with client_rand and then server_rand, 20 bytes each.
		byte[] random12 = new byte[40];
		byte[] enc_rand, enc_skByte;

		int skLen = 0;

		try {
			byte[] base64decoded = Base64Util.decode( URLDecoder.decode( new String( serverPhase2 ) ).getBytes() );
			logger.debug("base64decoded = [" + Hex.dumpHex(base64decoded) + "]");

			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);

			byte[] msgType = new byte[4];
			dis.readFully(msgType);

			logger.debug("msgType = [" + new String(msgType) + "]");

			byte[] randomName = new byte[4];
			dis.readFully(randomName);
			logger.debug("randomName = [" + new String(randomName) + "]");

			// Fields are read in the order updateHandShakeClient writes them: "er2\0" with the
			// encrypted server random, then "esk\0" with the encrypted session key.
			int randomLen = dis.readInt();
			// Only negative lengths are refused; a zero length gives an empty array.
			if ( randomLen < 0 ) {
				throw new INISAFENetException( "Random Length is " + randomLen );
			}
			logger.debug("randomLen = [" + randomLen + "]");

			enc_rand = new byte[randomLen];
			dis.readFully(enc_rand);
			logger.debug("NET_InitHandShake enc_rand = ["
					+ Hex.dumpHex(enc_rand) + "]");

			byte[] skName = new byte[4];
			dis.readFully(skName);
			logger.debug("skName = [" + new String(skName) + "]");

			int skLenTemp = dis.readInt();
			if ( skLenTemp < 0 ) {
				throw new INISAFENetException( "encrypted SessionKey Length is " + skLenTemp );
			}
			skLen = skLenTemp;

			logger.debug("skLen = [" + skLen + "]");

			enc_skByte = new byte[skLen];
			dis.readFully(enc_skByte);
			logger.debug("skByte = [" + new String(enc_skByte) + "]");

			// Trailing bytes fail with "100", which the catch rewraps as "101".
			if ( dis.available() > 0 ) {
				logger.error("out of data length: " + dis.available()) ;
				throw new INISAFENetException("out of data length", "100");
			}

			bais.close();
			dis.close();
		} catch (Exception e1) {
			logger.error("NET_UpdateHandShake clientPhase2:" + Hex.dumpHex(serverPhase2), e1) ;
			LogUtil.writeStackTrace(logger, e1);
			throw new INISAFENetException("NET_UpdateHandShake Exception", "101");
		}

		logger.debug("NET_InitHandShake start");

		try {
			logger.debug("load private key start");
			logger.debug("privateKeyPath: " + privateKeyPath);
			logger.debug("privateKeyPassword: " + (privateKeyPassword == null ? "null" : "****"));
			// Loaded on the first call only and reused afterwards.
			if ( this.serverPrivateKey == null ) {
				this.serverPrivateKey = INIHandlerKeyPair
						.loadPrivateKey(this.privateKeyPath,
								this.privateKeyPassword);
			}
			logger.debug("load private key end");
		} catch (Exception sce) {
			logger.error("privateKeyPath:" + this.privateKeyPath) ;
			logger.error("privateKeyPassword: "
					+ (this.privateKeyPassword == null ? "null" : "****"));
			LogUtil.writeStackTrace(logger, sce);
			throw new INISAFENetException("It cannot load a private key", "301");
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(serverPhase2);
		DataInputStream dis = new DataInputStream(bais);

		try {
			logger.debug("decrypt is encrypt sessionKey start");
			// Uses sessionKeyEncryptAlg, "RSA" by default, with the server private key. The raw
			// bytes become a keyGenAlg key that replaces sessionKey.
			byte[] sessionKeyRaw = new INICipher().Asymmetric_decrypt(
					this.serverPrivateKey, 
					this.sessionKeyEncryptAlg, 
					enc_skByte);
			logger.debug("NET_UpdateHandShake rawSessionKey = ["
					+ sessionKeyRaw.length + " bytes]");

			logger.debug("decrypt is encrypt sessionKey end");

			this.sessionKey = new INICipher()
					.Symmetric_makeSessionKey(sessionKeyRaw, keyGenAlg);

		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("endHandShake error", "203");
		} finally {
			try {
				dis.close();
			} catch (Exception ignore) { }
			try {
				bais.close();
			} catch (Exception ignore) { }
		}

		try {
			logger.debug("random decrypt start");
			// Decrypted only after the session key exists, because the client encrypted this field
			// with that key.
			byte[] randomByte = new INICipher().Symmetric_decrypt(this.sessionKey, IV_SPEC, this.dataEncryptAlg, enc_rand);
			int len = randomByte.length;
			// The client must send back this instance's server random from initHandShake. A
			// mismatch, or a missing server_rand, fails with code "203".
			if (this.server_rand == null || memcmp(this.server_rand, randomByte) != 0) {
				throw new INISAFENetException("random is not equals");
			}
			logger.debug("randomByte: " + Hex.dumpHex(randomByte));
			logger.debug("random decrypt end");
		} catch (Exception e) {
			logger.error("random decrypt error", e);
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("random decrypt error", "203");
		}

		logger.debug("NET_UpdateHandShake client_rand = ["
				+ Hex.dumpHex(this.client_rand) + "]");

		logger.debug("NET_UpdateHandShake server_rand = ["
				+ Hex.dumpHex(this.server_rand) + "]");

		byte[] enc_random12;
		int encLen;

		// Requires client_rand to hold at least 20 bytes, and only the first 20 are echoed.
		System.arraycopy(this.client_rand, 0, random12, 0, 20);
		logger.debug("NET_UpdateHandShake random12 = ["
				+ Hex.dumpHex(random12) + "]");

		System.arraycopy(this.server_rand, 0, random12, 20, 20);
		logger.debug("NET_UpdateHandShake random12 = ["
				+ Hex.dumpHex(random12) + "]");

		try {
			logger.debug("random12 encrypt start");
			// With the default algorithm the 40 plaintext bytes pad to 48, so encLen is 48.
			enc_random12 = new INICipher().Symmetric_encrypt(this.sessionKey, IV_SPEC, this.dataEncryptAlg, random12);
			encLen = enc_random12.length;
			logger.debug("randomByte: " + Hex.dumpHex(enc_random12));
			logger.debug("random12 encrypt end");
		} catch (Exception e) {
			logger.error("random decrypt error");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("random decrypt error", "203");
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			// The reply is type "2102", tag "er12", length and ciphertext. finalHandShakeClient
			// parses it and splits the plaintext back into the two randoms.
			dos.write("2102".getBytes());
			dos.write("er12".getBytes());
			dos.writeInt(encLen);

			dos.write(enc_random12);
			dos.flush();
			byte[] ret = baos.toByteArray();

			baos.close();
			dos.close();

			logger.debug("ret = [" + ret + "]");
			byte[] data1 = Base64Util.encode(ret);
			return URLEncoder.encode(new String(data1)).getBytes();

		} catch (Exception e1) {
			logger.error("random decrypt error") ;
			LogUtil.writeStackTrace(logger, e1);
			throw new INISAFENetException("random decrypt error", "203");
		}
	}

	/**
	 * update handshake (client side). Reads the server certificate, the
	 * server nonce, the algorithm and the flag, creates a session key and
	 * returns the nonce encrypted with the session key together with the
	 * session key encrypted with the server certificate's public key.
	 * 
	 * @exception com.lordara.inisafenet.exception.INISAFENetException
	 */
	public byte[] updateHandShakeClient(byte[] serverPhase2)
			throws INISAFENetException {
		byte[] rawCert = null;
		byte[] randomByte2 = null;
		try {
			logger.debug("NET_UpdateHandShake start");
			byte[] base64decoded = Base64Util.decode( URLDecoder.decode( new String( serverPhase2 ) ).getBytes() );

			logger.debug("NET_UpdateHandShake Origin Data (encoding x) = ["
					+ Hex.dumpHex(base64decoded) + "]" ) ;

			ByteArrayInputStream bais = new ByteArrayInputStream(base64decoded);
			DataInputStream dis = new DataInputStream(bais);

			byte[] msgType = new byte[4];
			dis.readFully(msgType);
			logger.debug("NET_UpdateHandShake msgType = ["
					+ new String(msgType) + "]");

			byte[] certName = new byte[4];
			dis.readFully(certName);
			logger.debug("NET_UpdateHandShake certName = ["
					+ new String(certName) + "]");

			int certLen = dis.readInt();
			// Only negative lengths fail here. A length beyond the remaining data makes readFully
			// throw EOFException, which the catch below handles.
			if ( certLen < 0 ) {
				throw new INISAFENetException( "Cert Length is " + certLen ) ;
			}
			logger.debug("NET_UpdateHandShake certLen = [" + certLen + "]");

			rawCert = new byte[certLen];
			dis.readFully(rawCert);
			logger.debug("NET_UpdateHandShake rawCert = ["
					+ Hex.dumpHex(rawCert) + "]");

			logger.debug("NET_UpdateHandShake loadCertificate start");

			// The received certificate replaces serverCert and is checked with the loaded
			// properties before its public key is used for the session key.
			this.serverCert = x509CertificateInfo.loadCertificate(rawCert);
			INISAFENetCertUtil.validate(this.serverCert, prop);
			logger.debug("NET_UpdateHandShake received server cert : " + this.serverCert);

			logger.debug("NET_UpdateHandShake loadCertificate end");

			byte[] randomName = new byte[4];
			dis.readFully(randomName);
			logger.debug("NET_UpdateHandShake randomName = ["
					+ new String(randomName) + "]");

			int randomLen = dis.readInt();
			if ( randomLen < 0 ) {
				throw new INISAFENetException( "Random Length is " + randomLen ) ;
			}

			logger.debug("NET_UpdateHandShake randomLen = [" + randomLen + "]");

			randomByte2 = new byte[randomLen];
			dis.readFully(randomByte2);
			logger.debug("NET_UpdateHandShake randomByte2 = ["
					+ Hex.dumpHex(randomByte2) + "]");
			logger.debug("NET_UpdateHandShake randomByte2 = ["
					+ new String(Base64Util.encode(randomByte2)) + "]");

			// The server random is kept as nonce. It is encrypted back in this call and compared
			// again in finalHandShakeClient.
			this.nonce = randomByte2;

			byte[] algName = new byte[4];
			dis.readFully(algName);
			logger.debug("NET_UpdateHandShake algName = ["
					+ new String(algName) + "]");

			// The algorithm and flag fields are read so the stream position stays aligned and the
			// trailing-byte check below holds. Their values are only logged.
			int algLen = dis.readInt();
			if ( algLen < 0 ) {
				throw new INISAFENetException( "Algorithm Length is null. " ) ;
			}

			logger.debug("NET_UpdateHandShake algLen = [" + algLen + "]");

			byte[] byteAlg = new byte[algLen];
			dis.readFully(byteAlg);
			logger.debug("NET_UpdateHandShake alg = [" + new String(byteAlg)
					+ "]");

			byte[] flagName = new byte[4];
			dis.readFully(flagName);
			logger.debug("NET_UpdateHandShake flagName = ["
					+ new String(flagName) + "]");

			int flagLen = dis.readInt();
			if ( flagLen < 0 ) {
				throw new INISAFENetException( "Flag Length is " + flagLen ) ;
			}

			logger.debug("NET_UpdateHandShake flagLen = [" + flagLen + "]");

			byte[] flag = new byte[flagLen];
			dis.readFully(flag);

			logger.debug("NET_UpdateHandShake flag = [" + new String(flag) + "]");

			// Any extra bytes after the flag field make the whole message fail.
			if ( dis.available() > 0 ) {
				throw new INISAFENetException("out of data length");
			}

			bais.close();
			dis.close();

		} catch (Exception e) {
			logger.error("NET_UpdateHandShake serverPhase2: " + Hex.dumpHex(serverPhase2)) ;
			logger.error("serverCert: " + Hex.dumpHex(rawCert)) ;
			logger.error("nonce: " + Hex.dumpHex(this.nonce)) ;
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("NET_UpdateHandShake Exception");
		}

		SecretKey sessionKey;

		byte[] enc_skbyte;

		int length ;
		try {
			logger.debug("NET_UpdateHandShake makeSessionKey start");
			// makeSessionKey also stores the key in sessionKey, which finalHandShakeClient and
			// encrypt/decrypt use later.
			sessionKey = this.makeSessionKey();
			logger.debug("NET_UpdateHandShake sessionKey length:"
					+ sessionKey.getEncoded().length);
			logger.debug("NET_UpdateHandShake sessionKey algorithm:"
					+ sessionKey.getAlgorithm());
			logger.debug("NET_UpdateHandShake makeSessionKey end");

			logger.debug("NET_UpdateHandShake sessionKey encrypt start");
			logger.debug("NET_UpdateHandShake sessionKeyEncryptAlg ["
					+ this.sessionKeyEncryptAlg + "]");
			// The key's encoded bytes are encrypted with the certificate's public key under
			// sessionKeyEncryptAlg. Only the holder of the matching private key, in
			// updateHandShake, can recover them.
			enc_skbyte = new INICipher().Asymmetric_encrypt(
					this.serverCert.getPublicKey(), 
					this.sessionKeyEncryptAlg, 
					sessionKey.getEncoded());
			
			length = enc_skbyte.length ;
			
			logger.debug("NET_UpdateHandShake encrypted sessionKey ["
					+ Hex.dumpHex(enc_skbyte) + "]");
            logger.debug("NET_UpdateHandShake encrypted sessionKey ["
					+ new String(Base64Util.encode(enc_skbyte)) + "]");

			logger.debug("NET_UpdateHandShake sessionKey encrypt end");
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("NET_UpdateHandShake encrypt error");
		}

		byte[] enc_randomByte2;
		int randomLen;
		try {
			logger.debug("NET_UpdateHandShake randomByte2(nonce) encrypt start");
			logger.debug("nonce: " + new String(this.nonce)) ;
			logger.debug("nonce(base64)" + new String(Base64Util.encode(this.nonce))) ;
			// Encrypting the server random under the new key lets updateHandShake confirm that
			// this client saw its random and that the key decrypted correctly.
			enc_randomByte2 = new INICipher().Symmetric_encrypt(sessionKey, IV_SPEC, this.dataEncryptAlg, this.nonce);
			randomLen = enc_randomByte2.length;
			logger.debug("NET_UpdateHandShake encrypted randomString ["
					+ Hex.dumpHex(enc_randomByte2) + "]");
			logger.debug("NET_UpdateHandShake encrypted randomByte2 ["
					+ new String(Base64Util.encode(enc_randomByte2)) + "]");
		
			logger.debug("NET_UpdateHandShake nonce encrypt end");
		} catch (Exception e1) {
			logger.error( "NET_UpdateHandShake nonce:" + Hex.dumpHex(nonce), e1) ;
			LogUtil.writeStackTrace(logger, e1);
			throw new INISAFENetException("nonce encyrpt error");
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			DataOutputStream dos = new DataOutputStream(baos);

			// The layout matches updateHandShake's parser: type "1102", the "er2\0" field with the
			// encrypted random, then the "esk\0" field with the encrypted key. Each field is a
			// tag, a big-endian length and the bytes.
			dos.write(("1102").getBytes());
			dos.write(("er2\0").getBytes());

			dos.writeInt(randomLen);
			dos.write(enc_randomByte2);
			dos.write(("esk\0").getBytes());

			dos.writeInt(length);

			dos.write(enc_skbyte);
			
			dos.flush();

			byte[] ori_data = baos.toByteArray();
			
			logger.debug("NET_UpdateHandShake Origin Data ["
					+ Hex.dumpHex(ori_data) + "]");
			logger.debug("NET_UpdateHandShake Base64 Origin Data ["
					+ new String(Base64Util.encode(ori_data)) + "]");
			logger.debug("NET_UpdateHandShake end");

			baos.close();
			dos.close();

			byte[] data1 = Base64Util.encode(ori_data);
			return URLEncoder.encode(new String(data1)).getBytes();

		} catch (Exception e1) {
			logger.error( "data stream error", e1) ;
			LogUtil.writeStackTrace(logger, e1);
			throw new INISAFENetException("data stream error");
		}
	}

}
