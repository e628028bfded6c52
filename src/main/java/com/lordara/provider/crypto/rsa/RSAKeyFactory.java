/*
 * Converts between RSA key objects and key specifications for the provider's KeyFactorySpi hooks.
 * The generate methods dispatch on the spec's concrete type and build RSAPublicKeyImpl,
 * RSAPrivateKeyImpl or RSAPrivateCrtKeyImpl, either from numeric components or from DER encodings.
 * _engineGetKeySpec works the other way: it picks a spec from the key's interface and the
 * requested class. _engineTranslateKey chains the two, exporting a foreign key to a component spec
 * and regenerating it, so both directions must agree on the spec classes they accept. Four static
 * fields lazily cache Class objects loaded by name.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.KeyFactorySpi;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.spec.PKCS1EncodedPrivateKeySpec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAKeyFactory extends KeyFactorySpi {

	/**
	 * Set on first use in _engineGetKeySpec; null means the class is not loaded yet.
	 */
	private static Class pkcs1SpecClass;
	/**
	 * This field and the two below are used only by _engineTranslateKey, and each is filled from
	 * loadClass the first time it is found null.
	 */
	private static Class publicSpecClass;
	private static Class privateCrtSpecClass;
	private static Class privateSpecClass;

	/**
	 * RSAPrivateCrtKeySpec is checked before RSAPrivateKeySpec because the CRT spec extends the
	 * plain one, and reversing the order would build keys without their CRT components. Every
	 * InvalidKeyException raised inside, including the one for an unknown spec type, surfaces as
	 * InvalidKeySpecException with its message appended.
	 */
	protected PrivateKey _engineGeneratePrivate(KeySpec keySpec)
			throws InvalidKeySpecException {
		try {
			if (keySpec instanceof RSAPrivateCrtKeySpec) {
				RSAPrivateCrtKeySpec privateCrtKeySpec = (RSAPrivateCrtKeySpec) keySpec;
				return new RSAPrivateCrtKeyImpl(privateCrtKeySpec.getModulus(),
						privateCrtKeySpec.getPublicExponent(),
						privateCrtKeySpec.getPrivateExponent(),
						privateCrtKeySpec.getPrimeP(),
						privateCrtKeySpec.getPrimeQ(),
						privateCrtKeySpec.getPrimeExponentP(),
						privateCrtKeySpec.getPrimeExponentQ(),
						privateCrtKeySpec.getCrtCoefficient());
			} else if (keySpec instanceof RSAPrivateKeySpec) {
				RSAPrivateKeySpec privateKeySpec = (RSAPrivateKeySpec) keySpec;
				return new RSAPrivateKeyImpl(privateKeySpec.getModulus(),
						privateKeySpec.getPrivateExponent());
			} else if (keySpec instanceof PKCS8EncodedKeySpec) {
				PKCS8EncodedKeySpec pkcs8Spec = (PKCS8EncodedKeySpec) keySpec;
				// A PKCS#8 encoding may hold either a full CRT key or only a modulus and exponent,
				// so the CRT parser is tried first and the plain parser gets the same bytes only
				// if the CRT parser rejects them.
				try {
					return new RSAPrivateCrtKeyImpl(pkcs8Spec.getEncoded());
				} catch (InvalidKeyException e) {
					return new RSAPrivateKeyImpl(pkcs8Spec.getEncoded());
				}
			} else if (keySpec instanceof PKCS1EncodedPrivateKeySpec) {
				PKCS1EncodedPrivateKeySpec pkcs1Spec = (PKCS1EncodedPrivateKeySpec) keySpec;
				// The bare PKCS#1 key bytes are wrapped in a PrivateKeyInfo tagged with the
				// rsaEncryption OID, so the PKCS#8 constructors of the key classes can be reused
				// on them.
				PrivateKeyInfo pki = new PrivateKeyInfo();
				pki.setPrivateKey(pkcs1Spec.getEncoded());
				pki
						.setPrivateKeyAlgorithm(new AlgorithmID(
								"1.2.840.113549.1.1.1"));
				try {
					// ASN1Exception from encoding is turned into InvalidKeyException so that a CRT
					// failure falls through to the plain-key attempt; a failure there escapes to
					// the outer catch.
					try {
						return new RSAPrivateCrtKeyImpl(pki.getEncoded());
					} catch (ASN1Exception e) {
						throw new InvalidKeyException(e.getMessage());
					}
				} catch (InvalidKeyException e1) {
					try {
						return new RSAPrivateKeyImpl(pki.getEncoded());
					} catch (ASN1Exception e2) {
						throw new InvalidKeyException(e2.getMessage());
					}
				}
			} else {
				throw new InvalidKeyException(
						"Inappropriate key specification");
			}
		} catch (InvalidKeyException e) {
			throw new InvalidKeySpecException(
					"Inappropriate key specification: " + e.getMessage());
		}
	}

	/**
	 * An encoded X.509 key is parsed once to check its algorithm identifier, and then the same
	 * bytes are given to RSAPublicKeyImpl.
	 */
	protected PublicKey _engineGeneratePublic(KeySpec keySpec)
			throws InvalidKeySpecException {
		try {
			if (keySpec instanceof RSAPublicKeySpec) {
				RSAPublicKeySpec publicKeySpec = (RSAPublicKeySpec) keySpec;
				return new RSAPublicKeyImpl(publicKeySpec.getModulus(),
						publicKeySpec.getPublicExponent());
			} else if (keySpec instanceof X509EncodedKeySpec) {
				PublicKeyInfo puki = new PublicKeyInfo(
						((X509EncodedKeySpec) keySpec).getEncoded());
				// A non-RSA algorithm throws InvalidKeySpecException directly, which neither catch
				// below handles, so this message reaches the caller without the added prefix.
				if (!puki.getAlg().equals("1.2.840.113549.1.1.1")) {
					throw new InvalidKeySpecException("key is not RSA public key");
				}
				return new RSAPublicKeyImpl(((X509EncodedKeySpec) keySpec)
						.getEncoded());
			} else if (keySpec instanceof X509EncodedKeySpec) {
				PublicKeyInfo puki = new PublicKeyInfo(
						((X509EncodedKeySpec) keySpec).getEncoded());
				if (!puki.getAlg().equals("1.2.840.113549.1.1.1")) {
					throw new InvalidKeySpecException("key is not RSA public key");
				}
				return new RSAPublicKeyImpl(((X509EncodedKeySpec) keySpec)
						.getEncoded());	
			} else {
				throw new InvalidKeyException(
						"Inappropriate key specification");
			}
		} catch (InvalidKeyException e) {
			throw new InvalidKeySpecException(
					"Inappropriate key specification: " + e.getMessage());
		} catch (ASN1Exception e) {
			throw new InvalidKeySpecException(
					"key spec is Illegal encoded spec");
		}
	}

	/**
	 * The key is matched by interface and keySpec by isAssignableFrom, so keySpec must be the
	 * named spec class or one of its subclasses; for example, asking a public key for
	 * RSAPrivateCrtKeySpec throws InvalidKeySpecException.
	 */
	protected KeySpec _engineGetKeySpec(Key key, Class keySpec)
			throws InvalidKeySpecException {
		try {
			if (key instanceof RSAPublicKey) {
				RSAPublicKey publicKey = (RSAPublicKey) key;
				Class publicSpecClass = Class
						.forName("java.security.spec.RSAPublicKeySpec");
				Class x509EncodedSpecClass = Class
						.forName("java.security.spec.X509EncodedKeySpec");
				if (publicSpecClass.isAssignableFrom(keySpec)) {
					return new RSAPublicKeySpec(publicKey.getModulus(),
							publicKey.getPublicExponent());
				} else if (x509EncodedSpecClass.isAssignableFrom(keySpec)) {
					return new X509EncodedKeySpec(key.getEncoded());
				} else {
					throw new InvalidKeySpecException(
							"Inappropriate key specification");
				}
			} else if (key instanceof RSAPrivateCrtKey) {
				RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) key;
				// This local holds RSAPrivateKeySpec, so a request for either RSAPrivateKeySpec or
				// RSAPrivateCrtKeySpec returns a full RSAPrivateCrtKeySpec, which satisfies both.
				Class privateCrtSpecClass = Class
						.forName("java.security.spec.RSAPrivateKeySpec");
				if (privateCrtSpecClass.isAssignableFrom(keySpec)) {
					return new RSAPrivateCrtKeySpec(privateKey.getModulus(),
							privateKey.getPublicExponent(), privateKey
									.getPrivateExponent(), privateKey
									.getPrimeP(), privateKey.getPrimeQ(),
							privateKey.getPrimeExponentP(), privateKey
									.getPrimeExponentQ(), privateKey
									.getCrtCoefficient());
				}
				Class pkcs1SpecClass;

				// The PKCS#1 spec class is loaded once and kept in the static field; loadClass
				// reports a missing class as NoClassDefFoundError rather than
				// ClassNotFoundException.
				if (RSAKeyFactory.pkcs1SpecClass == null) {
					pkcs1SpecClass = loadClass("com.lordara.provider.crypto.spec.PKCS1EncodedPrivateKeySpec");
					RSAKeyFactory.pkcs1SpecClass = pkcs1SpecClass;
				} else {
					pkcs1SpecClass = RSAKeyFactory.pkcs1SpecClass;
				}

				if (pkcs1SpecClass.isAssignableFrom(keySpec)) {
					// The components are copied into this provider's CRT key so that its PKCS#8
					// encoding can be produced, then parsed back and unwrapped to the inner PKCS#1
					// key octets.
					RSAPrivateCrtKeyImpl privateCrtKey = new RSAPrivateCrtKeyImpl(
							privateKey.getModulus(), privateKey
									.getPublicExponent(), privateKey
									.getPrivateExponent(), privateKey
									.getPrimeP(), privateKey.getPrimeQ(),
							privateKey.getPrimeExponentP(), privateKey
									.getPrimeExponentQ(), privateKey
									.getCrtCoefficient());
					try {
						PrivateKeyInfo pki = new PrivateKeyInfo(
								privateCrtKey.getEncoded());
						return new PKCS1EncodedPrivateKeySpec(pki
								.getPrivateKey());
					} catch (ASN1Exception e) {
					}
				} else {
					throw new InvalidKeySpecException(
							"Inappropriate key specification");
				}
			} else if (key instanceof RSAPrivateKey) {
				RSAPrivateKey privateKey = (RSAPrivateKey) key;
				Class privateSpecClass = Class
						.forName("java.security.spec.RSAPrivateKeySpec");
				Class pkcs8EncodedSpecClass = Class
						.forName("java.security.spec.PKCS8EncodedKeySpec");

				if (privateSpecClass.isAssignableFrom(keySpec)) {
					return new RSAPrivateKeySpec(privateKey.getModulus(),
							privateKey.getPrivateExponent());
				} else if (pkcs8EncodedSpecClass.isAssignableFrom(keySpec)) {
					return new PKCS8EncodedKeySpec(key.getEncoded());
				} else {
					throw new InvalidKeySpecException(
							"Inappropriate key specification");
				}
			} else {
				throw new InvalidKeySpecException(
						"Inappropriate key specification");
			}
		} catch (ClassNotFoundException e) {
			// A Class.forName failure for one of the standard spec classes becomes
			// InvalidKeySpecException here.
			throw new InvalidKeySpecException("Unsupported key specification: "
					+ e.getMessage());
		}
		// Reached only when the PKCS#1 export above catches an ASN1Exception; every other path
		// returns or throws.
		return null;
	}

	/**
	 * Keys already of this provider's implementation classes are returned unchanged, and any other
	 * RSA key is exported and rebuilt; for example, a foreign RSAPrivateCrtKey goes through
	 * RSAPrivateCrtKeySpec to RSAPrivateCrtKeyImpl.
	 */
	protected Key _engineTranslateKey(Key key) throws InvalidKeyException {
		try {
			Class specClass;

			if (key instanceof RSAPublicKey) {
				if (key instanceof RSAPublicKeyImpl) {
					return key;
				}

				if (publicSpecClass == null) {
					specClass = loadClass("java.security.spec.RSAPublicKeySpec");
					publicSpecClass = specClass;
				} else {
					specClass = publicSpecClass;
				}

				RSAPublicKeySpec publicSpec = (RSAPublicKeySpec) _engineGetKeySpec(
						key, specClass);
				return _engineGeneratePublic(publicSpec);
			} else if (key instanceof RSAPrivateCrtKey) {
				if (key instanceof RSAPrivateCrtKeyImpl) {
					return key;
				}

				if (privateCrtSpecClass == null) {
					specClass = loadClass("java.security.spec.RSAPrivateCrtKeySpec");
					privateCrtSpecClass = specClass;
				} else {
					specClass = privateCrtSpecClass;
				}

				// The RSAPrivateCrtKeySpec request passes the RSAPrivateKeySpec test in
				// _engineGetKeySpec, which returns a full RSAPrivateCrtKeySpec, so this cast
				// holds.
				RSAPrivateCrtKeySpec privateCrtSpec = (RSAPrivateCrtKeySpec) _engineGetKeySpec(
						key, specClass);
				return _engineGeneratePrivate(privateCrtSpec);
			} else if (key instanceof RSAPrivateKey) {
				if (key instanceof RSAPrivateKeyImpl) {
					return key;
				}

				if (privateSpecClass == null) {
					specClass = loadClass("java.security.spec.RSAPrivateKeySpec");
					privateSpecClass = specClass;
				} else {
					specClass = privateSpecClass;
				}

				// For a plain private key, _engineGetKeySpec returns an RSAPrivateKeySpec, and
				// _engineGeneratePrivate turns that into RSAPrivateKeyImpl.
				RSAPrivateKeySpec privateSpec = (RSAPrivateKeySpec) _engineGetKeySpec(
						key, specClass);
				return _engineGeneratePrivate(privateSpec);
			} else {
				throw new InvalidKeyException("Wrong algorithm type");
			}
		} catch (InvalidKeySpecException e) {
			// Spec failures from either direction are rethrown as InvalidKeyException, the type
			// this method declares.
			throw new InvalidKeyException("Cannot translate key: "
					+ e.getMessage());
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries
	 * it as cause, so callers can load classes inline without declaring it.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
