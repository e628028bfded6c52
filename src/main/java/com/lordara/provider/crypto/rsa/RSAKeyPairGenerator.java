/*
 * Generates RSA key pairs of a configurable bit length with a small fixed public exponent.
 * _generateKeyPair draws primes P and Q and derives the modulus, private exponent and CRT values
 * into instance fields. buildKeyPair reads those fields to create keys through the provider's RSA
 * KeyFactory, so it must run only after a full round of derivation. A candidate whose modulus
 * misses the requested length is drawn again, and a pair is returned only after an
 * encrypt-then-decrypt check with the provider's RSA Cipher.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.KeyPairGenerator;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

public class RSAKeyPairGenerator extends KeyPairGenerator {

	private SecureRandom rand;

	/**
	 * Written by each pass of _generateKeyPair and read by buildKeyPair, so the last candidate's
	 * components stay in the generator between calls.
	 */
	private BigInteger modulus;
	private BigInteger privateExponent;
	private BigInteger primeP;
	private BigInteger primeQ;
	private BigInteger primeExponentP;
	private BigInteger primeExponentQ;
	private BigInteger crtCoefficient;
	private BigInteger one = new BigInteger("1");

	private int keyLength = 1024;
	/**
	 * The default is the big-endian bytes 01 00 01 read as a positive number, which is 65537;
	 * changePublicExponent can replace it.
	 */
	private BigInteger publicExponent = new BigInteger(1, new byte[]{1, 0, 1});

	public RSAKeyPairGenerator() {
		super("RSA");
	}

	/**
	 * Any failure to get the KeyFactory or to build either key becomes a RuntimeException.
	 */
	private KeyPair buildKeyPair() {
		java.security.spec.RSAPrivateCrtKeySpec privateSpec = new java.security.spec.RSAPrivateCrtKeySpec(
				modulus, publicExponent, privateExponent, primeP, primeQ,
				primeExponentP, primeExponentQ, crtCoefficient);
		java.security.spec.RSAPublicKeySpec publicSpec = new java.security.spec.RSAPublicKeySpec(
				modulus, publicExponent);

		try {
			KeyFactory kf = KeyFactory.getInstance("RSA",
					LordaraProvider.NAME);
			PrivateKey privateKey = kf.generatePrivate(privateSpec);
			PublicKey publicKey = kf.generatePublic(publicSpec);
			return new KeyPair(publicKey, privateKey);
		} catch (Exception e) {
			throw new RuntimeException("RSA not installed");
		}
	}

	protected KeyPair _generateKeyPair() {
		SecureRandom rand = null;
		// Splits the length between the primes and gives P the extra bit when the length is odd:
		// 1024 gives 512 and 512, while 2047 gives 1024 and 1023.
		int first_length = (keyLength + 1) / 2;
		int second_length = keyLength - first_length;

		// Without a random source from _initialize, a FIPS186-2Appendix3 SecureRandom from
		// LordaraProvider is created and kept for later calls; a supplied source is first passed
		// to LordaraProvider.checkKSXRandom.
		if (this.rand == null) {
			try {
				rand = SecureRandom.getInstance("FIPS186-2Appendix3",
						LordaraProvider.NAME);
				this.rand = rand;
			} catch (Exception e) {
				throw new RuntimeException(
						"[A] FIPS186-2Appendix3 를 사용할수 없습니다.", e);
			}
		} else {
			rand = this.rand;
			LordaraProvider.checkKSXRandom(rand);
		}

		while (true) {
			// create P
			do {
				// Certainty 50 keeps the chance of a composite below 2^-50, and setting bit 0
				// keeps the value odd so that clearBit(0) yields P-1. The loop redraws until
				// gcd(P-1, e) = 1, since otherwise e would have no inverse modulo phi.
				primeP = new BigInteger(first_length, 50, rand);
				primeP = primeP.setBit(0);
			} while (primeP.clearBit(0).gcd(publicExponent).compareTo(one) != 0);

			BigInteger primeP_minus_1 = primeP.clearBit(0);

			// create Q
			do {
				// Q follows the same rules as P, drawn with second_length bits.
				primeQ = new BigInteger(second_length, 50, rand);
				primeQ = primeQ.setBit(0);
			} while (primeQ.clearBit(0).gcd(publicExponent).compareTo(one) != 0);

			BigInteger primeQ_minus_1 = primeQ.clearBit(0);

			// create Modulus
			modulus = primeP.multiply(primeQ);

			// Compute Private Exponent
			BigInteger phi = primeP_minus_1.multiply(primeQ_minus_1);

			// phi = (P-1)(Q-1) is coprime to e because of the two loops, so this inverse exists.
			privateExponent = publicExponent.modInverse(phi);

			// dP, dQ and qInv = Q^-1 mod P are the CRT values that go into the private key spec.
			primeExponentP = privateExponent.mod(primeP_minus_1);

			primeExponentQ = privateExponent.mod(primeQ_minus_1);

			crtCoefficient = primeQ.modInverse(primeP);

			// The product of two 512-bit primes can be 1023 bits. Such moduli are discarded and
			// the whole pair is regenerated until the length equals the requested key length.
			if (modulus.bitLength() != keyLength)
				continue;

			// pair-wise consistency test
			KeyPair kp = buildKeyPair();
			// The pair is kept only if a 16-byte test message encrypts under the public key to
			// something other than itself and decrypts back exactly under the private key.
			try {
				byte[] plaintext = "0123456789abcdef".getBytes();
				PublicKey pubkey = kp.getPublic();
				PrivateKey privkey = kp.getPrivate();

				Cipher cipher = Cipher.getInstance("RSA",
						LordaraProvider.NAME);

				// encrypt mode
				cipher.init(Cipher.ENCRYPT_MODE, pubkey);

				byte[] ciphertext = cipher.doFinal(plaintext);
				if (Arrays.equals(ciphertext, plaintext))
					throw new KSXRuntimeException(
							"pair-wise consistency test fail.(ciphertext=plaintext)");

				// decrypt mode
				cipher.init(Cipher.DECRYPT_MODE, privkey);

				byte[] output = cipher.doFinal(ciphertext);

				if (!Arrays.equals(output, plaintext))
					throw new KSXRuntimeException(
							"pair-wise consistency test fail.(plaintext!=output)");
				return kp;
			} catch (KSXRuntimeException e) {
				// A KSXRuntimeException from the checks is rethrown as is; any other failure, such
				// as a missing RSA Cipher, is wrapped with it as the cause.
				throw e;
			} catch (Exception e) {
				throw new KSXRuntimeException(
						"Internal Error in pair-wise consistency test", e);
			}
		}
	}

	/**
	 * Stores the length and random source for the next _generateKeyPair; a null rand makes
	 * generation fall back to the FIPS186-2Appendix3 source.
	 */
	protected void _initialize(int keyLength, SecureRandom rand) {
		this.keyLength = keyLength;
		this.rand = rand;
	}

	protected void _initialize(AlgorithmParameterSpec paramSpec,
			SecureRandom rand) throws InvalidAlgorithmParameterException {
		// Parameter specs are not accepted, and every call throws.
		throw new InvalidAlgorithmParameterException();
	}

	/**
	 * Only 3, 7 and 65537 are accepted, and the new value applies to pairs generated afterwards.
	 * Each of these is prime, so the gcd loops redraw any prime P or Q where the exponent divides
	 * P-1 or Q-1.
	 */
	public void changePublicExponent(int number) {
		if (number != 3 && number != 7 && number != 65537) {
			throw new IllegalArgumentException("only 3, 7, 65537 "
					+ "can be used.");
		}

		publicExponent = new BigInteger(new StringBuffer().append(number)
				.toString());
	}
}
