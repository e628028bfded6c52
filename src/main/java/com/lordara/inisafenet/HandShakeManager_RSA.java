/*
 * Runs both ends of an RSA key-exchange handshake whose messages are URL-encoded Base64 of a
 * binary record stream, where each record is a four-byte tag, a big-endian int length and that
 * many bytes. On the server, initHandShake parses the client hello (message type, version, client
 * random) and answers with the server's RSA public key in PEM form, a fresh 20-byte server random,
 * the cipher name and the encoding flag. On the client, updateHandShakeClient parses that answer,
 * adopts the announced cipher and flag, makes a symmetric session key, wraps it with the server's
 * public key and encrypts the received random under it. The two sides share nothing directly, but
 * each keeps its results (serverCert, client_rand, server_rand, nonce, keyGenAlg, dataEncryptAlg,
 * the session key) in inherited fields for later calls.
 */
package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;
import com.lordara.inisafenet.util.INISAFENetCertUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.SecretKey;

public class HandShakeManager_RSA extends HandShakeManager {
	/**
	 * When true, initHandShake does not run INISAFENetCertUtil.validate on the server certificate.
	 */
	public boolean TEST_MODE = false;
	
	static{
		// Runs once at class load: the first three characters of each version string are parsed as
		// a float, e.g. "4.1.2" gives "4.1" and 4.1, and a notice is printed if any is below its
		// minimum; loading continues either way.
		try {
			float cVer = Float.parseFloat(INISAFECore.getCryptoVersion().substring(0, 3));
			float pVer = Float.parseFloat(INISAFECore.getPKIVersion().substring(0, 3));
			float iniVer = Float.parseFloat(INISAFECore.getVersion().substring(0, 3));
			
			if(cVer < Float.parseFloat("4.0") || pVer < Float.parseFloat("1.1") || iniVer < Float.parseFloat("2.1")){
				System.out.println("");
				System.out.println("[확인 사항]");
				System.out.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
				System.out.println("INISAFE Core v2.1.0 이상을 적용하셔야 합니다.");
				System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				System.out.println("현재 INISAFE Crypto 버전: " + cVer);
				System.out.println("현재 INISAFE PKI 버전: " + pVer);
				System.out.println("현재 INISAFE Core 버전: " + iniVer);
				System.out.println("");
			}
		}catch(Exception e){
			System.out.println("[확인 사항]");
			System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");
		}
		
		INISAFENetVersion.printVersion("HandShakeManager_RSA");
	}
	
	public HandShakeManager_RSA() throws INISAFENetException {
		// The same 16 bytes the one-argument constructor passes to the superclass;
		// updateHandShakeClient later hands ips to Symmetric_encrypt.
		this.ips = "INISAFE NETWORK.".getBytes();
	}

	public HandShakeManager_RSA(String propertyFilePath) throws INISAFENetException {
		super("INISAFE NETWORK.".getBytes(), propertyFilePath);
	}

	/**
	 * The caller's bytes take the place of the fixed 16-byte string used by the other
	 * constructors.
	 */
	public HandShakeManager_RSA(byte[] iv, String propertyFilePath) throws INISAFENetException {
		super(iv, propertyFilePath);
	}

	/**
	 * generate session key
	 */
	private SecretKey makeSessionKey() throws INISAFENetException {
		// The key is stored in the inherited sessionKey field as well as returned, and keyGenAlg
		// must already name a key algorithm; on the client it is set from the server's algorithm
		// field just before this is called.
		try {
			log("d", "keyGenAlg: " + keyGenAlg);
			sessionKey = new INICipher().Symmetric_makeSessionKey(keyGenAlg);
			log("d", "sessionKey length: " + sessionKey.getEncoded().length);
		} catch (Exception e) {
			log("e", "keyGenAlg: " + keyGenAlg);
			log("e", "HandShakeManager :: makeSessionKey :: ");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot make a session key", "2511");
		}
		return sessionKey;
	}

	private static void checkFieldLength(DataInputStream dis, int len) throws IOException {
		// For a ByteArrayInputStream available() is the exact count of unread bytes, so a length
		// prefix such as 0x7FFFFFFF against 30 remaining bytes fails here with EOFException before
		// any array is allocated.
		if (len > dis.available()) {
			throw new EOFException("Field length " + len + " exceeds remaining data " + dis.available());
		}
	}

	protected RSAPublicKey decodePemPubKey(String pemPubKey) throws IOException, InvalidKeyException, Exception {
		// Thin overridable wrapper; initHandShake and updateHandShakeClient call INIHandlerKeyPair
		// directly, so overriding this does not change them.
		return INIHandlerKeyPair.decodePemPubKey(pemPubKey);
	}

