/*
 * Computes a SHA-1 digest incrementally. Bytes are gathered in a 64-byte buffer by _engineUpdate,
 * and each time the buffer fills, its 16 big-endian words go to processBlock, which folds them
 * into the five-word chaining state. The array overload of _engineUpdate first tops up a partial
 * buffer byte by byte, then hashes whole blocks straight from the caller's array. Both
 * _engineDigest methods pad the stream, append the bit length, hash the last block, write the
 * state out big-endian and reset, so the object can take a new message.
 */
package com.lordara.provider.crypto.md;

import com.lordara.cryptox.MessageDigest;

import java.security.DigestException;

public class SHA1 extends MessageDigest {

  /**
   * Starting chaining values, loaded into state by _engineReset before the first block and after
   * each digest.
   */
  public static final int A0 = 0x67452301;
  public static final int B0 = 0xefcdab89;
  public static final int C0 = 0x98badcfe;
  public static final int D0 = 0x10325476;
  public static final int E0 = 0xc3d2e1f0;
  /**
   * Additive round constants: K0 for rounds 0 to 19, K1 for 20 to 39, K2 for 40 to 59 and K3 for
   * 60 to 79 of processBlock.
   */
  public static final int K0 = 0x5a827999;
  public static final int K1 = 0x6ed9eba1;
  public static final int K2 = 0x8f1bbcdc;
  public static final int K3 = 0xca62c1d6;

  private byte[] buffer;
  /**
   * Bytes absorbed since the last reset, padding included during a digest; its low six bits are
   * the next slot in buffer.
   */
  private int byteCount;
  private int[] state;
  /**
   * Scratch for one block's 16 words; processBlock overwrites them with schedule words, so callers
   * refill it before every call.
   */
  private int[] words;

  public SHA1() {
    super("SHA1");

    buffer = new byte[64];
    words = new int[16];
    state = new int[5];

    _engineReset();
  }

  /**
   * Choose: each result bit comes from y where x is 1 and from z where x is 0.
   */
  public static final int FF0(int x, int y, int z) {
    return x & y | ~x & z;
  }

  public static final int FF1(int x, int y, int z) {
    return x ^ y ^ z;
  }

  /**
   * Majority: a result bit is 1 when at least two of x, y and z have it set.
   */
  public static final int FF2(int x, int y, int z) {
    return x & y | x & z | y & z;
  }

  /**
   * Each mask strips the sign extension a byte gets when promoted to int; for example byte 0x80
   * widens to 0xFFFFFF80, and after << 16 the mask keeps only 0x00800000.
   */
  private static final int readWordBE(byte[] buffer, int offset) {
    // Read in big-endian.
    int word = (buffer[offset] << 24) & 0xff000000
        | (buffer[offset + 1] << 16) & 0x00ff0000
        | (buffer[offset + 2] << 8) & 0x0000ff00;
    word |= buffer[offset + 3] & 0x000000ff;

    return word;
  }

  private static final void writeWordBE(byte[] buffer, int offset, int word) {
    // Output in big-endian.
    buffer[offset] = (byte) (word >>> 24);
    buffer[offset + 1] = (byte) (word >>> 16);
    buffer[offset + 2] = (byte) (word >>> 8);
    buffer[offset + 3] = (byte) word;
  }

  /**
   * Java masks the shift count to five bits, so an offset of 0 returns the word unchanged; callers
   * here pass 5 and 30.
   */
  public static final int rotateLeft(int word, int offset) {
    return (word << offset) | (word >>> (32 - offset));
  }

