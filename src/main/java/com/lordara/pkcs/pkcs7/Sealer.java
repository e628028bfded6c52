/*
 * Describes one intended recipient for sealing: its certificate, whose public key encrypts the
 * content key, and the key encryption algorithm, which defaults to an AlgorithmID built from
 * "RSA". getRecipientInfo turns these into a RecipientInfo without a key, which the sealing code
 * completes with the encrypted key.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.IssuerAndSerialNumber;

import java.security.cert.X509Certificate;

/**
 * One recipient of an enveloped message: its certificate, whose public key encrypts the content
 * encryption key, and the key encryption algorithm.
 */
public class Sealer
{
	private X509Certificate certificate;
	private AlgorithmID keyEncryptionAlgorithm = new AlgorithmID( "RSA" );

	public X509Certificate getCertificate()
	{
		return this.certificate;
	}

	public AlgorithmID getKeyEncryptionAlgorithm()
	{
		return this.keyEncryptionAlgorithm;
	}

	public void setCertificate( X509Certificate certificate )
	{
		this.certificate = certificate;
	}

	public void setKeyEncryptionAlgorithm( AlgorithmID keyEncryptionAlgorithm )
	{
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
	}

	/**
	 * @return a recipient info naming this recipient, with the key still to be set
	 */
	RecipientInfo getRecipientInfo()
	{
		RecipientInfo ri = new RecipientInfo();
		IssuerAndSerialNumber id = new IssuerAndSerialNumber();
		// The certificate must be set first, since the issuer and serial number are taken from it.
		id.set( this.certificate );
		ri.setIssuerAndSerialNumber( id );
		// The same AlgorithmID object is handed to the RecipientInfo, not a copy, so later changes
		// to it show in both.
		ri.setKeyEncryptionAlgorithm( this.keyEncryptionAlgorithm );
		return ri;
	}
}
