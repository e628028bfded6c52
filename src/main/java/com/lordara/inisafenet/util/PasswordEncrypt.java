/*
 * Turns a password into Base64 text with SEED/CBC/PKCS5Padding, using a key built from a fixed
 * string and a fixed IV, and turns that text back. Encrypt prefixes the current time in
 * milliseconds, so the same password gives different text on each call, and Decrypt drops that
 * prefix. The constructor builds the key and IV once; setup errors are logged and leave the fields
 * null. Both methods log and return null on any exception instead of throwing.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.crypto.INICipher;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.inibase.logger.Logger;

import javax.crypto.SecretKey;

public class PasswordEncrypt {
    public static final String IV_SPEC = "INISAFE NETWORK.";
    private static final String secKey = "PLACEHOLDER_SECRET";
    SecretKey sessionKey = null;
    byte[] ips = null;

    private Logger logger = Logger.getLogger(this.getClass());

    public PasswordEncrypt() {
        try {
            sessionKey = makeSessionKey();

            // The IV string is 16 characters, one SEED block.
            ips = IV_SPEC.getBytes();

        }catch(Exception e) {
            LogUtil.writeStackTrace(logger,e);
        }
    }

    /**
     * Round-trips one sample password and prints the encrypted and decrypted forms.
     */
    public static void main(String[] args) {
        try {
            PasswordEncrypt pe = new PasswordEncrypt();
            String origin = "sample!@#$";
            String encrypt = pe.Encrypt(origin);
            System.out.println("Password Encrypted ::::  " + encrypt);
            String decrypt = pe.Decrypt(encrypt);
            System.out.println("Password Decrypted ::::  " + decrypt);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private SecretKey makeSessionKey() {
        SecretKey sessionKey = null;
        try {
            INICipher cipher = new INICipher();
            // The key is made for plain "SEED", while the cipher calls below pass the full
            // transformation.
            sessionKey= cipher.Symmetric_makeSessionKey(secKey.getBytes(), "SEED");
        } catch(Exception e) {
            LogUtil.writeStackTrace(logger, e);
            return null;
        }

        return sessionKey;
    }

    public String Decrypt(String encrypt) {
        try {
            logger.debug("iv: "+ Hex.dumpHex(ips));
            logger.debug("alg: SEED/CBC/PKCS5Padding");
            logger.debug("data: "+encrypt);
            INICipher cipher = new INICipher();
            byte[] decBytes = cipher.Symmetric_decrypt(sessionKey, ips, "SEED/CBC/PKCS5Padding", Base64Util.decode(encrypt.getBytes()));

            // Both directions use the platform default charset, so the text survives the round
            // trip only where encrypt and decrypt share that default.
            String decrypt = new String(decBytes);
            // The first 13 characters are the millisecond timestamp added by Encrypt
            String decrypt2 = decrypt.substring(13, decrypt.length());

            return decrypt2;
        } catch(Exception e) {
            logger.error("iv: "+ Hex.dumpHex(ips));
            logger.error("alg: SEED/CBC/PKCS5Padding");
            logger.error("data: "+encrypt);
            LogUtil.writeStackTrace(logger, e);
            return null;
        }
    }

    public String Encrypt(String password) {
        StringBuffer encrypted = new StringBuffer();
        try {
            // Example: a 13-digit timestamp plus "pw" is 15 bytes, which padding brings to 16, and
            // Base64 encodes those 16 bytes into 24 characters.
            encrypted.append(Long.toString(System.currentTimeMillis()));
            encrypted.append(password);

            logger.debug("sessionKey: "+ sessionKey);
            logger.debug("iv: "+ Hex.dumpHex(ips));
            logger.debug("alg: SEED/CBC/PKCS5Padding");
            INICipher cipher = new INICipher();
            byte[] encBytes = cipher.Symmetric_encrypt(sessionKey, ips, "SEED/CBC/PKCS5Padding", encrypted.toString().getBytes());

            return new String(Base64Util.encode(encBytes));
        } catch(Exception e){
            logger.error("sessionKey: "+ sessionKey);
            logger.error("iv: "+ Hex.dumpHex(ips));
            logger.error("alg: SEED/CBC/PKCS5Padding");
            LogUtil.writeStackTrace(logger, e);
            return null;
        }
    }

}