  @Override
  protected int _engineDigest(byte[] digest, int offset, int size)
      throws DigestException {
    // The check runs before any padding, so a too-small output buffer leaves the running hash
    // untouched.
    if (size < 20 || digest.length - offset < 20) {
      throw new DigestException("Not enough buffer to hold digest");
    }

    // Length is captured before padding raises byteCount; casting before the shift keeps high
    // bits, e.g. 0x20000000 bytes gives 0x100000000 bits, which an int shift would turn into 0.
    long messageLength = (long) byteCount << 3;

    // Add padding.
    _engineUpdate((byte) 0x80);

    // Zero-fill to 56 bytes into a block, leaving 8 for the length. A 3-byte message gets 0x80 at
    // index 3 and 52 zeros; a 56-byte message gets 0x80 and 7 zeros, which complete and hash that
    // block, then 56 more zeros.
    while ((byteCount & 0x3f) != 56) {
      _engineUpdate((byte) 0x0);
    }

    // Copy message length to final block in big-endian byte order.
    for (int i = 0; i < 14; i++) {
      // The length goes straight into words 14 and 15, high half first, so this last block is
      // hashed here rather than through _engineUpdate.
      words[i] = readWordBE(buffer, i << 2);
    }
    words[14] = (int) (messageLength >>> 32);
    words[15] = (int) messageLength;

    processBlock(state, words);

    writeWordBE(digest, offset, state[0]);
    writeWordBE(digest, offset + 4, state[1]);
    writeWordBE(digest, offset + 8, state[2]);
    writeWordBE(digest, offset + 12, state[3]);
    writeWordBE(digest, offset + 16, state[4]);

    _engineReset();

    return 20;
  }

  @Override
  protected byte[] _engineDigest() {
    // Same padding and final block as the overload above, but the 20 bytes go into a new array.
    long messageLength = (long) byteCount << 3;

    // Add padding.
    _engineUpdate((byte) 0x80);

    while ((byteCount & 0x3f) != 56) {
      _engineUpdate((byte) 0x0);
    }

    // Copy message length to final block in big-endian byte order.
    for (int i = 0; i < 14; i++) {
      words[i] = readWordBE(buffer, i << 2);
    }
    words[14] = (int) (messageLength >>> 32);
    words[15] = (int) messageLength;

    processBlock(state, words);

    byte[] digest = new byte[20];
    writeWordBE(digest, 0, state[0]);
    writeWordBE(digest, 4, state[1]);
    writeWordBE(digest, 8, state[2]);
    writeWordBE(digest, 12, state[3]);
    writeWordBE(digest, 16, state[4]);

    _engineReset();

    return digest;
  }

  @Override
  protected int _engineGetDigestLength() {
    return 20; // 160-bits
  }

  @Override
  protected void _engineReset() {
    state[0] = A0;
    state[1] = B0;
    state[2] = C0;
    state[3] = D0;
    state[4] = E0;

    byteCount = 0;
  }

  @Override
  protected void _engineUpdate(byte input) {
    // Collect and block if necessary.
    buffer[byteCount & 63] = input;

    // The byte just stored filled slot 63, so the block is hashed before byteCount advances and
    // the next byte wraps to slot 0.
    if ((byteCount & 63) == 63) {
      // Transform words in big-endian byte order.
      for (int i = 0; i < 16; i++) {
        words[i] = readWordBE(buffer, i << 2);
      }

      processBlock(state, words);
    }

    ++byteCount;
  }

