package com.lordara.provider.crypto.dsa;

import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

/**
 * This class is an engine implementation that uses the DSA algorithm. 
 * 
 */
public class DSA extends Signature {

    /**
     * The modulo used in DSA algorithm.
     */
    private BigInteger modulus;
    /**
     * The order of group of the private key used in DSA algorithm.
     */
    private BigInteger subgroupOrder;
    /**
     * The generator used in DSA algorithm.
     */
    private BigInteger generator;
    /**
     * The public key used in DSA algorithm.
     */
    private BigInteger publicKey;
    /**
     * The private key used in DSA algorithm.
     */
    private BigInteger privateKey;
    /**
     * A source of random bits used to generate the nonce.
     */
    private SecureRandom random;
    /**
     * A source of random bits used to generate the nonce. This variable is set
     * if the property is set by user.
     */
    private SecureRandom userRandom;
    /**
     * The hash algorithm used in DSA algorithm.
     */
    protected String hashAlgorithm;
    /**
     * The message digest object.
     */
    private MessageDigest digest;
    /**
     * Data buffer; not used by the current implementation.
     */
    private byte buffer[];

    /**
     * Initiates the signature standard for this class. A MessageDigest class
     * for the specified hash algorithm is initiated.
     * 
     * @param algorithm
     *            The hash algorithm used in DSA algorithm.
     * @exception NoSuchAlgorithmException
     *                when the hash algorithm is not supported in the provider.
     */
    public DSA(String algorithm) throws NoSuchAlgorithmException {
        // The engine name is the hash name followed by "withDSA", so a hash name of "SHA1"
        // registers as "SHA1withDSA".
        super(algorithm + "withDSA");

        hashAlgorithm = algorithm;
        try {
            // The digest is taken from this provider by name, and any failure, including a missing
            // provider, is rethrown unchecked even though the constructor declares
            // NoSuchAlgorithmException.
            digest = MessageDigest.getInstance(algorithm, LordaraProvider.NAME);
        } catch (Exception e) {
            throw new RuntimeException(algorithm + " is not supported");
        }
        buffer = null;
    }

    /**
     * Generates a nonce to be used in DSA algorithm.
     */
    private BigInteger generateNonce(BigInteger limit) {
        // The buffer is sized to the byte length of the limit, so a 160-bit q gives (160 + 7) / 8
        // = 20 bytes per draw.
        byte nonceValue[] = new byte[(limit.bitLength() + 7) / 8];
        // The call sets the random field as a side effect, which the loop below depends on, even
        // though its return value is dropped.
        getRandom();

        BigInteger nonce;

        // This is rejection sampling: draws of zero or of at least the limit are thrown away, so
        // the nonce falls in 1..limit-1 and each draw is unsigned through the leading 1 signum.
        do {
            random.nextBytes(nonceValue);
            nonce = new BigInteger(1, nonceValue);
        } while ((nonce.compareTo(limit) != -1)
                || (nonce.compareTo(new BigInteger("0")) == 0));

        return nonce;
    }

    /**
     * Returns the random object to be used in nonce. If the user already set up
     * a random object, that value is used. Or, SecureRandom object is
     * generated.
     */
    private SecureRandom getRandom() {
        // The source is chosen once and then kept, so a userRandom set after the first signature
        // has no effect on this object.
        if (random == null) {
            random = (userRandom != null) ? userRandom : new SecureRandom();
        }
        return random;
    }

    /**
     * Finishes the digest and returns its leftmost bits, up to the bit length
     * of q, as an unsigned integer.
     */
    private BigInteger digestToInteger() {
        byte hash[] = digest.digest();
        BigInteger value = new BigInteger(1, hash);
        int excess = hash.length * 8 - subgroupOrder.bitLength();
        return (excess > 0) ? value.shiftRight(excess) : value;
    }

