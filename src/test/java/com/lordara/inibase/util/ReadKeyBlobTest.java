/*
 * Checks that the blob reader decrypts RSA PKCS#1 data made with the public key and that its
 * encrypt output opens with that public key, both through the private key object created on the
 * named token.
 */
package com.lordara.inibase.util;

import static org.junit.Assert.assertArrayEquals;

import com.lordara.pkcs.pkcs11.objects.RSAPrivateKey;
import com.lordara.x509.TestCertificates;

import org.junit.Test;

import java.security.KeyPair;

import javax.crypto.Cipher;

/** Session keys wrapped with the RSA key pair whose private key is on the (stand-in) PKCS#11 token. */
public class ReadKeyBlobTest {

    @Test
    public void decryptsAndEncryptsWithTheTokensPrivateKey() throws Exception {
        KeyPair kp = TestCertificates.rsa();
        RSAPrivateKey onToken = new RSAPrivateKey(kp.getPrivate());
        onToken.setLabel("lordara\r");
        onToken.setPrivateObject(true);
        // The key object must exist in the token session before the blob reader is built from the
        // same token name, 0 and "1234".
        InitializedPKCS11.getInstance("stand-in-token", 0, "1234").getSession().createObject(onToken);
        ReadKeyBlob blob = new ReadKeyBlob(0, "stand-in-token", "1234");
        // A 16-byte value, far below the PKCS#1 size limit of the RSA key.
        byte[] sessionKey = "0123456789abcdef".getBytes();

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        assertArrayEquals(sessionKey, blob.decrypt(rsa.doFinal(sessionKey)));
        // Decrypting with the public key only succeeds if encrypt used the private key.
        rsa.init(Cipher.DECRYPT_MODE, kp.getPublic());
        assertArrayEquals(sessionKey, rsa.doFinal(blob.encrypt(sessionKey)));
    }
}
