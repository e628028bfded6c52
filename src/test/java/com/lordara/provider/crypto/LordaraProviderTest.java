/*
 * Tests the provider's registration and self test, and then its algorithms against fixed
 * expectations or against other implementations. DH and ESDH are driven through KeyAgreement
 * wrappers built around the SPI objects directly. DSA and ECDSA signatures are checked in both
 * directions against the platform's SUN and SunEC providers, and against Bouncy Castle for
 * secp160r2. Key encodings, the DSA key factory and the conversion of JCE RC2 and RC5 specs are
 * checked by round trip. addAsProvider is called in each test that needs the provider installed;
 * the tests that build objects directly skip it.
 */
package com.lordara.provider.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordara.asn1.DERDecoder;
import com.lordara.cryptox.KeyAgreement;
import com.lordara.cryptox.SelfTest;
import com.lordara.cryptox.spec.RC2ParameterSpec;
import com.lordara.cryptox.spec.RC5ParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.dh.DHKeyAgreement;
import com.lordara.provider.crypto.dh.DHPrivateKeyImpl;
import com.lordara.provider.crypto.dh.DHPublicKeyImpl;
import com.lordara.provider.crypto.dh.ESDHKeyAgreement;
import com.lordara.provider.crypto.dh.KeySpecificInfo;
import com.lordara.provider.crypto.dh.OtherInfo;
import com.lordara.provider.crypto.dsa.DSA;
import com.lordara.provider.crypto.ecdsa.ECDSA;
import com.lordara.provider.crypto.ecdsa.ECDSA_Fp_PrivateKeyImpl;
import com.lordara.provider.crypto.ecdsa.ECDSA_Fp_PublicKeyImpl;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;
import com.lordara.provider.crypto.spec.ESDHParameter;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

public class LordaraProviderTest {

    /** addAsProvider runs the power-up self test and, as it passes, installs the table. */
    @Test
    public void addAsProviderPassesSelfTestAndRegisters() {
        // Registration is checked through the platform's Security table, so the mapping strings
        // below are exactly what the JCA lookup will load for these algorithm names.
        LordaraProvider.addAsProvider();
        Provider p = Security.getProvider(LordaraProvider.NAME);
        assertNotNull(p);
        assertTrue(SelfTest.isKSXRunnable());
        assertEquals("READY", SelfTest.getStateString());
        assertEquals("com.lordara.provider.crypto.cipher.Seedcbc", p.getProperty("Cipher.SEED/CBC"));
        assertEquals("com.lordara.provider.crypto.md.HAS160", p.getProperty("MessageDigest.HAS160"));
        assertEquals("com.lordara.provider.crypto.kcdsa.HAS160withKCDSA", p.getProperty("Signature.HAS160withKCDSA"));
    }

    /** A DH shared value whose top byte is zero is still given at the full length of p. */
    @Test
    public void dhSecretKeepsLeadingZeroBytes() throws Exception {
        // Random(7) fixes the seed, so p is the same 512-bit prime on every run and the search
        // below ends at the same xb each time.
        BigInteger p = BigInteger.probablePrime(512, new Random(7));
        BigInteger g = BigInteger.valueOf(2);
        BigInteger xa = BigInteger.valueOf(0x1234567);
        BigInteger xb = BigInteger.ONE;
        BigInteger z;
        // The loop raises xb from 2 until the shared value g^(xa*xb) mod p fits in 504 bits, so at
        // least its top byte is zero and a minimal encoding would be 63 bytes instead of 64.
        do {
            xb = xb.add(BigInteger.ONE);
            z = g.modPow(xa.multiply(xb), p);
        } while (z.bitLength() > 504);
        // The empty body makes an anonymous KeyAgreement that wraps a DHKeyAgreement directly, so
        // no provider lookup is involved.
        KeyAgreement ka = new KeyAgreement(new DHKeyAgreement(), null, "DH") {};
        ka.init(new DHPrivateKeyImpl(xa, p, g));
        ka.doPhase(new DHPublicKeyImpl(g.modPow(xb, p), p, g), true);
        byte[] secret = ka.generateSecret();
        // 64 bytes is 512 bits, the length of p; the value must still equal z when read as an
        // unsigned number, so the padding can only be leading zeros.
        assertEquals(64, secret.length);
        assertEquals(z, new BigInteger(1, secret));
    }

    /** ESDH gives the whole key length asked for, 24 bytes, not whole digests only. */
    @Test
    public void esdhGivesTwentyFourByteKey() throws Exception {
        LordaraProvider.addAsProvider();
        BigInteger p = BigInteger.probablePrime(512, new Random(7));
        BigInteger g = BigInteger.valueOf(2);
        BigInteger x = BigInteger.valueOf(0x1234567);
        // The public value here is the key's own g^x, because only the length of the output is
        // checked and not its value.
        KeyAgreement ka = new KeyAgreement(new ESDHKeyAgreement(), null, "ESDH") {};
        // The 24 passed with DESedecbc is the requested key length in bytes, and it is what
        // generateSecret must return.
        ka.init(new DHPrivateKeyImpl(x, p, g), new ESDHParameter("DESedecbc", 24, new byte[] {1, 2, 3}));
        ka.doPhase(new DHPublicKeyImpl(g.modPow(x, p), p, g), true);
        assertEquals(24, ka.generateSecret().length);
    }

