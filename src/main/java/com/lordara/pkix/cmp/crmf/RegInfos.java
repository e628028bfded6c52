/*
 * Adds only a typed lookup to AttributeTypeAndValueList. Matching by OID or dictionary name, the
 * encoding and the entry order are all that class's.
 */
package com.lordara.pkix.cmp.crmf;

/**
 * The registration info of a certificate message: SEQUENCE SIZE(1..MAX) OF AttributeTypeAndValue
 */
public class RegInfos extends AttributeTypeAndValueList {

	/**
	 * @param oid the info type, as an OID or a dictionary name
	 * @return the DER encoded value of the first info of that type, or null
	 */
	public byte[] getRegInfoValue(String oid) {
		return getAttributeTypeAndValue(oid);
	}
}
