/*
 * Builds a JCA provider whose entries map service keys, such as "Cipher.SEED/CBC" or
 * "Alg.Alias.Mac.HmacSHA1", to implementation class names. Each constructor takes one of two
 * paths. It either runs SelfTest.powerUp and registers only if SelfTest.isKSXRunnable then returns
 * true, or it sets the SelfTest state directly and registers unconditionally. It fills either the
 * smaller puts2 table or the fuller registerAlgorithms table, and both tables build their
 * block-cipher families through registerCipher. Static helpers install the provider into
 * java.security.Security, swap in the full table, resolve a name to a new instance by following
 * aliases, and check that a SecureRandom came from this class; class initialization reads a
 * logging switch that gates every console message here.
 */
package com.lordara.provider.crypto;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SelfTest;

import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

public final class LordaraProvider extends java.security.Provider
{
	/**
	 * Its value at construction time is passed to the Provider superclass, and changeMode removes
	 * providers by this name. The field is not final, so reassigning it changes the name of
	 * providers built afterwards and also changes what changeMode removes.
	 */
	public static String NAME = "Lordara";
	/**
	 * Passed as the provider version to the superclass and concatenated into info,
	 * getKryptonVersion and the log messages; the three-part VERSION string is never handed to the
	 * superclass.
	 */
	public static double VERSION_DOUBLE = 4.0;
	public static String VERSION = "4.0.23";

	/**
	 * Evaluated once at class initialization, so it embeds VERSION_DOUBLE as it was then; later
	 * changes to VERSION_DOUBLE do not reach this string.
	 */
	public static String info = "Lordara Security Provider(INISAFE Crypto) v"+ VERSION_DOUBLE + ", SEED, ARIA, AES, RSA, DSA, ECDSA, KCDSA, MD5, SHA1, HAS160 etc. support" ;

	/**
	 * USER and ADMIN, 1 and 0, are the only values setRole accepts.
	 */
	public static final int USER = 1;
	public static final int ADMIN = 0;
	/**
	 * Until setRole succeeds, this holds the int default 0, which equals ADMIN.
	 */
	private static int role;
	/**
	 * The static initializer prints this to both standard output and standard error, and only when
	 * isPrint is true and the class URL contains a WEB-INF/lib path.
	 */
	private static String warningMessage = "[WARNING!!] INISAFE Crypto for Java 모듈(INICrypto_v"+ VERSION_DOUBLE + ".jar)을 ~WEB-INF/lib 경로에 넣어서 사용하실 경우\n"+
	                                       "            정상작동을 보장할 수 없습니다. 본 모듈를 ~WEB-INF/lib 가 아닌 다른 폴더에 위치 시키시고\n"+
	                                       "            CLASSPATH 로 직접 경로를 설정하시거나, {JAVA_HOME}/jre/lib/ext 에 위치시켜서 사용하시기 바랍니다.\n";

	/**
	 * The result is a fixed label followed by VERSION_DOUBLE, so with 4.0 it ends in "Version
	 * 4.0".
	 */
	public static String getKryptonVersion()
	{
		return "INISAFE Crypto for Java with JCEX Version " + VERSION_DOUBLE;
	}

	public static int getRole()
	{
		return role;
	}

	public static void setRole(int role_)
	{
		// Any other value, such as 2 or -1, throws KSXRuntimeException and leaves role unchanged.
		if(role_ == USER || role_ == ADMIN)
		{
			role = role_;
		}
		else
			throw new KSXRuntimeException("not supported role");
	}
	
	/**
	 * Runs the self-test first, then puts the smaller puts2 table. If isKSXRunnable returns false
	 * after powerUp, this class puts no algorithm entries, so lookups through this provider find
	 * nothing.
	 */
	public LordaraProvider()
	{
		super(NAME, VERSION_DOUBLE, info);
		SelfTest.powerUp();
		if(SelfTest.isKSXRunnable()) puts2();
	}

	/**
	 * The argument is not read. This path skips SelfTest entirely and always puts the full
	 * registerAlgorithms table, and changeMode relies on that.
	 */
	public LordaraProvider(boolean mode)
	{
		super(NAME, VERSION_DOUBLE, info);
		registerAlgorithms();
	}

	/**
	 * role chooses between running the self-test (true) and setting SelfTest.setState(3) directly
	 * (false); pairWise chooses puts2 (true) or registerAlgorithms (false). addAsProvider(mode,
	 * loadlib) passes mode as role and loadlib as pairWise. For example, (false, false) sets the
	 * state and puts the full table with no gate.
	 */
	public LordaraProvider(boolean role
						   ,boolean pairWise
	                      )
	{
		super(NAME, VERSION_DOUBLE, info);

		// The four branches cover every combination, so exactly one runs. When role is true,
		// registration depends on isKSXRunnable; when role is false, registration always happens.
		if(role && pairWise)
		{
			SelfTest.powerUp();
			if(SelfTest.isKSXRunnable()) puts2();
		}
		else if(role && !pairWise)
		{
			SelfTest.powerUp();
			if(SelfTest.isKSXRunnable()) registerAlgorithms();
		}
		else if(!role && pairWise)
		{
			SelfTest.setState(3);
			puts2();
		}
		else if(!role && !pairWise)
		{
			SelfTest.setState(3);
			registerAlgorithms();
		}
		
	}

