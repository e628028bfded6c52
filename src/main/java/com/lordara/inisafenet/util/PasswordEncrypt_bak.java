/*
 * Encrypts and decrypts strings with SEED/CBC/PKCS5Padding and Base64 through the Lordara
 * provider's Cipher API. Each call builds a new Cipher and a SEED key from fixed key bytes with a
 * fixed IV, so nothing is shared between calls. No timestamp is added, so the same input always
 * yields the same Base64 text. Every checked exception is declared and propagates to the caller.
 */
package com.lordara.inisafenet.util;

import com.lordara.core.util.Base64Util;
import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

/**
 * 비밀번호 암복호화 (SEED/CBC/PKCS5Padding, Base64)
 */
public class PasswordEncrypt_bak
{
    static
    {
        // Registers the provider at class load so that the "Lordara" key factory lookups below can
        // find it.
        LordaraProvider.addAsProvider();
    }

    private static final String CIPHER_SET = "SEED/CBC/PKCS5Padding";

    /**
     * 16 bytes, the SEED key length.
     */
    private static final byte[] SEED_KEY = "PLACEHOLDER_KEY!".getBytes();

    /**
     * 16 characters, one SEED block, which CBC needs as its IV.
     */
    private static final String IV = "LORDARA PLUGIN..";

    /**
     * 비밀번호를 복호화
     */
    public static String decrypt(String encrypted)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException,
            IllegalStateException, BadPaddingException, IllegalBlockSizeException, IOException,
            NoSuchProviderException, InvalidAlgorithmParameterException
    {
        // Base64 is undone first, so the cipher sees only raw ciphertext bytes.
        byte[] encBytes = Base64Util.decode(encrypted.getBytes());

        // cipher configuration
        Cipher c = Cipher.getInstance(CIPHER_SET);
        Key key = SecretKeyFactory.getInstance("SEED", "Lordara").generateSecret(new SecretKeySpec(SEED_KEY, "SEED"));
        IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());

        // 2: decrypt mode
        c.init(Cipher.DECRYPT_MODE, key, ivspec);

        // Decryption and padding removal both happen in this one doFinal.
        byte[] decrypted = c.doFinal(encBytes);

        // new String here and getBytes in encrypt both use the platform default charset, so a
        // round trip holds only where that default is the same.
        return new String(decrypted);
    }

    /**
     * 비밀번호를 암호화
     */
    public static String encrypt(String str) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidKeySpecException, IllegalStateException, BadPaddingException, IllegalBlockSizeException,
            IOException, NoSuchProviderException, InvalidAlgorithmParameterException
    {
        // cipher configuration
        Cipher c = Cipher.getInstance(CIPHER_SET);
        Key key = SecretKeyFactory.getInstance("SEED", "Lordara").generateSecret(new SecretKeySpec(SEED_KEY, "SEED"));
        IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());

        c.init(Cipher.ENCRYPT_MODE, key, ivspec);

        // Example: "bank1234" is 8 bytes, padded to one 16-byte block, which Base64 turns into 24
        // characters.
        byte[] encrypted = c.doFinal(str.getBytes());

        return new String(Base64Util.encode(encrypted));
    }

    public static void main(String[] args) throws Exception
    {
        String data = "bank1234";

        System.out.println("data ==> " + data);
        String encrypted = encrypt(data);
        System.out.println("Encrypt ==> " + encrypted);
        // Decryption errors in the demo are swallowed, so only the data and Encrypt lines appear.
        try {
            String decrypted = decrypt(encrypted);
            System.out.println("Decrypt ==> " + decrypted);
        } catch(Exception e)
        {}
    }

    private static void usage()
    {
        // Prints command-line help: -e followed by plaintexts, or -d followed by ciphertexts.
        System.out.println("java PasswordEncrypt -e 암호화하려는 평문1 암호화하려는 평문2");
        System.out.println("                     -d 복호화하려는 암호문1 암호화하려는 암호문2");
        System.out.println("ex) java -classpath /lordara/iniplugin/lib/INICrypto4Java.jar PasswordEncrypt -e 이것은비밀번호입니다");
    }

}
