/*
 * Adds only a typed lookup to AttributeTypeAndValueList. Matching by OID or dictionary name, the
 * encoding and the entry order are all that class's.
 */
package com.lordara.pkix.cmp.crmf;

/**
 * The controls of a certificate request: Controls ::= SEQUENCE SIZE(1..MAX) OF AttributeTypeAndValue
 */
public class Controls extends AttributeTypeAndValueList {

	/**
	 * @param oid the control type, as an OID or a dictionary name
	 * @return the DER encoded value of the first control of that type, or null
	 */
	public byte[] getControlValue(String oid) {
		return getAttributeTypeAndValue(oid);
	}
}
