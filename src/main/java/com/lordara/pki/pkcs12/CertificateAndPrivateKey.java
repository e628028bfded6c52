/*
 * Mutable holder for one certificate and its private key; both references are stored as given
 * without checks, and set replaces both together.
 */
package com.lordara.pki.pkcs12;

import java.security.PrivateKey;
import java.security.cert.Certificate;

public class CertificateAndPrivateKey
{
	private Certificate certificate;
	private PrivateKey privateKey;
	
	/**
	 * Leaves both fields null until set is called.
	 */
	public CertificateAndPrivateKey()
	{
	}
	
	public CertificateAndPrivateKey(
				Certificate certificate,
				PrivateKey privateKey)
	{
		this.certificate = certificate;
		this.privateKey = privateKey;
	}

	public Certificate getCertificate()
	{
		return certificate;
	}
	
	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}

	public void set(Certificate certificate, PrivateKey privateKey)
	{
		this.certificate = certificate;
		this.privateKey = privateKey;
	}
}
