/*
 * Holds the encrypted half of a PKCS#7 content: the content type OID, the algorithm that encrypted
 * it, and the ciphertext. decode and encode walk the SEQUENCE fields in the same order. Decoding
 * replaces every field, so an object can be reused for another message. The ciphertext stays null
 * when the optional [0] field is absent, and encoding then leaves that field out.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.AlgorithmID;

/**
 * <pre>
 * EncryptedContentInfo ::= SEQUENCE {
 *     contentType                ContentType,
 *     contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier,
 *     encryptedContent           [0] IMPLICIT EncryptedContent OPTIONAL }
 * </pre>
 */
public class EncryptedContentInfo
	implements ASN1Type
{
	/**
	 * Defaults to the data type, so a freshly built object already has a contentType to encode
	 * before any setter runs.
	 */
	private ASN1OID contentType = PKCS7Factory.data;
	private AlgorithmID contentEncryptionAlgorithm = new AlgorithmID();
	private byte[] encryptedContent;

	@Override
	public void decode( ASN1Decoder decoder )
		throws ASN1Exception
	{
		int seq = decoder.decodeSequence();
		this.contentType = decoder.decodeObjectIdentifier();
		this.contentEncryptionAlgorithm = new AlgorithmID();
		this.contentEncryptionAlgorithm.decode( decoder );
		// Cleared first so that ciphertext from an earlier decode does not survive when this
		// message omits the field.
		this.encryptedContent = null;
		// The field is read only when nextIsOptional reports that the [0] element is not missing.
		// The implicit tag is announced before the OCTET STRING is decoded so that the context tag
		// is expected in its place.
		if (!decoder.nextIsOptional( ASN1Tag.makeContextTag( 0 ) )) {
			decoder.nextIsImplicit( ASN1Tag.makeContextTag( 0 ) );
			this.encryptedContent = decoder.decodeOctetString();
		}
		decoder.endOf( seq );
	}

	@Override
	public void encode( ASN1Encoder encoder )
		throws ASN1Exception
	{
		int seq = encoder.encodeSequence();
		encoder.encodeObjectIdentifier( this.contentType );
		this.contentEncryptionAlgorithm.encode( encoder );
		// A null ciphertext leaves the optional field out entirely, while an empty array is still
		// written.
		if (this.encryptedContent != null) {
			encoder.nextIsImplicit( ASN1Tag.makeContextTag( 0 ) );
			encoder.encodeOctetString( this.encryptedContent );
		}
		encoder.endOf( seq );
	}

	public AlgorithmID getContentEncryptionAlgorithm()
	{
		return this.contentEncryptionAlgorithm;
	}

	public ASN1OID getContentType()
	{
		return this.contentType;
	}

	public byte[] getEncryptedContent()
	{
		return this.encryptedContent;
	}

	public void setContentEncryptionAlgorithm( AlgorithmID algorithm )
	{
		this.contentEncryptionAlgorithm = algorithm;
	}

	public void setContentType( ASN1OID contentType )
	{
		this.contentType = contentType;
	}

	public void setEncryptedContent( byte[] encryptedContent )
	{
		this.encryptedContent = encryptedContent;
	}
}
