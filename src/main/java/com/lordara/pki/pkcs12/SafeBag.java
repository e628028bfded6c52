/*
 * Holds one PKCS#12 bag as its type OID, its value as raw encoded bytes, and optional attributes.
 * The constructor encodes a value through BagFactory, and getBagValue decodes the bytes again on
 * each call. decode and encode only move the bytes between the [0] wrapper and the field, so the
 * value passes through them unparsed.
 */
package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.Attributes;

/**
 * <pre>
 * SafeBag ::= SEQUENCE {
 *     bagId         BAG-TYPE.&amp;id,
 *     bagValue      [0] EXPLICIT BAG-TYPE.&amp;Type,
 *     bagAttributes SET OF PKCS12Attribute OPTIONAL }
 * </pre>
 * The value is kept encoded and decoded by {@link BagFactory} on request.
 */
public class SafeBag implements ASN1Type
{
	private ASN1OID bagId = new ASN1OID();
	/**
	 * The raw encoding of the value inside [0]; it is null on an empty instance until decode runs.
	 */
	private byte[] bagValue;
	private Attributes bagAttr;

	public SafeBag()
	{
	}

	public SafeBag(ASN1OID bagId, Object value, Attributes attributes)
		throws PKCS12Exception
	{
		this.bagId = bagId;
		this.bagValue = BagFactory.encodeBag(bagId, value);
		this.bagAttr = attributes;
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception
	{
		int seq = decoder.decodeSequence();
		bagId = decoder.decodeObjectIdentifier();
		int explicit = decoder.decodeExplicit(ASN1Tag.makeContextTag(0));
		bagValue = decoder.decodeAnyAsByteArray();
		decoder.endOf(explicit);
		bagAttr = null;
		// Anything left in the sequence after the value is read as the attribute set; otherwise
		// the attributes stay null.
		if (!decoder.endOf(seq))
		{
			bagAttr = new Attributes();
			bagAttr.decode(decoder);
			decoder.endOf(seq);
		}
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception
	{
		int seq = encoder.encodeSequence();
		encoder.encodeObjectIdentifier(bagId);
		int explicit = encoder.encodeExplicit(ASN1Tag.makeExplicitTag(0));
		encoder.encodeAny(bagValue);
		encoder.endOf(explicit);
		// Null or empty attributes are omitted, since the field is optional.
		if (bagAttr != null && bagAttr.size() > 0)
			bagAttr.encode(encoder);
		encoder.endOf(seq);
	}

	/**
	 * @return the attributes, or null
	 */
	public Attributes getBagAttr()
	{
		return bagAttr;
	}

	public ASN1OID getBagId()
	{
		return bagId;
	}

	/**
	 * @return the decoded value (a certificate, CRL, PrivateKeyInfo, EncryptedPrivateKeyInfo or
	 *         SafeContents), or null for a bag type without a decoder
	 */
	public Object getBagValue() throws PKCS12Exception
	{
		// Nothing is cached: every call passes the stored bytes to BagFactory again.
		return BagFactory.decodeBag(bagId, bagValue);
	}
}
