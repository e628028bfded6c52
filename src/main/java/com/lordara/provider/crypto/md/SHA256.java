/*
 * Computes a SHA-256 digest incrementally. _engineUpdate gathers bytes in a 64-byte buffer and
 * hands each full block, read as 16 big-endian words, to processBlock, which expands them to 64
 * words and runs 64 rounds over eight state words. The array overload fills a partial buffer byte
 * by byte, then hashes whole blocks straight from the input. _engineDigest pads, appends the bit
 * length, hashes the last block, writes all eight state words and resets so a new message can
 * begin.
 */
package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

public class SHA256 extends MessageDigest {

  /**
   * Round constants, one per round and indexed 0 to 63 by processBlock.
   */
  private static final int[] roundConstants = { // 64
  0x428A2F98, 0x71374491, 0xB5C0FBCF, 0xE9B5DBA5, 0x3956C25B, 0x59F111F1,
      0x923F82A4, 0xAB1C5ED5, 0xD807AA98, 0x12835B01, 0x243185BE, 0x550C7DC3,
      0x72BE5D74, 0x80DEB1FE, 0x9BDC06A7, 0xC19BF174, 0xE49B69C1, 0xEFBE4786,
      0x0FC19DC6, 0x240CA1CC, 0x2DE92C6F, 0x4A7484AA, 0x5CB0A9DC, 0x76F988DA,
      0x983E5152, 0xA831C66D, 0xB00327C8, 0xBF597FC7, 0xC6E00BF3, 0xD5A79147,
      0x06CA6351, 0x14292967, 0x27B70A85, 0x2E1B2138, 0x4D2C6DFC, 0x53380D13,
      0x650A7354, 0x766A0ABB, 0x81C2C92E, 0x92722C85, 0xA2BFE8A1, 0xA81A664B,
      0xC24B8B70, 0xC76C51A3, 0xD192E819, 0xD6990624, 0xF40E3585, 0x106AA070,
      0x19A4C116, 0x1E376C08, 0x2748774C, 0x34B0BCB5, 0x391C0CB3, 0x4ED8AA4A,
      0x5B9CCA4F, 0x682E6FF3, 0x748F82EE, 0x78A5636F, 0x84C87814, 0x8CC70208,
      0x90BEFFFA, 0xA4506CEB, 0xBEF9A3F7, 0xC67178F2 };

  private int byteCount;
  private int[] state;
  private byte[] buffer;
  /**
   * Holds 64 words: 16 read from the block, then 48 derived by processBlock, so only indexes 0 to
   * 15 are filled by callers.
   */
  private int[] words;

  public SHA256() {
    super("SHA-256");

    state = new int[8];
    buffer = new byte[64];
    words = new int[64];

    engineReset();
  }

  // Read in big-endian.
  private static final int readWordBE(byte[] buffer, int offset) {
    int word = (buffer[offset] << 24) & 0xff000000
        | (buffer[offset + 1] << 16) & 0x00ff0000
        | (buffer[offset + 2] << 8) & 0x0000ff00;
    word |= buffer[offset + 3] & 0x000000ff;

    return word;
  }

  // Output in big-endian.
  private static final void writeWordBE(byte[] buffer, int offset, int word) {
    buffer[offset] = (byte) (word >>> 24);
    buffer[offset + 1] = (byte) (word >>> 16);
    buffer[offset + 2] = (byte) (word >>> 8);
    buffer[offset + 3] = (byte) word;
  }

  @Override
  protected byte[] _engineDigest() {
    // Captured before padding bumps byteCount; the long cast stops the bit count wrapping once
    // byteCount reaches 0x20000000.
    long messageLength = (long) byteCount << (long) 3;

    // Add padding.
    engineUpdate((byte) 0x80);
    // Pads to 56 bytes into a block, leaving room for the 8-byte length; a 3-byte message gets
    // 0x80 plus 52 zeros.
    while ((byteCount & 63) != 56) {
      engineUpdate((byte) 0x0);
    }

    // Copy length in big-endian format to final block and process.
    for (int i = 0; i < 14; i++) {
      // The first 14 words come from buffer; the length fills words 14 and 15 directly, so this
      // block never goes through _engineUpdate.
      words[i] = readWordBE(buffer, i << 2);
    }
    words[14] = (int) (messageLength >>> 32);
    words[15] = (int) messageLength;
    processBlock(state, words);

    // Output digest in big-endian format.
    byte[] hash = new byte[32];
    writeWordBE(hash, 0, state[0]);
    writeWordBE(hash, 4, state[1]);
    writeWordBE(hash, 8, state[2]);
    writeWordBE(hash, 12, state[3]);
    writeWordBE(hash, 16, state[4]);
    writeWordBE(hash, 20, state[5]);
    writeWordBE(hash, 24, state[6]);
    writeWordBE(hash, 28, state[7]);

    engineReset();

    // Return digest.
    return hash;
  }

  @Override
  protected int _engineGetDigestLength() {
    return 32; // 256-bits
  }

