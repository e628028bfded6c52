/*
 * Checks the PBKDF1 and PBKDF2 key derivations and the reading of PBES2 parameters. The pbkdf2
 * helper builds a PBKDF2 from an ASCII password and salt, an iteration count and an output length,
 * and returns the derived bytes as hex; PBKDF1 is built directly with a digest chosen by the test.
 * The PBES2 test parses two DER encodings that share the same encryption scheme part and differ
 * only in the key-derivation part before it.
 */
package com.lordara.provider.pkcs.pkcs5;

import static org.junit.Assert.assertEquals;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

import org.junit.BeforeClass;
import org.junit.Test;

public class PBKDFTest {

    @BeforeClass
    public static void install() {
        LordaraProvider.addAsProvider();
    }

    private static String pbkdf2(String password, String salt, int c, int dkLen) throws Exception {
        // The PRF is not given here, so PBKDF2 uses its own default, and the known answers are
        // those for HMAC-SHA1.
        return Hex.dumpHex(new PBKDF2(new PBEKey(password.getBytes("US-ASCII")),
            new PBEParameterSpec(salt.getBytes("US-ASCII"), c), dkLen).process());
    }

    /** RFC 6070, with a key longer than one HMAC-SHA1 block. */
    @Test
    public void pbkdf2KnownAnswers() throws Exception {
        assertEquals("0C8F3569888F28555F1932429C21D7EF468CC74C", pbkdf2("password", "salt", 1, 20));
        assertEquals("EA2AE9D11CA3B1BD03FC1E171440BBAFDAC4A33C", pbkdf2("password", "salt", 2, 20));
        assertEquals("4B1C0F64B4E1AC208BD70B3CC21A0C3054156920", pbkdf2("password", "salt", 4096, 20));
        // Twenty-five bytes need two 20-byte blocks of HMAC-SHA1 output, the second cut to its
        // first 5 bytes.
        assertEquals("3D2EEC4FE41C849B80C8D83662C0E44A8B291A964CF2F07038",
            pbkdf2("passwordPASSWORDpassword", "saltSALTsaltSALTsaltSALTsaltSALTsalt", 4096, 25));
    }

    /** PBKDF1 is the digest iterated over password || salt, cut to dkLen, which may not exceed it. */
    @Test
    public void pbkdf1IteratesTheDigest() throws Exception {
        // An 8-byte salt and 1000 iterations, shared by both digests below.
        PBEParameterSpec params = new PBEParameterSpec(Hex.parseHexaString("78578E5A5D63CB06"), 1000);
        PBEKey password = new PBEKey("password".getBytes("US-ASCII"));
        // MD5 comes from the platform's default provider, since no provider is named.
        assertEquals("C11246E6B87E77A09AB0643DE76E1EA7",
            Hex.dumpHex(new PBKDF1(password, params, MessageDigest.getInstance("MD5"), 16).process()));
        // SHA1 comes from this provider; its 20-byte output is cut to the 16 bytes asked for.
        assertEquals("DC19847E05C64D2FAF10EBFB4A3D2A20",
            Hex.dumpHex(new PBKDF1(password, params, MessageDigest.getInstance("SHA1", LordaraProvider.NAME), 16).process()));
        try {
            // The constructor itself refuses 17 bytes, before process is called.
            new PBKDF1(password, params, MessageDigest.getInstance("MD5"), 17);
            org.junit.Assert.fail("17 bytes from a 16-byte digest");
        } catch (InvalidParameterException expected) {
        }
    }

    /** PBES2 parameters are read with the PRF left out as its default; one naming HMAC-SHA256 is refused. */
    @Test
    public void pbes2RefusesAPrfOtherThanHmacSha1() throws Exception {
        // The encryption-scheme part, appended unchanged to both encodings below.
        String scheme = "301C06082A831A8C9A440104041000000000000000000000000000000000";
        PBES2Data read = new PBES2Data(Hex.parseHexaString(
            "303E301E06092A864886F70D01050C30110408010203040506070802020800020110" + scheme));
        // Values read from the key-derivation part of the accepted encoding.
        assertEquals(2048, read.getIterationCount());
        assertEquals(16, read.getKeyLength());
        try {
            // Rejected while parsing, in the constructor, with an ASN1Exception.
            new PBES2Data(Hex.parseHexaString("304C302C06092A864886F70D01050C301F04080102030405060708020208000201"
                + "10300C06082A864886F70D02090500" + scheme));
            org.junit.Assert.fail("hmacWithSHA256 taken as hmacWithSHA1");
        } catch (com.lordara.asn1.ASN1Exception expected) {
        }
    }
}
