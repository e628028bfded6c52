/*
 * Supplies the certificate and private key that a PKCS7KeyManager is asked for when opening
 * enveloped data or verifying signatures. The keys come from the caller directly, or from files
 * holding a password-protected PKCS#8 key and a certificate. With the empty constructor there are
 * no keys, and both getters return null.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.x509.X509CertificateFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.crypto.spec.PBEKeySpec;

/**
 * An RSA key holder: no keys (verification with the certificates of the message), or a private
 * key with its certificate.
 */
public class PKCS7RSAKey
	implements PKCS7KeyManager
{
	private PrivateKey privateKey;
	private X509Certificate certificate;

	public PKCS7RSAKey()
	{
	}

	public PKCS7RSAKey( PrivateKey privateKey, X509Certificate certificate )
	{
		this.privateKey = privateKey;
		this.certificate = certificate;
	}

	/**
	 * @param keyPath a file holding the PKCS#8 EncryptedPrivateKeyInfo (DER)
	 * @param keyPassword its password
	 * @param certPath a file holding the certificate (DER or PEM)
	 */
	public PKCS7RSAKey( String keyPath, String keyPassword, String certPath )
		throws PKCS7Exception
	{
		try {
			// Each stream is closed in its finally block even when decoding or decryption fails,
			// and the key file is finished before the certificate file is opened.
			InputStream in = new FileInputStream( keyPath );
			try {
				// A null password throws here and, like a wrong password or an unreadable file,
				// comes out as a PKCS7Exception.
				this.privateKey = new EncryptedPrivateKeyInfo( in ).decrypt( new PBEKeySpec( keyPassword.toCharArray() ) );
			}
			finally {
				in.close();
			}
			in = new FileInputStream( certPath );
			try {
				this.certificate = (X509Certificate) new X509CertificateFactory().engineGenerateCertificate( in );
			}
			finally {
				in.close();
			}
		}
		catch (Exception e) {
			throw new PKCS7Exception( e.toString() );
		}
	}

	@Override
	public X509Certificate getCertificate()
	{
		return this.certificate;
	}

	@Override
	public PrivateKey getPrivateKey()
	{
		return this.privateKey;
	}
}