	protected byte[] encodePemPubKey(RSAPublicKey publicKey) throws Exception, IOException {
		return INIHandlerKeyPair.encodePemPubKey(publicKey);
	}

	/**
	 * interface for initial handshake.
	 * 
	 * @param clientHello
	 * @return Server hello response data
	 * @throws INISAFENetException
	 */
	@Override
	public byte[] initHandShake(byte[] clientHello) throws INISAFENetException {
		// random 20byte
		byte[] randomByte = null;

		try {
			// This random is only logged: randomByte is overwritten by the client's random while
			// parsing and again by the server random before the reply is built.
			randomByte = iniCU.makeSecureRandom(20, isSecureRandom);
		} catch (Exception e) {
			logger.error("generate random error");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException(e.toString());
		}

		log("d", "Random Byte : " + randomByte.toString());
		log("d", "NET_InitHandShake randomByte = [" + Hex.dumpHex(randomByte) + "]");

		// load server cert
		log("d", "NET_InitHandShake start");
		byte[] ret = null;

		try {
			// The certificate is read from serverCertPath on the first call only and then cached
			// in serverCert for every later handshake.
			if (serverCert == null) {
				log("d", "serverCertPath: " + this.serverCertPath);
				FileInputStream fis = new FileInputStream(this.serverCertPath);
				serverCert = x509CertificateInfo.loadCertificate(fis);
				fis.close();
			}
		} catch (Exception e) {
			log("e", "serverCertPath: " + this.serverCertPath);
			log("e", "HandShakeManager :: initHandShake :: ");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot load Cert From File " + this.serverCertPath, "2503");
		}

		try {
			// check cert verify
			if (serverCert != null && !this.TEST_MODE) {
				try {
					// Validation runs on every call, including when the certificate came from the
					// cache.
					INISAFENetCertUtil.validate(serverCert, this.prop);
				} catch (Exception e) {
					log("e", "ServerCert verify Exception");
					LogUtil.writeStackTrace(logger, e);
					throw new INISAFENetException("ServerCert verify Exception");
				}
			}

			// Undoes the client's wrapping in reverse order: URL-decode the text, then
			// Base64-decode it to the raw record stream.
			byte[] decodedData = Base64Util.decode(URLDecoder.decode(new String(clientHello)).getBytes());
			log("d", "base64decoded = [" + Hex.dumpHex(decodedData) + "]");

			ByteArrayInputStream in = new ByteArrayInputStream(decodedData);
			DataInputStream dis = new DataInputStream(in);

			int len = 0;

			// msgType
			byte[] msgType = new byte[4];
			// Expected hello layout: message type (4), version tag (4), int length, version bytes,
			// random tag (4), int length, random bytes and nothing more; the type and tag values
			// are logged but not compared to anything.
			dis.readFully(msgType);
			log("d", "msgType = [" + new String(msgType) + "]");

			// verName
			byte[] verName = new byte[4];
			dis.readFully(verName);
			log("d", "verName = [" + new String(verName) + "]");

			// verByte
			len = dis.readInt();
			// Zero and negative lengths are rejected here, whereas the client-side parser accepts
			// a length of zero.
			if (len <= 0) {
				throw new INISAFENetException("Verson Length is " + len);
			}
			log("d", "verLen = [" + len + "]");
			checkFieldLength(dis, len);
			byte[] verByte = new byte[len];
			dis.readFully(verByte);

			// The client's version text is kept in VersionCheck for use after the handshake.
			this.VersionCheck = new String(verByte);
			log("d", "verByte = [" + new String(verByte) + "]");

			// cert
			log("d", "loadCertificate start");
			if (serverCert == null) {
				throw new INISAFENetException("ServerCert is null.");
			}
			byte[] certByte = serverCert.getEncoded();

			log("d", "rawCert = [" + certByte + "]");

			// Re-parses the certificate from its own encoding; nothing is read from the client's
			// data at this step.
			serverCert = x509CertificateInfo.loadCertificate(certByte);
			log("d", "loadCertificate end");

			// randomByte
			byte[] randomName = new byte[4];
			dis.readFully(randomName);
			log("d", "randomName = [" + new String(randomName) + "]");
			len = dis.readInt();
			if (len <= 0) {
				throw new INISAFENetException("Random Length is " + len);
			}
			log("d", "randomLen = [" + len + "]");
			checkFieldLength(dis, len);

			randomByte = new byte[len];

			dis.readFully(randomByte);
			log("d", "NET_InitHandShake randomByte = [" + Hex.dumpHex(randomByte) + "]");
			// Length is whatever the client sent; it is not forced to 20 bytes like the server
			// random.
			client_rand = randomByte;

			// alg
			byte[] algName = "alg\0".getBytes();
			// Maps the configured dataEncryptAlg to the name sent to the client; when no mapping
			// exists, the bare keyGenAlg name is sent instead.
			String algStr = ConvUtil.toCompatibleCipherName(dataEncryptAlg);
			log("d", "algStr: " + algStr);
			byte[] alg = null;

			if (algStr == null) {
				alg = (keyGenAlg).getBytes();
				log("d", "NET_InitHandShake failed convert compatible cipher name (default:" + keyGenAlg + ")");
			} else {
				alg = algStr.getBytes();
			}

			int algLen = alg.length;

			// flag
			byte[] flagName = "enc\0".getBytes();
			byte[] enc = getEncodingFlag().getBytes();
			int encLen = enc.length;

			// Any bytes left after the random field mean a malformed hello and fail with its own
			// error code.
			if (dis.available() > 0) {
				log("e", "HandShakeManager :: initHandShake :: dis.available() <= 0");
				throw new INISAFENetException("out of data length", "2504");
			}

			in.close();
			dis.close();

			// server random
			randomByte = iniCU.makeSecureRandom(20, isSecureRandom);

			log("d", randomByte.toString());
			log("d", "NET_InitHandShake randomByte = [" + Hex.dumpHex(randomByte) + "]");

			server_rand = randomByte;

			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteOutputStream);

			// msg type
			dos.write("2101".getBytes());

			// data type - PublicKey
			dos.write("scrt".getBytes());
			// cert
			byte[] pemPubKey = INIHandlerKeyPair.encodePemPubKey((RSAPublicKey) serverCert.getPublicKey());
			// Only the certificate's public key in PEM form goes on the wire, not the certificate;
			// a non-RSA key fails the cast above and surfaces as the generic handshake error.
			len = pemPubKey.length;

			dos.writeInt(len);
			dos.write(pemPubKey);

			// random
			dos.write("ran2".getBytes());
			// Hard-coded 20 matches the size passed to makeSecureRandom above; changing one needs
			// the other.
			dos.writeInt(20);
			dos.write(randomByte);

			// alg
			dos.write(algName);
			dos.writeInt(algLen);
			dos.write(alg);

			// enc
			dos.write(flagName);
			dos.writeInt(encLen);
			dos.write(enc);

			dos.flush();

			byte[] encData = byteOutputStream.toByteArray();

			byteOutputStream.close();
			dos.close();

			log("d", "ret = [" + encData + "]");

			// Base64 then URL-encode, the inverse of the decoding at the start, so the reply can
			// travel as text.
			ret = URLEncoder.encode(new String(Base64Util.encode(encData))).getBytes();
		} catch (INISAFENetException pe) {
			// Errors raised with their own message and code are rethrown unchanged; anything else
			// is wrapped in the generic handshake error below.
			LogUtil.writeStackTrace(logger, pe);
			throw pe;
		} catch (Exception e) {
			log("e", "HandShakeManager :: initHandShake :: ");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot initHandShake", "2505");
		}

