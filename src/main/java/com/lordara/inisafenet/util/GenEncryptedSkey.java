/*
 * Interactive tool that reads an IV, a 16-character session key and a password from the console.
 * It encrypts the IV followed by the session key under a SEED key derived from the password and
 * writes the ciphertext to EncryptKey2.der. It then asks for a password again, decrypts the file
 * and prints the recovered IV and key. EncryptKey and DecryptKey derive the cipher key and IV the
 * same way, by chaining SHA-1 over the password twenty times, so a file decrypts only with the
 * same password and the same algName. fileread and filewrite move the raw bytes between disk and
 * memory, and every instance method logs through the per-instance logger.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.inibase.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 세션키 생성 (SEED/CBC/PKCS5)
 * <p>
 * 정의된 데이터의 위치에 사용자가 원하는 값을 넣어서 생성 암호키를
 * 진행 한다.
 */
public class GenEncryptedSkey {

    /** 알고리즘명 */
    public static String  algName = "SEED/CBC/PKCS5Padding";

    /**
     * Per-instance logger; main is static and reaches it only through the instance it creates.
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * 값을 정의해서 세션키로 암호화 한다.
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {

        // 암호화 해서 파일로 떨굴 메소드 실행
        GenEncryptedSkey encryptedSkey = new GenEncryptedSkey();

        System.out.println("< iv > Input the 16 chracter of the number,\n" +
                           "       If your value is wrong, default value will be default values. \n"); 

        System.out.print("Enter New iv :");
        BufferedReader reader1  = new BufferedReader(new InputStreamReader(System.in));
        // The IV line is not validated here; EncryptKey swaps in a fixed 16-byte constant whenever
        // its byte length is not 16.
        String iv = reader1.readLine();
        
        System.out.println("\n< skey > Input the 16 chracter of the number,\n" +
                "         If your value is wrong, default value will be random values.\n");
        
        BufferedReader reader2  = new BufferedReader(new InputStreamReader(System.in));
        int  loop = 1 ;
        String skey = "" ;

        // Repeats until a non-empty line of exactly 16 characters arrives. Length is counted in
        // chars, so getBytes may give more than 16 bytes, and EncryptKey copies only the first 16.
        while (loop == 1){
		System.out.print("Enter New skey :");
		skey = reader2.readLine();
		if(skey != null && !skey.equals("") && skey.length() == 16){
		    loop = 2 ;
		}else{
		    System.out.print("please input 16 byte skey !!\n");
		}
        }
	
        BufferedReader reader3  = new BufferedReader(new InputStreamReader(System.in));
        loop = 1 ;
        String password = "" ;

        // 암호화용 비밀번호 입력
        while (loop == 1){
		System.out.print("Enter New password :");
		password = reader3.readLine();
		// Any non-empty password is accepted; its platform-default byte encoding is what gets
		// hashed.
		if(password != null && !password.equals("")){
		    loop = 2 ;
		}else{
		    System.out.print("please input password !!\n");
		}
        }

        // 세션키로 암호화 해서 파일로생성하는 메소드
        encryptedSkey.EncryptKey(iv.getBytes(), skey.getBytes() , password.getBytes(),"EncryptKey2.der");

        BufferedReader reader4  = new BufferedReader(new InputStreamReader(System.in));
        loop = 1 ;
        String newPassword = "" ;

        // 복호화용 비밀번호 입력
        while (loop == 1){
                // The decryption password is entered separately, so the round trip shows whether a
                // re-entered password reproduces the same key chain.
                System.out.print("Enter  password :");
                newPassword = reader3.readLine();
                if(newPassword != null && !newPassword.equals("")){
                    loop = 2 ;
                }else{
                    System.out.print("please input password !!\n");
                }
        }	

        // Closing a reader also closes the InputStreamReader and System.in beneath it, so no
        // console input can be read after this point.
        reader1.close();
        reader2.close();
        reader3.close();
        reader4.close();

        // 생성된 세션키 암호화 파일을 풀어서 변수에 저장하는 메소드
        byte[] tmp = encryptedSkey.DecryptKey(newPassword.getBytes() ,
			encryptedSkey.fileread("EncryptKey2.der"));

        // The decrypted plaintext is the 32-byte block EncryptKey built: bytes 0–15 are the IV and
        // bytes 16–31 are the session key.
        byte[] tmpiv = new byte[16] ;
        byte[] tmpsk = new byte[tmp.length - 16 ] ;

        System.arraycopy(tmp,0,tmpiv,0,16);

        System.arraycopy(tmp,16,tmpsk,0,tmp.length - 16);



        // 입력값이랑 생성된 결과가 맞는지 확인하기 위해서
        System.out.println("iv     : " + new String(tmpiv)) ;
        System.out.println("skey   : " + new String(tmpsk)) ;

        System.out.println("success ok ~~");
    }

    /**
     * p_enc 값을 p_password로 추출하여 byte배열로 반환한다.
     * 
     * @param p_password
     * @param p_enc
     * @return byte[]
     * @throws Exception
     */
    public byte[] DecryptKey(byte[] p_password, byte[]  p_enc) throws Exception {
        // Derives the key and IV exactly as EncryptKey does. md starts as SHA-1(password) and is
        // rehashed on iterations 1 to 19. At i == 10, before that iteration's rehash, md is the
        // tenth digest and becomes p_iv; after i == 19 md is the twentieth digest and becomes
        // skey.
        logger.debug("enc: " + Hex.dumpHex(p_enc));

        // Both arrays are always replaced by digest results before use, so their initial 16-byte
        // size never reaches the cipher.
        byte[] p_iv = new byte[16] ;
        byte[] skey = new byte[16] ;
        byte[] md = this.hash(p_password) ;

        for(int i=1 ; i < 20 ;++i ){
            if(i == 10)
                p_iv = md;
            // Assigning the new digest rebinds md and leaves p_iv referring to the earlier array.
            md = this.hash(md);
        }
	
        skey = md ;
	
        // The static algName and the "SEED" key type must match what EncryptKey used, or the
        // ciphertext will not decrypt.
        return (new INICipher()).Symmetric_decrypt(skey, p_iv, algName, "SEED", p_enc);
    }

