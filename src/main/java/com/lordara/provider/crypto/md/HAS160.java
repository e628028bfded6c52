/*
 * Computes HAS-160 one byte at a time. Bytes collect in a 64-byte buffer at position byteCount mod
 * 64. When the 64th byte arrives, the buffer is turned into sixteen little-endian words and
 * compressed into state. _engineDigest pads through the same byte path, reads the state out and
 * resets, so one instance can hash one message after another.
 */
package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

/**
 * HAS-160 (TTAS.KO-12.0011/R2), the Korean hash of KCDSA: 160 bits, 64-byte blocks, SHA-1's
 * initial values, little-endian words and length, and 80 steps in four rounds with their own
 * message orders, rotations and four extra words per round.
 */
public class HAS160 extends MessageDigest {

    /**
     * Added at every step of a round; it is indexed by round only.
     */
    private static final int[] K = {0x00000000, 0x5a827999, 0x6ed9eba1, 0x8f1bbcdc};
    /**
     * Rotation applied to b after each step, one value per round.
     */
    private static final int[] S2 = {10, 17, 25, 30};
    /**
     * Rotation applied to a, chosen by step position; the same twenty values are used in every
     * round.
     */
    private static final int[] S1 = {5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13};
    /** The word of each step, per round; 16 to 19 are the round's extra words. */
    private static final int[][] ORDER = {
        {18, 0, 1, 2, 3, 19, 4, 5, 6, 7, 16, 8, 9, 10, 11, 17, 12, 13, 14, 15},
        {18, 3, 6, 9, 12, 19, 15, 2, 5, 8, 16, 11, 14, 1, 4, 17, 7, 10, 13, 0},
        {18, 12, 5, 14, 7, 19, 0, 9, 2, 11, 16, 4, 13, 6, 15, 17, 8, 1, 10, 3},
        {18, 7, 2, 13, 8, 19, 3, 14, 9, 4, 16, 15, 10, 5, 0, 17, 11, 6, 1, 12}};
    /** The four words XORed into each extra word X16..X19, per round. */
    private static final int[][][] EXTRA = {
        {{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}},
        {{3, 6, 9, 12}, {15, 2, 5, 8}, {11, 14, 1, 4}, {7, 10, 13, 0}},
        {{12, 5, 14, 7}, {0, 9, 2, 11}, {4, 13, 6, 15}, {8, 1, 10, 3}},
        {{7, 2, 13, 8}, {3, 14, 9, 4}, {15, 10, 5, 0}, {11, 6, 1, 12}}};

    private final byte[] buffer = new byte[64];
    private final int[] state = new int[5];
    /**
     * Scratch space for one block's words. It is fully rewritten for each block, which is why
     * clone does not copy it.
     */
    private final int[] x = new int[20];
    /**
     * Message length in bytes so far; its low six bits give the buffer position.
     */
    private long byteCount;

    public HAS160() {
        super("HAS160");
        _engineReset();
    }

    protected int _engineGetDigestLength() {
        return 20;
    }

    protected void _engineReset() {
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        state[4] = 0xc3d2e1f0;
        byteCount = 0;
    }

    protected void _engineUpdate(byte input) {
        buffer[(int) (byteCount & 63)] = input;
        // At position 63 the buffer is full, so it is compressed at once, and the increment then
        // wraps the position back to 0.
        if ((byteCount & 63) == 63) {
            processBlock(buffer, 0);
        }
        byteCount++;
    }

    protected void _engineUpdate(byte[] input, int offset, int len) {
        for (int i = 0; i < len; i++) {
            _engineUpdate(input[offset + i]);
        }
    }

    protected byte[] _engineDigest() {
        long bits = byteCount << 3;
        _engineUpdate((byte) 0x80);
        // Pads to 56 mod 64 so the 8 length bytes end a block. A 3-byte message gets 0x80 at
        // position 3 and zeros through 55; a 56-byte message puts 0x80 at 56 and spills into a
        // second block.
        while ((byteCount & 63) != 56) {
            _engineUpdate((byte) 0);
        }
        for (int i = 0; i < 8; i++) {
            // The length is written least significant byte first; its last byte lands at position
            // 63 and triggers the final compression.
            _engineUpdate((byte) (bits >>> (8 * i)));
        }
        byte[] digest = new byte[20];
        for (int i = 0; i < 20; i++) {
            // Byte i is byte i mod 4 of word i / 4, lowest byte first.
            digest[i] = (byte) (state[i >> 2] >>> (8 * (i & 3)));
        }
        _engineReset();
        return digest;
    }

    public Object clone() throws CloneNotSupportedException {
        HAS160 copy = new HAS160();
        System.arraycopy(buffer, 0, copy.buffer, 0, 64);
        System.arraycopy(state, 0, copy.state, 0, 5);
        copy.byteCount = byteCount;
        return copy;
    }

    private void processBlock(byte[] block, int off) {
        for (int i = 0; i < 16; i++) {
            int p = off + 4 * i;
            // The top byte needs no mask because its sign bits are shifted out past bit 31.
            x[i] = (block[p] & 0xff) | (block[p + 1] & 0xff) << 8 | (block[p + 2] & 0xff) << 16 | block[p + 3] << 24;
        }
        processBlock(state, x);
    }

    /**
     * One compression: state (five words) is updated in place from the 16 message words in
     * x[0..15]; x[16..19] are overwritten with the extra words.
     */
    public static void processBlock(int[] state, int[] x) {
        int a = state[0], b = state[1], c = state[2], d = state[3], e = state[4];
        for (int round = 0; round < 4; round++) {
            for (int k = 0; k < 4; k++) {
                int[] w = EXTRA[round][k];
                // The extra words are recomputed each round from that round's table; for example,
                // round 1's x[18] is x11 ^ x14 ^ x1 ^ x4.
                x[16 + k] = x[w[0]] ^ x[w[1]] ^ x[w[2]] ^ x[w[3]];
            }
            for (int j = 0; j < 20; j++) {
                int f;
                if (round == 0) {
                    f = (b & c) | (~b & d);
                } else if (round == 2) {
                    f = c ^ (b | ~d);
                } else {
                    f = b ^ c ^ d;
                }
                // ORDER picks the word, so each round reads all twenty words (the sixteen message
                // words and its four extra ones) once each, in its own sequence.
                int t = Integer.rotateLeft(a, S1[j]) + f + e + x[ORDER[round][j]] + K[round];
                e = d;
                d = c;
                c = Integer.rotateLeft(b, S2[round]);
                b = a;
                a = t;
            }
        }
        // The round output is added to the chaining value, wrapping mod 2^32.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
        state[4] += e;
    }
}
