/*
 * Converts RSA and KCDSA keys between key objects and encoded forms: DER and PEM RSA public keys,
 * password-encrypted PKCS#8 private keys, password-protected PEM user keys, and PKCS#12 stores.
 * Keys are created through providers registered when the class loads. Private keys are wrapped
 * with a password-based algorithm identifier that carries a fresh random salt and an iteration
 * count. Most loading overloads only read a file or convert a password, then hand off to one of
 * two decoders: the char[] byte-array loadPrivateKey for DER PKCS#8, or OpenSSLPEM for PEM text.
 * Most failures are logged to the core logger and rethrown wrapped.
 */
package com.lordara.core.crypto;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.core.INISAFECore;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.util.OpenSSLPEM;
import com.lordara.core.util.PEMInputStream;
import com.lordara.core.util.PEMOutputStream;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.pki.pkcs12.CertificateAndPrivateKey;
import com.lordara.pki.pkcs12.LordaraPKCS12Provider;
import com.lordara.pki.pkcs12.PKCS12;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.rsa.RSAPrivateCrtKeyImpl;
import com.lordara.provider.crypto.rsa.RSAPublicKeyImpl;
import com.lordara.provider.crypto.spec.KCDSAGenParameterSpec;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Enumeration;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Holds only static methods, so loading the class runs the provider setup in the static block
 * before any method here can execute.
 */
public class INIHandlerKeyPair {
	static {
		// Registers the Lordara provider once, when the class is loaded, so every later
		// getInstance call naming it can find it. The mode switch runs only when both flags are
		// set, and it clears cryptoMode so the switch is not requested again. A provider without
		// changeMode raises NoSuchMethodError; that is caught here, a checklist is printed, and
		// class loading continues without the switch.
		LordaraProvider.addAsProvider();
		if(INISAFECore.changeMode && INISAFECore.cryptoMode){
			try {
				LordaraProvider.changeMode();
				INISAFECore.cryptoMode = false;
			} catch(NoSuchMethodError ne) {
				System.out.println("");
				System.out.println("[Checklist]");
				System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
				System.out.println("Must use over version 1.4 of JDK/JRE.");
				System.out.println("");
			}
		}
	}

	/**
	 * Inverse of encodePemPubKey: reads a PEM block whose body is a DER SEQUENCE of modulus then
	 * public exponent. If either marker is missing, indexOf returns -1 and substring throws before
	 * any decoding starts.
	 */
	public static RSAPublicKey decodePemPubKey(String PemPubKey) throws IOException, InvalidKeyException, ASN1Exception{
		// The +8 skips the eight characters of "KEY-----", so the body starts right after the
		// BEGIN line's closing dashes and ends at the first "-----END". Any line breaks in the
		// body stay in the string passed to the Base64 decoder.
		String keybody = PemPubKey.substring(PemPubKey.indexOf("KEY-----")+8,  PemPubKey.indexOf("-----END"));
		
		byte[] encPubKey = Base64Util.decode(keybody.getBytes());

		DERDecoder dec = new DERDecoder(encPubKey);
		int sq= dec.decodeSequence();
		
		// The integers must be read in encoding order, modulus first and exponent second, or the
		// two values are swapped.
		BigInteger n = dec.decodeInteger();
		BigInteger e = dec.decodeInteger();

		dec.endOf(sq);
		
		return new RSAPublicKeyImpl(n, e);
	}

