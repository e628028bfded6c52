/*
 * Key store entry holding one certificate together with the creation date kept in the inherited
 * field.
 */
package com.lordara.pki.pkcs12;

import java.security.cert.Certificate;
import java.util.Date;

public class CertificateEntry extends KeyStoreEntry
{
	private Certificate certificate;

	/**
	 * This form stamps the current time, while the two-argument form keeps whatever date is
	 * passed, including null.
	 */
	public CertificateEntry()
	{
		this.certificate = null;
		this.creationDate = new Date();
	}

	public CertificateEntry(
		Certificate certificate, Date creationDate)
	{
		this.certificate = certificate;
		this.creationDate = creationDate;
	}

	public Certificate getCertificate()
	{
		return certificate;
	}

	@Override
	public Date getCreationDate()
	{
		return creationDate;
	}

	public void setCertificate(Certificate certificate)
	{
		this.certificate = certificate;
	}

	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}
}