  /**
   * buffer keeps stale bytes, but byteCount 0 means each slot is rewritten before any block is
   * read.
   */
  @Override
  protected void _engineReset() {
    // Load initial vector.
    state[0] = 0x6A09E667;
    state[1] = 0xBB67AE85;
    state[2] = 0x3c6EF372;
    state[3] = 0xA54FF53A;
    state[4] = 0x510E527F;
    state[5] = 0x9B05688C;
    state[6] = 0x1f83D9AB;
    state[7] = 0x5BE0CD19;

    byteCount = 0;
  }

  @Override
  protected void _engineUpdate(byte input) {
    // Collect and process if necessary.
    buffer[byteCount & 63] = input;
    // Slot 63 now holds the last byte of a block, so it is hashed before byteCount advances.
    if ((byteCount & 63) == 63) {
      // Process in big-endian format.
      for (int i = 0; i < 16; i++) {
        words[i] = readWordBE(buffer, i << 2);
      }
      processBlock(state, words);
    }

    ++byteCount;
  }

  @Override
  protected void _engineUpdate(byte[] input, int offset, int length) {
    int index = 0;

    // Feed single bytes until the current block is one byte short of full.
    while (((byteCount & 63) != 63) && index < length) {
      engineUpdate(input[offset + index]);
      ++index;
    }
    // Input exhausted during the top-up, including the length-0 case.
    if ((length - index) == 0) {
      return;
    }

    // Fills slot 63, so the buffered block is hashed and byteCount becomes a multiple of 64.
    engineUpdate(input[offset + index]);
    ++index;

    // Process whole blocks directly from the input in big-endian format.
    while (length - index > 64) {
      // Example: byteCount 10 and length 200 give 53 top-up bytes, one completing byte, two direct
      // blocks to index 182, then 18 bytes through buffer, ending at byteCount 210.
      for (int i = 0; i < 16; i++, index += 4) {
        words[i] = readWordBE(input, offset + index);
      }
      // Direct blocks bypass _engineUpdate, so the count is kept in step here for the buffer slot
      // and final length.
      byteCount += 64; // Increment ourselves!
      processBlock(state, words);
    }

    // Process the remaining bytes one at a time.
    while ((length - index) != 0) {
      engineUpdate(input[offset + index]);
      ++index;
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // A fresh object gets copies of state, words, buffer and byteCount, so it can finish the same
    // message separately.
    SHA256 newDigest = new SHA256();

    System.arraycopy(state, 0, newDigest.state, 0, state.length);
    System.arraycopy(words, 0, newDigest.words, 0, words.length);

    newDigest.byteCount = byteCount;

    System.arraycopy(buffer, 0, newDigest.buffer, 0, buffer.length);

    return newDigest;
  }

  /**
   * Expands words to 64 entries, runs 64 rounds and adds the results into state; additions wrap
   * modulo 2^32 through int overflow.
   */
  public final void processBlock(int[] state, int[] words) {
    int processBlock_temp1;
    int processBlock_temp2;

    // Generate final correct block.
    for (int i = 16; i < 64; i++) {
      int temp = words[i - 2];
      // S1 uses right rotations by 17 and 19 and a shift by 10 of word i-2; S0 uses 7, 18 and a
      // shift by 3 of word i-15.
      int S1 = ((temp >>> 17) | (temp << 15))
          ^ ((temp >>> 19) | (temp << 13)) ^ (temp >>> 10);
      temp = words[i - 15];
      int S0 = ((temp >>> 7) | (temp << 25)) ^ ((temp >>> 18) | (temp << 14))
          ^ (temp >>> 3);
      words[i] = S1 + words[i - 7] + S0 + words[i - 16];
    }

    int a = state[0];
    int b = state[1];
    int c = state[2];
    int d = state[3];
    int e = state[4];
    int f = state[5];
    int g = state[6];
    int h = state[7];

    for (int i = 0; i < 64; i++) {
      // sum0 is a rotated right by 2, 13 and 22; sum1 is e rotated by 6, 11 and 25.
      int sum0 = ((a >>> 2) | (a << 30)) ^ ((a >>> 13) | (a << 19))
          ^ ((a >>> 22) | (a << 10));
      int sum1 = ((e >>> 6) | (e << 26)) ^ ((e >>> 11) | (e << 21))
          ^ ((e >>> 25) | (e << 7));
      // ch takes f where e is 1 and g where e is 0; maj sets a bit when two or more of a, b, c
      // have it.
      int ch = (e & f) ^ (~e & g);
      int maj = (a & b) ^ (a & c) ^ (b & c);
      processBlock_temp1 = h + sum1 + ch + roundConstants[i] + words[i];
      processBlock_temp2 = sum0 + maj;

      h = g;
      g = f;
      f = e;
      // Only e and a receive new values each round; the other words just move down one place.
      e = d + processBlock_temp1;
      d = c;
      c = b;
      b = a;
      a = processBlock_temp1 + processBlock_temp2;
    }

    // Feed-forward: the round output is added into the prior chaining state.
    state[0] += a;
    state[1] += b;
    state[2] += c;
    state[3] += d;
    state[4] += e;
    state[5] += f;
    state[6] += g;
    state[7] += h;
  }
}