  @Override
  protected void _engineUpdate(byte[] input, int offset, int size) {
    int index = 0;

    // Feed single bytes until the current block is one byte short of full.
    while ((byteCount & 63) != 63 && index < size) {
      _engineUpdate(input[offset + index]);
      ++index;
    }

    // Input ran out while topping up; this also covers a size of 0.
    if ((size - index) == 0) {
      return;
    }

    // This byte lands in slot 63 and triggers a block, so byteCount is now a multiple of 64 and
    // buffer is empty.
    _engineUpdate(input[offset + index]);
    ++index;

    // Process whole blocks directly from the input.
    while ((size - index) > 64) {
      // With byteCount 10 and size 200: 53 bytes reach slot 63, one more hashes the block (index
      // 54), two direct blocks bring index to 182, and 18 bytes go to buffer, ending at byteCount
      // 210. Exactly 64 leftover bytes take the byte path, with the same result.
      for (int i = 0; i < 16; i++, index += 4) {
        words[i] = readWordBE(input, offset + index);
      }

      // These bytes skip _engineUpdate, so the count is advanced here to keep the buffer slot and
      // final length right.
      byteCount += 64;

      processBlock(state, words);
    }

    // Process the remaining bytes one at a time.
    while ((size - index) != 0) {
      _engineUpdate(input[offset + index]);
      ++index;
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // The new instance is reset by its constructor, then every mutable field is overwritten, so
    // the copy carries on the same message independently.
    SHA1 newDigest = new SHA1();

    System.arraycopy(state, 0, newDigest.state, 0, state.length);
    System.arraycopy(words, 0, newDigest.words, 0, words.length);

    newDigest.byteCount = byteCount;

    System.arraycopy(buffer, 0, newDigest.buffer, 0, buffer.length);

    return newDigest;
  }

  /**
   * Runs 80 rounds on one block and adds the result into state; int overflow gives the needed
   * addition modulo 2^32. words is used as a 16-entry circular schedule.
   */
  public final void processBlock(int[] state, int[] words) {
    int a = state[0];
    int b = state[1];
    int c = state[2];
    int d = state[3];
    int e = state[4];

    // Algorithm's working variables for transforms.
    int t;

    // For i = 0 upto 15.
    for (int i = 0; i < 16; i++) {
      // T = (A leftrotate 5) + Ch(B,C,D) + E + Kt + Wt;
      t = FF0(b, c, d) + K0 + rotateLeft(a, 5) + e + words[i & 15];
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }

    // For i = 16 upto 19.
    for (int i = 16; i < 20; i++) {
      // j + 13 & 15 parses as (j + 13) & 15, i.e. slot j-3 mod 16; likewise j-8 and j-14, and
      // words[j] still holds word i-16. At i = 16 this XORs words 13, 8, 2 and 0.
      int j = i & 15;
      t = words[j + 13 & 15] ^ words[j + 8 & 15] ^ words[j + 2 & 15]
          ^ words[j];

      // The rotated result replaces word i-16, which no later round reads.
      words[j] = (t << 1) | (t >>> 31);

      // T = (A leftrotate 5) + Ch(B,C,D) + E + Kt + Wt;
      t = FF0(b, c, d) + K0 + rotateLeft(a, 5) + e + words[j & 15];
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }

    // For i = 20 upto 39.
    for (int i = 20; i < 40; i++) {
      int j = i & 15;
      t = words[j + 13 & 15] ^ words[j + 8 & 15] ^ words[j + 2 & 15]
          ^ words[j];

      words[j] = (t << 1) | (t >>> 31);

      // T = (A leftrotate 5) + Parity(B,C,D) + E + Kt + Wt;
      t = FF1(b, c, d) + K1 + rotateLeft(a, 5) + e + words[j & 15];
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }

    // For i = 40 upto 59.
    for (int i = 40; i < 60; i++) {
      int j = i & 15;
      t = words[j + 13 & 15] ^ words[j + 8 & 15] ^ words[j + 2 & 15]
          ^ words[j];

      words[j] = (t << 1) | (t >>> 31);

      // T = (A leftrotate 5) + Maj(B,C,D) + E + Kt + Wt;
      t = FF2(b, c, d) + K2 + rotateLeft(a, 5) + e + words[j & 15];
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }

    // For i = 60 upto 79.
    for (int i = 60; i < 80; i++) {
      int j = i & 15;
      t = words[j + 13 & 15] ^ words[j + 8 & 15] ^ words[j + 2 & 15]
          ^ words[j];

      words[j] = (t << 1) | (t >>> 31);

      // T = (A leftrotate 5) + Parity(B,C,D) + E + Kt + Wt;
      t = FF1(b, c, d) + K3 + rotateLeft(a, 5) + e + words[j & 15];
      e = d;
      d = c;
      c = rotateLeft(b, 30);
      b = a;
      a = t;
    }

    // Feed-forward: the block's result is added to the prior state rather than replacing it.
    state[0] += a;
    state[1] += b;
    state[2] += c;
    state[3] += d;
    state[4] += e;
  }
}
