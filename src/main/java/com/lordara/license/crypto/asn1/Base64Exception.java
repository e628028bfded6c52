/*
 * Because it is an IOException, it passes through stream code that already declares IOException.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;

/**
 * Base64 복호화 중 잘못된 문자나 길이를 만났을 때 발생하는 예외
 */
public class Base64Exception extends IOException {

    public Base64Exception(String message) {
        super(message);
    }
}
