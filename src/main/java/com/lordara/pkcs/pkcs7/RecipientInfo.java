/*
 * Carries one recipient's entry in an enveloped message: who the recipient is (issuer and serial
 * number), how the content key was encrypted for it, and that encrypted key. decode and encode
 * cover just those fields, in order. rawKey is an extra that is never encoded; the enveloping code
 * fills it with the plain content key after seal or open. setRawKey is package-private, so only
 * code in this package sets it.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.IssuerAndSerialNumber;

/**
 * <pre>
 * RecipientInfo ::= SEQUENCE {
 *     version                Version,
 *     issuerAndSerialNumber  IssuerAndSerialNumber,
 *     keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 *     encryptedKey           EncryptedKey }
 * </pre>
 * After the enveloped data is opened, the recipient that opened it holds the decrypted content
 * encryption key.
 */
public class RecipientInfo
	implements ASN1Type
{
	private int version = 0;
	private IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber();
	private AlgorithmID keyEncryptionAlgorithm = new AlgorithmID();
	private byte[] encryptedKey;
	/**
	 * The plain content key, null until seal or open sets it; decode leaves it untouched.
	 */
	private byte[] rawKey;

	@Override
	public void decode( ASN1Decoder decoder )
		throws ASN1Exception
	{
		int seq = decoder.decodeSequence();
		this.version = decoder.decodeIntegerAsInt();
		// decode makes fresh objects, so the decoded values are not shared with earlier contents
		// or with objects passed to the setters.
		this.issuerAndSerialNumber = new IssuerAndSerialNumber();
		this.issuerAndSerialNumber.decode( decoder );
		this.keyEncryptionAlgorithm = new AlgorithmID();
		this.keyEncryptionAlgorithm.decode( decoder );
		this.encryptedKey = decoder.decodeOctetString();
		decoder.endOf( seq );
	}

	@Override
	public void encode( ASN1Encoder encoder )
		throws ASN1Exception
	{
		int seq = encoder.encodeSequence();
		encoder.encodeInteger( this.version );
		this.issuerAndSerialNumber.encode( encoder );
		this.keyEncryptionAlgorithm.encode( encoder );
		// encryptedKey is null on a new instance until setEncryptedKey or decode supplies it.
		encoder.encodeOctetString( this.encryptedKey );
		encoder.endOf( seq );
	}

	public byte[] getEncryptedKey()
	{
		return this.encryptedKey;
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber()
	{
		return this.issuerAndSerialNumber;
	}

	public AlgorithmID getKeyEncryptionAlgorithm()
	{
		return this.keyEncryptionAlgorithm;
	}

	/**
	 * @return the decrypted content encryption key, or null before the data is opened
	 */
	public byte[] getRawKey()
	{
		return this.rawKey;
	}

	void setRawKey( byte[] rawKey )
	{
		this.rawKey = rawKey;
	}

	public void setEncryptedKey( byte[] encryptedKey )
	{
		this.encryptedKey = encryptedKey;
	}

	public void setIssuerAndSerialNumber( IssuerAndSerialNumber issuerAndSerialNumber )
	{
		this.issuerAndSerialNumber = issuerAndSerialNumber;
	}

	public void setKeyEncryptionAlgorithm( AlgorithmID keyEncryptionAlgorithm )
	{
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
	}
}
