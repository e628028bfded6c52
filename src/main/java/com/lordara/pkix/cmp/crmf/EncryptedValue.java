/*
 * Holds a CRMF encrypted value: content encrypted under a one-time symmetric key, with that key
 * wrapped for a recipient, and converts it to and from DER. setData generates the symmetric key
 * and IV, encrypts the content and records the algorithm and IV in symmAlg. It then wraps the key
 * with the recipient's public key, using the padding, hashAlg and seed settings. Decryption runs
 * the other way: getData(PrivateKey) unwraps encSymmKey and hands the key to getData(byte[]),
 * while getData(PrivateKey, X509Certificate) derives the key by key agreement instead. The
 * certificate and private-key helpers only parse the decrypted bytes.
 */
package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pkcs.pkcs8.spec.EnhancedPKCS8EncodedKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.RSAOAEPParameterSpec;
import com.lordara.x509.X509CertImpl;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedValue extends ASN1Object {
	private AlgorithmID intendedAlg = null;
	private AlgorithmID symmAlg = null;
	private ASN1BitString encSymmKey = null;
	private AlgorithmID keyAlg = null;
	private byte[] valueHint = null;
	private ASN1BitString encValue = null;
	/**
	 * Padding used for the RSA key wrap in both directions; a value containing "OAEP" switches to
	 * an RSAOAEPParameterSpec built from hashAlg and seed.
	 */
	private String padding = "PKCS1Padding";
	private String hashAlg = "SHA1";
	private byte[] seed = null;

	
	public EncryptedValue() {
	}


	public EncryptedValue(byte[] bytes) throws ASN1Exception {
		ASN1Decoder decoder = new DERDecoder(bytes);
		this.decode(decoder);

		encoded = bytes.clone();
		modified = false;
	}


	/**
	 * Optional fields are probed by tag and reset to null when absent, and existing AlgorithmID
	 * objects are reused. encValue is mandatory and untagged, so it is read last without a
	 * presence check.
	 */
	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		// intendedAlg
		// symmAlg
		// encSymmKey
		// keyAlg
		// valueHint
		// encValue
		int seqEnd = decoder.decodeSequence();

		// intendedAlg
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(0)))
			intendedAlg = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(0));
			if (intendedAlg == null)
				intendedAlg = new AlgorithmID();
			intendedAlg.decode(decoder);
		}

		// symmAlg
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(1)))
			symmAlg = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(1));
			if (symmAlg == null)
				symmAlg = new AlgorithmID();
			symmAlg.decode(decoder);
		}

		// encSymmKey
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(2)))
			encSymmKey = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(2));
			encSymmKey = decoder.decodeBitString();
		}

		// keyAlg
		if (decoder.nextIsOptional(ASN1Tag.makeExplicitTag(3)))
			keyAlg = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(3));
			if (keyAlg == null)
				keyAlg = new AlgorithmID();
			keyAlg.decode(decoder);
		}

		// valueHint
		if (decoder.nextIsOptional(ASN1Tag.makeContextTag(4)))
			valueHint = null;
		else {
			decoder.nextIsImplicit(ASN1Tag.makeContextTag(4));
			valueHint = decoder.decodeOctetString();
		}

		// encValue
		encValue = decoder.decodeBitString();


		decoder.endOf(seqEnd);
	}


	/**
	 * Mirrors decode: each optional field is written with its context tag only when it is
	 * non-null, and encValue is then written unconditionally and untagged.
	 */
	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		// intendedAlg
		// symmAlg
		// encSymmKey
		// keyAlg
		// valueHint
		// encValue
		int seqEnd = encoder.encodeSequence();

		// intendedAlg
		if (intendedAlg != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(0));
			intendedAlg.encode(encoder);
		}

		// symmAlg
		if (symmAlg != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(1));
			symmAlg.encode(encoder);
		}

		// encSymmKey
		if (encSymmKey != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(2));
			encoder.encodeBitString(encSymmKey);
		}

		// keyAlg
		if (keyAlg != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(3));
			keyAlg.encode(encoder);
		}

		// valueHint
		if (valueHint != null) {
			encoder.nextIsImplicit(ASN1Tag.makeContextTag(4));
			encoder.encodeOctetString(valueHint);
		}

		// encValue
		encoder.encodeBitString(encValue);

		encoder.endOf(seqEnd);
	}


	public X509CertImpl getCertificate(PrivateKey key) throws Exception {
		byte[] decoded = getData(key);

		return new X509CertImpl(decoded);
	}


	public X509CertImpl getCertificate(PrivateKey key, X509Certificate cert) throws Exception {
		byte[] decoded = getData(key, cert);

		return new X509CertImpl(decoded);
	}


	/**
	 * Unwraps the symmetric key with keyD, using the key's algorithm, ECB and the configured
	 * padding, which has to match the setting used when the key was wrapped. It then decrypts
	 * encValue with the unwrapped key.
	 */
	public byte[] getData(PrivateKey keyD) throws Exception {
		byte[] key = encSymmKey.getAsByteArray();
		Cipher cipher = Cipher.getInstance(keyD.getAlgorithm() + "/ECB/" + padding, "Lordara");

		if (padding.indexOf("OAEP") >= 0)
			cipher.init(Cipher.DECRYPT_MODE, keyD, new RSAOAEPParameterSpec(hashAlg, seed));
		else
			cipher.init(Cipher.DECRYPT_MODE, keyD);

		key = getData(cipher.doFinal(key));

		return key;
	}


	public byte[] getData(PrivateKey keyA, X509Certificate cert) throws Exception {
		PublicKey keyB = cert.getPublicKey();
		KeyAgreement ka = null;

		// A null key usage array skips both checks. Otherwise bit 4 (keyAgreement) must be set,
		// and when the array has more than nine entries bit 8 must be set as well.
		boolean[] keyUsage = cert.getKeyUsage();

		if(keyUsage != null) {
			if( (keyUsage.length < 5) || !keyUsage[4] )
				throw new InvalidKeyException("Key can't be used in KeyAgreement process");

			if( (keyUsage.length > 9) && !keyUsage[8] )
				throw new InvalidKeyException("Key can't be used in decryption");
		}

		try {
			// Falls back to the upper-case provider name when the first name is not registered.
			ka = KeyAgreement.getInstance(keyA.getAlgorithm(), "Lordara");
		} catch (NoSuchProviderException e) {
			ka = KeyAgreement.getInstance(keyA.getAlgorithm(), "LORDARA");
		}

		ka.init(keyA);
		ka.doPhase(keyB, true);

		// The shared secret is turned directly into a key for symmAlg's algorithm. Its parameter
		// bytes, when present, initialise the cipher; otherwise the cipher is initialised without
		// parameters.
		String alg = symmAlg.getAlgName();
		SecretKey key = ka.generateSecret(alg);

		AlgorithmParameters parameters = null;
		byte[] b = symmAlg.getParameter();

		if (b == null) {
			parameters = null;
		} else {
			parameters = AlgorithmParameters.getInstance(alg);
			parameters.init(b);
		}

		byte[] content = encValue.getAsByteArray();
		Cipher cipher = Cipher.getInstance(alg);
		cipher.init(Cipher.DECRYPT_MODE, key, parameters);

		return cipher.doFinal(content);
	}


	/**
	 * The key spec and parameters use a family name: names starting with "SEED" map to "SEED" and
	 * names starting with "DES" map to "DES", so "DESede" is also handled as "DES". Any other name
	 * is used unchanged. The SecretKeyFactory is still looked up by the full name.
	 */
	public byte[] getData(byte[] key) throws Exception {
		String alg = symmAlg.getAlgName();
		String algType;

		if (alg.startsWith("SEED"))
			algType = "SEED";
		else {
			if (alg.startsWith("DES"))
				algType = "DES";
			else
				algType = alg;
		}

		SecretKeySpec skSpec = new SecretKeySpec(key, algType);
		SecretKeyFactory skFact = SecretKeyFactory.getInstance(alg, "Lordara");
		SecretKey secretKey = skFact.generateSecret(skSpec);

		AlgorithmParameters parameters = null;
		byte[] b = symmAlg.getParameter();

		if (b == null) {
			parameters = null;
		} else {
			parameters = AlgorithmParameters.getInstance(algType);
			parameters.init(b);
		}

		byte[] content = encValue.getAsByteArray();
		Cipher cipher = null;

		// DES-family values are decrypted as DES in OFB mode without padding; other algorithms use
		// the algorithm name with PKCS5Padding.
		if (algType.equals("DES")) {
			String osName = System.getProperty("java.runtime.name"); 

			// SunJCE is chosen unless java.runtime.name contains "android" in any letter case; a
			// missing property also selects SunJCE.
			if (osName == null || osName.toLowerCase().indexOf("android") == -1)
				cipher = Cipher.getInstance("DES/OFB/NoPadding", "SunJCE");
			else
				cipher = Cipher.getInstance("DES/OFB/NoPadding", "Lordara");
		} else
			cipher = Cipher.getInstance(alg + "/PKCS5Padding", "Lordara");

		cipher.init(Cipher.DECRYPT_MODE, secretKey, parameters);
		return cipher.doFinal(content);
	}


	public byte[] getEncryptedSymmKey() {
		return encSymmKey.getAsByteArray();
	}


	public byte[] getEncryptedValue() {
		return encValue == null ? null : encValue.getAsByteArray();
	}


	public AlgorithmID getKeyAlg() {
		return keyAlg;
	}


	public PrivateKey getPrivateKey(PrivateKey key) throws Exception {
		byte[] decoded = getData(key);
		EnhancedPKCS8EncodedKeySpec spec = new EnhancedPKCS8EncodedKeySpec(decoded);
		
		return spec.getKeyFactory().generatePrivate(spec);
	}


	public PrivateKey getPrivateKey(PrivateKey key, X509Certificate cert) throws Exception {
		byte[] decoded = getData(key, cert);
		EnhancedPKCS8EncodedKeySpec spec = new EnhancedPKCS8EncodedKeySpec(decoded);
		
		return spec.getKeyFactory().generatePrivate(spec);
	}


	public AlgorithmID getSymmAlg() {
		return symmAlg;
	}


	public byte[] getValueHint() {
		return valueHint == null ? null : valueHint.clone();
	}


	public void setCertificate(ASN1OID symmAlg, X509Certificate cert) throws Exception {
		byte[] content = cert.getEncoded();
		PublicKey key = cert.getPublicKey();

		setData(symmAlg, key, content);
	}


	/**
	 * A fresh symmetric key and a random IV are made on each call, so each call overwrites
	 * encValue, symmAlg's algorithm and parameter, and encSymmKey. Content encryption and key
	 * generation use the default providers, while the key wrap uses this library's provider with
	 * the key algorithm and padding but no mode.
	 */
	public void setData(ASN1OID symmAlgOID, PublicKey key, byte[] content) throws Exception {
		String algorithm = symmAlgOID.getName();
		KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
		SecretKey skey = kgen.generateKey();
		IvParameterSpec iv;
		SecureRandom random = new SecureRandom();
		Cipher cipher = Cipher.getInstance(algorithm);
		// a provider's block size may be known only once the cipher has a key
		cipher.init(Cipher.ENCRYPT_MODE, skey);
		int ivLen = cipher.getBlockSize();
		byte[] iv2 = new byte[ivLen + 2];

		// stored as the symmetric algorithm parameter; the IV itself is the last block-size bytes
		random.nextBytes(iv2);
		iv2[0] = 0x04;
		// Example: a 16-byte block size gives an 18-byte iv2 whose second byte is 16, and the IV
		// is iv2[2] to iv2[17].
		iv2[1] = (byte) ivLen;
		iv = new IvParameterSpec(iv2, 2, ivLen);

		cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
		
		if (encValue == null)
			encValue = new ASN1BitString();
		encValue.setByteArray(cipher.doFinal(content));

		if (symmAlg == null)
			symmAlg = new AlgorithmID();
		// An AlgorithmID installed earlier by setSymmAlg is changed in place here rather than
		// replaced.
		symmAlg.setAlgorithm(symmAlgOID);
		symmAlg.setParameter(iv2);

		cipher = Cipher.getInstance(key.getAlgorithm() + "/" + padding, LordaraProvider.NAME);

		if (padding.indexOf("OAEP") >= 0)
			cipher.init(Cipher.ENCRYPT_MODE, key, new RSAOAEPParameterSpec(hashAlg, seed));
		else
			cipher.init(Cipher.ENCRYPT_MODE, key);

		if (encSymmKey == null)
			encSymmKey = new ASN1BitString();
		encSymmKey.setByteArray(cipher.doFinal(skey.getEncoded()));

		// keyAlg defaults to rsaEncryption only when nothing was set before, including through
		// setKeyAlg.
		if (keyAlg == null)
			keyAlg = AlgorithmID.rsaEncryption;
	}


	public void setHashAlg(String hashAlg) {
		this.hashAlg = hashAlg;
	}


	/**
	 * Takes effect only while no key algorithm is held; later calls are ignored.
	 */
	public void setKeyAlg(AlgorithmID keyAlg) {
		if (this.keyAlg == null)
			this.keyAlg = keyAlg;
	}


	public void setPadding(String padding) {
		this.padding = padding;
	}


	public void setPrivateKey(ASN1OID symmAlg, PublicKey publicKey, PrivateKey privateKey) throws Exception {
		byte[] content = privateKey.getEncoded();

		setData(symmAlg, publicKey, content);
	}



	public void setSeed(byte[] seed) {
		this.seed = seed;
	}


	/**
	 * Takes effect only while no symmetric algorithm is held; a later setData still rewrites the
	 * held object's algorithm and parameter.
	 */
	public void setSymmAlg(AlgorithmID symmAlg) {
		if (this.symmAlg == null)
			this.symmAlg = symmAlg;
	}


	public void setValueHint(byte[] valueHint) {
		modified = true;
		// Stores a copy and marks the object modified; a null argument throws
		// NullPointerException.
		this.valueHint = valueHint.clone();
	}
}
