/*
 * Checks two parts of CMP request building: that PKIMessageFormatter.format puts the body type it
 * is given into the message, and that a decryption-key challenge can be checked by its receiver.
 * The first test fills a CMPContext with a sender name, an old signing certificate and that
 * certificate's private key. The second encodes a challenge, then walks the DER by hand to read
 * the one-way function and the witness.
 */
package com.lordara.pkix.cmp.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.Name;
import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.POPODecKeyChallContent;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.x509.TestCertificates;
import com.lordara.x509.X509CertImpl;

import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.SecureRandom;

/** CMP request messages as the formatter builds them. */
public class PKIMessageFormatterTest {

    @Test
    public void keyUpdateIsSentAsAKeyUpdateRequestAndCertRequestAsCertRequest() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPair ca = TestCertificates.rsa(), user = TestCertificates.rsa();
        CMPContext lc = new CMPContext();
        lc.setSenderDN("CN=user,O=Test,C=KR");
        // The old certificate is issued with the test CA key pair over the user's public key, with
        // serial 10 and a subject equal to the sender DN, and is parsed again from its encoding
        // into an X509CertImpl.
        lc.setOldSignCertificate(new X509CertImpl(TestCertificates.issue(BigInteger.TEN, "CN=user,O=Test,C=KR",
                user.getPublic(), "CN=CA,O=Test,C=KR", ca, null).getEncoded()));
        lc.setOldSignPrivKey(user.getPrivate());

        // The message formatted with 7 is parsed back from its encoded bytes, so the type is read
        // from the DER and not from the object just built; the check with 2 reads the formatted
        // object directly.
        PKIMessage kur = new PKIMessage(PKIMessageFormatter.format(lc, 7).getEncoded());
        assertEquals(7, kur.getContentType());
        assertEquals(2, PKIMessageFormatter.format(lc, 2).getContentType());
    }

    /** A decryption-key challenge names the one-way function that its witness was hashed with. */
    @Test
    public void decKeyChallengeNamesTheOwfOfItsWitness() throws Exception {
        LordaraProvider.addAsProvider();
        KeyPair user = TestCertificates.rsa();
        POPODecKeyChallContent sent = new POPODecKeyChallContent(new SecureRandom(), new GeneralName(new Name("CN=CA,O=Test,C=KR")));
        // The one-way function is set before addChallenge, so the challenge added next is built
        // once SHA-256 has been chosen.
        sent.setOwf("SHA-256");
        sent.addChallenge(user.getPublic());
        DEREncoder enc = new DEREncoder();
        sent.encode(enc);

        DERDecoder dec = new DERDecoder(enc.toByteArray());
        // The hand decoding enters the outer SEQUENCE OF and then the first challenge's SEQUENCE,
        // and reads its AlgorithmID and then the witness OCTET STRING, so the test fails if the
        // owf field is missing from the encoding.
        dec.decodeSequenceOf();
        dec.decodeSequence();
        AlgorithmID owf = new AlgorithmID();
        owf.decode(dec);
        byte[] witness = dec.decodeOctetString();
        POPODecKeyChallContent received = new POPODecKeyChallContent();
        received.decode(new DERDecoder(enc.toByteArray()));
        // Challenge 0 is opened with the user's private key; its witness must equal the digest,
        // under the decoded algorithm name, of the recovered integer's two's-complement bytes.
        received.decrypt(0, user.getPrivate());
        assertArrayEquals(witness, MessageDigest.getInstance(owf.getAlgName()).digest(received.getInt(0).toByteArray()));
    }
}
