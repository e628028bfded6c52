/*
 * Encrypts a message through the streaming SEED/CBC call and decrypts the output with the one-shot
 * call, checking that both use the key and IV passed in.
 */
package com.lordara.core.crypto;

import static org.junit.Assert.assertArrayEquals;

import com.lordara.cryptox.Cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class INICipherTest {

    /** A stream encrypted with a key and IV decrypts with the same key and IV. */
    @Test
    public void streamCryptUsesTheGivenKeyAndIv() throws Exception {
        byte[] key = "0123456789abcdef".getBytes("UTF-8");
        byte[] iv = "fedcba9876543210".getBytes("UTF-8");
        // The message is 56 bytes, not a multiple of SEED's 16-byte block, so PKCS5 padding adds 8
        // bytes and the ciphertext is 64 bytes.
        byte[] msg = "transfer=100000&to=110-234-567890, twice over the buffer".getBytes("UTF-8");
        INICipher cipher = new INICipher();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cipher.streamSymmetricCrypt(Cipher.ENCRYPT_MODE, 16, "SEED/CBC/PKCS5Padding", key, iv,
            new ByteArrayInputStream(msg), out);
        assertArrayEquals(msg, cipher.Symmetric_decrypt(key, iv, "SEED/CBC/PKCS5Padding", out.toByteArray()));
    }
}
