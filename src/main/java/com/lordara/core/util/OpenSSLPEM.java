/*
 * Turns PEM text into a PrivateKey. It first scans the lines for the BEGIN label, an optional
 * DEK-Info header and the base64 body, then chooses the decoding path by label. PKCS#8 encrypted
 * keys are decrypted by EncryptedPrivateKeyInfo, while a DEK-Info header triggers the local
 * decrypt, which derives the key from the password and the IV salt and then runs the CBC cipher.
 * The resulting DER is parsed by the Lordara KeyFactory.
 */
package com.lordara.core.util;

import com.lordara.cryptox.util.Hex;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.PKCS1EncodedPrivateKeySpec;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Private keys in the PEM forms that OpenSSL writes:
 * <ul>
 * <li>"RSA PRIVATE KEY" (PKCS#1), either plain or encrypted with the Proc-Type/DEK-Info headers;
 * the key of DES-CBC, DES-EDE3-CBC and AES-128/192/256-CBC is OpenSSL's EVP_BytesToKey with MD5,
 * the first 8 bytes of the IV as salt and one iteration;</li>
 * <li>"PRIVATE KEY" (PKCS#8) and "ENCRYPTED PRIVATE KEY" (PKCS#8 EncryptedPrivateKeyInfo).</li>
 * </ul>
 */
public class OpenSSLPEM {

    private OpenSSLPEM() {
    }

    public static PrivateKey getDecryptedPrivateKey(String pem, PBEKeySpec password) throws Exception {
        BufferedReader in = new BufferedReader(new StringReader(pem));
        String label = null;
        String dekInfo = null;
        StringBuffer body = new StringBuffer();
        // Only the first block is read: the scan stops at the first END line.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("-----BEGIN ")) {
                // The label is the text between "-----BEGIN " (11 characters) and the closing
                // dashes, e.g. "RSA PRIVATE KEY".
                label = line.substring(11, line.lastIndexOf("-----"));
            } else if (line.startsWith("-----END ")) {
                break;
            } else if (label != null && line.startsWith("DEK-Info:")) {
                // Only header lines after BEGIN count; the value has the form cipher, comma, hex
                // IV, which decrypt splits at the comma.
                dekInfo = line.substring(9).trim();
            } else if (label != null && line.indexOf(':') < 0) {
                // Other header lines, such as Proc-Type, hold a colon and are skipped; base64 text
                // never contains one, so the remaining lines are body.
                body.append(line);
            }
        }
        // No BEGIN line was seen at all.
        if (label == null) {
            throw new IllegalArgumentException("Not a PEM private key");
        }
        byte[] der = Base64Util.decode(body.toString());

        if (label.equals("ENCRYPTED PRIVATE KEY")) {
            // EncryptedPrivateKeyInfo parses this DER and decrypts it with the PBE spec as a
            // whole; DEK-Info plays no part here.
            return new EncryptedPrivateKeyInfo(der).decrypt(password);
        }
        if (dekInfo != null) {
            // Legacy OpenSSL encryption: the whole DER body is decrypted before parsing, with
            // password.getPassword() supplying the characters.
            der = decrypt(der, dekInfo, password.getPassword());
        }
        // Registers the provider so that the getInstance calls by name below can find it.
        LordaraProvider.addAsProvider();
        if (label.equals("RSA PRIVATE KEY")) {
            // PKCS#1 RSAPrivateKey DER goes through the provider's PKCS1EncodedPrivateKeySpec.
            return KeyFactory.getInstance("RSA", LordaraProvider.NAME).generatePrivate(new PKCS1EncodedPrivateKeySpec(der));
        }
        if (label.equals("PRIVATE KEY")) {
            return KeyFactory.getInstance("RSA", LordaraProvider.NAME).generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        throw new IllegalArgumentException("Unsupported PEM private key: " + label);
    }

    private static byte[] decrypt(byte[] data, String dekInfo, char[] password) throws Exception {
        // The cipher name is upper-cased, so lower-case headers match too.
        int comma = dekInfo.indexOf(',');
        String alg = dekInfo.substring(0, comma).trim().toUpperCase();
        byte[] iv = Hex.parseHexaString(dekInfo.substring(comma + 1).trim());
        String transformation;
        String keyAlg;
        int keyLen;
        if (alg.equals("DES-EDE3-CBC")) {
            transformation = "DESede/CBC/PKCS5Padding";
            keyAlg = "DESede";
            keyLen = 24;
        } else if (alg.equals("DES-CBC")) {
            transformation = "DES/CBC/PKCS5Padding";
            keyAlg = "DES";
            keyLen = 8;
        } else if (alg.startsWith("AES-") && alg.endsWith("-CBC")) {
            transformation = "AES/CBC/PKCS5Padding";
            keyAlg = "AES";
            // Key length comes from the name: "AES-256-CBC" gives the substring "256", and 256/8 =
            // 32 bytes.
            keyLen = Integer.parseInt(alg.substring(4, alg.length() - 4)) / 8;
        } else {
            throw new IllegalArgumentException("Unsupported PEM cipher: " + alg);
        }
        // The password characters become UTF-8 bytes for hashing.
        byte[] pw = new String(password).getBytes("UTF-8");
        byte[] key = new byte[keyLen];
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // EVP_BytesToKey loop: each round hashes the previous digest (empty in the first round),
        // the password and the 8-byte salt, and appends up to 16 bytes until keyLen is filled.
        byte[] block = new byte[0];
        for (int off = 0; off < keyLen; off += block.length) {
            md5.update(block);
            md5.update(pw);
            md5.update(iv, 0, 8);
            block = md5.digest();
            // Example for DES-EDE3-CBC with keyLen 24: round one fills bytes 0 to 15, and round
            // two copies 8 of its 16 bytes into bytes 16 to 23.
            System.arraycopy(block, 0, key, off, Math.min(block.length, keyLen - off));
        }
        Cipher c = Cipher.getInstance(transformation);
        // The full DEK-Info IV serves as the CBC IV, though only its first 8 bytes were the salt;
        // PKCS5Padding removes the block padding.
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, keyAlg), new IvParameterSpec(iv));
        return c.doFinal(data);
    }
}
