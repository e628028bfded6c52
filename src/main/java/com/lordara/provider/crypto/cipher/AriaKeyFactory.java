package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKeyFactorySpi;
import com.lordara.provider.AutoJCE;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * ARIA 알고리즘의 키팩토리 메소드를 정의한다.<br>
 * KeySpec space는 아래와 같다.<br>
 * <table>
 * <tbody>
 * <tr>
 * <td>encoded format</td>
 * <td>key specification</td>
 * </tr>
 * <tr>
 * <td>"RAW"</td>
 * <td>com.lordara.cryptox.spec.SecretKeySpec</td>
 * </tr>
 * </tbody>
 * </table>
 * <p>
 * 
 */

public class AriaKeyFactory extends SecretKeyFactorySpi {

	/** Constructor */
	public AriaKeyFactory() {
	}

	/**
	 * (SecretKeyFactorySpi) 주어진 Key Specification에 따라 ARIA 키 객체를 생성한
	 * 다.
	 * 
	 * @param theKeySpec
	 *            The key specification.
	 * @return The generated Aria Key
	 * @exception InvalidKeySpecException
	 *                AriaKeySpec 또는 SecretKeySpec이 아니거나 ARIA 키가 아닌 경우
	 * @see KeySpec
	 * @see InvalidKeySpecException
	 */
	protected javax.crypto.SecretKey engineGenerateSecret(KeySpec theKeySpec)
			throws InvalidKeySpecException {
		// The cast holds for every key built here, because AriaKey implements both SecretKey
		// interfaces.
		return (javax.crypto.SecretKey) engineGenerateSecretX(theKeySpec);
	}

	protected com.lordara.cryptox.SecretKey engineGenerateSecretX(KeySpec theKeySpec)
			throws InvalidKeySpecException {
		com.lordara.cryptox.SecretKey key;
		if (theKeySpec instanceof com.lordara.provider.crypto.spec.AriaKeySpec) {
			try {
				key = new AriaKey(((com.lordara.provider.crypto.spec.AriaKeySpec) theKeySpec)
						.getKey());
			} catch (InvalidKeyException e) {
				throw new InvalidKeySpecException(e.getMessage());
			}
		} else if (theKeySpec instanceof SecretKeySpec) {
			// The JCE SecretKeySpec is converted to the cryptox spec first. The cast on the next
			// line depends on this conversion.
			theKeySpec = (KeySpec) AutoJCE.toJCEX(theKeySpec);
			String secretKeyType = ((com.lordara.cryptox.spec.SecretKeySpec) theKeySpec)
					.getAlgorithm();
			// Names are matched by prefix, ignoring case, so "ARIA" and "aria128" both pass.
			if (!secretKeyType.toUpperCase().startsWith("ARIA")
					&& !secretKeyType.toUpperCase().startsWith("ARIAX")
					&& !secretKeyType.toUpperCase().startsWith("SSSS"))
				throw new InvalidKeySpecException("SecretKeySpec not for ARIA");
			com.lordara.cryptox.spec.SecretKeySpec ariaKeySpec = (com.lordara.cryptox.spec.SecretKeySpec) theKeySpec;

			// Only the "RAW" format is accepted. Any other format is rejected before the bytes are
			// used.
			if (!"RAW".equals(ariaKeySpec.getFormat()))
				throw new InvalidKeySpecException(
						"Unknown encoding format in KeySpec");
			try {
				// The AriaKey constructor enforces the 16, 24 or 32 byte length, and its message
				// is passed on.
				key = new AriaKey(ariaKeySpec.getEncoded());
			} catch (InvalidKeyException e) {
				throw new InvalidKeySpecException(e.getMessage());
			}
		} else {
			// A null spec matches neither branch and throws NullPointerException here.
			String msg = theKeySpec.getClass().getName()
					+ " not valid for ARIA.";
			throw new InvalidKeySpecException(msg);
		}
		return key;
	}

	/**
	 * The spec classes are loaded on first use and cached, like the IvParameterSpec class in
	 * ARIAParameters.
	 */
	private static Class secretKeySpecClass;

	private static Class ariaKeySpecClass;

	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * (SecretKeyFactorySpi) keySpec을 구현.
	 * 
	 * @param theKey
	 * @param theKeySpec
	 * @return key specification
	 * @exception InvalidKeySpecException
	 */
	protected KeySpec engineGetKeySpec(com.lordara.cryptox.SecretKey theKey,
			Class theKeySpec) throws InvalidKeySpecException {
		if (theKey instanceof AriaKey) {
			Class clz = secretKeySpecClass;
			if (clz == null) {
				clz = loadClass("com.lordara.cryptox.spec.SecretKeySpec");
				secretKeySpecClass = clz;
			}
			// This answers when the requested class is SecretKeySpec or a subclass of it. The
			// result is always a plain SecretKeySpec tagged "ARIA".
			if (clz.isAssignableFrom(theKeySpec)) {
				return new com.lordara.cryptox.spec.SecretKeySpec(theKey
						.getEncoded(), "ARIA");
			}
			clz = ariaKeySpecClass;
			if (clz == null) {
				clz = loadClass("com.lordara.provider.crypto.spec.AriaKeySpec");
				ariaKeySpecClass = clz;
			}
			if (clz.isAssignableFrom(theKeySpec)) {
				try {
					return new com.lordara.provider.crypto.spec.AriaKeySpec(
							theKey.getEncoded());
				} catch (InvalidKeyException e) {
					throw new InvalidKeySpecException(e.toString());
				}
			}
		}
		// Keys that are not AriaKey, and requested classes that match neither spec, end up here.
		throw new InvalidKeySpecException("not implemented");
	}

	/**
	 * (SecretKeyFactorySpi) 임의의 (알고리즘과 공급자에 대응하는) 시스템으로 임포트된 키를
	 * 이 키 factory의 "정확한" 타입의 키로 변환한다.
	 * 
	 * @param theKey
	 *            key which will be translated
	 * @return translated key
	 * @exception InvalidKeyException
	 */
	protected SecretKey engineTranslateKey(com.lordara.cryptox.SecretKey theKey)
			throws InvalidKeyException {
		// Unlike engineGenerateSecretX, the name here must equal "ARIA" exactly, with case
		// significant. A fresh AriaKey is returned even when the input already is one.
		if (!theKey.getAlgorithm().equals("ARIA"))
			throw new InvalidKeyException("not a ARIA key");

		return new AriaKey(theKey.getEncoded());
	}

	/**
	 * This applies the same check and copy as engineTranslateKey, but returns the cryptox key
	 * type.
	 */
	@Override
	protected com.lordara.cryptox.SecretKey engineTranslateKeyX(com.lordara.cryptox.SecretKey theKey)
			throws InvalidKeyException {
		if (!theKey.getAlgorithm().equals("ARIA"))
			throw new InvalidKeyException("not a ARIA key");

		return new AriaKey(theKey.getEncoded());
	}
}
