/*
 * The common contract for PKCS#7 content types: ASN.1 encoding and decoding, plus access to the
 * type's own OID and to any nested content, which an implementation may return as null or ignore
 * when it is set.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;

/**
 * A content type of PKCS#7 that a ContentInfo carries.
 */
public interface PKCS7Type
	extends ASN1Type
{
	/**
	 * @return the content inside this one, or null when it holds none
	 */
	PKCS7Type getContent() throws PKCS7Exception;

	/**
	 * @return the type of the content inside this one, or null
	 */
	ASN1OID getContentType();

	/**
	 * @return the content type OID of this type itself
	 */
	ASN1OID getType();

	void setContent( PKCS7Type content );
}
