/*
 * Checks the provider's HMAC with SHA-1, SHA-256, SHA-384 and SHA-512 against known answers, and
 * that reset keeps the key. Each hmac call builds a new Mac by provider name, initializes it with
 * an HMACKey of the raw key bytes, and returns the tag of the ASCII message as hex. Keys both
 * shorter and longer than the hash block are used, so the path that zero-pads the key and the path
 * that hashes it first are both exercised.
 */
package com.lordara.provider.crypto.mac;

import static org.junit.Assert.assertEquals;

import com.lordara.cryptox.Mac;
import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class HMACTest {

    @BeforeClass
    public static void install() {
        LordaraProvider.addAsProvider();
    }

    private static String hmac(String alg, byte[] key, String msg) throws Exception {
        // A new Mac per call, so no key or input carries over between cases.
        Mac mac = Mac.getInstance(alg, LordaraProvider.NAME);
        mac.init(new HMACKey(key));
        return Hex.dumpHex(mac.doFinal(msg.getBytes("US-ASCII")));
    }

    /**
     * Only the low 8 bits of b are kept; for example 0xaa becomes the byte -86, which is 0xAA.
     */
    private static byte[] repeat(int b, int n) {
        byte[] k = new byte[n];
        Arrays.fill(k, (byte) b);
        return k;
    }

    /** RFC 2202 test cases 1, 2 and 6 (a key longer than the block is hashed first). */
    @Test
    public void hmacSha1KnownAnswers() throws Exception {
        // A 20-byte key, shorter than the 64-byte SHA-1 block, so it is zero-padded rather than
        // hashed.
        assertEquals("B617318655057264E28BC0B6FB378C8EF146BE00", hmac("HMACwithSHA1", repeat(0x0b, 20), "Hi There"));
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79",
            hmac("HMACwithSHA1", "Jefe".getBytes("US-ASCII"), "what do ya want for nothing?"));
        // The 80-byte key exceeds the 64-byte block, so it is first hashed down to 20 bytes.
        assertEquals("AA4AE5E15272D00E95705637CE8A3B55ED402112",
            hmac("HMACwithSHA1", repeat(0xaa, 80), "Test Using Larger Than Block-Size Key - Hash Key First"));
    }

    /** RFC 4231 test cases 1 and 2. */
    @Test
    public void hmacSha256KnownAnswers() throws Exception {
        assertEquals("B0344C61D8DB38535CA8AFCEAF0BF12B881DC200C9833DA726E9376C2E32CFF7",
            hmac("HMACwithSHA256", repeat(0x0b, 20), "Hi There"));
        assertEquals("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843",
            hmac("HMACwithSHA256", "Jefe".getBytes("US-ASCII"), "what do ya want for nothing?"));
    }

    /** RFC 4231 test cases 1, 2 and 6 for the 128-byte block hashes (case 6 hashes the 131-byte key first). */
    @Test
    public void hmacSha384AndSha512KnownAnswers() throws Exception {
        assertEquals("AFD03944D84895626B0825F4AB46907F15F9DADBE4101EC682AA034C7CEBC59CFAEA9EA9076EDE7F4AF152E8B2FA9CB6",
            hmac("HMACwithSHA384", repeat(0x0b, 20), "Hi There"));
        assertEquals("AF45D2E376484031617F78D2B58A6B1B9C7EF464F5A01B47E42EC3736322445E8E2240CA5E69E2C78B3239ECFAB21649",
            hmac("HMACwithSHA384", "Jefe".getBytes("US-ASCII"), "what do ya want for nothing?"));
        // SHA-384 and SHA-512 use a 128-byte block, so a 131-byte key is needed to reach the
        // hashing path.
        assertEquals("4ECE084485813E9088D2C63A041BC5B44F9EF1012A2B588F3CD11F05033AC4C60C2EF6AB4030FE8296248DF163F44952",
            hmac("HMACwithSHA384", repeat(0xaa, 131), "Test Using Larger Than Block-Size Key - Hash Key First"));
        assertEquals("87AA7CDEA5EF619D4FF0B4241A1D6CB02379F4E2CE4EC2787AD0B30545E17CDE"
            + "DAA833B7D6B8A702038B274EAEA3F4E4BE9D914EEB61F1702E696C203A126854",
            hmac("HMACwithSHA512", repeat(0x0b, 20), "Hi There"));
        assertEquals("164B7A7BFCF819E2E395FBE73B56E0A387BD64222E831FD610270CD7EA250554"
            + "9758BF75C05A994A6D034F65F8F0E6FDCAEAB1A34D4A6B4B636E070A38BCE737",
            hmac("HMACwithSHA512", "Jefe".getBytes("US-ASCII"), "what do ya want for nothing?"));
        assertEquals("80B24263C7C1A3EBB71493C1DD7BE8B49B46D1F41B4AEEC1121B013783F8F352"
            + "6B56D037E05F2598BD0FD2215D6A1E5295E64F73F63F0AEC8B915A985D786598",
            hmac("HMACwithSHA512", repeat(0xaa, 131), "Test Using Larger Than Block-Size Key - Hash Key First"));
    }

    /** Reset drops the input but keeps the key, so the next MAC needs no new init (RFC 2202 case 2). */
    @Test
    public void resetKeepsTheKey() throws Exception {
        Mac mac = Mac.getInstance("HMACwithSHA1", LordaraProvider.NAME);
        mac.init(new HMACKey("Jefe".getBytes("US-ASCII")));
        // Had this input survived the reset, the tag below would not match.
        mac.update("stale".getBytes("US-ASCII"));
        mac.reset();
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79",
            Hex.dumpHex(mac.doFinal("what do ya want for nothing?".getBytes("US-ASCII"))));
    }
}
