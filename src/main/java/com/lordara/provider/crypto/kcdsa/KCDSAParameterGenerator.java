/*
 * Generates KCDSA domain parameters p, q, g, plus the j, seed and count values that let p and q be
 * re-derived. engineInit or the defaults choose the p and q sizes. engineGenerateParameters then
 * calls generatePandQ, which expands a random seed with HAS160 through h into j and then into q
 * candidates until p = 2jq + 1 is prime. After that it picks g with a^(2j) mod p, packs everything
 * into a KCDSAParameterSpec and clears the per-run fields. The fields are shared state across
 * these calls, so one instance should not run two generations at once.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.KCDSAGenParameterSpec;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class KCDSAParameterGenerator extends AlgorithmParameterGeneratorSpi {
    private BigInteger p;

    private BigInteger q;

    private BigInteger g;

    private BigInteger j;

    private BigInteger mult;

    private byte seed[];

    private int count;

    private SecureRandom random;

    /**
     * Every call to h goes through this digest, and the constructor fails with a RuntimeException
     * if the provider has no HAS160.
     */
    private MessageDigest digest = null;

    /**
     * This buffer holds the last, partial digest in h before only its low b_d bytes are copied
     * out.
     */
    private byte[] digestBytes = new byte[20];

    private static BigInteger one = BigInteger.valueOf(1);

    private static BigInteger two = BigInteger.valueOf(2);

    /**
     * h indexes this mask table by the number of leftover bits b_n to trim res[0].
     */
    private static byte[] xorBits = new byte[] { (byte) 0xFF, (byte) 0x7F,
            (byte) 0x3F, (byte) 0x1F, (byte) 0x0F, (byte) 0x07, (byte) 0x03,
            (byte) 0x01 };

    public KCDSAParameterGenerator() {
        try {
            this.digest = MessageDigest
                    .getInstance("HAS160", LordaraProvider.NAME);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private int psize = 1024;

    private int qsize = 160;

    /**
     * Fills res with l bits derived from dig by hashing it together with a
     * running counter byte; the top bits of res[0] beyond l are masked off.
     */
    private void h(byte[] dig, byte[] res, int l) throws DigestException {
        // n full 20-byte digests plus b_d bytes of one more. For l = 860: n = 5, b = 60, b_n = 4,
        // b_d = 8.
        int n = l / 160;
        int b = l % 160;
        int b_n = b % 8;
        int b_d = b / 8;
        if (b_n != 0)
            b_d++;
        // Block i is hash(dig || i) and is written from the end of res backwards. With 108 bytes
        // and n = 5, the blocks land at offsets 88, 68, 48, 28 and 8.
        for (int i = 0; i < n; i++) {
            this.digest.update(dig);
            this.digest.update((byte) i);

            this.digest.digest(res, res.length - 20 * (i + 1), 20);
        }
        this.digest.update(dig);
        this.digest.update((byte) n);

        this.digest.digest(digestBytes, 0, 20);

        // The low b_d bytes of hash(dig || n) fill the front of res. With l = 160, b_d is 0, so
        // only the mask step runs.
        System.arraycopy(digestBytes, 20 - b_d, res, 0, b_d);
        res[0] = (byte) (res[0] & xorBits[b_n]);
    }

    protected AlgorithmParameters engineGenerateParameters() {

        try {
            this.digest.reset();

            BigInteger gnew;

            this.generatePandQ();

            // a is read from psize/8 - 1 random bytes, so it has at most psize - 8 bits.
            byte[] bb = new byte[psize / 8 - 1];

            // Since p - 1 = 2jq, a^(2j) raised to q is 1 mod p. Rejecting 1 leaves g of order
            // exactly q when q is prime.
            do {
                this.random.nextBytes(bb);
                BigInteger aa = new BigInteger(1, bb);
                gnew = aa.modPow(mult, p);
            } while (gnew.equals(one));

            this.g = gnew;

            KCDSAParameterSpec spec = new KCDSAParameterSpec(p, q, g, j, seed,
                    count);

            // The fields are cleared only after the spec has taken them. count is set to -1 here,
            // while mult and psize/qsize remain.
            this.p = null;
            this.q = null;
            this.g = null;
            this.j = null;
            this.seed = null;
            this.count = -1;

            AlgorithmParameters a = AlgorithmParameters.getInstance("KCDSA");
            a.init(spec);
            return a;
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate KCDSA parameters");
        }
    }

    protected void engineInit(int keySize, SecureRandom secureRandom) {

        int roundedSize;
        roundedSize = keySize + 7;
        // keySize is rounded up to a multiple of 8, so 1020 becomes 1024 (1027 >>> 3 = 128, then
        // << 3). Only 1024 and 2048 pick sizes, and 2048 uses a 256-bit q.
        roundedSize = (roundedSize >>> 3) << 3;

        if (roundedSize == 1024) {
            psize = 1024;
            qsize = 160;
        } else if (roundedSize == 2048) {
            psize = 2048;
            qsize = 256;
        } else {
            // default psize 1024, qsize 160
            psize = 1024;
            qsize = 160;
        }

        random = secureRandom;
    }

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom secureRandom)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KCDSAGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException(
                    "inappropriate parameter specification");
        }

        KCDSAGenParameterSpec spec = (KCDSAGenParameterSpec) params;
        psize = spec.getPsize();
        qsize = spec.getQsize();

        random = secureRandom;

    }

    public void generatePandQ() throws DigestException {
        BigInteger pnew, qnew, jnew;

        boolean pqTrial = true;

        // When engineInit was never called, a default SecureRandom and the field defaults of
        // 1024/160 are used.
        if (this.random == null) {
            this.random = new SecureRandom();
        }

        int lenQ = qsize;
        this.seed = new byte[lenQ / 8];

        while (pqTrial) {


            // For 1024/160, vbJ is 108 bytes and vbQ is 20 bytes. Each outer pass draws a fresh
            // seed.
            byte[] vbJ = new byte[(psize - lenQ) / 8];
            byte[] vbQ = new byte[lenQ / 8];
            this.random.nextBytes(seed);

            // j is built from psize - qsize - 4 hashed bits, then the top byte bit is forced on so
            // j fills all of vbJ. The low bit is forced on so j is odd.
            this.h(seed, vbJ, psize - qsize - 4);

            vbJ[0] = (byte) (vbJ[0] | 0x80);
            vbJ[vbJ.length - 1] = (byte) (vbJ[vbJ.length - 1] | 0x01);
            BigInteger tmp_j = new BigInteger(1, vbJ);

            if (tmp_j.isProbablePrime(40)) {
                jnew = tmp_j;
                j = jnew;
                mult = jnew.multiply(two);

                count = 0;
                // A composite j skips this loop and draws a new seed. Up to 2^24 - 1 counters are
                // tried, each appended to the seed as its minimal two's-complement bytes. If all
                // of them fail, pqTrial stays true and a new seed is drawn.
                while (++count < (1 << 24)) {
                    byte arrInt[] = BigInteger.valueOf(count).toByteArray();
                    byte arrVec[] = new byte[seed.length + arrInt.length];

                    System.arraycopy(seed, 0, arrVec, 0, seed.length);
                    System.arraycopy(arrInt, 0, arrVec, seed.length,
                            arrInt.length);

                    this.h(arrVec, vbQ, qsize);
                    vbQ[0] = (byte) (vbQ[0] | 0x80);
                    vbQ[vbQ.length - 1] = (byte) (vbQ[vbQ.length - 1] | 0x01);

                    BigInteger tmp_q = new BigInteger(1, vbQ);

                    qnew = tmp_q;
                    jnew = mult;
                    // p is formed as 2*j*q + 1.
                    pnew = jnew.multiply(qnew);

                    pnew = pnew.add(one);

                    // The cheap size check runs before the two primality tests, which use
                    // certainty 50.
                    if (pnew.bitLength() > psize) {
                        continue;
                    }
                    if (qnew.isProbablePrime(50) == false) {
                        continue;
                    }
                    if (pnew.isProbablePrime(50) == false) {
                        continue;
                    }

                    p = pnew;
                    q = qnew;
                    pqTrial = false;

                    break;

                }
            }

        }

    }
}
