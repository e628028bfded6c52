/*
 * setUp makes a shared RSA signer certificate, issued by a throwaway CA, once, together with its
 * private key encrypted under a password. The tests sign through PKCS7Manager and verify the
 * output, tamper with the message or swap the certificate, and build SignedData and EnvelopedData
 * by hand for signing without attributes and for sealing with a chosen IV. They also envelope and
 * open with two RSA paddings, check the PKCS#12 and PFX paths, and check encryptAndSign against a
 * standard SHA256withRSA verifier. indexOf locates raw bytes inside an encoding and throws when
 * they are absent.
 */
package com.lordara.core.wrapper.pkcs.pkcs7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.util.Base64Util;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.pkcs.pkcs7.ContentInfo;
import com.lordara.pkcs.pkcs7.Data;
import com.lordara.pkcs.pkcs7.EnvelopedData;
import com.lordara.pkcs.pkcs7.PKCS7Exception;
import com.lordara.pkcs.pkcs7.PKCS7RSAKey;
import com.lordara.pkcs.pkcs7.Sealer;
import com.lordara.pkcs.pkcs7.SignedData;
import com.lordara.pkcs.pkcs7.SigningSigner;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.pki.pkcs12.CertificateAndPrivateKey;
import com.lordara.pki.pkcs12.PFX;
import com.lordara.pki.pkcs12.PKCS12;
import com.lordara.pki.pkcs12.SafeContents;
import com.lordara.x509.TestCertificates;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.spec.PBEKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PKCS#7 SignedData and EnvelopedData as the signing front end makes and reads them, through
 * PKCS7Manager.
 */
public class PKCS7ManagerTest {
    private static final String CA = "CN=Test Root CA,O=Lordara Test,C=KR";
    /**
     * The same bytes serve as the content for signing and for enveloping, and indexOf later looks
     * for them inside encodings.
     */
    private static final byte[] MESSAGE = "transfer=100000&to=110-234-567890".getBytes();

    private static KeyPair userKeys;
    private static X509Certificate userCert;
    /**
     * The PKCS#8 encoding of the user's private key, encrypted under the test password; sign takes
     * it together with that password.
     */
    private static byte[] encryptedKey;

