/*
 * Checks the provider's RSA signatures: PKCS #1 v1.5 with SHA-1 and SHA-256, PSS with SHA-1, and
 * key generation at a length that is not a multiple of 8. One 1024-bit pair is made by the
 * provider's generator before any test and shared by all of them. The sign helper always uses this
 * provider, while verify takes a provider name, so the same helper checks signatures here and with
 * the platform's SunRsaSign. One test shows a verifier stays usable after rejecting a bad
 * signature, whether that rejection is a false result or an exception.
 */
package com.lordara.provider.crypto.rsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.provider.crypto.LordaraProvider;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class RSASignatureTest {
    /**
     * Set once in install and only read afterwards.
     */
    private static KeyPair pair;

    @BeforeClass
    public static void install() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", LordaraProvider.NAME);
        kpg.initialize(1024);
        pair = kpg.generateKeyPair();
    }

    private static byte[] sign(String alg, byte[] msg) throws Exception {
        Signature s = Signature.getInstance(alg, LordaraProvider.NAME);
        s.initSign(pair.getPrivate());
        s.update(msg);
        return s.sign();
    }

    /**
     * The provider is a parameter so the same steps verify with this provider and with SunRsaSign.
     */
    private static boolean verify(String alg, String provider, PublicKey key, byte[] msg, byte[] sig) throws Exception {
        Signature v = Signature.getInstance(alg, provider);
        v.initVerify(key);
        v.update(msg);
        return v.verify(sig);
    }

    /**
     * PKCS #1 v1.5 signatures verify here and, being deterministic and standard, with the
     * platform's own RSA; a changed message does not verify.
     */
    @Test
    public void signsAndVerifiesPkcs1() throws Exception {
        byte[] msg = "pay 100 to account 42".getBytes("UTF-8");
        for (String alg : new String[] {"SHA1withRSA", "SHA256withRSA"}) {
            byte[] sig = sign(alg, msg);
            assertTrue(alg, verify(alg, LordaraProvider.NAME, pair.getPublic(), msg, sig));
            RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
            // The public key is rebuilt from its modulus and exponent through SunRsaSign's
            // factory, so the platform verifier works on its own key class.
            PublicKey platformKey = KeyFactory.getInstance("RSA", "SunRsaSign")
                .generatePublic(new RSAPublicKeySpec(pub.getModulus(), pub.getPublicExponent()));
            assertTrue(alg, verify(alg, "SunRsaSign", platformKey, msg, sig));
            // Only the amount differs from msg.
            assertFalse(alg, verify(alg, LordaraProvider.NAME, pair.getPublic(), "pay 900 to account 42".getBytes("UTF-8"), sig));
        }
    }

    /**
     * A rejected signature leaves the verifier ready for the next one: PSS answers false for a
     * wrong length and for a value above the modulus, and then the valid signature verifies.
     */
    @Test
    public void verifiesAgainAfterABadSignature() throws Exception {
        byte[] msg = "pay 100 to account 42".getBytes("UTF-8");
        byte[] sig = sign("SHA1withRSAPSS", msg);
        // All 0xff bytes of the signature's length form the largest value that length holds, so it
        // lies above the modulus.
        byte[] high = new byte[sig.length];
        Arrays.fill(high, (byte) 0xff);
        Signature pss = Signature.getInstance("SHA1withRSAPSS", LordaraProvider.NAME);
        pss.initVerify(pair.getPublic());
        // Each bad value is followed by the valid signature on the same object; msg is fed before
        // every verify because a verify consumes the input given so far.
        for (byte[] bad : new byte[][] {new byte[10], high}) {
            pss.update(msg);
            assertFalse(pss.verify(bad));
            pss.update(msg);
            assertTrue(pss.verify(sig));
        }
        Signature pkcs1 = Signature.getInstance("SHA1withRSA", LordaraProvider.NAME);
        pkcs1.initVerify(pair.getPublic());
        pkcs1.update(msg);
        try {
            // Unlike the PSS engine, the PKCS #1 engine is expected to throw for a 10-byte
            // signature rather than return false.
            pkcs1.verify(new byte[10]);
            fail();
        } catch (SignatureException expected) {
        }
        pkcs1.update(msg);
        // A fresh signature over msg, checked on the verifier that just threw.
        assertTrue(pkcs1.verify(sign("SHA1withRSA", msg)));
    }

    /** A key length that is not a multiple of 8 gives a modulus of just that length. */
    @Test(timeout = 60000)
    public void generatesAKeyLengthThatIsNotAMultipleOf8() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", LordaraProvider.NAME);
        kpg.initialize(1020);
        // 1020 bits is 127.5 bytes, so the top half of the first byte of the modulus must be
        // clear.
        assertEquals(1020, ((RSAPublicKey) kpg.generateKeyPair().getPublic()).getModulus().bitLength());
    }
}
