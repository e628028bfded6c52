/*
 * Checks the provider's block ciphers through the toolkit's Cipher API: SEED and ARIA single
 * blocks against known vectors, CBC with PKCS5 padding by round trip, and how update and doFinal
 * split data in ECB, CBC and RSA. The key helper builds keys from hex through SecretKeyFactory,
 * and the ecb helper encrypts one unpadded ECB call. Further tests cover INICipher file
 * encryption, failure on a wrong key, SEED/CFB8 compared against Bouncy Castle, and ARIA key
 * generation without init. The provider is installed once for the class before any test runs.
 */
package com.lordara.provider.crypto.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.Key;

import org.junit.BeforeClass;
import org.junit.Test;

public class BlockCipherTest {

    @BeforeClass
    public static void install() {
        LordaraProvider.addAsProvider();
    }

    /**
     * Keys come from the provider's SecretKeyFactory for the algorithm, so each test also checks
     * that raw hex bytes are accepted as a key.
     */
    private static Key key(String alg, String hex) throws Exception {
        return SecretKeyFactory.getInstance(alg, LordaraProvider.NAME)
            .generateSecret(new SecretKeySpec(Hex.parseHexaString(hex), alg));
    }

    /**
     * With NoPadding the input must be a whole number of blocks; every call here passes exactly
     * one 16-byte block.
     */
    private static byte[] ecb(String alg, String keyHex, String plainHex) throws Exception {
        Cipher c = Cipher.getInstance(alg + "/ECB/NoPadding", LordaraProvider.NAME);
        c.init(Cipher.ENCRYPT_MODE, key(alg, keyHex));
        return c.doFinal(Hex.parseHexaString(plainHex));
    }

    /** RFC 4269 appendix B, the first two SEED vectors. */
    @Test
    public void seedKnownAnswers() throws Exception {
        assertEquals("5EBAC6E0054E166819AFF1CC6D346CDB",
            Hex.dumpHex(ecb("SEED", "00000000000000000000000000000000", "00CF3BA3E3CC6CC2887CA4115725F521")));
        assertEquals("C11F22F20140505084483597E4370F43",
            Hex.dumpHex(ecb("SEED", "00CF3BA3E3CC6CC2887CA4115725F521", "00000000000000000000000000000000")));
    }

    /** RFC 5794 appendix A, ARIA-128, -192 and -256. */
    @Test
    public void ariaKnownAnswers() throws Exception {
        String pt = "00112233445566778899AABBCCDDEEFF";
        assertEquals("D718FBD6AB644C739DA95F3BE6451778", Hex.dumpHex(ecb("ARIA", "00CF3BA3E3CC6CC2887CA4115725F521", pt)));
        assertEquals("26449C1805DBE7AA25A468CE263A9E79",
            Hex.dumpHex(ecb("ARIA", "00CF3BA3E3CC6CC2887CA4115725F5211011121314151617", pt)));
        assertEquals("F92BD7C79FB72E2F2B8F80C1972D24FC",
            Hex.dumpHex(ecb("ARIA", "00CF3BA3E3CC6CC2887CA4115725F521101112131415161718191A1B1C1D1E1F", pt)));
    }

    /**
     * SEED/CBC/PKCS5Padding: the first block is SEED(P1 xor IV), the last is padded, and the
     * ciphertext decrypts back, also through javax.crypto.Cipher.
     */
    @Test
    public void seedCbcEncryptsChainsPadsAndDecrypts() throws Exception {
        byte[] iv = Hex.parseHexaString("0F0E0D0C0B0A09080706050403020100");
        byte[] plain = new byte[20];
        // Each of the first 16 bytes is i xor IV[i]; CBC xors the IV in again, so the cipher sees
        // 00..0F under a zero key, which is the first SEED vector above. Bytes 16 to 19 stay zero.
        for (int i = 0; i < 16; i++) {
            plain[i] = (byte) (i ^ iv[i]); // P1 xor IV = 00 01 .. 0F
        }
        Key k = key("SEED", "00000000000000000000000000000000");
        Cipher enc = Cipher.getInstance("SEED/CBC/PKCS5Padding", LordaraProvider.NAME);
        enc.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
        byte[] ct = enc.doFinal(plain);
        // 20 bytes pad with PKCS5 to 32: the second block holds 4 data bytes and 12 padding bytes
        // of value 0x0C.
        assertEquals(32, ct.length);
        // 32 hex characters are the first 16 bytes, so only the first block is compared with the
        // known answer.
        assertEquals("5EBAC6E0054E166819AFF1CC6D346CDB", Hex.dumpHex(ct).substring(0, 32));

        Cipher dec = Cipher.getInstance("SEED/CBC/PKCS5Padding", LordaraProvider.NAME);
        dec.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(iv));
        assertArrayEquals(plain, dec.doFinal(ct));

