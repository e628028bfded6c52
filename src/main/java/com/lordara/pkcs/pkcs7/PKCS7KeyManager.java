package com.lordara.pkcs.pkcs7;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The keys a party brings to a PKCS#7 message: its certificate and private key, to open
 * enveloped data addressed to it or to verify what it signed.
 */
public interface PKCS7KeyManager
{
	/**
	 * @return the certificate, or null
	 */
	X509Certificate getCertificate();

	/**
	 * @return the private key, or null
	 */
	PrivateKey getPrivateKey();
}
