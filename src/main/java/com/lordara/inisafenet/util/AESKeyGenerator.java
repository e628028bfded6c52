/*
 * Builds a random symmetric session key through INICipher from 24 bytes of SecureRandom output,
 * treating "AES" as "Rijndael"; the no-argument form uses "Rijndael".
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;

import java.security.SecureRandom;

import javax.crypto.SecretKey;

public class AESKeyGenerator {
	
	public static final SecretKey generate() throws Exception {
		
		return generate("Rijndael");
	}
	
	public static final SecretKey generate(String algorithm) throws Exception {
		
		byte[] sKey = new byte[24];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(sKey);
		
		// This advances the generator by a random number of bytes that are thrown away; they never
		// reach the key.
		int intData = rand.nextInt();
		rand.nextBytes(new byte[Math.abs(intData) % 30 + 1]);

		if (algorithm.equals("AES"))
			algorithm = "Rijndael";
		
		return new INICipher().Symmetric_makeSessionKey(sKey, algorithm, "Lordara");
	}
}
