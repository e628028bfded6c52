/*
 * Static helpers for SEED encryption in CBC mode with PKCS5 padding, for loading a
 * password-protected PKCS#8 private key from a file, and for parsing X.509 certificates from DER
 * or PEM bytes. Every crypto and certificate call asks for the "Lordara" provider by name, so
 * LordaraProvider must be registered first, as main does. seedEncrypt and seedDecrypt differ only
 * in the mode passed to seedCipher, which builds a fresh key and cipher on each call. The
 * byte-array loadCertificate removes PEM armor and Base64 before handing DER bytes to the stream
 * overload.
 */
package com.lordara.inibase.helper;

import com.lordara.asn1.ASN1Exception;
import com.lordara.core.util.Base64Util;
import com.lordara.core.wrapper.util.Hex;
import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.PBEKeySpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

public final class INICryptoHelper {
	/**
	 * Marker lines that loadCertificate(byte[]) uses to detect and cut out PEM armor.
	 */
	public static final String PEM_BEGIN_CERTIFICATE	= "-----BEGIN CERTIFICATE-----";
	public static final String PEM_END_CERTIFICATE		= "-----END CERTIFICATE-----";

	/**
	 * Encrypt plain data using seed encryption algorithm
	 * 
	 * @param arrSymmetricKey	The symmetric key to be used for encryption
	 * @param arrIV				initial vector
	 * @param arrPlaindata		Plain text data to be encrypted
	 * @return					Cipher text
	 */
	public static byte[] seedEncrypt(byte[] arrSymmetricKey,
									 byte[] arrIV,
									 byte[] arrPlaindata) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, IllegalStateException {
		// PKCS5 padding always adds 1 to 16 bytes up to the next multiple of SEED's 16-byte block,
		// so 20 bytes of plaintext give 32 bytes and 32 bytes give 48.
		return seedCipher(1, arrSymmetricKey, arrIV, arrPlaindata);
	}

	/**
	 * Decrypt cipher data using seed encryption algorithm
	 * 
	 * @param arrSymmetricKey	The symmetric key to be used for decryption
	 * @param arrIV				initial vector
	 * @param arrCipherdata		Cipher text data to be decrypted
	 * @return					Plain text data
	 */
	public static byte[] seedDecrypt(byte[] arrSymmetricKey,
									 byte[] arrIV,
									 byte[] arrCipherdata) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, IllegalStateException {
		// The key and IV must match those used for encryption; a mismatch normally shows up as
		// BadPaddingException from doFinal.
		return seedCipher(2, arrSymmetricKey, arrIV, arrCipherdata);
	}

	// iMode: 1 encrypts, 2 decrypts
	private static byte[] seedCipher(int iMode, byte[] arrSymmetricKey,
										  byte[] arrIV, byte[] arrData) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException, IllegalStateException {
		// Requires the "Lordara" provider to be registered, as main does with addAsProvider.
		SecretKeyFactory skfSymmetricKeyFactory = SecretKeyFactory.getInstance("SEED", "Lordara");
		// The raw key bytes go through the SEED key factory, so the cipher receives a key object
		// from the same provider; SEED keys are 16 bytes.
		SecretKeySpec sksSymmetricKeySpec = new SecretKeySpec(arrSymmetricKey, "SEED");
		SecretKey skSymmetricKey = skfSymmetricKeyFactory.generateSecret(sksSymmetricKeySpec);
		
		Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Lordara");
		// The IV must be one block, which is 16 bytes for SEED.
		IvParameterSpec ivps = new IvParameterSpec(arrIV);
		cipher.init(iMode, skSymmetricKey, ivps);
		
		// All data is processed in one doFinal call, and nothing is kept between calls.
		byte[] result						= cipher.doFinal(arrData);
		return result;
	}
	
