/*
 * Produces pseudo-random bytes 20 at a time by putting XKEY plus any pending XSEED through one
 * SHA-1 compression and folding the output back into XKEY. engineNextBytes hands out the current
 * block byte by byte and calls nextBlock when the block is used up. setXKey and engineSetSeed
 * change the inputs of the next block. Every method that changes state runs under the instance
 * lock, or is called only from one that does.
 */
package com.lordara.provider.crypto.random;

import com.lordara.provider.crypto.md.SHA1;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * The random number generator of FIPS 186-2 Appendix 3.1 with b = 160: each block is
 * x = G(t, XKEY + XSEED mod 2^160), then XKEY = 1 + XKEY + x mod 2^160, where G is the SHA-1
 * compression of the value padded with zeros to 512 bits, started from t = 67452301 EFCDAB89
 * 98BADCFE 10325476 C3D2E1F0. XKEY starts from the platform's seed generator; setSeed gives XSEED
 * for the next block.
 */
public class FIPS186_2Appendix3 extends SecureRandomSpi {
    private static final BigInteger MOD = BigInteger.ONE.shiftLeft(160);

    private final SHA1 sha1 = new SHA1();
    private BigInteger xkey;
    private BigInteger xseed = BigInteger.ZERO;
    private byte[] previous;
    /**
     * Starts empty so the first request computes a block; used indexes the next unread byte of the
     * current block.
     */
    private byte[] block = new byte[0];
    private int used;

    public FIPS186_2Appendix3() {
        xkey = new BigInteger(1, new SecureRandom().generateSeed(20));
    }

    /** Sets XKEY and computes the first block, which getPreviousBlock then gives. */
    public synchronized void setXKey(byte[] xkeyBytes) {
        // Only the low 160 bits of the given bytes are kept.
        xkey = new BigInteger(1, xkeyBytes).mod(MOD);
        nextBlock();
        // Marks the fresh block as spent, so the next request computes a new one and this block is
        // seen only through getPreviousBlock.
        used = block.length;
    }

    /** @return the last block computed */
    public synchronized byte[] getPreviousBlock() {
        return previous.clone();
    }

    public void nextBytes(byte[] bytes) {
        engineNextBytes(bytes);
    }

    private void nextBlock() {
        byte[] xval = toBytes(xkey.add(xseed).mod(MOD));
        // A seed feeds exactly one block and is then cleared.
        xseed = BigInteger.ZERO;
        // Words 5 to 15 stay zero, so the 160-bit value is padded with zeros to one 512-bit SHA-1
        // block, with no length padding.
        int[] words = new int[16];
        for (int i = 0; i < 5; i++) {
            words[i] = (xval[4 * i] & 0xff) << 24 | (xval[4 * i + 1] & 0xff) << 16
                | (xval[4 * i + 2] & 0xff) << 8 | (xval[4 * i + 3] & 0xff);
        }
        int[] state = {SHA1.A0, SHA1.B0, SHA1.C0, SHA1.D0, SHA1.E0};
        sha1.processBlock(state, words);
        byte[] x = new byte[20];
        for (int i = 0; i < 20; i++) {
            // Unpacks the five state words big-endian; for example, x[5] is bits 23 to 16 of
            // state[1].
            x[i] = (byte) (state[i >> 2] >>> (24 - 8 * (i & 3)));
        }
        xkey = BigInteger.ONE.add(xkey).add(new BigInteger(1, x)).mod(MOD);
        previous = x;
        block = x;
        used = 0;
    }

    private static byte[] toBytes(BigInteger v) {
        // toByteArray can give a leading sign byte (21 bytes when bit 159 is set) or fewer than 20
        // bytes. The value is right-aligned into 20 bytes, so 1 becomes nineteen zeros and then
        // 0x01.
        byte[] raw = v.toByteArray();
        byte[] out = new byte[20];
        int n = Math.min(raw.length, 20);
        System.arraycopy(raw, raw.length - n, out, 20 - n, n);
        return out;
    }

    protected synchronized void engineNextBytes(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            // For 25 bytes from a fresh state, the loop takes one whole block, then 5 bytes of a
            // second, leaving 15 for the next call.
            if (used == block.length) {
                nextBlock();
            }
            bytes[i] = block[used++];
        }
    }

    protected synchronized void engineSetSeed(byte[] seed) {
        // Replaces, rather than adds to, a seed not yet used; only the low 160 bits count.
        xseed = new BigInteger(1, seed).mod(MOD);
    }

    protected byte[] engineGenerateSeed(int numBytes) {
        // Comes from a new platform SecureRandom and neither reads nor changes XKEY.
        return new SecureRandom().generateSeed(numBytes);
    }
}
