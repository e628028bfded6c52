/*
 * Tag class values as they appear in the top two bits of an identifier octet.
 */
package com.lordara.license.crypto.asn1;

/**
 * ASN.1 태그 클래스 값
 */
public interface ASN1Constant {
    int UNIVERSAL = 0;
    int APPLICATION = 64;
    int CONTEXT_SPECIFIC = 128;
    int PRIVATE = 192;
}