	/**
	 * Reads the PKCS#1 RSAPrivateKey field order: version, modulus, public exponent, private
	 * exponent, the two primes, the two CRT exponents and the CRT coefficient (u). Any failure is
	 * logged and rethrown as INICoreException with the cause's message in brackets.
	 */
	public static RSAPrivateCrtKey decodeRSAPrivateKey(byte[] pri)
			throws INICoreException {

		byte[] encPriKey = pri;
		BigInteger n = null, e, d, p, q, dp, dq, u;
		int v;

		try {
			DERDecoder dec = new DERDecoder(encPriKey);
			int sq = dec.decodeSequence();

			// The leading version integer must be consumed so the eight key integers after it line
			// up with their fields.
			v = dec.decodeIntegerAsInt();
			n = dec.decodeInteger();
			e = dec.decodeInteger();
			d = dec.decodeInteger();
			p = dec.decodeInteger();
			q = dec.decodeInteger();
			dp = dec.decodeInteger();
			dq = dec.decodeInteger();
			u = dec.decodeInteger();

			dec.endOf(sq);

			return (RSAPrivateCrtKey) new RSAPrivateCrtKeyImpl(n, e, d, p, q,
					dp, dq, u);
		} catch (Exception ne) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ne);
			throw new INICoreException("decodeRSAPrivateKey:Exception:["
					+ ne.getMessage() + "]");
		}

	}

	/**
	 * Decrypts the PKCS#8 file at the given path with the old password, then re-encrypts the same
	 * key with the new password and returns the new DER encoding. The file itself is not
	 * rewritten. A wrong old password comes out of decrypt as one of the caught crypto exceptions
	 * and is rethrown as INICoreException.
	 */
	public static byte[] doPrivateKeyChangePassword(String originPrivateKeyHDDPath, String oldPassWord, String newPassWord)
	throws INICoreException{
		File originPrivateKeyFile = null;
		originPrivateKeyFile = new File(originPrivateKeyHDDPath);
		
		FileInputStream originPrivateKeyStream = null;
		byte[] returnPrivateKey = null;

		try {
			originPrivateKeyStream = 
				new FileInputStream(originPrivateKeyFile);
			
			final EncryptedPrivateKeyInfo epki = 
				new EncryptedPrivateKeyInfo(originPrivateKeyStream);
			
			// The file's algorithm identifier is kept and passed to the new
			// EncryptedPrivateKeyInfo, so the re-encrypted key uses the same algorithm identifier
			// as the input.
			final AlgorithmID algId = epki.getAlgorithmID();

			final PrivateKey privateKey = epki.decrypt(new PBEKeySpec(oldPassWord
					.toCharArray()));

			final PBEKeySpec pbeKeySpec = new PBEKeySpec(newPassWord
					.toCharArray());

			final PrivateKeyInfo plainPKI = new PrivateKeyInfo(privateKey);
			// The key's algorithm field is rebuilt from the decrypted key's own algorithm name,
			// for example "RSA" for an RSA key.
			plainPKI.setPrivateKeyAlgorithm(new AlgorithmID(privateKey
					.getAlgorithm()));

			final EncryptedPrivateKeyInfo newEpki = new EncryptedPrivateKeyInfo(
					plainPKI, pbeKeySpec, algId);

			returnPrivateKey = newEpki.getEncoded();
			
		} catch (FileNotFoundException fe){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, fe);
			throw new INICoreException(fe);
		} catch (ASN1Exception aee) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, aee);
			throw new INICoreException(aee);
		} catch (InvalidKeyException ike) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ike);
			throw new INICoreException(ike);
		} catch (NoSuchAlgorithmException nsae) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, nsae);
			throw new INICoreException(nsae);
		} catch (InvalidKeySpecException ikse) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ikse);
			throw new INICoreException(ikse);
		} catch (NoSuchPaddingException nspe) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, nspe);
			throw new INICoreException(nspe);
		} catch (InvalidAlgorithmParameterException iape) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, iape);
			throw new INICoreException(iape);
		} catch (IllegalBlockSizeException ibse) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ibse);
			throw new INICoreException(ibse);
		} catch (NoSuchProviderException nspe) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, nspe);
			throw new INICoreException(nspe);
		} catch (BadPaddingException bpe) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, bpe);
			throw new INICoreException(bpe);
		} catch (InvalidParameterSpecException ipse) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ipse);
			throw new INICoreException(ipse);
		} catch (IOException ie) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ie);
			throw new INICoreException(ie);
		} finally{
			// If the FileInputStream constructor threw, the stream is still null here. The
			// resulting NullPointerException is swallowed along with any close failure.
			try{
				originPrivateKeyStream.close();
			} catch(Exception ignored){}
		}

		return returnPrivateKey;
	}

	/**
	 * Produces the text form that decodePemPubKey reads back: a DER SEQUENCE of modulus and public
	 * exponent, written as PEM with the label "RSA PUBLIC KEY". The returned bytes are the PEM
	 * text, not the raw DER.
	 */
	public static byte[] encodePemPubKey(RSAPublicKey pub) throws ASN1Exception, IOException {
		DEREncoder enc = new DEREncoder();
		
		int sq = enc.encodeSequence();
		enc.encodeInteger(pub.getModulus());
		enc.encodeInteger(pub.getPublicExponent());
		enc.endOf(sq);

		byte[] enc_pub = enc.toByteArray();

		ByteArrayOutputStream encPubKey = new ByteArrayOutputStream();
		PEMOutputStream pos = new PEMOutputStream(encPubKey, "RSA PUBLIC KEY");
	    pos.write(enc_pub);
	    // Flushing before toByteArray lets anything the PEM stream still holds reach the byte
	    // array; without it the returned text could be cut short.
	    pos.flush();	
		return encPubKey.toByteArray();
	}
	
	/**
	 * generate a RSA key-pair with default length(2048bits).
	 * @return Object[2] : Object[0] - public key, Object[1] - private key
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public static final Object[] generate() throws NoSuchAlgorithmException, NoSuchProviderException{
		return generate(2048);
	}

	/**
	 * generate a RSA key-pair with designed length.
	 * @param len
	 * @return Object[2] : Object[0] - public key, Object[1] - private key
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	public static final Object[] generate(int len) throws NoSuchAlgorithmException, NoSuchProviderException{
		// The random source is looked up by algorithm name alone, across all registered providers.
		// Other methods here also name the provider.
		SecureRandom random = SecureRandom.getInstance("FIPS186-2Appendix3");
		
		// The result is an RSA pair from the Lordara provider. len is passed through unchecked,
		// and the generator decides which sizes it accepts.
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance(
				"RSA", LordaraProvider.NAME);
		
		keyGen.initialize(len, random);
		KeyPair keyPair = keyGen.generateKeyPair();
		// Callers depend on this order and cast by index: index 0 is the public key, index 1 the
		// private key.
		Object[] keyPairs = new Object[2];
		keyPairs[0] = keyPair.getPublic();
		keyPairs[1] = keyPair.getPrivate();
		
		return keyPairs;
	}

	/**
	 * Generate keypair whose private key is password encrypted 
	 * @param password password string to encrypt private key
	 * @return Object[{PublicKey, EncryptedPrivateKeyInfo}]
	 * @throws Exception error occurred
	 */
	public static final Object[] generateWithPKCS8(String password) throws Exception{
		// Unlike getEncryptedPrivateKey, this returns the EncryptedPrivateKeyInfo object itself
		// rather than its encoding. The key pair always comes from generate(), so it is 2048-bit
		// RSA. Every failure, including from generation, is logged and wrapped in
		// INICoreException.
		Object[] rets = null;

		try{
			rets = generate();
			PublicKey pubkey = (PublicKey)rets[0];
			PrivateKey prikey = (PrivateKey)rets[1];
			
			// Password-based encryption identifier; its parameter field is filled just below with
			// the encoded salt and iteration count.
			AlgorithmID algId = new AlgorithmID("1.2.410.200004.1.15");
			AlgorithmParameters ap = AlgorithmParameters.getInstance("PBE");
			SecureRandom rand = SecureRandom.getInstance("FIPS186-2Appendix3", "Lordara");
			// A new 8-byte salt is drawn on each call, so encrypting the same key twice with the
			// same password gives different output.
			byte[] salt = new byte[8];
			rand.nextBytes(salt);
			// The PBE parameters are an iteration count of 2048 with the salt above. They are
			// stored in the identifier so a decrypter can recover them from the encoding.
			ap.init(new PBEParameterSpec(salt, 2048));
			algId.setParameter(ap.getEncoded());

			final PrivateKeyInfo plainPKI = new PrivateKeyInfo(prikey);
			// The key algorithm is set to rsaEncryption directly, which holds because generate()
			// yields RSA keys.
			plainPKI.setPrivateKeyAlgorithm(AlgorithmID.rsaEncryption);

			// The standard javax.crypto PBEKeySpec is used here, while the other methods pass the
			// library's own PBEKeySpec.
			EncryptedPrivateKeyInfo epsi = new EncryptedPrivateKeyInfo(plainPKI, new javax.crypto.spec.PBEKeySpec(password
							.toCharArray()), algId);

			Object[] ret = new Object[]{pubkey, epsi};
			return ret;
			
		} catch(Exception e){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
	}

	/**
	 * encrypt input private key with password
	 * @param prikey input private key
	 * @param pw password string to encrypt private key
	 * @return encoded EncryptedPrivateKeyInfo
	 * @throws Exception error occurred during encoding
	 */
	public static byte[] getEncryptedPrivateKey(PrivateKey prikey, String pw) 
	throws Exception{
		// Uses the same scheme as generateWithPKCS8 (same identifier, 8 random bytes, 2048
		// iterations) but returns DER bytes and does not override the key algorithm field.
		// loadPKCS12 and both loadsPKCS12 variants use it to re-protect keys taken from a store.
		final PrivateKeyInfo plainPKI = new PrivateKeyInfo(prikey);
		
		final PBEKeySpec pbeKeySpec = new PBEKeySpec(pw.toCharArray());

		AlgorithmID id = new AlgorithmID("1.2.410.200004.1.15");
		final AlgorithmParameters ap =  AlgorithmParameters.getInstance("PBE");
		final SecureRandom rand = SecureRandom.getInstance("FIPS186-2Appendix3", "Lordara");
		// The 8 random bytes in iv go into PBEParameterSpec as its salt argument.
		byte[] iv = new byte[8];
		rand.nextBytes(iv);
		ap.init(new PBEParameterSpec(iv, 2048));
		id.setParameter(ap.getEncoded());

		final EncryptedPrivateKeyInfo epki = new EncryptedPrivateKeyInfo(plainPKI, pbeKeySpec, id);
		return epki.getEncoded();
	}

	/**
	 * return encoded EncryptedPrivateKeyInfo object
	 * @param pri base64 encoded EncryptedPrivateKeyInfo
	 * @return byte[] encoded EncryptedPrivateKeyInfo
	 * @throws INICoreException error occurred during encoding
	 */
	public static byte[] getEncryptedPrivateKeyInfo(byte[] pri)
			throws INICoreException {

		try {
			// Decoding, parsing and re-encoding mean the result is the DER of the structure as
			// parsed. Input that is not valid Base64 or not an EncryptedPrivateKeyInfo fails here
			// and is rethrown as INICoreException.
			byte[] decoded = Base64Util.decode(pri);
			EncryptedPrivateKeyInfo epsi = new EncryptedPrivateKeyInfo(decoded);
			return epsi.getEncoded();

		} catch (Exception ne) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ne);
			throw new INICoreException(ne);
		}
	}

	/**
	 * generate a KCDSA key-pair with default length(1024, 160)
	 * @return Object[2] : Object[0] - public key, Object[1] - private key.
	 * @throws INICoreException error occurred during generation
	 */
	public static Object[] getKCDSAKeyPair() throws INICoreException {
		// Defaults are a 1024-bit prime and a 160-bit subprime.
		return getKCDSAKeyPair(1024, 160);
	}
	
	/**
	 * generate a KCDSA key-pair with designed length.
	 * @param primelen prime length
	 * @param subprimelen sub-prime length
	 * @return Object[2] : Object[0] - public key, Object[1] - private key.
	 * @throws INICoreException error occurred during generation
	 */
	public static Object[] getKCDSAKeyPair(int primelen, int subprimelen)
			throws INICoreException {
		// Works in two stages. First, domain parameters for the requested prime and subprime
		// lengths are generated and converted to a KCDSAParameterSpec. Then a key pair is
		// generated over those parameters. New parameters are generated on every call, and
		// failures are wrapped without being logged.
		Object[] keyPair = new Object[2];

		try {
			
			KCDSAGenParameterSpec kcdsaGP = new KCDSAGenParameterSpec(
					primelen, subprimelen);
			SecureRandom random = SecureRandom.getInstance(
					"FIPS186-2Appendix3", LordaraProvider.NAME);

			AlgorithmParameterGenerator paramGen = AlgorithmParameterGenerator
					.getInstance("KCDSA", LordaraProvider.NAME);
			paramGen.init(kcdsaGP);
			// The generated AlgorithmParameters must be converted to the provider's spec class,
			// because that spec is what the key pair generator is initialized with.
			AlgorithmParameters ap = paramGen.generateParameters();
			KCDSAParameterSpec psp = ap
					.getParameterSpec(KCDSAParameterSpec.class);

			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("KCDSA",
					LordaraProvider.NAME);
			keyGen.initialize(psp, random);
			KeyPair kp = keyGen.generateKeyPair();

			keyPair[0] = kp.getPublic();
			keyPair[1] = kp.getPrivate();
		} catch (Exception e) {
			throw new INICoreException(e);
		}

		return keyPair;
	}

	/**
	 * Parses an encoded RSA CRT private key. When the encoding is rejected, the stack trace is
	 * printed and null is returned instead of an exception, so callers must check for null.
	 */
	public static PrivateKey getPrivateKey(byte[] p) {

		PrivateKey prikey = null;

		try {
			prikey = new RSAPrivateCrtKeyImpl(p);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		return prikey;
	}

	/**
	 * get Value Identifier of random number of private key
	 * 
	 * @param keyPath
	 *            private key path
	 * @param password
	 *            password of private key
	 * @return byte A value identifier of random number of private key.
	 * @throws INICoreException
	 */
	public static byte[] getVIDRandom(String keyPath, String password)
			throws INICoreException {
		// Decrypts the PKCS#8 key file through the String-password loadPrivateKey, then reads the
		// value from the key. Load failures are logged and wrapped once more in a new
		// INICoreException.
		try {
			PrivateKey prikey = loadPrivateKey(keyPath, password);
			return getVIDRandom(prikey);
		} catch (INICoreException e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
	}
	
	/**
	 * get Value Identifier of random number of private key
	 * @param prikey
	 * @return
	 * @throws INICoreException
	 */
	public static byte[] getVIDRandom(PrivateKey prikey) 
	throws INICoreException{
		// Defaults to Base64-encoded output.
		return getVIDRandom(prikey, true);
	}
	
	/**
	 * get Value Identifier of random number of private key
	 * @param prikey
	 * @param b64if b64encode flag
	 * @return
	 * @throws INICoreException
	 */
	public static byte[] getVIDRandom(PrivateKey prikey, boolean b64if) 
	throws INICoreException{
		// Reads the attribute with the given identifier from the key's PrivateKeyInfo, BER-decodes
		// its first value as a BIT STRING, and returns those bytes, Base64-encoded when b64if is
		// true. Null comes back both when the attribute is absent or empty and when its value
		// cannot be decoded. Only a failure to parse the key encoding throws.
		Attribute att;

		try {
			// decode the key info to get ASN.1 tree
			PrivateKeyInfo pki = new PrivateKeyInfo(prikey.getEncoded());
			// check if there is "\ub79c\ub364\uac12(R)" attribute in this key and
			// contents inside.
			att = pki.getAttribute("1.2.410.200004.10.1.1.3"); // \ub79c\ub364\uac12(R)
			// Attribute missing: logged at INFO level, then null is returned instead of throwing.
			if (att == null) {
				INISAFECore.CoreLogger(INISAFECore.INFO,
						"\ub79c\ub364\uac12(R)\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
				return null;
			}

			// Attribute present but with no values is handled the same way as missing.
			if (att.size() <= 0) {
				INISAFECore.CoreLogger(INISAFECore.INFO,
						"\ub79c\ub364\uac12(R)\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
				return null;
			}

		} catch (ASN1Exception ase) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, ase);
			throw new INICoreException(ase);
		} catch (Exception e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}

		byte[] ret_vid = null;
		try {
			// Only the first value of the attribute is used; any further values are ignored.
			final BERDecoder berd = new BERDecoder(att.attributeAt(0));
			ret_vid = berd.decodeBitString().getAsByteArray();
			if (b64if) ret_vid = Base64Util.encode(ret_vid, false);
		} catch (Exception e) {
			ret_vid = null;
		}

		return ret_vid;
	}

	/**
	 * load PKCS12 file(magic pfx)
	 * @param pfx PKCS12 file path
	 * @param password password of pfx
	 * @return byte[][] {{PKCS12 Certificate, Encrypted priv key}}
	 * @throws exception occurred during load PKCS12 file(invalid PKCS12 format or invalid mac(=incorrect password))
	 */
	public static byte[][] loadPKCS12(String pfx, String password) throws Exception{
		// Registers the providers and switches mode on every call, regardless of the flags the
		// static block checks. Only the first key pair in the store is returned. Its private key
		// is re-encrypted as PKCS#8 with the same password that opened the store. A store with no
		// key pairs makes nextElement throw NoSuchElementException.
		byte[][] cert_privKey = new byte[2][];

		LordaraProvider.addAsProvider();
		LordaraProvider.changeMode();

		LordaraPKCS12Provider.addAsProvider();
		FileInputStream fis = new FileInputStream(pfx);
		PKCS12 store = new PKCS12();
		// A false result from load, rather than an exception, signals the integrity check failure,
		// so it is turned into an exception here.
		if(!store.load(password.toCharArray(), fis)) {
			throw new Exception("invalid mac");
		}
		Enumeration e = store.getKeyPairs();
		CertificateAndPrivateKey cert_pri = (CertificateAndPrivateKey)e.nextElement();
		
		// The certificate is cast to X509Certificate; a store holding another certificate type
		// throws ClassCastException.
		cert_privKey[0] = ((X509Certificate)cert_pri.getCertificate()).getEncoded();
		cert_privKey[1] = getEncryptedPrivateKey(cert_pri.getPrivateKey(), password);
		
		return cert_privKey;
	}

	/**
	 * load private key of PKCS8 format from file(decrypt by password & return this)
	 * @param filePath file path
	 * @param password password string to encrypt private key
	 * @return decrypted private key
	 * @throws INICoreException error occurred during load private key file
	 */
	public static PrivateKey loadPrivateKey(String filePath, String password) 
	throws INICoreException{
		// Expects the file to hold raw DER EncryptedPrivateKeyInfo, not PEM. The whole file is
		// read and decrypted with the password. Each checked failure becomes an INICoreException
		// whose message starts with the cause's type name, for example "BadPaddingException :
		// ...".
		FileInputStream fis = null;
		try{
			File f = new File(filePath);
			// Checking existence first sends a missing file down the FileNotFoundException path,
			// whose log message includes the path.
			if(!f.exists()){
				throw new FileNotFoundException(filePath);
			}
			char[] pass = password.toCharArray();
			fis = new FileInputStream(filePath);
			DataInputStream dis = new DataInputStream(fis);
			int length = dis.available();

			byte[] buffer = null;
			if (length > Integer.MAX_VALUE || length < Integer.MIN_VALUE) {
				throw new INICoreException();
			}
			buffer = new byte[length];
			dis.readFully(buffer);

			// Parsing and decrypting happen in separate steps, so a malformed file fails as
			// ASN1Exception while a wrong password fails during decrypt.
			EncryptedPrivateKeyInfo epi = new EncryptedPrivateKeyInfo(buffer);
			PrivateKey prikey = epi.decrypt(new PBEKeySpec(pass));

			return prikey;

		}
		catch(FileNotFoundException e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 파일을 찾을 수 없습니다. (개인키 파일 경로 : " + filePath + ")");
			throw new INICoreException("FileNotFoundException : " + e.toString());		
		}
		catch(IOException e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "파일을 여는 중 에러가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("IOException : " + e.toString());
		}
		catch(ASN1Exception e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 형식의 개인키 파일입니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("ASN1Exception : " + e.toString());
		}
		catch(InvalidKeyException e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "잘못된 형식의 개인키 파일입니다.");
			throw new INICoreException("InvalidKeyException : " + e.toString());
		}
		catch(NoSuchAlgorithmException e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 알고리즘 입니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("NoSuchAlgorithmException : " + e.toString());
		}
		catch(InvalidKeySpecException e){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("InvalidKeySpecException : " + e.toString());
		}
		catch(NoSuchPaddingException e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "지원하지 않는 패딩 형식입니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("NoSuchPaddingException : " + e.toString());
		}
		catch(InvalidAlgorithmParameterException e){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("InvalidAlgorithmParameterException : " + e.toString());
		}
		catch(IllegalBlockSizeException e){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("IllegalBlockSizeException : " + e.toString());
		}
		catch(NoSuchProviderException e){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("NoSuchProviderException : " + e.toString());
		}
		catch(BadPaddingException e){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("BadPaddingException : " + e.toString());
		}
		catch(InvalidParameterSpecException e){
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("InvalidParameterSpecException : " + e.toString());
		}
		finally{
			// fis is null only when the failure happened before the file was opened; a close
			// failure is ignored.
			if(fis != null){
				try{
					fis.close();
				}
				catch(IOException e){
				}
			}
		}
	}

	/**
	 * load PEM encoded encrypted private key from file
	 */
	public static PrivateKey loadPrivateKey(String path, char[] password)
			throws INICoreException {
		// Reads a PEM file labelled "ENCRYPTED PRIVATE KEY", takes its decoded body and decrypts
		// it through the byte-array loadPrivateKey. Any failure is logged and rethrown as
		// INICoreException.
		FileInputStream in = null;
		PEMInputStream pemcode = null;

		try {
			in = new FileInputStream(path);
			pemcode = new PEMInputStream(in, "ENCRYPTED PRIVATE KEY");

			// A single read call fills this fixed 1024-byte buffer, and the whole buffer is passed
			// on for parsing.
			int len = 1024;
			byte[] enckey = new byte[len];

			pemcode.read(enckey);

			PrivateKey pri = loadPrivateKey(enckey, password);
			return pri;

		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 로딩 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		} finally {
			// The two streams are closed separately, so a null or a failing close on one still
			// lets the other close.
			try {
				in.close();
			} catch (Exception ee) {
			}
			try {
				pemcode.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * decrypt pkcs8 format private key
	 * @param encKey encrypted private key
	 * @param pw password string to encrypt private key
	 * @return decrypte private key object
	 */
	public static PrivateKey loadPrivateKey(byte[] encKey, String pw)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, com.lordara.cryptox.NoSuchPaddingException,
			InvalidAlgorithmParameterException, com.lordara.cryptox.IllegalBlockSizeException,
			NoSuchProviderException, com.lordara.cryptox.BadPaddingException,
			InvalidParameterSpecException, ASN1Exception, IOException,
			INICoreException {

		// Converts the password and delegates to the char[] overload. A failure is logged there
		// and then logged and wrapped again here, so it appears twice in the log.
		try {
			char[] pass = pw.toCharArray();
			return loadPrivateKey(encKey, pass);
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 로딩 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
	}

	/**
	 * decrypt pkcs8 format private key
	 * @param encKey encrypted private key
	 * @param pw password string to encrypt private key
	 * @return decrypte private key object
	 */
	public static PrivateKey loadPrivateKey(byte[] encKey, char[] pw)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, com.lordara.cryptox.NoSuchPaddingException,
			InvalidAlgorithmParameterException, com.lordara.cryptox.IllegalBlockSizeException,
			NoSuchProviderException, com.lordara.cryptox.BadPaddingException,
			InvalidParameterSpecException, ASN1Exception, IOException,
			INICoreException {

		// Core PKCS#8 decoder used by the other byte and file overloads: parse DER, then decrypt
		// with the password. Whatever goes wrong is caught and rethrown as INICoreException,
		// whatever the declared throws list says.
		try {
			EncryptedPrivateKeyInfo epki = new EncryptedPrivateKeyInfo(encKey);
			return epki.decrypt(new PBEKeySpec(pw));
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 복호화 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
	}

	/**
	 * load private key of openSSL format(decrypt by password & return this)
	 * @param in private key file path
	 * @param password password strint to encrypt private key
	 * @return decrypted private key
	 * @throws Exception error occurred(invalid format or unhandled exception)
	 */
	public static PrivateKey loadPrivateKeyOfPEM(String in, String password)
			throws Exception {
		// Works in two phases with different failure types. A read failure throws
		// INICoreException. A decryption failure of the PEM text through OpenSSLPEM throws a plain
		// Exception, both with the same fixed message. The bytes are turned into a String with the
		// platform default charset.
		PBEKeySpec keySpec = null;
		DataInputStream dis = null;
		FileInputStream fis = null;
		byte[] enckey = null;

		try {
			fis = new FileInputStream(in);
			dis = new DataInputStream(fis);
			int len = dis.available();
			if (len > Integer.MAX_VALUE || len < Integer.MIN_VALUE) {
				throw new Exception();
			}
			enckey = new byte[len];
			dis.readFully(enckey);

		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 로딩 중 오류가 발생했습니다.");
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 파일 경로: " + in);
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException("It cannot load a private key");
		} finally {
			// Closing the DataInputStream also closes the FileInputStream under it; the second
			// close and any NullPointerException from a stream that never opened are swallowed.
			try {
				dis.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		try {
			char[] ch = password.toCharArray();
			keySpec = new PBEKeySpec(ch);
			return OpenSSLPEM.getDecryptedPrivateKey(new String(enckey),
					keySpec);
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 복호화 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new Exception("It cannot load a private key");
		}
	}

	/**
	 * load user's private key file
	 * @param filePath file path
	 * @param password password sting to encrypt private key
	 * @return decrypted private key
	 * @throws INICoreException error occurred
	 */
	public static PrivateKey loadUserPrivateKey(String filePath, String password)
	throws INICoreException{
		// Reads the whole file as PEM text and decrypts it with OpenSSLPEM. An IOException is
		// logged with the file path as a read error; any other failure is logged as a decryption
		// error. Both are wrapped in INICoreException.
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(filePath);
			int length = fis.available();
			byte[] data = null;
			
			if (length > Integer.MAX_VALUE || length < Integer.MIN_VALUE) {
				throw new INICoreException();
			}
			data = new byte[length];
			fis.read(data);
			return OpenSSLPEM.getDecryptedPrivateKey(new String(data),
					new PBEKeySpec(password.toCharArray()));
		}
		catch(IOException e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 파일을 읽는 중 오류가 발생했습니다. 개인키 경로:" + filePath);
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
		catch(Exception e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 복호화 중 오류가 발생했습니다. " + 
					"개인키 경로:" + filePath);
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
		finally{
			try{
				fis.close();
			}
			catch(Exception e){
			}
		}
	}

	/**
	 * End of the byte and String overload chain: the PEM text is decrypted directly by OpenSSLPEM,
	 * with failures logged and wrapped.
	 */
	public static PrivateKey loadUserPrivateKey(String userPriKeyStr, char[] password)
	throws INICoreException{
		try{
			return OpenSSLPEM.getDecryptedPrivateKey(userPriKeyStr,
	                                                 new PBEKeySpec(password));
		}
		catch(Exception e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 복호화 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
	}

	/**
	 * Chain: bytes with String password, then bytes with char[], then text with char[]. Each layer
	 * logs and wraps again, so one failure ends up as nested INICoreExceptions.
	 */
	public static PrivateKey loadUserPrivateKey(byte[] userPriKeyBytes, String password)
	throws INICoreException{
		try{
			return loadUserPrivateKey(userPriKeyBytes, password.toCharArray());
		}
		catch(Exception e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 로딩 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
	}

	public static PrivateKey loadUserPrivateKey(byte[] userPriKeyBytes, char[] password)
	throws INICoreException{
		try{
			// The bytes are decoded with the platform default charset before being parsed as PEM
			// text.
			return loadUserPrivateKey(new String(userPriKeyBytes), password);
		}
		catch(Exception e){
			INISAFECore.CoreLogger(INISAFECore.ERROR, "개인키 로딩 중 오류가 발생했습니다.");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new INICoreException(e);
		}
	}

	/**
	 * Decodes Base64 PKCS#12 data and returns a Vector with one byte[2][] per key pair: the
	 * certificate DER, then the private key re-encrypted as PKCS#8 with the store password. A
	 * store without key pairs gives an empty Vector. Providers are registered and the mode is
	 * switched on each call.
	 */
	public static Vector loadsPKCS12(String base64pkcs12, String password)
	throws Exception {
		
		LordaraProvider.addAsProvider();
		LordaraProvider.changeMode();
		
		LordaraPKCS12Provider.addAsProvider();
		PKCS12 store = new PKCS12();
		byte[][] cert_privateKey;
		Vector certPriKeyPair = new Vector();
		
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(Base64Util.decode(base64pkcs12.getBytes()));
			if (!store.load(password.toCharArray(), bais)) {
				throw new Exception("invalid mac");
			}
			
			Enumeration e = store.getKeyPairs();
			CertificateAndPrivateKey cert_pri;
			while(e.hasMoreElements()){
				cert_privateKey = new byte[2][];
				cert_pri = (CertificateAndPrivateKey)e.nextElement();
				cert_privateKey[0] = ((X509Certificate)cert_pri.getCertificate()).getEncoded();
				cert_privateKey[1] = getEncryptedPrivateKey(cert_pri.getPrivateKey(), password);
				certPriKeyPair.add(cert_privateKey);
			}
		} catch(IOException e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			// The first matching name wins, so the order of these checks matters. For example,
			// text containing both "ASN1Exception" and "PKCS12Exception" is reported as
			// "ASN1Exception". Exceptions thrown from this catch block are not caught by the catch
			// below and propagate unchanged.
			if(e.toString().indexOf("BadPaddingException") >= 0){
				throw new Exception("BadPaddingException");
			}
			else if(e.toString().indexOf("NoSuchAlgorithmException") >= 0){
				throw new Exception("NoSuchAlgorithmException");
			}
			else if(e.toString().indexOf("NoSuchProviderException") >= 0){
				throw new Exception("NoSuchProviderException");
			}
			else if(e.toString().indexOf("ASN1Exception") >= 0){
				throw new Exception("ASN1Exception");
			}
			else if(e.toString().indexOf("PKCS12Exception") >= 0){
				throw new Exception("PKCS12Exception");
			}
			else{
				throw new Exception(e.toString() + ", PKCS12 인증서 로드 중에 오류가 발생했습니다. ");
			}
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR, " PKCS12 인증서 로드 중에 오류가 발생했습니다. ");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new Exception(e.toString() + ", PKCS12 인증서 로드 중에 오류가 발생했습니다. ");
		}
		return certPriKeyPair;
	}

	/**
	 * Same as loadsPKCS12 but reads the store from a file. The file is opened before the try
	 * block, so a missing file throws FileNotFoundException directly, without the logging or
	 * message mapping below.
	 */
	public static Vector loadsPKCS12fromFile(String path, String password)
	throws Exception {

		LordaraProvider.addAsProvider();
		LordaraProvider.changeMode();

		LordaraPKCS12Provider.addAsProvider();
		FileInputStream fis = new FileInputStream(path);
		PKCS12 store = new PKCS12();
		byte[][] cert_privateKey;
		Vector certPriKeyPair = new Vector();

		try {
			if (!store.load(password.toCharArray(), fis)) {
				throw new Exception("invalid mac");
			}
			Enumeration e = store.getKeyPairs();
			CertificateAndPrivateKey cert_pri;
			while (e.hasMoreElements()) {
				cert_privateKey = new byte[2][];
				cert_pri = (CertificateAndPrivateKey) e.nextElement();
				cert_privateKey[0] = ((X509Certificate) cert_pri
						.getCertificate()).getEncoded();
				cert_privateKey[1] = getEncryptedPrivateKey(cert_pri
						.getPrivateKey(), password);
				certPriKeyPair.add(cert_privateKey);
			}
		} catch (IOException e) {
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			if (e.toString().indexOf("BadPaddingException") >= 0) {
				throw new Exception("BadPaddingException");
			} else if (e.toString().indexOf("NoSuchAlgorithmException") >= 0) {
				throw new Exception("NoSuchAlgorithmException");
			} else if (e.toString().indexOf("NoSuchProviderException") >= 0) {
				throw new Exception("NoSuchProviderException");
			} else if (e.toString().indexOf("ASN1Exception") >= 0) {
				throw new Exception("ASN1Exception");
			} else if (e.toString().indexOf("PKCS12Exception") >= 0) {
				throw new Exception("PKCS12Exception");
			} else {
				throw new Exception(e.toString()
						+ ", PKCS12 인증서 로드 중에 오류가 발생했습니다. ");
			}
		} catch (Exception e) {
			INISAFECore.CoreLogger(INISAFECore.ERROR,
					" PKCS12 인증서 로드 중에 오류가 발생했습니다. ");
			LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
			throw new Exception(e.toString()
					+ ", PKCS12 인증서 로드 중에 오류가 발생했습니다. ");
		}

		return certPriKeyPair;
	}

	/**
	 * save certificate array and privatekey into PKCS12 format
	 * @param certChain user's certificate chain
	 * @param key user's privake key
	 * @param password password string to encrypt store
	 * @return byte array of keystore
	 * @throws exeception error occurred
	 */
	public static byte[] savePKCS12(Certificate[] certChain, 
			PrivateKey key, String password)
	throws Exception{
		// Builds a new store through the standard KeyStore API with a provider named by string. It
		// holds a single entry with alias "User". The same password protects both the key entry
		// and the whole store.
		try {
			LordaraPKCS12Provider.addAsProvider();
			KeyStore newStore = KeyStore.getInstance("PKCS12",
					"InitechPKCS12Provider");
			// Loading with null input creates an empty store; a KeyStore must be loaded before
			// setKeyEntry or store can be called.
			newStore.load(null, null);
			newStore.setKeyEntry("User", key, password.toCharArray(), certChain);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			newStore.store(baos, password.toCharArray());
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);		
		}
	}
	
	/**
	 * save certificate array and privatekey into PKCS12 format
	 * @param certs user's certificate chain
	 * @param keys user's privake keys
	 * @param password password string to encrypt store
	 * @return byte array of keystore
	 * @throws exeception error occurred
	 */
	public static byte[] savePKCS12(Certificate[] certs, 
			PrivateKey[] keys, String password)
	throws Exception{
		// Pairs certs[i] with keys[i] under aliases "User_0", "User_1", and so on, using the
		// PKCS12 class directly rather than KeyStore. keys must have at least as many entries as
		// certs, or the index error is wrapped and rethrown. Empty arrays produce a store with no
		// key pairs.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try{
			PKCS12 store = new PKCS12();
			for(int i=0;i<certs.length;i++){
				store.addKeyPair("User_"+i, keys[i], certs[i]);
			}
			store.store(password.toCharArray(), os);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new Exception(e);
		}
		return os.toByteArray();
	}
}