	/**
	 * Puts a narrower table than registerAlgorithms. registerCipher runs for SEED and ARIA only,
	 * so there are no DES, DESede, RC2, RC5 or AES cipher families, and there are no DH, plain DSA
	 * or ECDSA entries and no MD5, SHA-224 or RIPEMD160 digests. It does add an HmacHAS160 Mac
	 * alias that registerAlgorithms lacks. The method is public, so a caller can re-run it on an
	 * existing instance, and put then replaces values for keys already present.
	 */
	public final void puts2()
	{
			// For "SEED" this yields entries such as "Cipher.SEED/CBC" pointing at
			// ...cipher.Seedcbc and "KeyGenerator.SEED" pointing at ...cipher.SeedKeyGenerator.
			registerCipher("SEED", "Seed");
			registerCipher("ARIA", "Aria");

			put("Cipher.RSA", "com.lordara.provider.crypto.cipher.RSA");
			put("KeyPairGenerator.RSA", "com.lordara.provider.crypto.rsa.RSAKeyPairGenerator");
			put("KeyPairGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyPairGenerator");
			put("SecretKeyFactory.HMAC", "com.lordara.provider.crypto.mac.HMACKeyFactory");
			// These aliases make SecretKeyFactory lookups for "HMACwithSHA1" or "HMACwithHAS160"
			// resolve to the "HMAC" factory entry on the line above.
			put("Alg.Alias.SecretKeyFactory.HMACwithSHA1", "HMAC");
			put("Alg.Alias.SecretKeyFactory.HMACwithHAS160", "HMAC");
			put("KeyFactory.RSA", "com.lordara.provider.crypto.rsa.RSAKeyFactory");
			put("KeyFactory.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
			put("KeyFactory.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
			put("MessageDigest.HAS160", "com.lordara.provider.crypto.md.HAS160");
			// Only SHA1 reaches its hyphenated entry through an alias. The hyphen-free SHA256,
			// SHA384 and SHA512 names below are separate real entries pointing at the same
			// classes.
			put("MessageDigest.SHA-1", "com.lordara.provider.crypto.md.SHA1");
			put("Alg.Alias.MessageDigest.SHA1", "SHA-1");
			put("MessageDigest.SHA-256", "com.lordara.provider.crypto.md.SHA256");
			put("MessageDigest.SHA256", "com.lordara.provider.crypto.md.SHA256");
			put("MessageDigest.SHA-512", "com.lordara.provider.crypto.md.SHA512");
			put("MessageDigest.SHA512", "com.lordara.provider.crypto.md.SHA512");
			put("MessageDigest.SHA-384", "com.lordara.provider.crypto.md.SHA384");
			put("MessageDigest.SHA384", "com.lordara.provider.crypto.md.SHA384");
			put("AlgorithmParameters.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
			put("AlgorithmParameters.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
			put("AlgorithmParameterGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");
			put("AlgorithmParameterGenerator.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");
			put("AlgorithmParameters.SEED", "com.lordara.provider.crypto.cipher.SEEDParameters");
			put("Alg.Alias.AlgorithmParameters.SEEDecb", "SEED");
			put("Alg.Alias.AlgorithmParameters.SEEDcbc", "SEED");
			put("Alg.Alias.AlgorithmParameters.SEEDofb", "SEED");
			put("Alg.Alias.AlgorithmParameters.SEEDcfb", "SEED");
			put("AlgorithmParameters.ARIA", "com.lordara.provider.crypto.cipher.ARIAParameters");
			put("Alg.Alias.AlgorithmParameters.ARIAecb", "ARIA");
			put("Alg.Alias.AlgorithmParameters.ARIAcbc", "ARIA");
			put("Alg.Alias.AlgorithmParameters.ARIAofb", "ARIA");
			put("Alg.Alias.AlgorithmParameters.ARIAcfb", "ARIA");
			put("Mac.HMACwithHAS160", "com.lordara.provider.crypto.mac.HMACwithHAS160");
			put("Alg.Alias.Mac.HmacHAS160", "HMACwithHAS160");
			put("Mac.HMACwithSHA1", "com.lordara.provider.crypto.mac.HMACwithSHA1");
			put("Alg.Alias.Mac.HmacSHA1", "HMACwithSHA1");
			put("Mac.HMACwithSHA256", "com.lordara.provider.crypto.mac.HMACwithSHA256");
			put("Alg.Alias.Mac.HmacSHA256", "HMACwithSHA256");
			put("Mac.HMACwithSHA384", "com.lordara.provider.crypto.mac.HMACwithSHA384");
			put("Alg.Alias.Mac.HmacSHA384", "HMACwithSHA384");
			put("Mac.HMACwithSHA512", "com.lordara.provider.crypto.mac.HMACwithSHA512");
			put("Alg.Alias.Mac.HmacSHA512", "HMACwithSHA512");
			put("Signature.SHA1withRSA", "com.lordara.provider.crypto.rsa.SHA1withRSA");
			put("Signature.SHA1withRSAPSS", "com.lordara.provider.crypto.rsa.RSAPSSSignature");
			put("Signature.SHA1withRSAPKCS1v1_5", "com.lordara.provider.crypto.rsa.RSAPKCS1v15Signature");
			put("Signature.SHA1withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
			put("Signature.SHA256withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA256withKCDSA");
			put("Signature.SHA256withRSA", "com.lordara.provider.crypto.rsa.SHA256withRSA");
			put("Signature.SHA384withRSA", "com.lordara.provider.crypto.rsa.SHA384withRSA");
			put("Signature.SHA512withRSA", "com.lordara.provider.crypto.rsa.SHA512withRSA");
			put("Signature.HAS160withKCDSA", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");
			put("Signature.SHA1withKCDSA1", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
			put("Signature.HAS160withKCDSA1", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");
			put("SecureRandom.FIPS186-2Appendix3", "com.lordara.provider.crypto.random.FIPS186_2Appendix3");
			put("SecureRandom.X9.17", "com.lordara.provider.crypto.random.X9_17");
			put("CertificateFactory.X.509", "com.lordara.x509.X509CertificateFactory");

			put("Cipher.PBEWithSHA1AndSeedcbc", "com.lordara.vendor.kftc.PBEWithSHA1AndSeedcbc");
			put("Cipher.PBEWithSHA1AndSeedcbcKICA", "com.lordara.vendor.kica.PBEWithSHA1AndSeedcbc");
			put("Cipher.PBEWithMD2AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD2AndDES");
			put("Cipher.PBEWithMD5AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD5AndDES");
			put("Cipher.PBEWithSHA1AndDES", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndDES");
			put("Cipher.PBEWithMD2AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD2AndRC2");
			put("Cipher.PBEWithMD5AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD5AndRC2");
			put("Cipher.PBEWithSHA1AndRC2", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndRC2");
			put("Cipher.PBEWithSHAAnd3KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd3KeyTripleDES");
			put("Cipher.PBEWithSHAAnd2KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd2KeyTripleDES");
			put("Cipher.PBEWithSHAAnd128BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd128BitRC2");
			put("Cipher.PBEWithSHAAnd40BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd40BitRC2");
			put("Cipher.PBES2", "com.lordara.provider.crypto.cipher.PBES2");

			put("SecretKeyFactory.PBEWithSHAAnd3KeyTripleDES", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
			put("SecretKeyFactory.PBEWithSHAAnd2KeyTripleDES", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
			put("SecretKeyFactory.PBEWithSHAAnd128BitRC2", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
			put("SecretKeyFactory.PBEWithSHAAnd40BitRC2", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
			// These aliases target "PKCS5", which resolves only because the last line of this
			// method registers SecretKeyFactory.PKCS5; the order of the puts does not matter for
			// lookup, only that the key is present.
			put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndDES", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndRC2", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndDES", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndRC2", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndDES", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndRC2", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDES", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede3", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC2", "PKCS5");
			put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC5", "PKCS5");
			put("AlgorithmParameters.PBE", "com.lordara.provider.crypto.cipher.PBEParameters");
			put("AlgorithmParameterGenerator.PBE", "com.lordara.provider.crypto.cipher.PBEParameterGenerator");
			put("SecretKeyFactory.PKCS5", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
	}
	
	/**
	 * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps it as the cause, so
	 * callers get an Error rather than a checked exception.
	 */
	private static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}
	/**
	 * Cache for getProviderClass; it starts null and is filled on first use.
	 */
	private static Class providerClass = null;
	// loaded lazily by name and cached
	private static Class getProviderClass() {
		// Class.forName with this class's own name, resolved through its defining loader, returns
		// the LordaraProvider Class itself, so the identity test in checkKSXRandom can match.
		if (providerClass == null)
			providerClass = loadClass("com.lordara.provider.crypto.LordaraProvider");

		return providerClass;
	}

	/**
	 * Passes only when the SecureRandom came from this provider class itself. A null argument,
	 * another provider, or a subclass of LordaraProvider all throw, because the check compares
	 * Class objects for identity, not assignability.
	 */
	public static void checkKSXRandom(SecureRandom secureRandom){
		// A null argument skips this block and falls through to the throw.
		if (secureRandom != null) {
			java.security.Provider provider = secureRandom.getProvider();
			Class _providerClass = provider.getClass();
			// For example, a SecureRandom obtained with SecureRandom.getInstance("X9.17", p),
			// where p is an instance of this class, reports p as its provider and passes this
			// test.
			if (_providerClass == getProviderClass())
				return;
		}
		// Every path that does not end in an exact class match reaches this line.
		throw new KSXRuntimeException("KS X ISO/IEC 24759 표준에 따라 SecurenRandom의 생성자가 자신(LordaraProvider)인지 확인합니다.");
	}
	
	/**
	 * Puts the full table. Where a key repeats, the later put wins: the SSSS and SEEDX
	 * SecretKeyFactory and KeyGenerator puts come after their registerCipher calls and replace the
	 * entries those calls made. The "jni.NSeed" prefix places NSEED's classes in the cipher.jni
	 * subpackage, for example ...cipher.jni.NSeedcbc.
	 */
	private void registerAlgorithms()
	{						   
		/*
		 * SEED, ARIA
		 */
		registerCipher("SEED", "Seed");
		registerCipher("ARIA", "Aria");
		put("SEED/CBC/PKCS5Padding", "com.lordara.provider.crypto.cipher.sun.Seedcbcpk5");
		/*
		 * SSSS
		 */
		registerCipher("SSSS", "SSSS");		
		// registerCipher("SSSS", "SSSS") has just mapped these keys to ...cipher.SSSSKeyFactory
		// and ...cipher.SSSSKeyGenerator; this line and the next point them at the Seed classes
		// instead.
		put("SecretKeyFactory.SSSS", "com.lordara.provider.crypto.cipher.SeedKeyFactory");
		put("KeyGenerator.SSSS", "com.lordara.provider.crypto.cipher.SeedKeyGenerator");

		/*
		 * SEEDX
		 */
		registerCipher("SEEDX", "SSSS");
		// Same replacement for SEEDX: its ciphers keep the SSSS classes from registerCipher, while
		// its key factory and generator are pointed at the Seed classes here.
		put("SecretKeyFactory.SEEDX", "com.lordara.provider.crypto.cipher.SeedKeyFactory");
		put("KeyGenerator.SEEDX", "com.lordara.provider.crypto.cipher.SeedKeyGenerator");
		
		/*
		 * DES, DESede, RC2, RC5
		 */
		registerCipher("DES", "DES");
		registerCipher("DESede", "DESede");
		registerCipher("RC2", "RC2");
		registerCipher("RC5", "RC5");
		/*
		 * Rijndael(AES)
		 */
		registerCipher("Rijndael", "Rijndael");
		// AES reuses the Rijndael prefix, so "Cipher.AES/CBC" and "Cipher.Rijndael/CBC" both name
		// ...cipher.Rijndaelcbc.
		registerCipher("AES", "Rijndael");

		/*
		 * NSEED (jni)
		 */		
		registerCipher("NSEED", "jni.NSeed");		
		
		/*
		 * RC4
		 */
		put("Cipher.RC4", "com.lordara.provider.crypto.cipher.RC4");

		/*
		 * RSA
		 */
		put("Cipher.RSA", "com.lordara.provider.crypto.cipher.RSA");

		/*
		 * SEED PBE Cipher support
		 */
		put("Cipher.PBEWithSHA1AndSeedcbc", "com.lordara.vendor.kftc.PBEWithSHA1AndSeedcbc");
		put("Cipher.PBEWithSHA1AndSeedcbcKICA", "com.lordara.vendor.kica.PBEWithSHA1AndSeedcbc");
		/*
		 * PKCS 5 PBE ciphers
		 */
		put("Cipher.PBEWithMD2AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD2AndDES");
		put("Cipher.PBEWithMD5AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD5AndDES");
		put("Cipher.PBEWithSHA1AndDES", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndDES");
		put("Cipher.PBEWithMD2AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD2AndRC2");
		put("Cipher.PBEWithMD5AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD5AndRC2");
		put("Cipher.PBEWithSHA1AndRC2", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndRC2");
		/*
		 * PKCS 12 PBE ciphers
		 */
		put("Cipher.PBEWithSHAAnd3KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd3KeyTripleDES");
		put("Cipher.PBEWithSHAAnd2KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd2KeyTripleDES");
		put("Cipher.PBEWithSHAAnd128BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd128BitRC2");
		put("Cipher.PBEWithSHAAnd40BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd40BitRC2");
		
		/*
		 * PBES2(Password Based Encryption Scheme 2).
		 */
		put("Cipher.PBES2", "com.lordara.provider.crypto.cipher.PBES2");

		put("KeyGenerator.RC4", "com.lordara.provider.crypto.cipher.RC4KeyGenerator");

		put("KeyAgreement.DH", "com.lordara.provider.crypto.dh.DHKeyAgreement");
		put("KeyAgreement.ESDH", "com.lordara.provider.crypto.dh.ESDHKeyAgreement");

		put("KeyPairGenerator.RSA", "com.lordara.provider.crypto.rsa.RSAKeyPairGenerator");		
		put("KeyPairGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyPairGenerator");
		put("KeyPairGenerator.DH", "com.lordara.provider.crypto.dh.DHKeyPairGenerator");

		put("KeyPairGenerator.DSA", "com.lordara.provider.crypto.dsa.DSAKeyPairGenerator");

		put("KeyPairGenerator.ECDSA", "com.lordara.provider.crypto.ecdsa.ECDSAKeyPairGenerator");

		// Lets a KeyPairGenerator request made by the signature names MD5withDSA or SHA1withDSA
		// reach the DSA generator.
		put("Alg.Alias.KeyPairGenerator.MD5withDSA", "DSA");
		put("Alg.Alias.KeyPairGenerator.SHA1withDSA", "DSA");

		put("SecretKeyFactory.RC4", "com.lordara.provider.crypto.cipher.RC4KeyFactory");

		put("SecretKeyFactory.PKCS5", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");

		/*
		 * Password Based Encryption Schemes
		 */
		put("SecretKeyFactory.PBEWithSHAAnd3KeyTripleDES", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd2KeyTripleDES", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd128BitRC2", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd40BitRC2", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		
		/*
		 * PKCS 5 PBE aliases
		 */
		put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndRC2", "PKCS5");

		
		/*
		 * PKCS 5 PBE aliases with HMAC
		 */		
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede3", "PKCS5");		
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC5", "PKCS5");
		
		// These "cbc"-suffixed keys name the same key factory classes that registerCipher already
		// put under the plain names, such as "SecretKeyFactory.DES" pointing at
		// ...cipher.DESKeyFactory.
		put("SecretKeyFactory.DEScbc", "com.lordara.provider.crypto.cipher.DESKeyFactory");
		put("SecretKeyFactory.DESedecbc", "com.lordara.provider.crypto.cipher.DESedeKeyFactory");
		put("SecretKeyFactory.RC2cbc", "com.lordara.provider.crypto.cipher.RC2KeyFactory");
		put("SecretKeyFactory.RC5cbc", "com.lordara.provider.crypto.cipher.RC5KeyFactory");

		put("SecretKeyFactory.HMAC", "com.lordara.provider.crypto.mac.HMACKeyFactory");
		put("Alg.Alias.SecretKeyFactory.HMACwithSHA1", "HMAC");
		put("Alg.Alias.SecretKeyFactory.HMACwithMD5", "HMAC");
		put("Alg.Alias.SecretKeyFactory.HMACwithHAS160", "HMAC");
		// The alias targets "DES" and "DESede", which are the SecretKeyFactory entries that
		// registerCipher created for those families.
		put("Alg.Alias.SecretKeyFactory.MACwithDES", "DES");
		put("Alg.Alias.SecretKeyFactory.MACwithDESede", "DESede");

		put("KeyFactory.RSA", "com.lordara.provider.crypto.rsa.RSAKeyFactory");
		put("KeyFactory.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
		put("KeyFactory.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
		put("KeyFactory.DH", "com.lordara.provider.crypto.dh.DHKeyFactory");
		put("KeyFactory.DSA", "com.lordara.provider.crypto.dsa.DSAKeyFactory");
		put("KeyFactory.ECDSA", "com.lordara.provider.crypto.ecdsa.ECDSAKeyFactory");

		put("MessageDigest.HAS160", "com.lordara.provider.crypto.md.HAS160");
		put("MessageDigest.SHA-1", "com.lordara.provider.crypto.md.SHA1");
		put("MessageDigest.SHA-256", "com.lordara.provider.crypto.md.SHA256");
		put("MessageDigest.SHA-384", "com.lordara.provider.crypto.md.SHA384");
		put("MessageDigest.SHA-512", "com.lordara.provider.crypto.md.SHA512");
		put("MessageDigest.SHA-224", "com.lordara.provider.crypto.md.SHA224");
		// The hyphen-free names are separate real entries for the same classes; only SHA1 is an
		// alias here.
		put("MessageDigest.SHA256", "com.lordara.provider.crypto.md.SHA256");
		put("MessageDigest.SHA384", "com.lordara.provider.crypto.md.SHA384");
		put("MessageDigest.SHA512", "com.lordara.provider.crypto.md.SHA512");
		put("MessageDigest.SHA224", "com.lordara.provider.crypto.md.SHA224");
		put("Alg.Alias.MessageDigest.SHA1", "SHA-1");
		put("MessageDigest.MD5", "com.lordara.provider.crypto.md.MD5");
		put("MessageDigest.RIPEMD160", "com.lordara.provider.crypto.md.RIPEMD160");

		put("AlgorithmParameters.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
		put("AlgorithmParameters.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
		
		put("AlgorithmParameterGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");
		put("AlgorithmParameterGenerator.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");

		// =====================================
		// DSA Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.DSA", "com.lordara.provider.crypto.dsa.DSAParameters");
		put("AlgorithmParameterGenerator.DSA", "com.lordara.provider.crypto.dsa.DSAParameterGenerator");
		
		// =====================================
		// DH Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.DH", "com.lordara.provider.crypto.dh.DHParameters");
		put("AlgorithmParameterGenerator.DH", "com.lordara.provider.crypto.dh.DHParameterGenerator");

		// =====================================
		// PBE Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.PBE", "com.lordara.provider.crypto.cipher.PBEParameters");
		put("AlgorithmParameterGenerator.PBE", "com.lordara.provider.crypto.cipher.PBEParameterGenerator");

		// =====================================
		// DES Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.DES", "com.lordara.provider.crypto.cipher.DESParameters");
		put("Alg.Alias.AlgorithmParameters.DEScbc", "DES");
		put("Alg.Alias.AlgorithmParameters.DESofb", "DES");
		put("Alg.Alias.AlgorithmParameters.DEScfb", "DES");

		// =====================================
		// SEED Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.SEED", "com.lordara.provider.crypto.cipher.SEEDParameters");
		put("Alg.Alias.AlgorithmParameters.SEEDecb", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDcbc", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDofb", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDcfb", "SEED");

		// =====================================
		// ARIA Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.ARIA", "com.lordara.provider.crypto.cipher.ARIAParameters");
		put("Alg.Alias.AlgorithmParameters.ARIAecb", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAcbc", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAofb", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAcfb", "ARIA");

		// =====================================
		// DESede Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.DESede", "com.lordara.provider.crypto.cipher.DESedeParameters");
		put("Alg.Alias.AlgorithmParameters.DESedecbc", "DESede");
		put("Alg.Alias.AlgorithmParameters.DESedeofb", "DESede");
		put("Alg.Alias.AlgorithmParameters.DESedecfb", "DESede");

		// =====================================
		// RC2 Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.RC2", "com.lordara.provider.crypto.cipher.RC2Parameters");
		put("Alg.Alias.AlgorithmParameters.RC2cbc", "RC2");
		put("Alg.Alias.AlgorithmParameters.RC2ofb", "RC2");
		put("Alg.Alias.AlgorithmParameters.RC2cfb", "RC2");

		// =====================================
		// RC5 Algorithm Params Support
		// =====================================
		put("AlgorithmParameters.RC5","com.lordara.provider.crypto.cipher.RC5Parameters");
		put("Alg.Alias.AlgorithmParameters.RC5cbc","RC5");
		put("Alg.Alias.AlgorithmParameters.RC5ofb","RC5");
		put("Alg.Alias.AlgorithmParameters.RC5cfb","RC5");

		put("Mac.HMACwithHAS160", "com.lordara.provider.crypto.mac.HMACwithHAS160");
		put("Mac.HMACwithSHA1", "com.lordara.provider.crypto.mac.HMACwithSHA1");
		put("Alg.Alias.Mac.HmacSHA1", "HMACwithSHA1");
		put("Mac.HMACwithMD5", "com.lordara.provider.crypto.mac.HMACwithMD5");
		put("Alg.Alias.Mac.HmacMD5", "HMACwithMD5");
		put("Mac.MACwithDES", "com.lordara.provider.crypto.mac.MACwithDES");
		put("Mac.MACwithDESede", "com.lordara.provider.crypto.mac.MACwithDESede");
		// MACwithTDES is a second real entry for the DESede MAC class, not an alias, so both names
		// create the same class directly.
		put("Mac.MACwithTDES", "com.lordara.provider.crypto.mac.MACwithDESede");
		put("Mac.PBMAC1", "com.lordara.provider.crypto.mac.PBMAC1");
		put("Mac.HMACwithSHA256", "com.lordara.provider.crypto.mac.HMACwithSHA256");
		put("Alg.Alias.Mac.HmacSHA256", "HMACwithSHA256");
		put("Mac.HMACwithSHA384", "com.lordara.provider.crypto.mac.HMACwithSHA384");
		put("Alg.Alias.Mac.HmacSHA384", "HMACwithSHA384");
		put("Mac.HMACwithSHA512", "com.lordara.provider.crypto.mac.HMACwithSHA512");
		put("Alg.Alias.Mac.HmacSHA512", "HMACwithSHA512");
		put("Mac.HMACwithSHA224", "com.lordara.provider.crypto.mac.HMACwithSHA224");
		put("Alg.Alias.Mac.HmacSHA224", "HMACwithSHA224");
			
		put("Signature.MD5withRSA", "com.lordara.provider.crypto.rsa.MD5withRSA");
		put("Signature.SHA1withRSA", "com.lordara.provider.crypto.rsa.SHA1withRSA");
		put("Signature.RSA", "com.lordara.provider.crypto.rsa.NonHashedRSASignature");
		put("Signature.MD5withDSA", "com.lordara.provider.crypto.dsa.MD5withDSA");
		put("Signature.SHA1withDSA", "com.lordara.provider.crypto.dsa.SHA1withDSA");		
		put("Signature.NonHashedDSA", "com.lordara.provider.crypto.dsa.NonHashedDSA");	
		
		put("Signature.SHA1withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
		put("Signature.MD5withKCDSA", "com.lordara.provider.crypto.kcdsa.MD5withKCDSA");
		put("Signature.HAS160withKCDSA", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");
		put("Signature.SHA1withKCDSA1", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
		put("Signature.HAS160withKCDSA1", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");

		put("Signature.SHA1withECDSA", "com.lordara.provider.crypto.ecdsa.SHA1withECDSA");
		put("Signature.SHA224withECDSA", "com.lordara.provider.crypto.ecdsa.SHA224withECDSA");
		put("Signature.SHA256withECDSA", "com.lordara.provider.crypto.ecdsa.SHA256withECDSA");
		put("Signature.SHA384withECDSA", "com.lordara.provider.crypto.ecdsa.SHA384withECDSA");
		put("Signature.SHA512withECDSA", "com.lordara.provider.crypto.ecdsa.SHA512withECDSA");

		put("Signature.SHA1withRSAPSS", "com.lordara.provider.crypto.rsa.RSAPSSSignature");
		put("Signature.SHA1withRSAPKCS1v1_5", "com.lordara.provider.crypto.rsa.RSAPKCS1v15Signature");
		put("Signature.SHA256withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA256withKCDSA");

		put("Signature.SHA224withRSA", "com.lordara.provider.crypto.rsa.SHA224withRSA");
		put("Signature.SHA256withRSA", "com.lordara.provider.crypto.rsa.SHA256withRSA");
		put("Signature.SHA384withRSA", "com.lordara.provider.crypto.rsa.SHA384withRSA");
		put("Signature.SHA512withRSA", "com.lordara.provider.crypto.rsa.SHA512withRSA");
		
		put("CertificateFactory.X.509", "com.lordara.x509.X509CertificateFactory");

		// A SecureRandom built from either entry of this provider reports this class as its
		// provider, which is what checkKSXRandom requires.
		put("SecureRandom.FIPS186-2Appendix3", "com.lordara.provider.crypto.random.FIPS186_2Appendix3");
		put("SecureRandom.X9.17", "com.lordara.provider.crypto.random.X9_17");
	}
	
	/**
	 * Builds one Cipher family from a name and a class prefix. For example, alg "SEED" and cls
	 * "Seed" map "Cipher.SEED/CBC" to com.lordara.provider.crypto.cipher.Seedcbc, and the bare
	 * "SEED" resolves through an alias to "SEED/ECB".
	 */
	private void registerCipher(String alg, String cls)
	{
		// ECB (NoPadding)
		put("Cipher." + alg + "/ECB/NoPadding", "com.lordara.provider.crypto.cipher." + cls);
        
		/*
		 * ECB
		 */
		put("Cipher." + alg + "/ECB", "com.lordara.provider.crypto.cipher." + cls + "ecb");
		
		/*
		 * CBC
		 */
		put("Cipher." + alg + "/CBC", "com.lordara.provider.crypto.cipher." + cls + "cbc");
		
		/*
		 * OFB
		 */
		put("Cipher." + alg + "/OFB", "com.lordara.provider.crypto.cipher." + cls + "ofbiso");
		// "/OFB" on the line above and "/OFBISO" both name the same ...ofbiso class, so the two
		// mode strings give identical instances.
		put("Cipher." + alg + "/OFBISO", "com.lordara.provider.crypto.cipher." + cls + "ofbiso");

		/*
		 * CFB
		 */
		put("Cipher." + alg + "/CFB", "com.lordara.provider.crypto.cipher." + cls + "cfb");		

		/* Alias for ECB,CBC,OFB,CFB */
		put("Alg.Alias.Cipher." + alg, alg + "/ECB");
		// With alg "SEED", "SEEDecb" resolves to "SEED/ECB" and "SEEDcbc" to "SEED/CBC".
		put("Alg.Alias.Cipher." + alg + "ecb", alg + "/ECB");
		put("Alg.Alias.Cipher." + alg + "cbc", alg + "/CBC");

		put("Alg.Alias.Cipher." + alg + "ofb", alg + "/OFB");
		// This uses the same key as the line above, so this value replaces it and "SEEDofb" ends
		// up aliased to "SEED/OFBISO". Both targets name the ofbiso class, so the class obtained
		// is the same either way.
		put("Alg.Alias.Cipher." + alg + "ofb", alg + "/OFBISO");

		put("Alg.Alias.Cipher." + alg + "ofbiso", alg + "/OFBISO");

		// Every suffix from "/OFB8" to "/OFB128", plus "ofb128", folds onto the one "/OFBISO"
		// entry; nothing here passes the number to the implementation class.
		put("Alg.Alias.Cipher." + alg + "ofb128", alg + "/OFBISO");
		put("Alg.Alias.Cipher." + alg + "/OFB128", alg + "/OFBISO");
		put("Alg.Alias.Cipher." + alg + "/OFB64", alg + "/OFBISO");
		put("Alg.Alias.Cipher." + alg + "/OFB32", alg + "/OFBISO");
		put("Alg.Alias.Cipher." + alg + "/OFB16", alg + "/OFBISO");
		put("Alg.Alias.Cipher." + alg + "/OFB8", alg + "/OFBISO");
				
		put("Alg.Alias.Cipher." + alg + "cfb", alg + "/CFB");
		// Likewise, each "/CFBn" suffix aliases to the single "/CFB" entry and its ...cfb class.
		put("Alg.Alias.Cipher." + alg + "/CFB8", alg + "/CFB");
		put("Alg.Alias.Cipher." + alg + "/CFB16", alg + "/CFB");
		put("Alg.Alias.Cipher." + alg + "/CFB32", alg + "/CFB");
		put("Alg.Alias.Cipher." + alg + "/CFB64", alg + "/CFB");
		put("Alg.Alias.Cipher." + alg + "/CFB128", alg + "/CFB");

		/* KeyGenerator */
		put("KeyGenerator." + alg, "com.lordara.provider.crypto.cipher." + cls + "KeyGenerator");
		// Mode-qualified and lowercase-suffixed names all alias back to the bare alg, so
		// KeyGenerator requests for "SEED/CBC" or "SEEDcbc" both reach ...cipher.SeedKeyGenerator.
		put("Alg.Alias.KeyGenerator." +alg+"/ECB", alg);
		put("Alg.Alias.KeyGenerator." +alg+"/CBC", alg);
		put("Alg.Alias.KeyGenerator." +alg+"/OFB", alg);
		put("Alg.Alias.KeyGenerator." +alg+"/CFB", alg);
		put("Alg.Alias.KeyGenerator." +alg+"ecb", alg);
		put("Alg.Alias.KeyGenerator." +alg+"cbc", alg);
		put("Alg.Alias.KeyGenerator." +alg+"ofb", alg);
		put("Alg.Alias.KeyGenerator." +alg+"cfb", alg);

		/* SecretKeyFactory */
		put("SecretKeyFactory." + alg, "com.lordara.provider.crypto.cipher." + cls + "KeyFactory");
		// Same alias set as for KeyGenerator, all resolving to the "SecretKeyFactory." + alg entry
		// above.
		put("Alg.Alias.SecretKeyFactory." +alg+"/ECB", alg);
		put("Alg.Alias.SecretKeyFactory." +alg+"/CBC", alg);
		put("Alg.Alias.SecretKeyFactory." +alg+"/OFB", alg);
		put("Alg.Alias.SecretKeyFactory." +alg+"/CFB", alg);
		put("Alg.Alias.SecretKeyFactory." +alg+"ecb", alg);
		put("Alg.Alias.SecretKeyFactory." +alg+"cbc", alg);
		put("Alg.Alias.SecretKeyFactory." +alg+"ofb", alg);
		put("Alg.Alias.SecretKeyFactory." +alg+"cfb", alg);
	}

	/**
	 * Starts true. addAsProvider() sets it to true, addAsProvider(mode, loadlib) sets it to false
	 * when loadlib is false, and changeMode sets it to false; printMode reports it. No constructor
	 * reads this field.
	 */
	public static boolean mode = true;

	public static void addAsProvider()
	{ 
		mode = true;
		// Security.addProvider appends the provider to the end of the preference list and returns
		// -1 without adding it when a provider with the same name is already installed. A second
		// call therefore reruns the self-test but leaves Security unchanged.
		Security.addProvider(new LordaraProvider());
	}
	
	public static void addAsProvider(boolean mode, boolean loadlib)
	{
		// The parameter mode shadows the static field, hence the qualified name. The field changes
		// only when loadlib is false, and then only to false; with (true, true) it keeps its
		// previous value.
		if(!loadlib)
			LordaraProvider.mode = loadlib;
		
		Security.addProvider(new LordaraProvider(mode, loadlib));
	}

	public static void changeMode()
	{
		mode = false;
		if(isPrint)
			System.out.println("비검증용 모드로 전환합니다.");
		// Removing by NAME first keeps the following addProvider from being refused as a
		// duplicate. The replacement uses the one-argument constructor, so it carries the full
		// table with no self-test.
		Security.removeProvider(NAME);
		Security.addProvider(new LordaraProvider(false));	
	}

	public static void printMode(){
		// Prints nothing in either branch unless isPrint is true.
		if(mode)
		{
			if(isPrint)
				System.out.println("암호검증용 모드입니다!");
		}
		else
		{
			if(isPrint)
				System.out.println("암호검증용 모드가 아닙니다!");
		}
	}
	

	/**
	 * Declared above the static block, so this initializer runs first and the block's assignment
	 * is the value that stays. If the block were moved above this line, the "= false" here would
	 * overwrite it.
	 */
	public static boolean isPrint = false;
	
	/**
	 * Looks up "type.algorithm"; if that is absent, it looks up "Alg.Alias.type.algorithm" and
	 * retries with the alias value. For example, ("SEEDcbc", "Cipher", p) finds no
	 * "Cipher.SEEDcbc", follows the alias to "SEED/CBC", and "Cipher.SEED/CBC" then gives
	 * ...cipher.Seedcbc. Every call returns a newly created instance.
	 */
	public static final Object getImplementation(String algorithm, String type, java.security.Provider provider)
	throws NoSuchAlgorithmException
	{
		String className = provider.getProperty(type + "." + algorithm);
		if(className == null)
		{
			// Each call follows one alias hop, and chains of aliases resolve through the
			// recursion.
			String defaultType = provider.getProperty("Alg.Alias." + type + "." + algorithm);
			if(defaultType == null)
			{
			throw new NoSuchAlgorithmException("No such entry in provider db :" + type + "." + algorithm);
			}
			else
			{
				return getImplementation(defaultType, type, provider);
			}
		}
		else
		{
			try
			{
				// Class.forName resolves through this class's own loader, so implementation
				// classes must be visible to it, and each needs an accessible no-argument
				// constructor.
				return Class.forName(className).newInstance();
			}
			catch(Exception ex)
			{
				// Any Exception raised while loading or creating the class is printed and turned
				// into a NoSuchAlgorithmException naming the class; the original exception is not
				// attached as its cause.
				ex.printStackTrace();
				throw new NoSuchAlgorithmException("Failed to load " + type + "." + algorithm + " specified:" + className);
			}
		}
	}

	public static void main(String[] argv)
	{
		// Prints only when isPrint is true, which needs the com.lordara.crypto.log system property
		// set to "on"; otherwise main does nothing.
		if(isPrint){
			System.out.println("LordaraProvider in classpath");
			System.out.println(getKryptonVersion());
		}
	}

	static
	{
		// Any value other than "on" in any letter case, including the "off" default, leaves
		// isPrint false.
		String tmp = System.getProperty("com.lordara.crypto.log", "off");
		if(tmp.equalsIgnoreCase("on"))
			isPrint = true;
		else if(tmp.equalsIgnoreCase("off"))
			isPrint = false;
		else
			isPrint = false;

		if(isPrint)
			System.out.println("Lordara Crypto Provider v"+VERSION_DOUBLE +" load start!!!");
		
		Object obj = new Object();
		Class clazz = obj.getClass();
		URL url = clazz.getResource("/com/lordara/provider/crypto/LordaraProvider.class");

		// warn when the library is loaded from a web application's WEB-INF/lib
		if(url != null)
		{
			// Lowercasing lets "/web-inf/lib" match the path whatever its case in the URL. A null
			// URL from getResource skips the whole check.
			String path = url.toString().toLowerCase();
			if(isPrint) System.out.println("Lordara Crypto Library Path : "+ path);
			if(path.indexOf("/web-inf/lib") >= 0)
			{
				if(isPrint)
				{
					// The same warning goes to standard output here and to standard error on the
					// next line.
					System.out.println(warningMessage);
					System.err.println(warningMessage);
				}
			}
		}
	}
}
