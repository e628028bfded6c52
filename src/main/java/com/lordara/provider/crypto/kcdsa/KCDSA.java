/*
 * Produces and checks KCDSA signatures in a subgroup of order q modulo a prime p. Initialising for
 * signing or verifying loads the key and the parameters p, q and g. It then primes hashDigest with
 * a 64-byte block holding the public key, so every message update is hashed after that block.
 * Signing hashes g^k mod p into R and computes s from the private key, k and the challenge R xor
 * message hash. Verifying rebuilds that commitment as y^s·g^e mod p and compares its hash with R.
 * After every sign or verify, whether or not it fails, hashDigest is reset and primed again, so
 * one instance can handle message after message under the same key.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.cryptox.Signature;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.md.HAS160;
import com.lordara.provider.crypto.md.SHA1;

import java.math.BigInteger;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

public class KCDSA extends Signature
{
    /**
     * Compared with s: signing draws a new k when s is zero, and verifying rejects an s that is
     * not above zero.
     */
    private static BigInteger zero = BigInteger.valueOf(0L);
    /**
     * The group parameters p, q and g, loaded by initParams from the key or replaced by
     * _engineSetParameter.
     */
    private BigInteger prime;
    private BigInteger order;
    private BigInteger generator;
    /**
     * The secret x, set only by initSign; signing multiplies by it.
     */
    private BigInteger privateKey;
    /**
     * The public value y; its big-endian bytes form the 64-byte block that every message hash
     * starts with.
     */
    private BigInteger publicKey;
    /**
     * messageHash, xorBuffer and signatureR are each digestLength bytes long, allocated by
     * initParams and reused by every sign and verify call.
     */
    private byte[] messageHash;
    private byte[] xorBuffer;
    private byte[] signatureR;
    private byte[] paddedKey;
    private SecureRandom random;
    /**
     * The SecureRandom passed to the two-argument initSign, if any; getRandom prefers it to a
     * default source.
     */
    private SecureRandom userRandom;
    protected String hashAlgorithm;
    /**
     * The two digests hold separate state: hashDigest covers key block plus message, and
     * outputDigest covers only the commitment, so neither disturbs the other mid-signature.
     */
    private MessageDigest hashDigest;
    private MessageDigest outputDigest;
    /**
     * Output length in bytes of the chosen hash; it fixes the size of R and of every scratch
     * buffer.
     */
    private int digestLength;

    /**
     * SHA1 and HAS160 are built directly, and any other name is looked up in the provider. Two
     * separate instances are made so the message hash and the commitment hash do not share state.
     * Any failure becomes a RuntimeException naming the algorithm.
     */
    public KCDSA(final String hashAlgorithm) throws NoSuchAlgorithmException {
        super(hashAlgorithm + "withKCDSA");
        this.hashAlgorithm = hashAlgorithm;
        MessageDigest digest = null;
        try {
            if (hashAlgorithm.equalsIgnoreCase("SHA1")) {
                this.hashDigest = new SHA1();
                digest = new SHA1();
            }
            else if (hashAlgorithm.equalsIgnoreCase("HAS160")) {
                this.hashDigest = new HAS160();
                digest = new HAS160();
            }
            else {
                this.hashDigest = MessageDigest.getInstance(hashAlgorithm, LordaraProvider.NAME);
                digest = MessageDigest.getInstance(hashAlgorithm, LordaraProvider.NAME);
            }
            this.outputDigest = digest;
            this.digestLength = this.hashDigest.getDigestLength();
        }
        catch (Exception e) {
            throw new RuntimeException(hashAlgorithm + " is not supported");
        }
    }
    
    /**
     * Rejection sampling: it fills order.bitLength()/8 bytes, reads them as an unsigned number and
     * draws again until the value is below q. A 160-bit q gives 20 bytes per try.
     */
    private BigInteger randomScalar() {
        final byte[] randomBytes = new byte[this.order.bitLength() / 8];
        BigInteger randomBigInteger;
        do {
            this.getRandom().nextBytes(randomBytes);
            randomBigInteger = new BigInteger(1, randomBytes);
        } while (randomBigInteger.compareTo(this.order) != -1);
        return randomBigInteger;
    }
    
    /**
     * publicKey must already be set, because the key block is built from it; the buffer sizes come
     * from the digestLength fixed in the constructor.
     */
    private void initParams(final KCDSAParams kcdsaParams) {
        this.messageHash = new byte[this.digestLength];
        this.xorBuffer = new byte[this.digestLength];
        this.signatureR = new byte[this.digestLength];
        this.paddedKey = new byte[64];
        // Example: a 129-byte encoding keeps its last 64 bytes, while a 40-byte one lands at
        // offset 24 behind 24 zero bytes.
        final byte[] keyBytes = this.publicKey.toByteArray();
        // Right-align the public key into a 64-byte block, keeping its low 64 bytes if longer
        System.arraycopy(keyBytes, (keyBytes.length > 64) ? (keyBytes.length - 64) : 0, this.paddedKey, (keyBytes.length > 64) ? 0 : (64 - keyBytes.length), (keyBytes.length > 64) ? 64 : keyBytes.length);
        // The reset drops anything already fed in, so the hash always starts with exactly this
        // block.
        this.hashDigest.reset();
        this.hashDigest.update(this.paddedKey);
        this.prime = kcdsaParams.getP();
        this.order = kcdsaParams.getQ();
        this.generator = kcdsaParams.getG();
    }
    
    /**
     * Computes g^exponent mod p and hashes it with outputDigest into the first digestLength bytes
     * of signatureR; digest(...) also resets outputDigest for the next call.
     */
    private void computeCommitment(final BigInteger exponent) throws DigestException {
        byte[] primeFieldRepresentation = this.generator.modPow(exponent, this.prime).toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set, so 0x80 arrives as 00 80 and
        // is hashed as 80. _engineVerify strips it the same way, so both sides hash the same
        // bytes.
        if (primeFieldRepresentation[0] == 0 && (primeFieldRepresentation[1] & 0x80) != 0x0) {
            final byte[] stripped = new byte[primeFieldRepresentation.length - 1];
            System.arraycopy(primeFieldRepresentation, 1, stripped, 0, stripped.length);
            primeFieldRepresentation = stripped;
        }
        this.prime.bitLength();
        this.outputDigest.update(primeFieldRepresentation);
        this.outputDigest.digest(this.signatureR, 0, this.digestLength);
    }
    
    /**
     * The challenge e is R xor message hash, byte by byte, read as unsigned big-endian and reduced
     * mod q. Both signatureR and messageHash must be filled first.
     */
    private BigInteger deriveChallenge() {
        for (int i = 0; i < this.digestLength; ++i) {
            this.xorBuffer[i] = (byte)(this.signatureR[i] ^ this.messageHash[i]);
        }
        return new BigInteger(1, this.xorBuffer).mod(this.order);
    }
    
    /**
     * Picks the source on first use, either the SecureRandom given to initSign or a new default
     * one, and returns that cached instance afterwards.
     */
    private SecureRandom getRandom() {
        if (this.random == null) {
            SecureRandom random;
            if ((random = this.userRandom) == null) {
                random = new SecureRandom();
            }
            this.random = random;
        }
        return this.random;
    }
    
    @Override
    protected Object _engineGetParameter(final String param) throws InvalidParameterException {
        throw new InvalidParameterException("this method is depecated.");
    }
    
    @Override
    protected void _engineInitSign(final PrivateKey privateKey) throws InvalidKeyException {
        if (!(privateKey instanceof KCDSAPrivateKey)) {
            throw new InvalidKeyException(new StringBuffer().append("not a KCDSA private key: ").append(privateKey).toString());
        }
        final KCDSAPrivateKey kcdsaPrivateKey = (KCDSAPrivateKey)privateKey;
        this.privateKey = kcdsaPrivateKey.getX();
        this.publicKey = kcdsaPrivateKey.getY();
        this.initParams(kcdsaPrivateKey.getParams());
    }
    
    @Override
    protected void _engineInitSign(final PrivateKey privateKey, final SecureRandom userRandom) throws InvalidKeyException {
        if (!(privateKey instanceof KCDSAPrivateKey)) {
            throw new InvalidKeyException(new StringBuffer().append("not a KCDSA private key: ").append(privateKey).toString());
        }
        final KCDSAPrivateKey kcdsaPrivateKey = (KCDSAPrivateKey)privateKey;
        this.privateKey = kcdsaPrivateKey.getX();
        this.publicKey = kcdsaPrivateKey.getY();
        this.userRandom = userRandom;
        this.initParams(kcdsaPrivateKey.getParams());
    }
    
    @Override
    protected void _engineInitVerify(final PublicKey publicKey) throws InvalidKeyException {
        // The key is accepted by its algorithm name, either case form shown, and then cast to
        // KCDSAPublicKey. Only y is set here.
        if (!publicKey.getAlgorithm().equals("KCDSA") && !publicKey.getAlgorithm().equals("kcdsa")) {
            throw new InvalidKeyException(new StringBuffer().append("not a KCDSA public key: ").append(publicKey).toString());
        }
        final KCDSAPublicKey kcdsaPublicKey = (KCDSAPublicKey)publicKey;
        this.publicKey = kcdsaPublicKey.getY();
        this.initParams(kcdsaPublicKey.getParams());
    }
    
    @Override
    protected void _engineSetParameter(final String param, final Object value) throws InvalidParameterException {
        throw new InvalidParameterException("this method is depecated.");
    }
    
    @Override
    protected void _engineSetParameter(final AlgorithmParameterSpec algorithmParameterSpec) throws InvalidAlgorithmParameterException {
        if (!(algorithmParameterSpec instanceof KCDSAParams)) {
            throw new InvalidAlgorithmParameterException();
        }
        final KCDSAParams kcdsaParams = (KCDSAParams)algorithmParameterSpec;
        this.prime = kcdsaParams.getP();
        this.order = kcdsaParams.getQ();
        this.generator = kcdsaParams.getG();
    }
    
    @Override
    protected int _engineSign(final byte[] b, final int off, final int len) throws SignatureException {
        byte[] encoded;
        try {
            // Finishing the primed digest gives the hash of key block plus message, and it resets
            // hashDigest.
            this.hashDigest.digest(this.messageHash, 0, this.digestLength);
            BigInteger s;
            // When s comes out zero, a fresh k and R are drawn; the message hash is kept.
            do {
                final BigInteger k = this.randomScalar();
                computeCommitment(k);
                // s = x(k − e) mod q. With q = 11, x = 3, k = 7 and e = 2, s = 3·5 mod 11 = 4.
                // Since y = g^(x⁻¹), the verifier's y^s·g^e equals g^k.
                s = this.privateKey.multiply(k.subtract(deriveChallenge())).mod(this.order);
            } while (s.compareTo(KCDSA.zero) == 0);
            encoded = new KCDSASignedData(this.signatureR, s).getEncoded();
            if (encoded.length > b.length - off) {
                throw new SignatureException("Too Short Buffer");
            }
            System.arraycopy(encoded, 0, b, off, encoded.length);
        }
        catch (Exception ex) {
            throw new SignatureException(ex.getMessage());
        }
        finally {
            // Reseed so the next message starts from the key block, whether or not signing failed.
            this.hashDigest.reset();
            this.hashDigest.update(this.paddedKey);
        }
        return encoded.length;
    }
    
    @Override
    protected byte[] _engineSign() throws SignatureException {
        byte[] encoded;
        try {
            this.hashDigest.digest(this.messageHash, 0, this.digestLength);
            BigInteger s;
            do {
                final BigInteger k = this.randomScalar();
                computeCommitment(k);
                s = this.privateKey.multiply(k.subtract(deriveChallenge())).mod(this.order);
            } while (s.compareTo(KCDSA.zero) == 0);
            encoded = new KCDSASignedData(this.signatureR, s).getEncoded();
        }
        catch (Exception ex) {
            throw new SignatureException(ex.getMessage());
        }
        finally {
            this.hashDigest.reset();
            this.hashDigest.update(this.paddedKey);
        }
        return encoded;
    }
    
    @Override
    protected void _engineUpdate(final byte b) throws SignatureException {
        try {
            // Message bytes go into hashDigest after the key block that init or the last sign or
            // verify put there.
            this.hashDigest.update(b);
        }
        catch (Exception ex) {
            throw new SignatureException(ex.toString());
        }
    }
    
    @Override
    protected void _engineUpdate(final byte[] data, final int off, final int len) throws SignatureException {
        try {
            this.hashDigest.update(data, off, len);
        }
        catch (Exception ex) {
            throw new SignatureException(ex.toString());
        }
    }
    
    @Override
    protected boolean _engineVerify(final byte[] sigBytes) throws SignatureException {
        try {
            final KCDSASignedData kcdsaSignedData = new KCDSASignedData(sigBytes);
            final byte[] r = kcdsaSignedData.getR();
            final BigInteger s = kcdsaSignedData.getS();
            if (r.length != this.digestLength) {
                throw new SignatureException("Invalid R length");
            }
            if (s.compareTo(this.order) >= 0 || s.compareTo(KCDSA.zero) <= 0) {
                throw new SignatureException("Invalid S");
            }
            // R is copied into signatureR because deriveChallenge reads it from there.
            System.arraycopy(r, 0, this.signatureR, 0, this.digestLength);
            this.hashDigest.digest(this.messageHash, 0, this.digestLength);
            final BigInteger challenge = this.deriveChallenge();
            final BigInteger commitment = this.publicKey.modPow(s, this.prime).multiply(this.generator.modPow(challenge, this.prime)).mod(this.prime);
            byte[] commitmentBytes = commitment.toByteArray();
            if (commitmentBytes[0] == 0 && (commitmentBytes[1] & 0x80) != 0x0) {
                final byte[] stripped = new byte[commitmentBytes.length - 1];
                System.arraycopy(commitmentBytes, 1, stripped, 0, stripped.length);
                commitmentBytes = stripped;
            }
            this.prime.bitLength();
            this.outputDigest.update(commitmentBytes);
            // digest() resets outputDigest, so the next call starts clean.
            return Arrays.equals(this.outputDigest.digest(), this.signatureR);
        }
        catch (Exception ex) {
            throw new SignatureException("invalid encoding for signature");
        }
        finally {
            this.hashDigest.reset();
            this.hashDigest.update(this.paddedKey);
        }
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