        // The same toolkit key and ciphertext go through the platform's javax.crypto.Cipher, which
        // reaches the provider by its registered name.
        javax.crypto.Cipher jce = javax.crypto.Cipher.getInstance("SEED/CBC/PKCS5Padding", LordaraProvider.NAME);
        jce.init(javax.crypto.Cipher.DECRYPT_MODE, k, new javax.crypto.spec.IvParameterSpec(iv));
        assertArrayEquals(plain, jce.doFinal(ct));
    }

    @Test
    public void ariaCbcRoundTrip() throws Exception {
        byte[] iv = new byte[16];
        byte[] plain = "ARIA in CBC mode with padding, three blocks".getBytes("UTF-8");
        Key k = key("ARIA", "00CF3BA3E3CC6CC2887CA4115725F521");
        Cipher enc = Cipher.getInstance("ARIA/CBC/PKCS5Padding", LordaraProvider.NAME);
        enc.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
        byte[] ct = enc.doFinal(plain);
        // The text is 43 bytes, so PKCS5 adds 5 bytes of 0x05 and the result is three 16-byte
        // blocks, 48 bytes.
        assertEquals(48, ct.length);
        Cipher dec = Cipher.getInstance("ARIA/CBC/PKCS5Padding", LordaraProvider.NAME);
        dec.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(iv));
        assertArrayEquals(plain, dec.doFinal(ct));
    }

    /** INICipher encrypts a stream longer than its buffer in full: it decrypts back to every byte. */
    @Test
    public void fileEncryptKeepsEveryBlock() throws Exception {
        byte[] plain = new byte[3000];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) i;
        }
        byte[] keyBytes = Hex.parseHexaString("00CF3BA3E3CC6CC2887CA4115725F521");
        byte[] iv = new byte[16];
        com.lordara.core.crypto.INICipher ini = new com.lordara.core.crypto.INICipher();
        byte[] ct = ini.doFileEncrypt(keyBytes, iv, "SEED/CBC/PKCS5Padding", new java.io.ByteArrayInputStream(plain));
        // 3000 bytes are 187 full blocks plus 8, so padding adds 8 bytes and gives 188 blocks,
        // 3008 bytes.
        assertEquals(3008, ct.length);
        // The first argument 2 selects decryption here, since the result must equal the plaintext;
        // the session key is rebuilt from the same raw bytes.
        assertArrayEquals(plain, ini.doSymmetric(2, ini.Symmetric_makeSessionKey(keyBytes, "SEED"), iv,
            "SEED/CBC/PKCS5Padding", ct));
    }

    /** A wrong key leaves bad padding, which decryption reports instead of returning junk. */
    @Test
    public void wrongKeyFailsOnPadding() throws Exception {
        byte[] iv = new byte[16];
        Cipher enc = Cipher.getInstance("SEED/CBC/PKCS5Padding", LordaraProvider.NAME);
        enc.init(Cipher.ENCRYPT_MODE, key("SEED", "00000000000000000000000000000000"), new IvParameterSpec(iv));
        // The message is exactly 16 bytes, so the ciphertext ends with a whole block of padding,
        // and with a different key that last block decrypts to bytes the padding check rejects;
        // fixed keys and IV make the outcome the same on every run.
        byte[] ct = enc.doFinal("sixteen byte msg".getBytes("UTF-8"));
        Cipher dec = Cipher.getInstance("SEED/CBC/PKCS5Padding", LordaraProvider.NAME);
        dec.init(Cipher.DECRYPT_MODE, key("SEED", "00CF3BA3E3CC6CC2887CA4115725F521"), new IvParameterSpec(iv));
        try {
            dec.doFinal(ct);
            fail("bad padding accepted");
        } catch (BadPaddingException expected) {
        }
    }

    /** ECB data given as update(20 bytes) and doFinal(12 bytes) encrypts as in one doFinal. */
    @Test
    public void ecbUpdateKeepsPartialBlock() throws Exception {
        byte[] plain = new byte[32];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) i;
        }
        Cipher c = Cipher.getInstance("SEED/ECB/NoPadding", LordaraProvider.NAME);
        c.init(Cipher.ENCRYPT_MODE, key("SEED", "00000000000000000000000000000000"));
        // doFinal returns the cipher to its initialised state, so the update that follows starts a
        // new message under the same key.
        byte[] whole = c.doFinal(plain);
        // update of 20 bytes can emit only one 16-byte block and must keep the other 4; doFinal
        // adds 12 to make the second block.
        byte[] first = c.update(plain, 0, 20);
        byte[] last = c.doFinal(plain, 20, 12);
        assertEquals(Hex.dumpHex(whole), Hex.dumpHex(first) + Hex.dumpHex(last));
    }

    /** CBC without padding: a block held back by update comes out of the doFinal that follows. */
    @Test
    public void cbcNoPaddingDoFinalAfterUpdate() throws Exception {
        byte[] iv = new byte[16];
        byte[] plain = "sixteen byte msg".getBytes("UTF-8");
        Key k = key("SEED", "00000000000000000000000000000000");
        Cipher c = Cipher.getInstance("SEED/CBC/NoPadding", LordaraProvider.NAME);
        c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
        byte[] whole = c.doFinal(plain);
        // Initialising again restarts the chain from the IV, so the split encryption can be
        // compared block for block with the single call.
        c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
        byte[] first = c.update(plain);
        // Whichever call gives the single block out, update or doFinal, the two outputs together
        // must equal the one-call result.
        assertEquals(Hex.dumpHex(whole), Hex.dumpHex(first) + Hex.dumpHex(c.doFinal()));
    }

    /** RSA: bytes given to update short of a block are encrypted with those of doFinal. */
    @Test
    public void rsaUpdateKeepsPartialBlock() throws Exception {
        java.security.KeyPairGenerator kpg = java.security.KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        java.security.KeyPair kp = kpg.generateKeyPair();
        // 15 bytes fit into one RSA block: PKCS#1 v1.5 padding with a 1024-bit key takes up to 128
        // - 11 = 117 bytes.
        byte[] plain = "fifteen bytes!!".getBytes("UTF-8");
        Cipher enc = Cipher.getInstance("RSA/ECB/PKCS1Padding", LordaraProvider.NAME);
        enc.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        // Output from this update is ignored; the 10 bytes must be buffered and encrypted together
        // with the 5 given to doFinal.
        enc.update(plain, 0, 10);
        byte[] ct = enc.doFinal(plain, 10, 5);
        Cipher dec = Cipher.getInstance("RSA/ECB/PKCS1Padding", LordaraProvider.NAME);
        dec.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        assertArrayEquals(plain, dec.doFinal(ct));
    }

    /** RSA: a private key of another pair fails in update instead of giving no output as if done. */
    @Test
    public void rsaUpdateWithWrongKeyFails() throws Exception {
        java.security.SecureRandom random = java.security.SecureRandom.getInstance("SHA1PRNG");
        // Seeding SHA1PRNG before it produces output makes its stream depend only on the seed, so
        // the key pairs and padding are the same on every run.
        random.setSeed(7);
        java.security.KeyPairGenerator kpg = java.security.KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(1024, random);
        java.security.KeyPair kp = kpg.generateKeyPair();
        Cipher enc = Cipher.getInstance("RSA/ECB/PKCS1Padding", LordaraProvider.NAME);
        enc.init(Cipher.ENCRYPT_MODE, kp.getPublic(), random);
        byte[] ct = enc.doFinal("fifteen bytes!!".getBytes("UTF-8"));
        Cipher dec = Cipher.getInstance("RSA/ECB/PKCS1Padding", LordaraProvider.NAME);
        // The private key comes from a second pair generated from the same random source, so it
        // does not match the public key used to encrypt.
        dec.init(Cipher.DECRYPT_MODE, kpg.generateKeyPair().getPrivate(), random);
        try {
            // The whole 128-byte ciphertext is one RSA block, so update itself decrypts it and
            // must throw IllegalStateException when the padding check fails.
            dec.update(ct);
            fail("bad padding given as no output");
        } catch (IllegalStateException expected) {
        }
    }

    /** SEED/CFB8 keeps its one-byte segments while a SEED/CFB cipher also exists: Bouncy Castle agrees. */
    @Test
    public void cfb8KeepsItsSegmentSizeBesideCfb() throws Exception {
        byte[] keyBytes = Hex.parseHexaString("00CF3BA3E3CC6CC2887CA4115725F521");
        byte[] iv = Hex.parseHexaString("0F0E0D0C0B0A09080706050403020100");
        byte[] plain = "pay 100 to account 42".getBytes("UTF-8");
        Cipher cfb8 = Cipher.getInstance("SEED/CFB8/NoPadding", LordaraProvider.NAME);
        // A SEED/CFB cipher is created, never initialised, between creating cfb8 and initialising
        // it; the test shows that this does not change the segment size of cfb8.
        Cipher.getInstance("SEED/CFB/NoPadding", LordaraProvider.NAME);
        cfb8.init(Cipher.ENCRYPT_MODE, key("SEED", "00CF3BA3E3CC6CC2887CA4115725F521"), new IvParameterSpec(iv));
        javax.crypto.Cipher bc = javax.crypto.Cipher.getInstance("SEED/CFB8/NoPadding",
            new org.bouncycastle.jce.provider.BouncyCastleProvider());
        bc.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(keyBytes, "SEED"),
            new javax.crypto.spec.IvParameterSpec(iv));
        // The 21-byte message is not a multiple of the block size; CFB8 needs no padding for that,
        // and both providers must give the same bytes for the same key and IV.
        assertArrayEquals(bc.doFinal(plain), cfb8.doFinal(plain));
    }

    /** An ARIA key generator used without init, as INICipher does for session keys, gives a 128-bit key. */
    @Test
    public void ariaKeyWithoutInit() throws Exception {
        // No init is called, so the 16 bytes checked are the generator's default key size.
        assertEquals(16, com.lordara.cryptox.KeyGenerator.getInstance("ARIA", LordaraProvider.NAME)
            .generateKey().getEncoded().length);
    }
}