    /** OtherInfo with party A info decodes back from its own encoding. */
    @Test
    public void otherInfoWithPartyAInfoDecodes() throws Exception {
        KeySpecificInfo ki = new KeySpecificInfo();
        // The key info carries an algorithm OID and counter 1; suppPubInfo 192 is 24 bytes
        // expressed in bits, and the decode checks that it and the optional party A info survive.
        ki.setAlgorithm("1.2.840.113549.1.9.16.3.6");
        ki.setCounter(BigInteger.ONE);
        OtherInfo info = new OtherInfo();
        info.setKeyInfo(ki);
        info.setPartyAInfo(new byte[] {1, 2, 3});
        info.setSuppPubInfo(BigInteger.valueOf(192));
        OtherInfo back = new OtherInfo();
        back.decode(new DERDecoder(info.getEncoded()));
        assertArrayEquals(new byte[] {1, 2, 3}, back.getPartyAInfo());
        assertEquals(BigInteger.valueOf(192), back.getSuppPubInfo());
    }

    /** DSA with a hash longer than q (SHA-256, 224-bit q) verifies with the platform's DSA both ways. */
    @Test
    public void dsaWithLongHashMatchesPlatform() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPair pair = platformDsaKeyPair();
        // The assertion fixes the precondition: with a 224-bit q, the 256-bit SHA-256 digest is
        // longer than q, so both sides must reduce it to q's size in the same way for verification
        // to pass.
        assertEquals(224, ((DSAPublicKey) pair.getPublic()).getParams().getQ().bitLength());
        byte[] msg = "pay 100 to account 42".getBytes("UTF-8");
        // The toolkit's DSA class is built directly instead of being fetched by name, and is then
        // paired with the SUN implementation as verifier.
        Signature s = new DSA("SHA256");
        s.initSign(pair.getPrivate());
        s.update(msg);
        Signature v = Signature.getInstance("SHA256withDSA", "SUN");
        v.initVerify(pair.getPublic());
        v.update(msg);
        assertTrue(v.verify(s.sign()));

