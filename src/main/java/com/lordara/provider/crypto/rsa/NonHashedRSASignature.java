/*
 * An RSA Signature engine whose input is an already computed digest, not the message. Bytes passed
 * to update are kept as the digest. They are wrapped in a DigestInfo naming the hash set through
 * NonHashedSignatureSpec, and its DER encoding goes through the provider's RSA/ECB/PKCS1Padding
 * cipher. Signing encrypts with the private key. Verifying decrypts with the public key and
 * compares the result with a freshly encoded DigestInfo. Calls must go init, setParameter with the
 * spec, one update carrying the whole digest, then sign or verify.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Cipher;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.NonHashedSignatureSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

public class NonHashedRSASignature extends Signature {
    /**
     * Holds the digest from the latest update; each update replaces it, so only the last call
     * counts.
     */
    private byte[] buffer;
    private RSAPrivateKey privateKey;
    private RSAPublicKey publicKey;
    /**
     * Stays null until engineSetParameter receives a NonHashedSignatureSpec.
     */
    private String hashAlgorithm;
    
    public NonHashedRSASignature()
    	throws NoSuchAlgorithmException, NoSuchProviderException {
    	super("RSA");

    	String owner = getCallerInfo();
    	System.out.println("return : " + owner);
    	// The caller text is lower-cased, so the match ignores case; if the text lacks "lordara",
    	// construction fails as if the algorithm were absent.
    	if (owner.indexOf("lordara") == -1)
    		throw new NoSuchAlgorithmException();
    }
    
    // Describes the stack frame that called Signature.getInstance, in lower case.
    private static String getCallerInfo() {
    	StackTraceElement[] steList = new Throwable().fillInStackTrace().
	    	getStackTrace();
    	StackTraceElement ste = null;
    	int idx;
    	
    	String info = "";
    	
    	if (steList != null) {
    		for (idx = 0; idx < steList.length; idx++) {
    			ste = steList[idx];
    			info = ste.getClassName() + "." + ste.getMethodName()
    				+ "() Line " + ste.getLineNumber();
    			info = info.toLowerCase();
    			if (info.indexOf("java.security.signature.getinstance") != -1)
    				break;
    		}
    		// Steps past the getInstance frame to its caller. If no such frame exists, the first
    		// loop leaves idx at the end, the second loop never runs, and info keeps the text of
    		// the outermost frame.
    		idx++;
    		
    		for (; idx < steList.length; idx++) {
    			ste = steList[idx];
    			info = ste.getClassName() + "." + ste.getMethodName()
    				+ "() Line " + ste.getLineNumber();
    			info = info.toLowerCase();
    			// Only the first frame after getInstance is described.
    			break;
    		}
    	}
    	
    	return info;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
    	throw new CloneNotSupportedException();
    }
    
    @Override
    protected Object engineGetParameter(String param) 
    	throws InvalidParameterException {
    	throw new InvalidParameterException("this is deprecated method");
    }
    
    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
    	if (!(privateKey instanceof RSAPrivateKey))
    		throw new InvalidKeyException();
    	
    	this.privateKey = (RSAPrivateKey)privateKey;
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
    	if (!(publicKey instanceof RSAPublicKey))
    		throw new InvalidKeyException();
    	
    	this.publicKey = (RSAPublicKey)publicKey;
    }

    /**
     * String-keyed parameters are accepted and ignored; the hash name can only be set through the
     * spec overload.
     */
    @Override
    protected void engineSetParameter(String param, Object value) 
		throws InvalidParameterException {
		/* do nothing */
	}
    
    @Override
    protected void engineSetParameter(AlgorithmParameterSpec params) 
    	throws InvalidAlgorithmParameterException {
    	if (!(params instanceof NonHashedSignatureSpec))
    		throw new InvalidAlgorithmParameterException();
    	
    	NonHashedSignatureSpec noHashedSignatureSpec
    		= (NonHashedSignatureSpec)params;
    	
    	this.hashAlgorithm = noHashedSignatureSpec.getHashAlgorithm();
    }

    /**
     * Writes the signature into bytes at offset and returns the count reported by doFinal. Any
     * exception from the cipher steps becomes a SignatureException without a cause.
     */
    @Override
    protected int engineSign(byte[] bytes, int offset, int len)
    	throws SignatureException {
    	byte[] digest = buffer;
    	
    	DigestInfo digestInfo = new DigestInfo(hashAlgorithm, digest);
    	
    	byte[] encodedDigestInfo = digestInfo.getEncoded();
    	
    	try {
    		Cipher cipher = Cipher.getInstance(
    				"RSA/ECB/PKCS1Padding", LordaraProvider.NAME);
    		// appRandom is the SecureRandom that Signature keeps from initSign, which may be null.
    		cipher.init(Cipher.ENCRYPT_MODE, this.privateKey, appRandom);
    		
    		return cipher.doFinal(encodedDigestInfo, 0, encodedDigestInfo.length, bytes, offset);
    	} catch (Exception e) {
    		throw new SignatureException();
    	}
    }
    
    @Override
    protected byte[] engineSign() throws SignatureException {
    	byte[] digest = buffer;
    	
    	DigestInfo digestInfo = new DigestInfo(hashAlgorithm, digest);
    	
    	byte[] encodedDigestInfo = digestInfo.getEncoded();
    	
    	try {
    		Cipher cipher = Cipher.getInstance(
    				"RSA/ECB/PKCS1Padding", LordaraProvider.NAME);
    		cipher.init(Cipher.ENCRYPT_MODE, this.privateKey, appRandom);
    		
    		return cipher.doFinal(encodedDigestInfo);
    	} catch (Exception e) {
    		e.printStackTrace();
    		throw new SignatureException();
    	}
    }
    
    @Override
    protected void engineUpdate(byte b) throws SignatureException {
    	// Single-byte updates are refused; the digest must arrive as one array.
    	throw new SignatureException("not supported method");
    }

    @Override
    protected void engineUpdate(byte[] bytes, int offset, int len)
    	throws SignatureException {
    	// Copies the input so later changes to the caller's array cannot alter the digest.
    	buffer = new byte[len];
    	System.arraycopy(bytes, offset, buffer, 0, len);
    }
    
    @Override
    protected boolean engineVerify(byte[] sig) throws SignatureException {
    	try {
	    	Cipher cipher = Cipher.getInstance(
					"RSA/ECB/PKCS1Padding", LordaraProvider.NAME);
			cipher.init(Cipher.DECRYPT_MODE, this.publicKey, appRandom);
			
			byte[] decryptedBytes = cipher.doFinal(sig);
	    	
	    	byte[] digest = buffer;
	    	DigestInfo digestInfo = new DigestInfo(hashAlgorithm, digest);
	    	byte[] encodedDigestInfo = digestInfo.getEncoded();
	    	
	    	
	    	int idx = 0;

	    	// Skips one leading zero byte, so a result with an extra 0x00 still matches. Example:
	    	// a 36-byte result starting with 0 compares its last 35 bytes with a 35-byte SHA-1
	    	// DigestInfo.
	    	if (decryptedBytes[idx] == 0)
	    		idx++;
	    	
	    	if (decryptedBytes.length - idx != encodedDigestInfo.length)
	    		return false;
	    	
	    	for (int i = 0; i < encodedDigestInfo.length; i++) {
	    		if (decryptedBytes[i+idx] != encodedDigestInfo[i])
	    			return false;
	    	}

	    	return true;
    	} catch (Exception e) {
    		throw new SignatureException();
    	}
    }
}
