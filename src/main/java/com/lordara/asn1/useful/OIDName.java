/*
 * Wraps one object identifier as a general name and decodes and encodes it as a bare OBJECT
 * IDENTIFIER. The no-argument constructor leaves oid null until decode sets it. getName, hashCode
 * and toString all read oid through oid.get().
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.OIDDictionary;

public class OIDName implements GeneralNameInterface {
	private ASN1OID oid;

	public OIDName() {
	}

	OIDName(ASN1Decoder decoder) throws ASN1Exception {
		decode(decoder);
	}

	public OIDName(ASN1OID oid) {
		this.oid = oid;
	}

	public OIDName(String oid) {
		this.oid = new ASN1OID(oid);
	}

	public int constrains(GeneralNameInterface inputName)
		throws UnsupportedOperationException {

		// 8: registered ID
		if ( (inputName == null) ||
			(inputName.getType() != 8) ) {
			return -1;
		}

		// Two registered IDs only match when they are equal. Any other pair throws instead of
		// returning a relationship code.
		if (!equals((OIDName) inputName)) {
			throw new UnsupportedOperationException(
			"Narrowing, widening and matching are not supported for OIDName");
		}
		return 0;
	}

	public void decode(ASN1Decoder decoder) throws ASN1Exception {
		oid = decoder.decodeObjectIdentifier();
	}

	public void encode(ASN1Encoder encoder) throws ASN1Exception {
		encoder.encodeObjectIdentifier(oid);
	}

	public boolean equals(Object obj) {
		if (this == obj) return true;

		// Picks the operand for the final ASN1OID.equals call. It is another OIDName's oid, an
		// ASN1OID, or a dotted string. The string is taken as-is or looked up by name through
		// OIDDictionary.
		Object other;
		if (obj instanceof OIDName) {
			other = ((OIDName) obj).oid;
		}
		else if (obj instanceof ASN1OID) {
			other = obj;
		}
		else if (obj instanceof String) {
			String oidStr = (String) obj;
			if (ASN1OID.isOID(oidStr)) {
				other = oidStr;
			}
			else {
				other = OIDDictionary.getOIDbyName(oidStr);
				if (other == null) {
					return false;  // the name is not in the OID dictionary
				}
			}
		}
		else {
			return false;
		}

		return oid.equals(other);
	}

	public String getName() {
		return oid.get();
	}

	public ASN1OID getOID() {
		return oid;
	}

	public int getType() {
		return 8;
	}

	public int hashCode() {
		return oid.get().hashCode();
	}

	public int subtreeDepth() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(
			"subtreeDepth() not defined for OIDName");
	}

	public String toString() {
		return toString(false, false);
	}

	public String toString(boolean canonical) {
		return toString(canonical, false);
	}

	/**
	 * canonical has no effect here. withNamePrefix only adds the "RID: " label.
	 */
	public String toString(boolean canonical, boolean withNamePrefix) {
		String str = oid.get();
		if (withNamePrefix) {
			return "RID: " + str;
		} else {
			return str;
		}
	}
}