        // In the second half the roles swap: SUN signs and the toolkit verifies the same message
        // with the same keys.
        s = Signature.getInstance("SHA256withDSA", "SUN");
        s.initSign(pair.getPrivate());
        s.update(msg);
        v = new DSA("SHA256");
        v.initVerify(pair.getPublic());
        v.update(msg);
        assertTrue(v.verify(s.sign()));
    }

    /** ECDSA with a hash longer than the order (SHA-384 on secp256r1) verifies with the platform's. */
    @Test
    public void ecdsaWithLongHashMatchesPlatform() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "SunEC");
        kpg.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = kpg.generateKeyPair();
        ECPoint w = ((ECPublicKey) pair.getPublic()).getW();
        byte[] msg = "pay 100 to account 42".getBytes("UTF-8");
        Signature s = new ECDSA("SHA384");
        // Only the private scalar S is taken from the SunEC key and rebuilt on the named curve, so
        // agreement also shows that both sides use the same secp256r1 parameters.
        s.initSign(new ECDSA_Fp_PrivateKeyImpl(((ECPrivateKey) pair.getPrivate()).getS(), "secp256r1"));
        s.update(msg);
        Signature v = Signature.getInstance("SHA384withECDSA", "SunEC");
        v.initVerify(pair.getPublic());
        v.update(msg);
        assertTrue(v.verify(s.sign()));

        s = Signature.getInstance("SHA384withECDSA", "SunEC");
        s.initSign(pair.getPrivate());
        s.update(msg);
        v = new ECDSA("SHA384");
        // The public key is rebuilt from the affine coordinates of W read earlier, for the toolkit
        // verifier.
        v.initVerify(new ECDSA_Fp_PublicKeyImpl(w.getAffineX(), w.getAffineY(), "secp256r1"));
        v.update(msg);
        assertTrue(v.verify(s.sign()));
    }

    /** A message fed to ECDSA in two chunks is signed whole: the platform verifies it. */
    @Test
    public void ecdsaSignsMessageFedInChunks() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "SunEC");
        kpg.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = kpg.generateKeyPair();
        Signature s = new ECDSA("SHA256");
        s.initSign(new ECDSA_Fp_PrivateKeyImpl(((ECPrivateKey) pair.getPrivate()).getS(), "secp256r1"));
        // The two chunks concatenate to exactly the text the verifier receives in one update, so
        // only a signature over the whole message verifies.
        s.update("pay 100 ".getBytes("UTF-8"));
        s.update("to account 42".getBytes("UTF-8"));
        Signature v = Signature.getInstance("SHA256withECDSA", "SunEC");
        v.initVerify(pair.getPublic());
        v.update("pay 100 to account 42".getBytes("UTF-8"));
        assertTrue(v.verify(s.sign()));
    }

    /** A secp160r2 key signs on the standard curve: Bouncy Castle takes its public key and verifies. */
    @Test
    public void ecdsaOnSecp160r2VerifiesWithBouncyCastle() throws Exception {
        LordaraProvider.addAsProvider();
        ECDSA_Fp_PrivateKeyImpl priv = new ECDSA_Fp_PrivateKeyImpl(new BigInteger("1234567890abcdef1234", 16), "secp160r2");
        byte[] msg = "pay 100 to account 42".getBytes("UTF-8");
        Signature s = new ECDSA("SHA1");
        s.initSign(priv);
        s.update(msg);
        Provider bc = new BouncyCastleProvider();
        Signature v = Signature.getInstance("SHA1withECDSA", bc);
        // Bouncy Castle gets the public key only through its X.509 SubjectPublicKeyInfo encoding,
        // so verification succeeds only if that encoding and the derived point describe the curve
        // it knows as secp160r2.
        v.initVerify(KeyFactory.getInstance("EC", bc).generatePublic(new X509EncodedKeySpec(priv.getPublic().getEncoded())));
        v.update(msg);
        assertTrue(v.verify(s.sign()));
    }

    /** ECDSA keys built from explicit curve values encode, and the private key reads back. */
    @Test
    public void ecdsaKeysOnExplicitCurveEncode() throws Exception {
        ECDSA_Fp_PrivateKeyImpl named = new ECDSA_Fp_PrivateKeyImpl(BigInteger.valueOf(12345), "secp256r1");
        ECDSA_Fp_ParameterSpec p = (ECDSA_Fp_ParameterSpec) named.getParams();
        // The explicit key copies prime, a, b, the generator coordinates and the order from the
        // named key's parameters, so it describes the same curve without using its name.
        ECDSA_Fp_PrivateKeyImpl priv = new ECDSA_Fp_PrivateKeyImpl(BigInteger.valueOf(12345), p.getPrime(), p.getA(),
            p.getB(), p.getGx(), p.getGy(), p.getOrder());
        // The private value 12345 is read back from a key parsed from the explicit key's encoding.
        assertEquals(BigInteger.valueOf(12345), new ECDSA_Fp_PrivateKeyImpl(priv.getEncoded()).getD());
        assertNotNull(priv.getPublic().getEncoded());
    }

    /** The DSA key factory takes the platform's keys and gives the standard public key spec. */
    @Test
    public void dsaKeyFactoryTakesPlatformKeys() throws Exception {
        KeyPair pair = platformDsaKeyPair();
        // The provider instance is passed to KeyFactory.getInstance directly, so this test does
        // not need it registered.
        KeyFactory kf = KeyFactory.getInstance("DSA", new LordaraProvider(true));
        // translateKey receives SUN key objects; y, and x for the private key, must be kept, and
        // getKeySpec must give back the same y in a DSAPublicKeySpec.
        DSAPublicKey pub = (DSAPublicKey) kf.translateKey(pair.getPublic());
        assertEquals(((DSAPublicKey) pair.getPublic()).getY(), pub.getY());
        assertEquals(pub.getY(), kf.getKeySpec(pub, DSAPublicKeySpec.class).getY());
        DSAPrivateKey priv = (DSAPrivateKey) kf.translateKey(pair.getPrivate());
        assertEquals(((DSAPrivateKey) pair.getPrivate()).getX(), priv.getX());
    }

    /** A JCE RC2 spec with effective key bits only converts to the toolkit's, with no IV. */
    @Test
    public void rc2SpecWithoutIvConverts() {
        // The JCE spec is built with only 40 effective key bits, so the converted spec must keep
        // 40 and report a null IV.
        RC2ParameterSpec spec = (RC2ParameterSpec) AutoJCE.toJCEX(new javax.crypto.spec.RC2ParameterSpec(40));
        assertEquals(40, spec.getEffectiveKeyBits());
        assertNull(spec.getIV());
    }

    /** A JCE RC5 spec without an IV converts to the toolkit's, with no IV. */
    @Test
    public void rc5SpecWithoutIvConverts() {
        // The JCE arguments are version 16, 12 rounds and word size 32; the rounds must carry over
        // and the missing IV must stay null.
        RC5ParameterSpec spec = (RC5ParameterSpec) AutoJCE.toJCEX(new javax.crypto.spec.RC5ParameterSpec(16, 12, 32));
        assertEquals(12, spec.getRounds());
        assertNull(spec.getIV());
    }

    /**
     * Each call makes a fresh 2048-bit DSA pair from SUN with its default q size, which
     * dsaWithLongHashMatchesPlatform asserts to be 224 bits.
     */
    private static KeyPair platformDsaKeyPair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("DSA", "SUN");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }
}
