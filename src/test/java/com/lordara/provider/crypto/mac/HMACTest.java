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
        Mac mac = Mac.getInstance(alg, LordaraProvider.NAME);
        mac.init(new HMACKey(key));
        return Hex.dumpHex(mac.doFinal(msg.getBytes("US-ASCII")));
    }

    private static byte[] repeat(int b, int n) {
        byte[] k = new byte[n];
        Arrays.fill(k, (byte) b);
        return k;
    }

    /** RFC 2202 test cases 1, 2 and 6 (a key longer than the block is hashed first). */
    @Test
    public void hmacSha1KnownAnswers() throws Exception {
        assertEquals("B617318655057264E28BC0B6FB378C8EF146BE00", hmac("HMACwithSHA1", repeat(0x0b, 20), "Hi There"));
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79",
            hmac("HMACwithSHA1", "Jefe".getBytes("US-ASCII"), "what do ya want for nothing?"));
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
}
