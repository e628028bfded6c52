package com.lordara.provider.crypto.dsa;

import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;

/**
 * This class is the DSA parameter generator class. It generates the parameters
 * to be used in generating DSA key pairs. 
 * 
 */
public class DSAParameterGenerator extends AlgorithmParameterGeneratorSpi {

    /**
     * Number zero.
     */
    private static BigInteger zero = new BigInteger("0");
    /**
     * Number one.
     */
    private static BigInteger one = new BigInteger("1");
    /**
     * The prime number used in DSA algorithm.
     */
    private BigInteger prime;
    /**
     * The order of private keys used in DSA algorithm.
     */
    private BigInteger subgroupOrder;
    /**
     * The generator used in DSA algorithm.
     */
    private BigInteger generator;
    /**
     * The DSA parameter specification.
     */
    private DSAParameterSpec paramSpec;
    /**
     * A source of random bits used to generate the parameters.
     */
    private SecureRandom random;
    /**
     * The SHA-1 object.
     */
    private MessageDigest sha1 = null;
    /**
     * The size of the generated key in bits.
     */
    private int keySize = 1024;

    /**
     * Generate a 20 byte hash value from the specified bytes.
     * 
     * @param bytes
     *            The bytes to be hashed.
     * @exception RuntimeException
     *                when the SHA-1 algorithm is not supported.
     */
    private byte[] sha1Hash(byte[] bytes) {
        if (sha1 == null) {
            try {
                sha1 = MessageDigest.getInstance("SHA1", LordaraProvider.NAME);
            } catch (Exception e) {
                throw new RuntimeException("SHA1 is not supported");
            }
        }
        sha1.update(bytes);

        return sha1.digest();
    }

    /**
     * Generates the DSA algorithm parameter object that contains prime,
     * generator, and subgroupOrder.
     * 
     * @exception RuntimeException
     *                when the DSA algorithm is not supported.
     */
    protected AlgorithmParameters engineGenerateParameters() {
        // Parameters are generated once and then cached, so later calls return the same p, q and
        // g.
        if (paramSpec == null) {
            // Retries until generatePandQ reports success.
            while (!generatePandQ()) {
            }
            BigInteger p = prime;
            BigInteger q = subgroupOrder;

            BigInteger g;
            // Raising a random base to (p-1)/q puts g in the order-q subgroup, and values of 1 or
            // less are rejected.
            BigInteger exp = (p.subtract(one)).divide(q);
            do {
                g = (new BigInteger(p.bitLength() - 1, random)).modPow(exp, p);
            } while (g.compareTo(one) != 1);
            generator = g;

            paramSpec = new DSAParameterSpec(prime, subgroupOrder, generator);
        }
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance(
                    "DSA", LordaraProvider.NAME);
            params.init(paramSpec);
            return params;
        } catch (Exception e) {
            throw new RuntimeException(
                    "DSA algorithm parameter is not supported");
        }
    }

    /**
     * Initializes the key size and random object.
     * 
     * @param keySize
     *            The size of the generated key in bits.
     * @param random
     *            The source of random bits used to generate the parameters.
     */
    protected void engineInit(int keySize, SecureRandom random) {
        this.keySize = keySize;
        this.random = random;
    }

    /**
     * Sets the paramSpec as specified params. If the parameter spec is an
     * instance of DSAParameterSpec, set paramSpec to the spec.
     * 
     * @param params
     *            The parameter specification of DSA algorithm.
     * @param random
     *            A source of random bits used to generate the parameter.
     * @exception InvalidAlgorithmParameterException
     *                when the specification is not a DSA parameter
     *                specification.
     */
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (params instanceof DSAParameterSpec) {
            paramSpec = (DSAParameterSpec) params;
        } else if (params instanceof DSAParams) {
            DSAParams dsaParams = (DSAParams) params;
            paramSpec = new DSAParameterSpec(dsaParams.getP(),
                    dsaParams.getQ(), dsaParams.getG());
        } else {
            throw new InvalidAlgorithmParameterException(
                    "inappropriate parameter specification");
        }
        this.random = random;
    }

    /**
     * Generates new p(prime), q(subgroupOrder) values.
     * 
     * @return false when the generated q is not usable.
     */
    public boolean generatePandQ() {
        if (random == null) {
            random = new SecureRandom();
        }

        BigInteger p = null, q = null;
        try {
            // keySize-1 = 160*i + j; for 1024 bits that gives i = 6 and j = 143.
            int i = (keySize - 1) / 160;
            int j = (keySize - 1) - 160 * i;
            boolean flag;
            BigInteger H1;
            BigInteger two_toThe_k;
            do {
                // A 160-bit seed is drawn, and k is its actual bit length, so the seed arithmetic
                // wraps modulo 2^k.
                H1 = new BigInteger(160, random);

                int k = H1.bitLength();
                two_toThe_k = one.shiftLeft(k);

                // U = SHA1(seed) xor SHA1(seed+1), read as signed values; the top and bottom bits
                // are then set to form a 160-bit odd q.
                BigInteger U = new BigInteger(sha1Hash(H1.toByteArray()));
                BigInteger ss = H1.add(one).mod(two_toThe_k);
                U = U.xor(new BigInteger(sha1Hash(ss.toByteArray())));

                q = U.setBit(0).setBit(159);
                flag = q.isProbablePrime(50);
            } while (!flag);

            int n = 2;
            int mm = keySize - 1;
            do {
                // W is assembled from i hashes of consecutive seed offsets, each shifted by 160
                // times its index.
                BigInteger V = ((H1.add(BigInteger.valueOf(n))).mod(two_toThe_k));
                byte Vj[] = sha1Hash(V.toByteArray());
                BigInteger W = new BigInteger(Vj);
                for (int kk = 1; kk < i; kk++) {
                    V = ((H1.add(BigInteger.valueOf(n + kk))).mod(two_toThe_k));
                    byte Vk[] = sha1Hash(V.toByteArray());
                    BigInteger Wk = new BigInteger(Vk);
                    W = W.add(Wk.shiftLeft(160 * kk));
                }
                BigInteger X = W;

                // q must be positive
                if (q.multiply(one.shiftLeft(1)).compareTo(zero) < 0) {
                    return false;
                }

                V = ((H1.add(BigInteger.valueOf(n + i))).mod(two_toThe_k));
                byte Vi[] = sha1Hash(V.toByteArray());
                W = new BigInteger(Vi);
                // The last hash adds only j bits at 160*i, and setting bit mm forces the top bit
                // of the keySize-bit candidate.
                BigInteger a = X.add(W.mod(one.shiftLeft(j)).shiftLeft(160 * i));
                BigInteger c = a.setBit(mm);
                // Subtracting c mod 2q and adding one makes p congruent to 1 mod 2q, so q divides
                // p-1.
                p = c.subtract(c.mod(q.multiply(one.shiftLeft(1)))).add(one);

                if (p.testBit(mm)) {
                    if (p.isProbablePrime(50)) {
                        break;
                    }
                }
                // The counter moves past the i+1 hashes just used, and the search never gives up
                // on a fixed counter limit.
                n += i + 1;
            } while (true);
        } catch (Exception e) {
            // If q is still null here, this line throws NullPointerException; otherwise true is
            // returned with a null prime.
            if (q.multiply(one.shiftLeft(1)).compareTo(zero) < 0) {
                return false;
            }
        }

        prime = p;
        subgroupOrder = q;

        return true;
    }
}
