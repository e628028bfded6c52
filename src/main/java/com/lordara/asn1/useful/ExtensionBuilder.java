/*
 * Five entry points to one conversion: from an existing Extension, or from an OID or string id
 * plus the encoded value, with criticality left out in the overloads that do not take it.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1OID;

/**
 * Turns a decoded generic Extension, or an extension id and value, into the typed class
 * registered for its OID.
 */
public interface ExtensionBuilder {

    Extension build(Extension extension);

    Extension build(ASN1OID oid, boolean isCritical, byte[] value);

    Extension build(ASN1OID oid, byte[] value);

    Extension build(String extId, boolean isCritical, byte[] value);

    Extension build(String extId, byte[] value);
}
