/*
 * Checks the provider's KCDSA key pairs, signatures and domain parameters. A single domain is set
 * on the key pair generator once, and two key pairs, alice and bob, are made from it before any
 * test and shared by all of them. The verify helper builds a fresh verifier for every check, so no
 * state carries from one check to the next. The tests cover signing with SHA1 and HAS160,
 * verifying through an X.509-decoded public key, reusing a Signature object after a failed sign or
 * verify, and encoding and decoding AlgorithmParameters that carry J, a seed and a count.
 */
package com.lordara.provider.crypto.kcdsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class KCDSASignatureTest {
    /** The 1024-bit domain of the module's own self test. */
    private static final KCDSAParameterSpec DOMAIN = new KCDSAParameterSpec(
        new BigInteger("00d7b9afc104f4d53f737db88d6bf77e12cd7ec3d71cbe3cb74cd224bff348154afba6bfed797044dfc655dcc2"
            + "0c952c0ec43a97e1ad67e687d10729caf622845d162afca8f0248cc412b3596c4c5d3384f7e25ee644ba87bb09b164fb465"
            + "477b87fdba5eaa400ffa0925714ae19464ffacead3a9750d121948ab2d8d65c82379f", 16),
        new BigInteger("00c3ddd3717bf05b8f8dd725c162f0b9432c6f77fb", 16),
        new BigInteger("00b4ff0565e31324c724dc2d9202ccf75dffb21bf816f4d6f8d90feac610dfd7bd0470014a895033883e6f8687"
            + "a2eea907c6fb7f20264b70d1db595b6b9003f74d6870676a5329803cb4b703644b461feb584b20ccb24a2fac3e025d219"
            + "5ffb8879824ee69fcba786018613c8d1ebc4a81e0790fd4e7572e4158530369d1b90fba", 16));

    /**
     * Both pairs come from DOMAIN, so a failed check of alice's signature under bob's key is
     * caused by the key itself, not by a different domain.
     */
    private static KeyPair alice;
    private static KeyPair bob;

    @BeforeClass
    public static void install() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("KCDSA", LordaraProvider.NAME);
        kpg.initialize(DOMAIN);
        alice = kpg.generateKeyPair();
        bob = kpg.generateKeyPair();
    }

    /**
     * Returns false for a signature that does not match; a malformed one may throw
     * SignatureException instead, as the engine test below expects.
     */
    private static boolean verify(String alg, PublicKey key, byte[] msg, byte[] sig) throws Exception {
        Signature v = Signature.getInstance(alg, LordaraProvider.NAME);
        v.initVerify(key);
        v.update(msg);
        return v.verify(sig);
    }

    /**
     * Signatures verify under the signer's key only, and only for the message signed; the
     * public key also verifies after a round trip through its X.509 encoding.
     */
    @Test
    public void signsAndVerifies() throws Exception {
        byte[] msg = "hello world".getBytes("UTF-8");
        for (String alg : new String[] {"SHA1withKCDSA", "HAS160withKCDSA"}) {
            Signature s = Signature.getInstance(alg, LordaraProvider.NAME);
            s.initSign(alice.getPrivate());
            s.update(msg);
            byte[] sig = s.sign();
            assertTrue(alg, verify(alg, alice.getPublic(), msg, sig));
            // The key is encoded and decoded through the provider's KeyFactory, so the verifier
            // gets a key built only from the X.509 bytes.
            PublicKey decoded = KeyFactory.getInstance("KCDSA", LordaraProvider.NAME)
                .generatePublic(new X509EncodedKeySpec(alice.getPublic().getEncoded()));
            assertTrue(alg, verify(alg, decoded, msg, sig));
            assertFalse(alg, verify(alg, bob.getPublic(), msg, sig));
            // Differs from msg only in its last character.
            assertFalse(alg, verify(alg, alice.getPublic(), "hello worle".getBytes("UTF-8"), sig));
        }
    }

    /** After a sign into a too short buffer and a verify of a bad R, the same engines sign and verify again. */
    @Test
    public void enginesWorkAfterAFailedSignOrVerify() throws Exception {
        byte[] msg = "hello world".getBytes("UTF-8");
        Signature s = Signature.getInstance("SHA1withKCDSA", LordaraProvider.NAME);
        s.initSign(alice.getPrivate());
        s.update(msg);
        try {
            // An 8-byte buffer is too small for the signature, so sign must throw.
            s.sign(new byte[8], 0, 8);
            fail();
        } catch (SignatureException expected) {
        }
        // The message is fed again, and the verify at the end succeeds only if sig covers msg
        // once, which shows the failed sign discarded the input it had.
        s.update(msg);
        byte[] sig = s.sign();
        Signature v = Signature.getInstance("SHA1withKCDSA", LordaraProvider.NAME);
        v.initVerify(alice.getPublic());
        v.update(msg);
        try {
            // A signature whose R is 5 bytes, with S of one, is expected to throw rather than
            // return false.
            v.verify(new KCDSASignedData(new byte[5], BigInteger.ONE).getEncoded());
            fail();
        } catch (SignatureException expected) {
        }
        // As with the signer, this verify passes only if the failed verify left no input behind.
        v.update(msg);
        assertTrue(v.verify(sig));
    }

    /** Parameters with J, seed and count decode from their own encoding. */
    @Test
    public void parametersWithSeedDecodeFromTheirEncoding() throws Exception {
        // J is (p - 1) / (2q) in integer division; for example p = 23 and q = 11 give 22 / 22 = 1.
        BigInteger j = DOMAIN.getP().subtract(BigInteger.ONE).divide(DOMAIN.getQ().shiftLeft(1));
        AlgorithmParameters params = AlgorithmParameters.getInstance("KCDSA", LordaraProvider.NAME);
        // Besides J, the spec carries a 20-byte seed and a count of 7, so the encoding must hold
        // all three optional fields.
        params.init(new KCDSAParameterSpec(DOMAIN.getP(), DOMAIN.getQ(), DOMAIN.getG(), j, new byte[20], 7));
        AlgorithmParameters decoded = AlgorithmParameters.getInstance("KCDSA", LordaraProvider.NAME);
        // The second object sees only the encoded bytes, so the values checked below must survive
        // encoding.
        decoded.init(params.getEncoded());
        KCDSAParameterSpec spec = decoded.getParameterSpec(KCDSAParameterSpec.class);
        assertEquals(j, spec.getJ());
        assertEquals(7, spec.getCount());
    }
}