    /**
     * p_sessionkey를 p_password로 암호화한 byte배열을 p_filepath로 파일 생성한다.
     * 
     * @param p_iv
     * @param p_sessionkey
     * @param p_password
     * @param p_filepath
     * @return boolean
     * @throws Exception
     */
    public boolean EncryptKey(byte[] p_iv ,byte[]  p_sessionkey, byte[] p_password,String p_filepath) throws Exception {

        logger.debug("p_iv" + Hex.dumpHex(p_iv));
        logger.debug("filepaht: " + p_filepath);
        byte[] iv = new byte[16] ;
        byte[] skey = new byte[16] ;
        byte[] saltgen = new byte[32] ;
	
        byte[] md = this.hash(p_password) ;
	
        // Any IV whose byte length is not 16, including an empty line, is replaced by a fixed
        // 16-byte constant, because exactly 16 bytes are copied into saltgen below.
        if(p_iv.length != 16) {
            p_iv = "INISAFE NETWORK.".getBytes();
        }
	
        // Same chain as DecryptKey: iv takes the tenth SHA-1 digest of the password and skey the
        // twentieth, so both sides agree without storing either value.
        for(int i=1 ; i < 20 ;++i ){
            if(i == 10)
                iv = md;
            md = this.hash(md);
        }		
	
        skey = md ;
        // saltgen holds p_iv in bytes 0–15 and the first 16 bytes of p_sessionkey in bytes 16–31;
        // a session key shorter than 16 bytes makes arraycopy throw.
        System.arraycopy(p_iv,0,saltgen,0,16);
        System.arraycopy(p_sessionkey,0,saltgen,16,16);

        // With SEED's 16-byte block and PKCS5 padding, the 32-byte plaintext gains a full padding
        // block, giving 48 bytes of ciphertext. The method returns filewrite's true or false.
        return filewrite(p_filepath,(new INICipher()).Symmetric_encrypt(skey, iv, algName, "SEED", saltgen));
    }
 
