/*
 * Encodes PKCS#7 Data as one OCTET STRING and reports PKCS7Factory.data as both its type and its
 * content type. It holds bytes only, so the PKCS7Type content methods return null or accept only
 * another Data.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

/**
 * <pre>
 * Data ::= OCTET STRING
 * </pre>
 */
public class Data
	implements PKCS7Type
{
	private byte[] content;

	public Data()
	{
	}

	public Data( byte[] content )
	{
		this.content = content;
	}

	@Override
	public void decode( ASN1Decoder decoder )
		throws ASN1Exception
	{
		this.content = decoder.decodeOctetString();
	}

	@Override
	public void encode( ASN1Encoder encoder )
		throws ASN1Exception
	{
		// A null content is written as an empty octet string, so encoding never passes null to the
		// encoder.
		encoder.encodeOctetString( this.content == null ? new byte[0] : this.content );
	}

	/**
	 * Data holds bytes, no content of another type.
	 */
	@Override
	public PKCS7Type getContent()
	{
		return null;
	}

	@Override
	public ASN1OID getContentType()
	{
		return PKCS7Factory.data;
	}

	@Override
	public ASN1OID getType()
	{
		return PKCS7Factory.data;
	}

	public byte[] getRawContent()
	{
		return this.content;
	}

	public void setContent( byte[] content )
	{
		this.content = content;
	}

	/**
	 * Takes the bytes of another Data; any other type is ignored.
	 */
	@Override
	public void setContent( PKCS7Type content )
	{
		// A null or non-Data argument leaves the current bytes unchanged. For a Data argument, the
		// bytes are taken from it through getRawContent.
		if (content instanceof Data)
			this.content = ((Data) content).getRawContent();
	}
}
