/*
 * Keeps one public key string in a static field shared process-wide; setPublicKey overwrites it.
 */
package com.lordara.xsafe.util;

/**
 * XSAFE 공개키 저장 시 사용된다. 
 *
 */
public class NFilterXSafePublicKey {
	private static String publicKey = "";

	public static String getPublicKey() {
		return publicKey;
	}

	public static void setPublicKey(String publicKey) {
		NFilterXSafePublicKey.publicKey = publicKey;
	}
}
