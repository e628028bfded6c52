/*
 * Encrypts a password with SEED in CBC mode with PKCS5 padding and Base64-encodes the result,
 * decrypts that output back, and hashes byte arrays through INIMessageDigest. encrypt prepends a
 * timestamp-based string to the password, so decrypt's output still carries it and callers must
 * strip it, as main does by skipping 20 characters. Each instance holds one INICipher for building
 * keys and the transformation name in algName.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.cryptox.SecretKey;
import com.lordara.inibase.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Encrypt_pw {

    private Logger logger = Logger.getLogger(getClass());
    INICipher cipher = null;
    
    /**
     * Both encrypt and decrypt pass this transformation to INICipher, so changing it affects both
     * directions.
     */
    public String algName = "SEED/CBC/PKCS5Padding";
    
    public Encrypt_pw()
    {
		cipher = new INICipher();
    }
    
    
	public static void main(String[] args) throws Exception {
	    // Reads a new password and a confirmation from standard input, retrying on empty lines; on
	    // a match it prints the encrypted form and its decryption.
	    Encrypt_pw logger = new Encrypt_pw();
	    
	    byte[] iv 		 = {0x00, (byte) 0x88, (byte) 0xe0, 0x09, 0x5f, 0x02, 
	    		(byte) 0xf0, 0x30, (byte) 0xfc, 0x20, 0x00, (byte) 0xff, 
	    		(byte) 0xcf, (byte) 0xae, 0x7f, 0x1f, 0x00};// Initial Vector
	    
	    byte[] enckey = new byte[17];// Key (placeholder, supply the real key)

	    BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
	   int room = 1;
	   String in = "";
	    while(room == 1){
	    	  System.out.print("Enter New password :");	 
	          in = r.readLine();	        
	        if(in != null && !in.equals("")){
	        	room = 2;
	        }else{
	        	System.out.print("please input password !!\n");	 
	        }        
	    }
	    BufferedReader r2 = new BufferedReader(new InputStreamReader(System.in));
	    room = 1;
	    String in2 = "";
	    
	    while(room == 1){
	    	System.out.print("Enter  password :");
	    	 // The confirmation is read through r, the same reader used for the first prompt.
	    	 in2 = r.readLine();
        if(in2 != null && !in2.equals("")){
        	room = 2;
        }else{        
        	System.out.print("please input password !!\n");
        }
	    }
	    
	   r.close(); 
	   r2.close();
	
	    if(in.equals(in2)){
	    byte[] encrypted = logger.encrypt(enckey, iv, in);
	    byte[] decrypted = logger.decrypt(enckey, iv, encrypted);
	    	System.out.println("enc password : "+new String(encrypted));
	    	System.out.println("복호화 결과 : "+new String(decrypted));
	    	// Skips 20 characters, the length of the prefix encrypt adds while the millisecond
	    	// timestamp has 13 digits.
	    	System.out.println("dec ok  : "+new String(decrypted, 20, decrypted.length - 20));
	    }else{
	    	System.out.println("different password, once more ");
	    }
	}

	/**
	 * Expects the Base64 text that encrypt produces. On any failure it logs the IV and input and
	 * returns an empty array, not null.
	 */
	public byte[] decrypt(byte[] enckey, byte[] iv, byte[] encrypted) {
		try {
			String algStr = "SEED";
			SecretKey symKey = this.cipher.Symmetric_makeSessionKey(enckey, algStr);
			byte[] decrypted = this.cipher.Symmetric_decrypt(symKey, iv, this.algName, Base64Util.decode(encrypted));
			
			return decrypted;
		} catch (Exception e) {
			this.logger.error("iv: " + Hex.dumpHex(iv));
			this.logger.error("enc: " + Hex.dumpHex(encrypted));

			this.logger.error(">>>>>>>>>> 복호화에 실패했습니다.(키가 잘못되었습니다.)");
			LogUtil.writeStackTrace(this.logger, e);
		}
		return new byte[0];
	}
	
	public byte[] encrypt(byte[] encKey, byte[] iv, String pw1) {
		try {
		    this.logger.debug("iv: " + Hex.dumpHex(iv));
		    // The prefix is the decimal milliseconds followed by "1234561", so the plaintext
		    // differs on each call; decrypt returns it still attached.
		    String sysTime = System.currentTimeMillis() + "1234561";
		    this.logger.debug("systime: " + sysTime);
		    String algStr = "SEED";
		    SecretKey symKey = this.cipher.Symmetric_makeSessionKey(encKey, algStr);
		    String totalStr = sysTime + pw1;
		    INICipher cipher = new INICipher();
		    byte[] encrypted = cipher.Symmetric_encrypt(symKey, iv, this.algName, totalStr.getBytes());		    
		    // Returns Base64 bytes on success, or null on failure, unlike decrypt, which returns
		    // an empty array.
		    return Base64Util.encode(encrypted);
		  } catch (Exception e) {
		    this.logger.error("iv: " + Hex.dumpHex(iv));
		    LogUtil.writeStackTrace(this.logger, e);
		  }
		  return null;
		}

		/**
		 * Returns the SHA1 digest of tkn, or null if the digest fails.
		 */
		public byte[] hash(byte[] tkn)
		{
		  try {
		    this.logger.debug("msg: " + Hex.dumpHex(tkn));
		    INIMessageDigest msgDigest = new INIMessageDigest();
		    byte[] phrase = msgDigest.doDigest(tkn, "SHA1");

		    return phrase;
		  }
		  catch (Exception e)
		  {
		    this.logger.error("msg: " + Hex.dumpHex(tkn));
		    this.logger.error("hashAlg: SHA1");
		    LogUtil.writeStackTrace(this.logger, e);
		  }return null;
		}
	
		/**
		 * Works like hash(byte[]), but passes the algorithm name through to
		 * INIMessageDigest.doDigest.
		 */
		public byte[] hash(byte[] tkn, String algStr)
		{
		  try {
		    this.logger.debug("msg: " + Hex.dumpHex(tkn));
		    this.logger.debug("hashAlg: " + algStr);
		    INIMessageDigest msgDigest = new INIMessageDigest();
		    byte[] phrase = msgDigest.doDigest(tkn, algStr);

		    return phrase;
		  }
		  catch (Exception e)
		  {
		    this.logger.error("msg: " + Hex.dumpHex(tkn));
		    this.logger.error("hashAlg: " + algStr);
		    LogUtil.writeStackTrace(this.logger, e);
		  }return null;
		}	
}
