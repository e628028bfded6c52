/*
 * Wraps INICipher's symmetric encrypt and decrypt calls in static helpers that fill in defaults.
 * The byte-array overloads chain downward. The two-argument form supplies
 * "Rijndael/OFBISO/NoPadding", the three-argument form supplies the class's fixed initial vector,
 * and the four-argument form passes INICipher both the full transformation and the algorithm name
 * before the first slash. The Key overloads pass the transformation straight through with the
 * caller's IV.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;

import java.security.Key;

public class AESCipher {
	
	public static final byte[] decrypt(byte[] encData, Key symKey, String algName, byte[] iv) throws Exception {
		
		return new INICipher().Symmetric_decrypt(symKey, iv, algName, encData);
	}
	
	public static final byte[] decrypt(byte[] encData, byte[] key) throws Exception {
		
		return decrypt(encData, key, "Rijndael/OFBISO/NoPadding");
	}
	
	public static final byte[] decrypt(byte[] encData, byte[] key, String algName) throws Exception {
		
		return decrypt(encData, key, algName, INITIAL_VECTOR.getBytes());
	}
	
	public static final byte[] decrypt(byte[] encData, byte[] key, String algName, byte[] iv) throws Exception {
		
		// The algorithm name is the text before the first slash, so "Rijndael/OFBISO/NoPadding"
		// yields "Rijndael"; a name with no slash is passed unchanged as both arguments.
		int idx = algName.indexOf("/");
		String algStr = algName;
		if(idx > -1)   {
			algStr = algName.substring(0, idx);
		}

		return new INICipher().Symmetric_decrypt(key, iv, algName, algStr, encData);
	}
	
	
	public static final byte[] encrypt(byte[] plainData, Key symKey, String algName, byte[] iv) throws Exception {

		return new INICipher().Symmetric_encrypt(symKey, iv, algName, plainData);
	}
	
	public static final byte[] encrypt(byte[] plainData, byte[] key) throws Exception {
		
		return encrypt(plainData, key, "Rijndael/OFBISO/NoPadding");
	}
	
	public static final byte[] encrypt(byte[] plainData, byte[] key, String algName) throws Exception {
		
		return encrypt(plainData, key, algName, INITIAL_VECTOR.getBytes());
	} 
	
	public static final byte[] encrypt(byte[] plainData, byte[] key, String algName, byte[] iv) throws Exception {
		
		// This split is the same as in decrypt, so a byte key encrypted here and decrypted there
		// gets identical cipher arguments.
		int idx = algName.indexOf("/");
		String algStr = algName;
		if(idx > -1)   {
			algStr = algName.substring(0, idx);
		}

		return new INICipher().Symmetric_encrypt(key, iv, algName, algStr, plainData);
	}
	
	/**
	 * This is the default IV for the byte-key overloads; its bytes come from getBytes() with the
	 * platform default charset on every call.
	 */
	private static String INITIAL_VECTOR = "INISAFE NETWORK.";
}
