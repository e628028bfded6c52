package com.lordara.asn1.useful;

/**
 * Turns a decoded generic Extension into the typed class registered for its OID.
 */
public interface ExtensionBuilder {

    Extension build(Extension extension);
}
