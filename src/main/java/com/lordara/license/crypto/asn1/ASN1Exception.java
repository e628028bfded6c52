/*
 * Checked exception for ASN.1 encoding or decoding errors, with or without a message.
 */
package com.lordara.license.crypto.asn1;

/**
 * ASN.1 객체의 부호화/복호화 중 발생하는 예외
 */
public class ASN1Exception extends Exception {

    public ASN1Exception() {
        super();
    }

    public ASN1Exception(String message) {
        super(message);
    }
}
