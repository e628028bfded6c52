/*
 * Static facade over INISAFESign for signing and authentication signing, with the certificate and
 * private key given as paths, byte arrays, an X509Certificate or a token serial. Every overload
 * follows the same steps. It passes the password through NFilterXSafeUtil.decryptOptional, creates
 * a fresh INISAFESign, copies in the algorithm settings with applySettings, then forwards the
 * remaining arguments. The algorithm settings are class-wide static state, so one setter call
 * affects every later signing on every thread.
 */
package com.lordara.xsafe.cert;

import com.lordara.inisafesign.INISAFESign;

import java.security.cert.X509Certificate;

public class XSafeSign {
	
	/**
	 * Empty means no override; applySettings calls the INISAFESign setter only when a non-empty
	 * value has been stored.
	 */
	private static String signatureAlgorithm = "";
	private static String hashAlgorithm = "";

	/**
	 * In every overload with a trailing useHSM, that flag only decides whether passwd is first
	 * decrypted from hex ciphertext; it is never forwarded to INISAFESign.
	 */
	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, String oid, String value, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr, oid, value);
	}

	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, String oid, String value, String context, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr, oid, value, context);
	}

	/**
	 * Here bool is forwarded to INISAFESign.authSign while useHSM selects password decryption;
	 * since both are boolean, swapping them at a call site compiles and silently changes behavior.
	 */
	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, String oid, String value, boolean bool, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr, oid, value, bool);
	}

	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, String oid, String value, String context, boolean bool, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr, oid, value, context, bool);
	}

	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, String oid, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr, oid);
	}

	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, String oid, boolean bool, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr, oid, bool);
	}

	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr);
	}

	public static byte[] authSign(String certPath, String keyPath, String passwd,
			byte[] signAttr, boolean bool, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.authSign( certPath, keyPath, passwd, signAttr, bool);
	}
	
	/**
	 * Takes effect on the next call that builds an INISAFESign; passing null or an empty string
	 * turns the override off again.
	 */
	public static void setSignatureAlg( String alg) {
		signatureAlgorithm = alg;
	}

	public static void setSignatureHashAlg(String alg) {
		hashAlgorithm = alg;
	}
	
	/**
	 * With only one boolean, bool serves solely as the decryption flag and is not passed on to
	 * INISAFESign.
	 */
	public static byte[] sign(String tokenSerial, String certPath, String passwd,
			String userDN, boolean bool) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, bool);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.sign( tokenSerial, certPath, passwd, userDN);
	}

	/**
	 * bool goes to INISAFESign.sign, while useHSM controls password decryption.
	 */
	public static byte[] sign(String certPath, String keyPath,
			String passwd, byte[] data, String userDN, boolean bool, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.sign( certPath, keyPath, passwd, data, userDN, bool);
	}

	public static byte[] sign(String certPath, String keyPath, String passwd,
			byte[] data, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);

		return sign.sign( certPath, keyPath, passwd, data);
	}
	
	public static byte[] sign(String certPath, String keyPath,
			String passwd, byte[] data, boolean bool, boolean useHSM) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, useHSM);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.sign( certPath, keyPath, passwd, data, bool);
		
	}

	/**
	 * bool here is only the decryption flag; the certificate and token serial go straight to
	 * INISAFESign.
	 */
	public static byte[] sign(X509Certificate x509, String tokenSerial, String passwd,
			byte[] data, boolean bool) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, bool);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.sign( x509, tokenSerial, passwd, data);
	}

	public static byte[] sign(X509Certificate x509, byte[] attrs, String passwd,
			byte[] data, boolean bool) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, bool);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.sign( x509, attrs, passwd, data);
	}
	
	/**
	 * bool2 decides decryption while bool is forwarded, unlike the five-argument byte-array
	 * overload, where the single bool only decides decryption.
	 */
	public static byte[] sign(byte[] certData, byte[] keyData, String passwd, byte[] data,
			String userDN, boolean bool, boolean bool2) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, bool2);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.sign( certData, keyData, passwd, data, userDN, bool);
	}

	public static byte[] sign(byte[] certData, byte[] keyData, String passwd, byte[] data, boolean bool
			,boolean bool2)
			throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, bool2);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);

		return sign.sign( certData, keyData, passwd, data, bool);

	}

	public static byte[] sign(byte[] certData, byte[] keyData, String passwd, byte[] data, boolean bool) throws Exception {
		passwd = NFilterXSafeUtil.decryptOptional(passwd, bool);
		INISAFESign sign = new INISAFESign();
		applySettings(sign);
		return sign.sign( certData, keyData, passwd, data);
	}
	
	/**
	 * The hash algorithm is applied before the signature algorithm, and each INISAFESign setter is
	 * skipped for null or empty values.
	 */
	private static void applySettings(INISAFESign sign) {
		if(XSafeSign.hashAlgorithm != null && !"".equals(XSafeSign.hashAlgorithm))
			sign.setSignatureHashAlg(XSafeSign.hashAlgorithm);
		if(XSafeSign.signatureAlgorithm != null && !"".equals(XSafeSign.signatureAlgorithm))
			sign.setSignatureAlg(XSafeSign.signatureAlgorithm);
	}
	

}