		log("d", "NET_InitHandShake end");
		return ret;
	}
	
	public void test(String serverCertPath, String privateKeyPath, String privateKeyPassword,
			String dataEncryptAlg) {
		// Sets the configuration fields directly: the private key is read as DER and its password
		// is treated as encrypted.
		this.serverCertPath = serverCertPath;
		this.privateKeyPath = privateKeyPath;
		this.privateKeyPassword = privateKeyPassword;
		this.privateKeyType = "DER";
		this.privateKeyPasswordEnc = "true";
		this.dataEncryptAlg = dataEncryptAlg;
	}

	/**
	 * interface for phase2/phase3 handshake.
	 * 
	 * @param serverPhase2
	 * @return Client phase2/phase3 response data
	 * @throws INISAFENetException
	 */
	@Override
	public byte[] updateHandShakeClient(byte[] serverPhase2) throws INISAFENetException {
		byte[] rawCert = null;
		RSAPublicKey serverPubKey;
		try {
			log("d", "NET_UpdateHandShake start");

			// Decodes the reply built by initHandShake: URL-decode, then Base64-decode.
			byte[] decodedData = Base64Util.decode(URLDecoder.decode(new String(serverPhase2)).getBytes());
			log("d", "NET_UpdateHandShake Origin Data (encoding x) = [" + Hex.dumpHex(decodedData) + "]");

			ByteArrayInputStream bais = new ByteArrayInputStream(decodedData);
			DataInputStream dis = new DataInputStream(bais);

			int len = 0;

			// msgType
			byte[] msgType = new byte[4];
			dis.readFully(msgType);
			log("d", "NET_UpdateHandShake msgType = [" + new String(msgType) + "]");

			// rawCert
			byte[] certType = new byte[4];
			dis.readFully(certType);
			log("d", "NET_UpdateHandShake certName = [" + new String(certType) + "]");

			// Here only negative lengths are rejected; a zero-length field is accepted and read as
			// an empty array.
			len = dis.readInt();
			if (len < 0) {
				throw new INISAFENetException("Cert Length is " + len);
			}
			log("d", "NET_UpdateHandShake certLen = [" + len + "]");
			checkFieldLength(dis, len);

			rawCert = new byte[len];
			dis.readFully(rawCert);
			log("d", "NET_UpdateHandShake rawCert = [" + Hex.dumpHex(rawCert) + "]");
			log("d", "NET_UpdateHandShake loadCertificate start");
			// The scrt field holds a PEM public key, not a certificate, so it is decoded straight
			// to an RSAPublicKey.
			serverPubKey = INIHandlerKeyPair.decodePemPubKey(new String(rawCert));

			log("d", "NET_UpdateHandShake received server cert : " + serverPubKey);
			log("d", "NET_UpdateHandShake loadCertificate end");

			// random
			byte[] randomType = new byte[4];
			dis.readFully(randomType);
			log("d", "NET_UpdateHandShake randomName = [" + new String(randomType) + "]");

			len = dis.readInt();

			if (len < 0) {
				throw new INISAFENetException("Random Length is " + len);
			}

			log("d", "NET_UpdateHandShake randomLen = [" + len + "]");
			checkFieldLength(dis, len);
			byte[] randomBytes = new byte[len];
			dis.readFully(randomBytes);

			log("d", "NET_UpdateHandShake randomByte2 = [" + Hex.dumpHex(randomBytes) + "]");
			log("d", "NET_UpdateHandShake randomByte2 = [" + new String(Base64Util.encode(randomBytes)) + "]");

			// The server random is kept in nonce and sent back encrypted under the new session
			// key.
			nonce = randomBytes;

			// alg
			byte[] algType = new byte[4];
			dis.readFully(algType);

			log("d", "NET_UpdateHandShake algName = [" + new String(algType) + "]");
			len = dis.readInt();

			if (len < 0) {
				throw new INISAFENetException("Algorithm Length is " + len);
			}

			log("d", "NET_UpdateHandShake algLen = [" + len + "]");
			checkFieldLength(dis, len);
			byte[] algBytes = new byte[len];
			dis.readFully(algBytes);

			log("d", "NET_UpdateHandShake alg = [" + new String(algBytes) + "]");
			// Converts the wire name to a cipher transformation; if it is not recognised, the
			// previously configured dataEncryptAlg stays in force.
			String t = ConvUtil.toJCipherName(new String(algBytes));
			if (t != null) {
				dataEncryptAlg = t;
			} else {
				log("d", "NET_UpdateHandShake failed check alg name");
			}
			// keyGenAlg is the text before the first '/', e.g. "AES/CBC/PKCS5Padding" gives "AES";
			// a name with no '/' makes indexOf return -1, substring throws, and the call fails as
			// a step-1 error.
			keyGenAlg = dataEncryptAlg.substring(0, dataEncryptAlg.indexOf('/'));

			// flag
			byte[] flagType = new byte[4];
			dis.readFully(flagType);

			log("d", "NET_UpdateHandShake flagName = [" + new String(flagType) + "]");
			len = dis.readInt();
			if (len < 0) {
				throw new INISAFENetException("Flag Length is " + len);
			}
			log("d", "NET_UpdateHandShake flagLen = [" + len + "]");
			checkFieldLength(dis, len);
			byte[] flagBytes = new byte[len];
			dis.readFully(flagBytes);

			log("d", "NET_UpdateHandShake flag = [" + new String(flagBytes) + "]");
			// The server's encoding flag replaces the local one, so both ends use the same setting
			// afterwards.
			setEncodingFlag(new String(flagBytes));

			// Trailing bytes after the flag record mean a malformed reply and are rejected.
			if (dis.available() > 0) {
				log("e", "HandShakeManager :: updateHandShakeClient :: dis.available() <= 0");
				throw new INISAFENetException("out of data length", "2506");
			}
			bais.close();
			dis.close();
		} catch (INISAFENetException pe) {
			LogUtil.writeStackTrace(logger, pe);
			throw pe;
		} catch (Exception e) {
			log("e", "HandShakeManager :: updateHandShakeClient :: NET_UpdateHandShake");
			log("e", "serverPhase2: " + Hex.dumpHex(serverPhase2));
			// rawCert is still null if parsing failed before the certificate field was read.
			log("e", "serverCert: " + Hex.dumpHex(rawCert));
			log("e", "nonce: " + Hex.dumpHex(nonce));
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("updateHandShakeClient step - 1", "2507");
		}

		SecretKey sessionKey = null;
		byte[] encryptedSessionKey = null;
		int encryptedSessionKeyLen = 0;
		try {
			log("d", "NET_UpdateHandShake makeSessionKey start");
			// The session key is made only after parsing succeeded, so it uses the keyGenAlg just
			// taken from the server's algorithm field.
			sessionKey = makeSessionKey();
			log("d", "NET_UpdateHandShake sessionKey length:" + sessionKey.getEncoded().length);
			log("d", "NET_UpdateHandShake makeSessionKey end");

			log("d", "NET_UpdateHandShake sessionKey encrypt start");
			log("d", "NET_UpdateHandShake sessionKeyEncryptAlg [" + sessionKeyEncryptAlg + "]");

			INICipher iniC = new INICipher();
			// Wraps the encoded session key with the server's RSA public key under
			// sessionKeyEncryptAlg; only the holder of the matching private key can recover it.
			encryptedSessionKey = iniC.Asymmetric_encrypt(serverPubKey, sessionKeyEncryptAlg, sessionKey.getEncoded());

			encryptedSessionKeyLen = encryptedSessionKey.length;
			log("d", "NET_UpdateHandShake encrypted sessionKey [" + Hex.dumpHex(encryptedSessionKey) + "]");
			log("d", "NET_UpdateHandShake encrypted sessionKey [" + new String(Base64Util.encode(encryptedSessionKey)) + "]");
			log("d", "NET_UpdateHandShake sessionKey encrypt end");
		} catch (Exception e) {
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("updateHandShakeClient step - 2", "2508");
		}

		int len = 0;
		byte[] encryptedData = null;

		try {
			log("d", "NET_UpdateHandShake randomByte2(nonce) encrypt start");
			// Encrypts the server's random with the new session key, ips and the adopted
			// dataEncryptAlg; len now holds the ciphertext length used in the er2 record.
			encryptedData = new INICipher().Symmetric_encrypt(sessionKey, ips, dataEncryptAlg, nonce);
			len = encryptedData.length;
			log("d", "NET_UpdateHandShake encrypted randomByte2 [" + Hex.dumpHex(encryptedData) + "]");
			log("d", "NET_UpdateHandShake encrypted randomByte2 [" + new String(Base64Util.encode(encryptedData)) + "]");
			log("d", "NET_UpdateHandShake nonce encrypt end");
		} catch (Exception e) {
			log("e", "HandShakeManager :: updateHandShakeClient :: NET_UpdateHandShake nonce:" + Hex.dumpHex(nonce));
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot ecrypt", "2509");
		}

		// ////////////////////////////////////////////////////
		// 1. DataOutputStream 생성 시작
		// ////////////////////////////////////////////////////
		try {
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(byteOutputStream);

			// msg type
			StringBuffer sb = new StringBuffer();
			// Reply layout: "1102", then er2 (encrypted random) and esk (encrypted session key),
			// each written as tag, int length, bytes.
			sb.append("1102");
			dos.write(sb.toString().getBytes());
			dos.write("er2\0".getBytes());
			dos.writeInt(len);
			dos.write(encryptedData);
			dos.write("esk\0".getBytes());
			dos.writeInt(encryptedSessionKeyLen);
			dos.write(encryptedSessionKey);

			dos.flush();

			byte[] ret = byteOutputStream.toByteArray();

			log("d", "NET_UpdateHandShake Origin Data [" + Hex.dumpHex(ret) + "]");
			log("d", "NET_UpdateHandShake Origin Data [" + new String(Base64Util.encode(ret)) + "]");
			log("d", "NET_UpdateHandShake end");

			byteOutputStream.close();
			dos.close();
			// ////////////////////////////////////////////////////
			// 1. DataOutputStream 생성 종료
			// ////////////////////////////////////////////////////

			byte[] encData = URLEncoder.encode(new String(Base64Util.encode(ret))).getBytes();
			// Same Base64-then-URL-encode wrapping as the server reply.
			return encData;
		} catch (Exception e) {
			log("e", "HandShakeManager :: updateHandShakeClient :: ");
			LogUtil.writeStackTrace(logger, e);
			throw new INISAFENetException("It cannot read data stream", "2510");
		}
	}
}
