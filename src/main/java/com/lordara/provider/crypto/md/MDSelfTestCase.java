/*
 * Runs a known-answer check on five digest classes. Each gets a fresh instance, takes one fixed
 * message through _engineUpdate, is finished with _engineDigest, and is compared byte for byte
 * with a hard-coded expected digest. The first mismatch throws KSXRuntimeException, so any later
 * algorithms go unchecked.
 */
package com.lordara.provider.crypto.md;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SelfTestCase;
import com.lordara.cryptox.util.Hex;

import java.util.Arrays;

public class MDSelfTestCase implements SelfTestCase {


    /**
     * Returns normally only when all five digests match; otherwise the exception message names the
     * algorithm that failed.
     */
    @Override
    public void selfTest() {

        // SHA1
        SHA1 sha1 = new SHA1();
        byte[] tmp = "Hello World".getBytes();
        sha1._engineUpdate(tmp, 0, tmp.length);
        // The expected digest is written as signed byte literals, so values above 127 need the
        // (byte) cast; there are 20 bytes in all.
        byte[] b = {10, 77, 85, (byte) 168, (byte) 215, 120, (byte) 229, 2, 47, (byte) 171, 112, 25, 119, (byte) 197, (byte) 216, 64,
                (byte) 187, (byte) 196, (byte) 134, (byte) 208};
        // Finishes the hash over all bytes passed to _engineUpdate.
        byte[] shared = sha1._engineDigest();
        // Arrays.equals also fails when the lengths differ, so a digest of the wrong size is
        // caught too.
        if (!Arrays.equals(b, shared)) {
            throw new KSXRuntimeException("SHA1 SelfTest Failed");
        }

        // SHA256
        SHA256 sha256 = new SHA256();
        tmp = "abc".getBytes();
        sha256._engineUpdate(tmp, 0, tmp.length);
        // Hex.parseHexaString turns each pair of hex digits into one byte, so these 64 digits give
        // 32 bytes.
        b = Hex.parseHexaString("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD");
        shared = sha256._engineDigest();
        if (!Arrays.equals(b, shared)) {
            throw new KSXRuntimeException("SHA256 SelfTest Failed");
        }

        // SHA384
        SHA384 sha384 = new SHA384();
        tmp = "abc".getBytes();
        sha384._engineUpdate(tmp, 0, tmp.length);
        b = Hex.parseHexaString("CB00753F45A35E8BB5A03D699AC65007272C32AB0EDED1631A8B605A43FF5BED8086072BA1E7CC2358BAECA134C825A7");
        shared = sha384._engineDigest();
        if (!Arrays.equals(b, shared)) {
            throw new KSXRuntimeException("SHA384 SelfTest Failed");
        }

        // SHA512
        SHA512 sha512 = new SHA512();
        tmp = "abc".getBytes();
        sha512._engineUpdate(tmp, 0, tmp.length);
        b = Hex.parseHexaString("DDAF35A193617ABACC417349AE20413112E6FA4E89A97EA20A9EEEE64B55D39A2192992A274FC1A836BA3C23A3FEEBBD454D4423643CE80E2A9AC94FA54CA49F");
        shared = sha512._engineDigest();
        if (!Arrays.equals(b, shared)) {
            throw new KSXRuntimeException("SHA512 SelfTest Failed");
        }

        // HAS160
        HAS160 has160 = new HAS160();

        tmp = "Hello World".getBytes();
        has160._engineUpdate(tmp, 0, tmp.length);

        // Reuses the SHA1 input message; these 40 hex digits give a 20-byte digest.
        b = Hex.parseHexaString("DCE2BBEF9406E70551980F3C21A1BD0A1AD5B5C6");
        shared = has160._engineDigest();
        if (!Arrays.equals(b, shared)) {
            throw new KSXRuntimeException("HAS160 SelfTest Failed");
        }

    }

}