    @BeforeClass
    public static void setUp() throws Exception {
        new INIMessageDigest(); // installs the provider, as the front end does
        KeyPair caKeys = TestCertificates.rsa();
        userKeys = TestCertificates.rsa();
        userCert = TestCertificates.issue(BigInteger.valueOf(3001), "CN=Signer,O=Lordara Test,C=KR",
            userKeys.getPublic(), CA, caKeys, null);
        // The PBE parameters follow the PKCS#12 layout: a SEQUENCE of an 8-byte salt and an
        // iteration count of 2048.
        DEREncoder params = new DEREncoder();
        int seq = params.encodeSequence();
        params.encodeOctetString(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        params.encodeInteger(2048);
        params.endOf(seq);
        EncryptedPrivateKeyInfo epki = new EncryptedPrivateKeyInfo(new PrivateKeyInfo(userKeys.getPrivate().getEncoded()),
            new PBEKeySpec("a1b2c3d4".toCharArray()), new AlgorithmID("PBEWithSHAAnd3KeyTripleDES", params.toByteArray()));
        encryptedKey = epki.getEncoded();
    }

    @Test
    public void signsAndVerifies() throws Exception {
        // Signs with SHA256 as the digest and RSA15 as the signature name, which verify is given
        // as well.
        byte[] signed = new PKCS7Manager().sign(userCert, encryptedKey, "a1b2c3d4", MESSAGE, "SHA256", "RSA15", null);

        PKCS7Manager verifier = new PKCS7Manager();
        assertTrue(verifier.verify(signed, "RSA15"));
        assertArrayEquals(MESSAGE, verifier.getbyteData());
        // The manager's single signer yields exactly one signing time.
        assertEquals(1, verifier.getSigningTimes().size());

        ContentInfo ci = new ContentInfo();
        ci.decode(new BERDecoder(signed));
        SignedData sd = (SignedData) ci.getContent();
        // The certificate set of the output begins with the signer's certificate, so a verifier
        // can find the key inside the message.
        assertEquals(userCert, sd.getCertificates().nextElement());
        assertEquals("SHA256", ((AlgorithmID) sd.getMessageDigestAlgorithm().nextElement()).getAlgName());
    }

    /** A changed message, or a signature by another key, does not verify. */
    @Test
    public void changedMessageOrKeyDoesNotVerify() throws Exception {
        byte[] signed = new PKCS7Manager().sign(userCert, encryptedKey, "a1b2c3d4", MESSAGE, "SHA256", "RSA15", null);
        byte[] changed = signed.clone();
        // The content is carried inside the SignedData, so its bytes are found in the encoding.
        // Flipping the low bit of the first byte turns 't' (0x74) into 'u' (0x75), and the digest
        // no longer matches.
        int at = indexOf(changed, MESSAGE);
        changed[at] ^= 1;
        assertFalse(new PKCS7Manager().verify(changed, "RSA15"));

        // Same serial and subject as the signer, but a new public key and a different CA key, so
        // only the key tells the two apart.
        X509Certificate otherCert = TestCertificates.issue(BigInteger.valueOf(3001), "CN=Signer,O=Lordara Test,C=KR",
            TestCertificates.rsa().getPublic(), CA, TestCertificates.rsa(), null);
        ContentInfo ci = new ContentInfo();
        ci.decode(new BERDecoder(signed));
        SignedData sd = (SignedData) ci.getContent();
        // Clearing the live vector and adding the other certificate replaces the one the verifier
        // will use; the ContentInfo is then re-encoded with that change.
        sd.getCertificatesAsVector().clear();
        sd.addCertificate(otherCert);
        DEREncoder enc = new DEREncoder();
        ci.encode(enc);
        assertFalse(new PKCS7Manager().verify(enc.toByteArray(), "RSA15"));
    }

    /**
     * Signed data without authenticated attributes verifies, and so does signed data without
     * certificates when the signer's certificate is given.
     */
    @Test
    public void verifiesWithoutAuthenticatedAttributesOrCertificates() throws Exception {
        SigningSigner signer = new SigningSigner();
        // Version 0, and no authenticated attributes are added to this signer.
        signer.setVersion(0);
        signer.setSigningKey(userKeys.getPrivate(), userCert);
        signer.setDigestAlgorithm(new AlgorithmID("SHA256", null));
        Data data = new Data();
        data.setContent(MESSAGE);
        SignedData sd = new SignedData();
        sd.setVersion(0);
        sd.addMessageDigestAlgorithm(new AlgorithmID("SHA256", null));
        sd.setContent(data);
        // Signs with the private key directly rather than through the manager's encrypted-key
        // path; RSA15 matches the name that verify is given.
        sd.sign(new SigningSigner[] {signer}, "RSA15");
        ContentInfo ci = new ContentInfo();
        ci.setContent(sd);
        DEREncoder enc = new DEREncoder();
        ci.encode(enc);
        PKCS7Manager verifier = new PKCS7Manager();
        assertTrue(verifier.verify(enc.toByteArray(), "RSA15"));
        assertArrayEquals(MESSAGE, verifier.getbyteData());

        // Removing the certificates and round-tripping through DER gives a SignedData that has no
        // embedded certificate to verify with.
        sd.getCertificatesAsVector().clear();
        enc = new DEREncoder();
        ci.encode(enc);
        ci = new ContentInfo();
        ci.decode(new BERDecoder(enc.toByteArray()));
        sd = (SignedData) ci.getContent();
        // The signer's certificate is supplied from outside with the private key, and both verify
        // overloads must pass for the first signer.
        PKCS7RSAKey signerKey = new PKCS7RSAKey(userKeys.getPrivate(), userCert);
        assertTrue(sd.verify(signerKey)[0].getVerifyResult());
        assertTrue(sd.verify(signerKey, "RSA15")[0].getVerifyResult());
    }

    private static int indexOf(byte[] data, byte[] part) {
        // The outer label lets a mismatch skip straight to the next start offset. The loop stops
        // where part would run past the end, so a part longer than data never matches.
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        // Throwing rather than returning -1 lets a bare call act as an assertion that the bytes
        // are present.
        throw new AssertionError("not found");
    }

    @Test
    public void envelopesAndOpens() throws Exception {
        for (String padding : new String[] {"/ECB/PKCS1Padding", "/ECB/OAEPPadding"}) {
            byte[] enveloped = new PKCS7Manager().envelop_encrypt(MESSAGE, userCert, padding, "SHA1");
            // The plaintext must not appear anywhere in the envelope, which shows that the content
            // was encrypted rather than carried as is.
            assertEquals(-1, indexOfOrMinus(enveloped, MESSAGE));
            // Opened with the recipient's certificate and private key and the same SHA1 name that
            // was used to seal.
            byte[] opened = new PKCS7Manager().envelop_decrypt(enveloped, userCert, userKeys.getPrivate(), "SHA1");
            assertArrayEquals(padding, MESSAGE, opened);
        }
    }

    /** Signed data given as Base64 text verifies too. */
    @Test
    public void verifiesBase64Text() throws Exception {
        byte[] signed = new PKCS7Manager().sign(userCert, encryptedKey, "a1b2c3d4", MESSAGE, "SHA256", "RSA15", null);
        // The Base64 text of the same signature goes to the String overload, which takes no
        // signature name.
        assertTrue(new PKCS7Manager().verify(new String(Base64Util.encode(signed))));
    }

    /** A DER certificate signs with the hash asked for. */
    @Test
    public void derCertificateSignsWithTheHashAskedFor() throws Exception {
        // The certificate is passed as its DER bytes and must still produce SHA256 as the digest
        // algorithm.
        byte[] signed = new PKCS7Manager().sign(userCert.getEncoded(), encryptedKey, "a1b2c3d4", MESSAGE, "SHA256", "RSA15", null);
        ContentInfo ci = new ContentInfo();
        ci.decode(new BERDecoder(signed));
        assertEquals("SHA256", ((AlgorithmID) ((SignedData) ci.getContent()).getMessageDigestAlgorithm().nextElement()).getAlgName());
    }

    /** Each manager keeps the IV of the envelope that it opened. */
    @Test
    public void eachManagerKeepsTheIvOfItsEnvelope() throws Exception {
        // The IVs differ only in their first byte, 1 against 2, which is enough to tell which
        // envelope an IV came from.
        byte[] iv1 = new byte[16], iv2 = new byte[16];
        iv1[0] = 1;
        iv2[0] = 2;
        PKCS7Manager first = new PKCS7Manager();
        first.envelop_decrypt(new PKCS7Manager().envelop_encrypt(MESSAGE, userCert, iv1, "/ECB/PKCS1Padding", "SHA1"),
            userCert, userKeys.getPrivate(), "SHA1");
        // A second manager opens another envelope; if the IV were shared across managers, first
        // would now report iv2.
        new PKCS7Manager().envelop_decrypt(new PKCS7Manager().envelop_encrypt(MESSAGE, userCert, iv2, "/ECB/PKCS1Padding", "SHA1"),
            userCert, userKeys.getPrivate(), "SHA1");
        assertArrayEquals(iv1, first.get_envelopedDataIVdata());
    }

    /** Sealed with an IV other than the algorithm's parameter, the envelope records that IV and opens. */
    @Test
    public void sealingWithAGivenIvRecordsItAndOpens() throws Exception {
        DEREncoder parameter = new DEREncoder();
        // The algorithm parameter encodes a 16-byte IV of zeros, while iv below starts with 1, so
        // the two differ and the test shows which one the envelope records.
        parameter.encodeOctetString(new byte[16]);
        byte[] iv = new byte[16];
        iv[0] = 1;
        Sealer recipient = new Sealer();
        recipient.setKeyEncryptionAlgorithm(new AlgorithmID("RSA"));
        recipient.setCertificate(userCert);
        Data data = new Data();
        data.setContent(MESSAGE);
        EnvelopedData envelope = new EnvelopedData();
        envelope.setContent(data);
        // seal takes the explicit IV, the SEED content key, the recipient list, the RSA padding
        // and SHA1, and open must then find that same IV in the envelope to decrypt.
        envelope.seal(new AlgorithmID("SEEDcbc", parameter.toByteArray()), iv,
            SecretKeyFactory.getInstance("SEED").generateSecret(new SecretKeySpec(new byte[16], "SEED")),
            new Sealer[] {recipient}, "/ECB/PKCS1Padding", "SHA1");
        envelope.open(new PKCS7RSAKey(userKeys.getPrivate(), userCert), "SHA1");
        assertArrayEquals(MESSAGE, ((Data) envelope.getContent()).getRawContent());
    }

    /** Only the recipient's private key opens the enveloped data. */
    @Test
    public void otherKeyCannotOpen() throws Exception {
        byte[] enveloped = new PKCS7Manager().envelop_encrypt(MESSAGE, userCert, "/ECB/PKCS1Padding", "SHA1");
        ContentInfo ci = new ContentInfo();
        ci.decode(new BERDecoder(enveloped));
        try {
            ((EnvelopedData) ci.getContent()).open(new PKCS7RSAKey(TestCertificates.rsa().getPrivate(), userCert), "SHA1");
            fail("opened with another key");
        } catch (PKCS7Exception expected) {
        }
    }

    /** A PKCS#12 store keeps its private key under pbeWithSHAAnd3-KeyTripleDES-CBC, and its loader reads it back. */
    @Test
    public void pkcs12StoresThePrivateKeyUnderTripleDes() throws Exception {
        byte[] pfx = INIHandlerKeyPair.savePKCS12(new Certificate[] {userCert}, new PrivateKey[] {userKeys.getPrivate()}, "a1b2c3d4");
        // indexOf throws if this byte sequence is absent from the PFX, so the call checks that it
        // is present.
        indexOf(pfx, new byte[] {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x0C, 0x01, 0x03});
        PKCS12 store = new PKCS12();
        // load must return true for the store's password.
        assertTrue(store.load("a1b2c3d4".toCharArray(), new ByteArrayInputStream(pfx)));
        CertificateAndPrivateKey pair = (CertificateAndPrivateKey) store.getKeyPairs().nextElement();
        assertEquals(userCert, pair.getCertificate());
        // Comparing the private exponent checks that the key read back is the one that was saved.
        assertEquals(((RSAPrivateKey) userKeys.getPrivate()).getPrivateExponent(), ((RSAPrivateKey) pair.getPrivateKey()).getPrivateExponent());
    }

    /** A PFX whose MAC parameters were never set is MACed with the defaults and verifies once read back. */
    @Test
    public void pfxMacsWithDefaultParametersWhenNoneWereSet() throws Exception {
        SafeContents certs = new SafeContents();
        certs.addCertificate(userCert, null);
        PFX pfx = new PFX();
        pfx.addSafeContents(certs);
        // mac is called without any MAC parameters set first, so the defaults are used.
        pfx.mac("a1b2c3d4".toCharArray());
        DEREncoder enc = new DEREncoder();
        pfx.encode(enc);
        PFX read = new PFX();
        read.decode(new BERDecoder(enc.toByteArray()));
        // verify must accept the decoded PFX with the same password that was used to MAC it.
        assertTrue(read.verify("a1b2c3d4".toCharArray()));
    }

    /** encryptAndSign signs the digest under the signer's digest algorithm, as a SHA-256 RSA verifier reads it. */
    @Test
    public void encryptAndSignSignsUnderTheSignersDigestAlgorithm() throws Exception {
        SigningSigner signer = new SigningSigner();
        signer.setSigningKey(userKeys.getPrivate(), userCert);
        signer.setDigestAlgorithm(new AlgorithmID("SHA256", null));
        SecretKey key = SecretKeyFactory.getInstance("SEED").generateSecret(new SecretKeySpec(new byte[16], "SEED"));
        DEREncoder iv = new DEREncoder();
        iv.encodeOctetString(new byte[16]);
        // The digest passed in is the SHA-256 of MESSAGE computed here; encryptAndSign signs it
        // and encrypts the result under SEED-CBC with the given key and IV parameter.
        signer.encryptAndSign(MessageDigest.getInstance("SHA-256").digest(MESSAGE), key, new AlgorithmID("SEEDcbc", iv.toByteArray()));

        Cipher seed = Cipher.getInstance("SEEDcbc", "Lordara");
        seed.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        Signature rsa = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        rsa.initVerify(userCert.getPublicKey());
        rsa.update(MESSAGE);
        // Decrypting the encrypted digest gives back a signature that a standard SHA256withRSA
        // verifier accepts over MESSAGE itself.
        assertTrue(rsa.verify(seed.doFinal(signer.getEncryptedDigest())));
    }

    /**
     * Turns indexOf's AssertionError into -1 so that a test can assert that bytes are absent.
     */
    private static int indexOfOrMinus(byte[] data, byte[] part) {
        try {
            return indexOf(data, part);
        } catch (AssertionError e) {
            return -1;
        }
    }
}
