package com.lordara.provider.crypto.dsa;

import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.md.HAS160;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class is DSA(Digital Signature Algorithm) key pair generator. 
 * 
 */
public class DSAKeyPairGenerator extends KeyPairGenerator {

    /**
     * The DSAParameterSpec class.
     */
    private static Class paramSpecClass;
    /**
     * A source of random bits used to choose private key.
     */
    private SecureRandom random;
    /**
     * The prime number used to choose private key.
     */
    private BigInteger prime;
    /**
     * The order of the group for the chosen private key.
     */
    private BigInteger subgroupOrder;
    /**
     * A generator used to generate the key.
     */
    private BigInteger generator;
    /**
     * The size of the key.
     */
    private int keySize = 1024;
    /**
     * When true, new parameters are generated for the key size on each key
     * pair generation; set to false when parameters are given by the user.
     */
    private boolean generateParams;

    /**
     * Constructs a DSA key pair generator instance called "DSA".
     */
    public DSAKeyPairGenerator() {
        super("DSA");
    }

    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) (new NoClassDefFoundError())
                    .initCause(e);
        }
    }

    /**
     * Returns a random number for x described in DSA specification.
     */
    private BigInteger generateExponent(SecureRandom random, BigInteger bound) {
        // The exponent is drawn by running one HAS160 compression over 20 random words with the
        // listed initial chaining value, then reducing the result mod bound.
        BigInteger i;

        do {
            int[] X = new int[20];
            for (int j = 0; j < 20; j++) {
                X[j] = random.nextInt();
            }

            int[] H1 = { 0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476,
                    0xC3D2E1F0 };
            // processBlock updates H1 in place, and the five resulting words form the 160-bit
            // output.
            HAS160.processBlock(H1, X);

            byte[] encoded = new byte[20];
            for (int j = 0; j < 5; j++) {
                int k = H1[j];
                for (int l = 0; l < 4; l++) {
                    // Each word is written big-endian; for l = 0 the shift is 24, taking the top
                    // byte.
                    encoded[(j << 2) + l] = (byte) (k >>> 24 - (l << 3));
                }
            }
            i = new BigInteger(1, encoded).mod(bound);
        } while ((i.signum() <= 0) || (i.compareTo(bound) >= 0));

        return i;
    }

    /**
     * Generates a key pair value used in the DSA algorithm. If the value of
     * prime, subgroupOrder, generator is same value as the one sent by user, it
     * uses them. Otherwise automatically generates the new value of prime,
     * subgroupOrder, generator.
     * 
     * @return The key pair value generated in DSA algorithm.
     */
    public KeyPair generateKeyPair() {
        if (random == null) {
            random = new SecureRandom();
        }

        // generateParams set to true means fresh parameters are generated on every call;
        // initialize with a spec clears it.
        if (prime == null || subgroupOrder == null || generator == null
                || generateParams) {
            AlgorithmParameterGenerator pgen;
            try {
                pgen = AlgorithmParameterGenerator.getInstance("DSA",
                        LordaraProvider.NAME);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(
                        "Lordara Provider is not properly intalled");
            } catch (NoSuchProviderException e) {
                throw new IllegalStateException(
                        "Lordara Provider is not properly intalled");
            }
            // Parameter generation can be slow, since it searches for primes of keySize bits.
            pgen.init(keySize, random);
            try {
                AlgorithmParameters params = pgen.generateParameters();
                DSAParameterSpec paramsSpec = (DSAParameterSpec) params
                        .getParameterSpec((paramSpecClass == null) ? (paramSpecClass = loadClass("java.security.spec.DSAParameterSpec"))
                                : paramSpecClass);

                prime = paramsSpec.getP();
                subgroupOrder = paramsSpec.getQ();
                generator = paramsSpec.getG();
            } catch (InvalidParameterSpecException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        // x lies in 1..q-1, and y = g^x mod p.
        BigInteger X = generateExponent(random, subgroupOrder);
        BigInteger Y = generateY(generator, X, prime, subgroupOrder);
        try {
            DSAPrivateKeyImpl privateKey = new DSAPrivateKeyImpl(X, prime,
                    subgroupOrder, generator);
            DSAPublicKeyImpl publicKey = new DSAPublicKeyImpl(Y, prime,
                    subgroupOrder, generator);

            return new KeyPair(publicKey, privateKey);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Computes the public value y = g^x mod p.
     * 
     * @return The new value of y
     */
    public BigInteger generateY(BigInteger g, BigInteger x, BigInteger p,
            BigInteger q) {
        BigInteger Y;
        // q is not used.
        Y = ((g).modPow(x, p));
        return Y;
    }

    /**
     * Initializes the key pair generator for a certain key size using the
     * default parameter set.
     * 
     * @param keySize
     *            The length of the generating key.
     */
    public void initialize(int keySize) {
        this.keySize = keySize;
        generateParams = true;
        // Each size-only initialize replaces any earlier random source.
        random = new SecureRandom();
    }

    /**
     * Initializes the key pair generator for a certain key size using the
     * pre-selected parameters and the specified random source.
     * 
     * @param keySize
     *            The length of the generating key.
     * @param random
     *            The random source.
     */
    public void initialize(int keySize, SecureRandom random) {
        this.keySize = keySize;
        generateParams = true;
        this.random = random;
    }

    /**
     * Initializes the key pair generator using the specified parameters and the
     * specified random source.
     * 
     * @param params
     *            The parameter used in key generation.
     * @param random
     *            The random source.
     * @exception InvalidAlgorithmParameterException
     *                when the parameters used in generating key is not
     *                available.
     */
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (params instanceof DSAParameterSpec) {
            // The supplied p, q and g are used as they are, without validation, until the next
            // size-only initialize.
            generateParams = false;
            DSAParameterSpec dsaParams = (DSAParameterSpec) params;
            this.prime = dsaParams.getP();
            this.subgroupOrder = dsaParams.getQ();
            this.generator = dsaParams.getG();
            this.random = random;
        } else {
            throw new InvalidAlgorithmParameterException();
        }
    }
}