    /**
     * der파일을 byte배열로 반환한다.
     * 
     * @param p_filePath 파일명
     * @return byte[]  
     * @throws IOException
     */
    public byte[] fileread(String p_filePath) throws IOException{
        logger.debug("filePath: " + p_filePath);
        // Reads in 1024-byte chunks until read returns -1 and collects them in a byte array
        // stream. A missing file makes the FileInputStream constructor throw, and that exception
        // propagates to the caller.
        int readsize = 1024;
        byte[] buffer = new byte[readsize];

        File file = new File(p_filePath);
        FileInputStream fi = null;
        BufferedInputStream bi = null;
	
        ByteArrayOutputStream bos = null;

        try {
            fi = new FileInputStream(file);
            bi = new BufferedInputStream(fi);
            bos = new ByteArrayOutputStream();
                     
            int idx;

            while ((idx = bi.read(buffer, 0, readsize)) != -1) {
                bos.write(buffer, 0, idx);

                bos.flush();
            }
        
            // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray still
            // returns everything read. The finally block repeats the closes and swallows their
            // errors.
            try{ bi.close();}catch(Exception  e){}
            try{ fi.close();}catch(Exception  e){}
            try{ bos.close();}catch(Exception  e){}
            
            return bos.toByteArray();
        } finally {
            if(bi!=null) try {bi.close();} catch (Exception e){}
            if(fi!=null) try {fi.close();} catch (Exception e){}
            if(bos!=null) try {bos.close();} catch (Exception e){}	
        }
    }

    /**
     * p_data를 p_filepath2로 파일을 생성하여 저장한다.
     * 쓰기 중 오류가 나면 로그를 남기고 false를 반환한다.
     * 
     * @param p_filepath2
     * @param p_data
     * @return boolean
     * @throws IOException
     */
    public boolean filewrite(String p_filepath2, byte[]  p_data) throws IOException{
        // Any exception while opening or writing is caught, logged with the path and data, and
        // turned into false, so callers see a failure only through the return value.
        logger.debug("filepath: " + p_filepath2);
        logger.debug("enc: " + Hex.dumpHex(p_data));


        File file = new File(p_filepath2);
        FileOutputStream fs = null;
        BufferedOutputStream bs = null;
        ByteArrayInputStream is = null;
	
        try {
            fs = new FileOutputStream(file);
            bs = new BufferedOutputStream(fs);
            is = new ByteArrayInputStream(p_data);
            
            int idx;
            while ((idx = is.read(p_data)) != -1) 
                bs.write(p_data, 0, idx);
			    
            is.close();
            // Closing the buffered stream flushes pending bytes to the file. The references are
            // then nulled so the finally block skips a second close.
            try{ bs.close();}catch(Exception  e){}
            try{ fs.close();}catch(Exception  e){}
            is = null;
            bs = null;
            fs = null;
						
            return true;
        } catch (Exception e) {
            logger.error("filePaht: "+p_filepath2);
            logger.error("enc: " + Hex.dumpHex(p_data));
            LogUtil.writeStackTrace(logger, e);
	    
            return false;
        } finally {
	    
            if(bs!=null) try {bs.close();} catch (Exception e){}
            if(fs!=null) try {fs.close();} catch (Exception e){}
            if(is!=null) try {is.close();} catch (Exception e){}
	    
        }
    }

    /**
     * 값을 입력받아 sha1 알고리즘으로 계산된 값을 돌려준다.
     * 
     * @param hashmsg
     * @return byte[]  에러발생시 null
     */
    public byte[] hash (byte[] hashmsg) {
       // Computes SHA-1 through INIMessageDigest; a failure is logged and returned as null instead
       // of being thrown.
       try {
            return ((new INIMessageDigest()).doDigest(hashmsg , "SHA1"));
        }

        catch (Exception e) {
            logger.error("hashAlg: " + "SHA1");
            LogUtil.writeStackTrace(logger, e);
            return null;
        }
    }
   
    /**
      * 값을 입력받아 지정한 알고리즘으로 계산된 값을 돌려준다.
      * 
      * @param hashmsg
      * @param hashAlg
      * @return byte[]  에러발생시 null
      */
    public byte[] hash (byte[] hashmsg, String  hashAlg){
        // Works like hash(byte[]) but takes the algorithm name from the caller and also logs the
        // input bytes and the name at debug level.
        try {
            logger.debug("hashmsg: " + Hex.dumpHex(hashmsg));
            logger.debug("hashAlg: " + hashAlg);
            
            return ((new INIMessageDigest()).doDigest(hashmsg , hashAlg));
        }

        catch (Exception e) {
            logger.error("hashmsg: " + Hex.dumpHex(hashmsg));
            logger.error("hashAlg: " + hashAlg);
            LogUtil.writeStackTrace(logger, e);
           return null;
        }
    }
}
