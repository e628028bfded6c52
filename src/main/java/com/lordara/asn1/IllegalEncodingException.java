/*
 * Checked exception for bad encodings; both constructors pass straight through to Exception, and
 * the second keeps the message.
 */
package com.lordara.asn1;

/**
 * Thrown when bytes do not hold a valid encoding, or a value cannot be encoded.
 */
public class IllegalEncodingException extends Exception {

    public IllegalEncodingException() {
        super();
    }

    public IllegalEncodingException(String message) {
        super(message);
    }
}
