/*
 * Common contract for every GeneralName form: each form encodes and decodes as an ASN1Type,
 * reports its form number, and supports name-constraint comparison and depth where its form
 * allows. Implementations such as URIName check getType inside constrains and return -1 when the
 * other name is of a different form, so callers need no cast before comparing.
 */
package com.lordara.asn1.useful;

/**
 * One form of a GeneralName (RFC 5280): otherName 0, rfc822Name 1, dNSName 2, x400Address 3,
 * directoryName 4, ediPartyName 5, uniformResourceIdentifier 6, iPAddress 7, registeredID 8.
 */
public interface GeneralNameInterface extends com.lordara.asn1.ASN1Type {

    /** @return the form, as numbered above */
    int getType();

    /**
     * Name constraint test against another name.
     *
     * @return -1 for a name of another form, 0 when they match, 1 when this name lies within the
     *         other, 2 when the other lies within this one, 3 otherwise
     * @throws UnsupportedOperationException when the form has no such comparison
     */
    int constrains(GeneralNameInterface name) throws UnsupportedOperationException;

    /**
     * @return the depth of this name in its hierarchy
     * @throws UnsupportedOperationException when the form has no hierarchy
     */
    int subtreeDepth() throws UnsupportedOperationException;

    /**
     * Text form of the name without a leading form label; URIName implements it as
     * toString(inDisp, false).
     */
    String toString(boolean inDisp);

    /** @param header true to start with the name of the form */
    String toString(boolean inDisp, boolean header);
}
