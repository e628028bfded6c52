/*
 * Static and instance helpers wrap INICipher and INIHandlerKeyPair for symmetric encryption, RSA
 * public-key encryption and private-key decryption, and for loading keys and X.509 certificates
 * from PEM strings, files or bytes. All symmetric calls share one static IV. RSA_PublicEncrypt
 * gets its key from genPulicKeyfromPem, which parses a certificate through loadCertificate(String)
 * and then loadCertificate(byte[]). Most key and cipher helpers catch every exception, print the
 * stack trace and return null, so callers must check for null rather than catch.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.Base64Util;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.core.x509.x509CertificateInfo;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public class RSACipher
{
	public static final String DEFAULT_PRIVATE_KEY_SESSION_KEY_ALG = "DESede";
	private static String INITIAL_VECTOR = "INISAFE NETWORK.";
	/**
	 * One IV is built once at class load from this fixed text and passed to every encrypt and
	 * decrypt call, so data encrypted here decrypts only with the same IV.
	 */
	private static IvParameterSpec ivParameterSpec = new IvParameterSpec(INITIAL_VECTOR.getBytes());
	public static final String PEM_BEGIN_STR = "-----BEGIN CERTIFICATE-----";
	public static final String PEM_END_STR = "-----END CERTIFICATE-----";
	
	public static final byte[] decrypt(byte[] aEncryptedData, Key aKey) throws Exception
	{
		return decrypt(aEncryptedData, aKey, "RSA");
	}
	
	public static final byte[] decrypt(byte[] aEncryptedData, Key aKey, String alg) throws Exception 
	{
		INICipher tcipher = new INICipher();
		return tcipher.Symmetric_decrypt(aKey, ivParameterSpec, alg, aEncryptedData);
	}

	public static final byte[] encrypt(byte[] aRawData, Key aKey) throws Exception
	{
		return encrypt(aRawData, aKey, "RSA");
	}
	public static final byte[] encrypt(byte[] aRawData, Key aKey, String alg) throws Exception 
	{
		INICipher tcipher = new INICipher();
		return tcipher.Symmetric_encrypt(aKey, ivParameterSpec, alg, aRawData);
	}
	
	public static PublicKey loadPemRSAPublicKey(String aPemRSAPublicKey)
	{
		try {
			return INIHandlerKeyPair.decodePemPubKey(aPemRSAPublicKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * A key-load failure in getPrivateKeyfromPem leaves a null key for Asymmetric_decrypt, and any
	 * exception raised in this method becomes a null return.
	 */
	public byte[] RSA_PrivateDecryt(byte[] encText, String privateKey, String passwd) {
		INICipher cipher = new INICipher();
		try {
			return cipher.Asymmetric_decrypt(getPrivateKeyfromPem(privateKey, passwd),"RSA", encText);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * pem must hold a certificate, not a bare public key, because the key is taken from the
	 * certificate that genPulicKeyfromPem parses.
	 */
	public byte[] RSA_PublicEncrypt(byte[] encText, String pem) {
		INICipher tcipher = new INICipher();
		try {
			return tcipher.Asymmetric_encrypt(genPulicKeyfromPem(pem), "RSA", encText);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public PublicKey genPulicKeyfromPem(String pemPublicKey)
	{
		try
		{
			X509Certificate tX509Certificate = loadCertificate(pemPublicKey);
			tX509Certificate.getPublicKey();
			return tX509Certificate.getPublicKey();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public PrivateKey genprivakey(String petPath, String passwd)
	{
		try {
			return INIHandlerKeyPair.loadPrivateKey(petPath, passwd);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public PublicKey genpubkey(String filePath)
	{
		try {
			return x509CertificateInfo.loadCertificateFromFile(filePath).getPublicKey();
		} catch (Exception e) {
				e.printStackTrace();
				return null;
		}
	}
	
	public PublicKey genpubkey(byte[] picPath)
	{
		try {
			return x509CertificateInfo.loadCertificate(picPath).getPublicKey();
		} catch (Exception e) {
				e.printStackTrace();
				return null;
		}
	}
	
	public PrivateKey getPrivateKeyfromPem(String privatePath,String passwd)
	  {
	    try
	    {
	      // passwd must be non-null; toCharArray on null throws inside the try, so the result is a
	      // printed NullPointerException and a null return.
	      return INIHandlerKeyPair.loadUserPrivateKey(privatePath,passwd.toCharArray());
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	
	public PrivateKey getprivakey(byte[] pemPrivatePath, String passwd)
	{
		try{
			return INIHandlerKeyPair.loadPrivateKey(pemPrivatePath,passwd);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public X509Certificate loadCertificate(String derOrPEMCertificate) throws Exception
	{
		byte[] derEncoded = null;
		// Input shorter than the BEGIN marker makes this substring throw
		// StringIndexOutOfBoundsException before any decoding.
		String tBeginString = derOrPEMCertificate.substring(0, PEM_BEGIN_STR.length());
		if(PEM_BEGIN_STR.equals(tBeginString))
		{
			// The slice skips one character after the BEGIN marker and stops one before the END
			// marker, which assumes a single line-break character at each end, and the Base64 body
			// between them is decoded to DER.
			int ePoint = derOrPEMCertificate.indexOf(PEM_END_STR) - 1;
			byte[] temper = (derOrPEMCertificate.substring(PEM_BEGIN_STR.length()+1,ePoint)).getBytes();
			derEncoded = Base64Util.decode(temper);
		}
		else
		{
			// Text that does not start with the marker is treated as bare Base64 of the DER bytes.
			derEncoded = Base64Util.decode(derOrPEMCertificate.getBytes()); 
		}
		return loadCertificate(derEncoded);
	}

	// NOTE : derEncoded is assumed to be non-armored binary DER
	public X509Certificate loadCertificate(byte[] derEncoded) throws Exception
	{
		return x509CertificateInfo.loadCertificate(derEncoded);
	}
}
