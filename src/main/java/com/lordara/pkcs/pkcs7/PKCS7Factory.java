/*
 * Maps PKCS#7 content type OIDs to new empty objects, so a caller can decode the content a
 * ContentInfo announces. create compares by OID equality. It returns null for digestedData,
 * encryptedData and any unknown OID, so callers must handle a null result before decoding.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1OID;

/**
 * The PKCS#7 content type OIDs, and the class that decodes each.
 */
public class PKCS7Factory
{
	public static final ASN1OID data = new ASN1OID( "1.2.840.113549.1.7.1" );
	public static final ASN1OID signedData = new ASN1OID( "1.2.840.113549.1.7.2" );
	public static final ASN1OID envelopedData = new ASN1OID( "1.2.840.113549.1.7.3" );
	public static final ASN1OID signedAndEnvelopedData = new ASN1OID( "1.2.840.113549.1.7.4" );
	public static final ASN1OID digestedData = new ASN1OID( "1.2.840.113549.1.7.5" );
	public static final ASN1OID encryptedData = new ASN1OID( "1.2.840.113549.1.7.6" );

	/**
	 * @return an empty object of the given content type, or null for a type without a class here
	 */
	public static PKCS7Type create( ASN1OID type )
	{
		if (data.equals( type ))
			return new Data();
		if (signedData.equals( type ))
			return new SignedData();
		if (envelopedData.equals( type ))
			return new EnvelopedData();
		if (signedAndEnvelopedData.equals( type ))
			return new SignedAndEnvelopedData();
		return null;
	}
}
