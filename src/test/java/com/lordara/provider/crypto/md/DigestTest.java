/*
 * Checks the provider's SHA-1, SHA-2 and HAS160 digests against known answers. The digest helper
 * takes a fresh instance by provider name for each one-shot hash. The last HAS160 case instead
 * feeds a long message through repeated update calls, so the provider's buffering of partial
 * blocks across calls is tested too.
 */
package com.lordara.provider.crypto.md;

import static org.junit.Assert.assertEquals;

import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class DigestTest {

    @BeforeClass
    public static void install() {
        LordaraProvider.addAsProvider();
    }

    private static String digest(String alg, byte[] msg) throws Exception {
        // One-shot digest on a new instance, so no earlier input can leak into the result.
        return Hex.dumpHex(MessageDigest.getInstance(alg, LordaraProvider.NAME).digest(msg));
    }

    /** FIPS 180-4 examples for "abc". */
    @Test
    public void shaKnownAnswers() throws Exception {
        byte[] abc = "abc".getBytes("US-ASCII");
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", digest("SHA-1", abc));
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", digest("SHA-256", abc));
        assertEquals("CB00753F45A35E8BB5A03D699AC65007272C32AB0EDED1631A8B605A43FF5BED8086072BA1E7CC2358BAECA134C825A7",
            digest("SHA-384", abc));
        assertEquals("DDAF35A193617ABACC417349AE20413112E6FA4E89A97EA20A9EEEE64B55D39A"
            + "2192992A274FC1A836BA3C23A3FEEBBD454D4423643CE80E2A9AC94FA54CA49F", digest("SHA-512", abc));
    }

    /**
     * HAS-160 of the standard's messages: empty, "a", "abc", a two-block message whose padding
     * needs a second block, and a million "a" fed in pieces.
     */
    @Test
    public void has160KnownAnswers() throws Exception {
        assertEquals("307964EF34151D37C8047ADEC7AB50F4FF89762D", digest("HAS160", new byte[0]));
        assertEquals("4872BCBC4CD0F0A9DC7C2F7045E5B43B6C830DB8", digest("HAS160", "a".getBytes("US-ASCII")));
        assertEquals("975E810488CF2A3D49838478124AFCE4B1C78804", digest("HAS160", "abc".getBytes("US-ASCII")));
        // The message is 56 bytes, and the padding byte plus the 8-byte length need 9 more, more
        // than the 8 left in the 64-byte block, so padding spills into a second block.
        assertEquals("86CE4C4C713AA7EF6E65AB9F92353B0CFECAD347",
            digest("HAS160", "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes("US-ASCII")));
        MessageDigest md = MessageDigest.getInstance("HAS160", LordaraProvider.NAME);
        byte[] chunk = new byte[1000];
        Arrays.fill(chunk, (byte) 'a');
        // One thousand updates of 1000 bytes give 1,000,000 bytes; since 1000 is 15 blocks of 64
        // plus 40, every call leaves a partial block that the next one must complete.
        for (int i = 0; i < 1000; i++) {
            md.update(chunk, 0, 1000);
        }
        assertEquals("D6AD6F0608B878DA9B87999C2525CC84F4C9F18D", Hex.dumpHex(md.digest()));
    }
}