    /**
     * Clones signature object.
     * 
     * @return The clone of signature object.
     * @exception CloneNotSupportedException
     *                Always thrown.
     */
    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused because the digest state and the keys are held in this object.
        throw new CloneNotSupportedException();
    }

    /**
     * This method is depecated.
     * 
     * @param param
     *            This parameter is ignored since this method is deprecated.
     * @exception InvalidParameterException
     *                When this method is called.
     */
    protected Object engineGetParameter(String param)
            throws InvalidParameterException {
        throw new InvalidParameterException("this method is depecated.");
    }

    /**
     * Sets the private key to be used in DSA algorithm.
     * 
     * @param privateKey
     *            The private key to be used.
     * @exception InvalidKeyException
     *                when the privateKey is not type of DSAPrivateKey
     */
    protected void engineInitSign(PrivateKey privateKey)
            throws InvalidKeyException {
        DSAParams params;
        DSAPrivateKey key;

        if (privateKey instanceof java.security.interfaces.DSAPrivateKey) {
            key = (DSAPrivateKey) privateKey;
            this.privateKey = key.getX();
            params = key.getParams();
        } else {
            throw new InvalidKeyException("not a DSA private key: " + privateKey);
        }
        // Resetting here drops any data fed in before a new init, so a signature covers only the
        // updates made after the latest init.
        digest.reset();

        // Domain parameters always come from the key, replacing any set through
        // engineSetParameter.
        modulus = params.getP();
        subgroupOrder = params.getQ();
        generator = params.getG();
    }

    /**
     * Sets the private key along with secure random variable to be used in DSA
     * algorithm.
     * 
     * @param privateKey
     *            The private key to be used.
     * @param random
     *            The secure random variable to be used.
     * @exception InvalidKeyException
     *                when the privateKey is not type of DSAPrivateKey
     */
    protected void engineInitSign(PrivateKey privateKey, SecureRandom random)
            throws InvalidKeyException {
        engineInitSign(privateKey);

        // This is stored after the key is set, so a key rejection leaves the previous random
        // source in place.
        this.userRandom = random;
    }

    /**
     * Sets the public key to be used in DSA algorithm.
     * 
     * @param publicKey
     *            The public key to be used.
     * @exception InvalidKeyException
     *                when the publicKey is not type of DSAPublicKey
     */
    protected void engineInitVerify(PublicKey publicKey)
            throws InvalidKeyException {
        DSAParams params;
        DSAPublicKey key;

        if (publicKey instanceof DSAPublicKey) {
            key = (DSAPublicKey) publicKey;
            this.publicKey = key.getY();
            params = key.getParams();
        } else {
            throw new InvalidKeyException("not a DSA public key: " + publicKey);
        }
        digest.reset();

        modulus = params.getP();
        subgroupOrder = params.getQ();
        generator = params.getG();
    }

    /**
     * This class does not support this method.
     * 
     * @param param
     *            This parameter is ignored.
     * @param value
     *            This parameter is ignored.
     * @exception InvalidParameterException
     *                when this method is called.
     */
    protected void engineSetParameter(String param, Object value)
            throws InvalidParameterException {
        throw new InvalidParameterException("this method is depecated.");
    }

    /**
     * Sets the parameters to be used in DSA algorithm.
     * 
     * @param params
     *            The parameters to be set used in DSA algorithm.
     * @exception InvalidAlgorithmParameterException
     *                When the input parameters are not of type DSAParams.
     */
    protected void engineSetParameter(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {
        DSAParams DSAParams;

        if (params instanceof DSAParams) {
            DSAParams = (DSAParams) params;
            modulus = DSAParams.getP();
            subgroupOrder = DSAParams.getQ();
            generator = DSAParams.getG();
        } else {
            throw new InvalidAlgorithmParameterException();
        }
    }

    /**
     * Signs the current data with the specified private key. Put the signed
     * into the sig byte array from offset to length.
     * 
     * @param sig
     *            The byte array to put the signature value of the signed data.
     * @param offset
     *            The offset of sig to start to put the signed data.
     * @param length
     *            Number of bytes in buffer to use.
     * @exception SignatureException
     *                when the sig array does not contain enough bytes to put the
     *                signed value.
     */
    protected int engineSign(byte[] sig, int offset, int length)
            throws SignatureException {
        BigInteger r, s, m, k;

        // The digest is read as an unsigned integer and truncated to the bit length of q.
        m = digestToInteger();
        k = generateNonce(subgroupOrder);
        // r = (g^k mod p) mod q, and s = k^-1 (m + x r) mod q; the nonce is never zero, so the
        // inverse exists when q is prime.
        r = generator.modPow(k, modulus).mod(subgroupOrder);
        s = ((k.modInverse(subgroupOrder)).multiply(m.add(privateKey
                .multiply(r)))).mod(subgroupOrder);

        // These lengths serve only as a size estimate for the check below; the encoded form
        // written afterward can be longer than the sum.
        byte rBytes[] = r.toByteArray();
        byte sBytes[] = s.toByteArray();

        // sig is dereferenced here before the null check, so a null buffer raises
        // NullPointerException rather than the SignatureException below.
        if ((rBytes.length + sBytes.length) > (sig.length - offset)) {
            throw new SignatureException("buffer length is too short");
        }
        if (sig == null) {
            throw new SignatureException("buffer is null");
        }

        try {
            byte encodedSig[] = (new DSASignedData(r, s)).getEncoded();
            // The count of bytes written is the encoded length, which can differ from the length
            // argument.
            System.arraycopy(encodedSig, 0, sig, offset, encodedSig.length);
            return encodedSig.length;
        } catch (Exception e) {
            throw new SignatureException("error encoding signature");
        }
    }

    /**
     * Signs the current data with the specified private key. The signed data
     * will be DSA encoded.
     * 
     * @return The signature value of the data.
     * @exception SignatureException
     *                when the signature cannot be generated.
     */
    protected byte[] engineSign() throws SignatureException {
        BigInteger r, s, m, k;

        try {
            // Every failure, including a missing key or parameters, is reported as
            // SignatureException.
            m = digestToInteger();
            k = generateNonce(subgroupOrder);
            r = generator.modPow(k, modulus).mod(subgroupOrder);
            s = ((k.modInverse(subgroupOrder)).multiply(m.add(privateKey
                    .multiply(r)))).mod(subgroupOrder);

            return (new DSASignedData(r, s)).getEncoded();
        } catch (Exception e) {
            throw new SignatureException(e.toString());
        }
    }

    /**
     * Digests the data for DSA signature using the set hash algorithm.
     * 
     * @param b
     *            The input byte.
     * @exception SignatureException
     *                when the data cannot be digested.
     */
    protected void engineUpdate(byte b) throws SignatureException {
        try {
            digest.update(b);
        } catch (Exception e) {
            throw new SignatureException(e.toString());
        }
    }

    /**
     * Digest the data for DSA signature using the set hash algorithm.
     * 
     * @param b
     *            The byte array of the input data.
     * @param off
     *            The offset in bytes used for the input data.
     * @param len
     *            The length of the data in bytes.
     * @exception SignatureException
     *                when the data cannot be digested.
     */
    protected void engineUpdate(byte[] b, int off, int len)
            throws SignatureException {
        try {
            digest.update(b, off, len);
        } catch (Exception e) {
            throw new SignatureException(e.toString());
        }
    }

    /**
     * Verifies the signature.
     * 
     * @param sigValue
     *            The signature value for the input data.
     * @return true if the signature is valid for the digested data.
     * @exception SignatureException
     *                when the sigValue cannot be decoded.
     */
    protected boolean engineVerify(byte[] sigValue) throws SignatureException {
        BigInteger r, s, m, index1, index2, test, temp;

        try {
            // A decoding failure is thrown before the digest is read, so the hash state is not
            // reset on that path.
            DSASignedData decodedSig = new DSASignedData(sigValue);
            r = decodedSig.getR();
            s = decodedSig.getS();
        } catch (Exception e) {
            throw new SignatureException("invalid encoding for signature");
        }
        // The digest is finished and reset before the range check, so a rejected signature still
        // consumes the buffered data.
        m = digestToInteger();

        // Both r and s must lie in 1..q-1, which also guarantees the inverse of s below exists.
        if (r.signum() <= 0 || r.compareTo(subgroupOrder) >= 0
                || s.signum() <= 0 || s.compareTo(subgroupOrder) >= 0) {
            return false;
        }

        // Verification takes w = s^-1, u1 = m w, u2 = r w mod q, and accepts when (g^u1 y^u2 mod
        // p) mod q equals r.
        temp = s.modInverse(subgroupOrder);

        index1 = (m.multiply(temp)).mod(subgroupOrder);
        index2 = (r.multiply(temp)).mod(subgroupOrder);
        test = ((generator.modPow(index1, modulus)).multiply(publicKey
                .modPow(index2, modulus))).mod(modulus).mod(subgroupOrder);
        return (test.compareTo(r) == 0);
    }
}
