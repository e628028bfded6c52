/*
 * Turns a password and salt into key bytes by hashing them repeatedly and extending the result
 * with one more hash. process takes the first keyLength bytes of the final digest directly and
 * fills the remaining dkLen - keyLength bytes from a hash of the digest's leftover bytes.
 * Afterwards it wipes the digest and the password.
 */
package com.lordara.vendor.kica;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

public class PBKDF extends com.lordara.provider.pkcs.pkcs5.PBKDF1 {
	private int keyLength = 0;

	public PBKDF(PBEKey pwd, PBEParameterSpec params, MessageDigest md, int keylen) throws InvalidParameterException {
		super(pwd, params, md);
		this.keyLength = keylen;
	}

	public PBKDF(PBEKey pwd, PBEParameterSpec params, MessageDigest md, int dkLen, int keylen) throws InvalidParameterException {
		super(pwd, params, md, dkLen);
		this.keyLength = keylen;
	}
	
	public byte[] process() {
		messageDigest.update(password);
		messageDigest.update(salt);		

		byte[] cul = messageDigest.digest();

		// The loop starts at 1 because one hash is already done, so iterationCount 1 and 0 both
		// mean a single hash.
		for (int i=1; i < iterationCount; i++)
			cul= messageDigest.digest(cul);
		
		byte[] out = new byte[dkLen];		
		System.arraycopy(cul, 0, out, 0, keyLength); // T[0]+T[1]	
		byte[] arr1 = new byte[messageDigest.getDigestLength() - keyLength]; // T[2] 
		System.arraycopy(cul, keyLength, arr1, 0, arr1.length); 

		// For SHA-1 with keyLength 16 and dkLen 32, the last 4 digest bytes are hashed to 20
		// bytes, and the first 16 of those fill out[16..31].
		System.arraycopy(messageDigest.digest(arr1), 0, out, keyLength, dkLen - keyLength); 

		for (int i=0; i < cul.length; i++)
			cul[i] = (byte)0x00; 
		
		for (int i=0; i < password.length; i++)
			password[i] = (byte)0x00; 

		return out;
	}
	
	/**
	 * Leaves dkLen at digest length when it was 0; otherwise caps it at twice the digest, e.g. 40
	 * bytes for SHA-1.
	 */
	protected void setMD(MessageDigest md) throws InvalidParameterException{
		messageDigest = md;
		if (dkLen == 0) {
			dkLen = messageDigest.getDigestLength();
		}else if (dkLen > messageDigest.getDigestLength()*2) {
			throw new InvalidParameterException("Derived Key length must be shorter than message digest algorithm output plus cipher keyLength");
		}
	}
}
