/*
 * Encodes and decodes the PKCS#7 ContentInfo wrapper: a content type OID followed by an optional
 * content in an explicit [0] tag. On decode, PKCS7Factory.create picks a PKCS7Type for the OID and
 * decodes the content into it. When the factory has no class for the OID, the content is kept as
 * raw encoded bytes. Encoding writes whichever of the two is held, preferring the typed content,
 * and leaves out the [0] element when neither is set.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;

/**
 * <pre>
 * ContentInfo ::= SEQUENCE {
 *     contentType ContentType,
 *     content     [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
 * </pre>
 * A content of a type that {@link PKCS7Factory} has no class for is kept as its encoding.
 */
public class ContentInfo
	implements ASN1Type
{
	private ASN1OID contentType = new ASN1OID();
	private PKCS7Type content;
	private byte[] rawContent;

	public ContentInfo()
	{
	}

	@Override
	public void decode( ASN1Decoder decoder )
		throws ASN1Exception
	{
		int seq = decoder.decodeSequence();
		this.contentType = decoder.decodeObjectIdentifier();
		// Both content fields are cleared before decoding, so a reused instance keeps nothing from
		// a previous decode, not even when the [0] element is absent.
		this.content = null;
		this.rawContent = null;
		if (!decoder.nextIsOptional( ASN1Tag.makeContextTag( 0 ) )) {
			int explicit = decoder.decodeExplicit( ASN1Tag.makeContextTag( 0 ) );
			// create is expected to return null for an OID it has no class for. The content's
			// encoding is then kept whole as rawContent.
			this.content = PKCS7Factory.create( this.contentType );
			if (this.content != null)
				this.content.decode( decoder );
			else
				this.rawContent = decoder.decodeAnyAsByteArray();
			decoder.endOf( explicit );
		}
		decoder.endOf( seq );
	}

	@Override
	public void encode( ASN1Encoder encoder )
		throws ASN1Exception
	{
		int seq = encoder.encodeSequence();
		encoder.encodeObjectIdentifier( this.contentType );
		// When neither content nor raw bytes are held, only the OID is written, giving a
		// ContentInfo without its optional content.
		if (this.content != null || this.rawContent != null) {
			int explicit = encoder.encodeExplicit( ASN1Tag.makeExplicitTag( 0 ) );
			if (this.content != null)
				this.content.encode( encoder );
			else
				encoder.encodeAny( this.rawContent );
			encoder.endOf( explicit );
		}
		encoder.endOf( seq );
	}

	public PKCS7Type getContent()
	{
		return this.content;
	}

	public ASN1OID getContentType()
	{
		return this.contentType;
	}

	/**
	 * @return the encoding of a content that has no class here, or null
	 */
	public byte[] getRawContent()
	{
		return this.rawContent;
	}

	/**
	 * Sets the content, and the content type to its type when it has one.
	 */
	public void setContent( PKCS7Type content )
	{
		this.content = content;
		// The two content fields are exclusive, so raw bytes never outlive a typed content that
		// replaces them. A content whose getType is null leaves the current content type as it is.
		this.rawContent = null;
		if (content != null && content.getType() != null)
			this.contentType = content.getType();
	}

	public void setContentType( ASN1OID contentType )
	{
		this.contentType = contentType;
	}
}