	public static PrivateKey loadPrivateKey(String strPrivateKeyFile, String strPassword)
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
				NoSuchPaddingException, InvalidAlgorithmParameterException,
				IllegalBlockSizeException, NoSuchProviderException, BadPaddingException,
				InvalidParameterSpecException, ASN1Exception, IOException {
		File keyfile = new File(strPrivateKeyFile);
		// The upfront check turns a missing file into a FileNotFoundException that names the path.
		if(keyfile.exists() == false)
		{
			throw new FileNotFoundException(strPrivateKeyFile);
		}
		PrivateKey result	= null;
		// A null password fails here with NullPointerException before the file is opened.
		char[] password		= strPassword.toCharArray();
		FileInputStream fis	= null;
		try {
			fis						= new FileInputStream(strPrivateKeyFile);
			DataInputStream dis		= new DataInputStream(fis);
			// The byte count available() reports for the file is taken as the file size, and the
			// whole file is read as one DER-encoded EncryptedPrivateKeyInfo.
			int keysize				= dis.available();
			if(keysize > Integer.MAX_VALUE || keysize < Integer.MIN_VALUE)
			{
				throw new IOException();
			}
			byte[] keydata			= new byte[keysize];
			dis.readFully(keydata);
			EncryptedPrivateKeyInfo encPKInfo = new EncryptedPrivateKeyInfo(keydata);
			// The password is wrapped in a PBEKeySpec, and the encrypted key info decrypts with it
			// to give the private key.
			result				= encPKInfo.decrypt(new PBEKeySpec(password));
		}
		catch (javax.crypto.NoSuchPaddingException e) {
			// The javax.crypto exceptions are rethrown as the same-named com.lordara.cryptox
			// types, carrying only the message, to fit the declared throws clause.
			throw new NoSuchPaddingException(e.getMessage());
		} catch (javax.crypto.IllegalBlockSizeException e) {
			throw new IllegalBlockSizeException(e.getMessage());
		} catch (javax.crypto.BadPaddingException e) {
			throw new BadPaddingException(e.getMessage());
		} finally {
			if(fis != null) {
				// Closing fis is enough, because dis only wraps it.
				fis.close();
			}
		}
		return result;
	}
	
	/**
	 * DER-Encoded or PEM-Encoded Certificate bytes into X509Certificate
	 * 
	 * @param abCertification	X509Certificate data to be loaded
	 * @return					X509Cerificate loaded instance
	 */
	public static X509Certificate loadCertificate(byte[] abCertification) throws CertificateException, NoSuchProviderException, IOException {
		// The bytes become a String in the platform default charset only to test for the PEM
		// header; input without the header goes on unchanged as DER.
		String strCert						= new String(abCertification);
		byte[] abDerCert					= abCertification;
		// Only data that starts exactly with the header is treated as PEM, so leading whitespace
		// sends it down the DER path.
		if(strCert.startsWith(PEM_BEGIN_CERTIFICATE) == true) {
			// skip the header line and its line break
			strCert	= strCert.substring(PEM_BEGIN_CERTIFICATE.length() + 1, strCert.indexOf(PEM_END_CERTIFICATE) - 1);
			// The end index above also drops the one character just before the footer; the
			// remaining Base64 body is decoded into DER bytes.
			abDerCert	= Base64Util.decode(strCert.getBytes());
		}
		ByteArrayInputStream bais			= new ByteArrayInputStream(abDerCert);
		return loadCertificate(bais);
	}
	
	public static X509Certificate loadCertificate(InputStream input) throws CertificateException, NoSuchProviderException {
		// Uses the "Lordara" provider's X.509 factory, so that provider must be registered.
		CertificateFactory factory			= CertificateFactory.getInstance("X.509", "Lordara");
		// generateCertificate reads one certificate from the stream.
		return (X509Certificate)factory.generateCertificate(input);
	}

	public static void main(String[] args) throws Exception {
		// Registers the provider that every helper above looks up by name.
		LordaraProvider.addAsProvider();
		
		String plain1 = "<?xml version=\"1.0\" encoding=\"euc-kr\" ?>" +
				"한글테스트<end>";
		
		// Key and IV are both 16 ASCII bytes, which matches SEED's key and block size.
		byte[] seedkey		= "0123456789012345".getBytes();
		byte[] seediv		= "0123456789012345".getBytes();
		// The text is encoded as UTF-16LE, two bytes per character here, and those bytes are what
		// gets encrypted.
		byte[] isoPlain1	= plain1.getBytes("UTF-16LE");
		byte[] seedcipher	= INICryptoHelper.seedEncrypt(seedkey, seediv, isoPlain1);
		
		System.out.println("Key[Hex] : " + Hex.dumpHex(seedkey));
		System.out.println("IV[Hex] : " + Hex.dumpHex(seediv));
		System.out.println("Plain [String, euc-kr] : " + new String(isoPlain1, "euc-kr"));
		System.out.println("Plain [String, UTF-16LE] : " + new String(isoPlain1, "UTF-16LE"));
		System.out.println("Plain [Hex] : " + Hex.dumpHex(isoPlain1));
		// The ciphertext is printed first as hex and then as Base64.
		System.out.println("Encrypt [Hex,SEED/CBC/PKCS5] : " + Hex.dumpHex(seedcipher));
		System.out.println("Encrypt [Base64,SEED/CBC/PKCS5] : " + new String(Base64Util.encode(seedcipher)));
	}
}
