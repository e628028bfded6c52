/*
 * Exception for a string with characters outside a charset; e.g. data "ab" and charSet "IA5" give
 * the message "'ab' contains illegal IA5 characters".
 */
package com.lordara.asn1;

public class IllegalCharactersException
        extends com.lordara.asn1.ASN1Exception {

    /******************************* Constructors *******************************/
    public IllegalCharactersException(String charSet, String data) {
        super("'" + data + "' contains illegal " + charSet + " characters");
    }
}
