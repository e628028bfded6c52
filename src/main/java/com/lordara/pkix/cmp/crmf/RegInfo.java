/*
 * Each constructor passes the type and value, given as structured content, a String or raw bytes,
 * on to AttributeTypeAndValue. The structured and String forms may throw ASN1Exception; the byte
 * form declares none.
 */
package com.lordara.pkix.cmp.crmf;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

/**
 * One registration info of a certificate message: RegInfo ::= AttributeTypeAndValue
 */
public class RegInfo extends AttributeTypeAndValue {

	public RegInfo() { }

	public RegInfo(ASN1OID type, AttributeTypeAndValueContent value) throws ASN1Exception {
		super(type, value);
	}

	public RegInfo(ASN1OID type, String value) throws ASN1Exception {
		super(type, value);
	}

	public RegInfo(ASN1OID type, byte[] value) {
		super(type, value);
	}
}
