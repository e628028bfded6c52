/*
 * Checked exception reporting a failed license crypto operation, with a message.
 */
package com.lordara.license.crypto;

/**
 * 라이센스 암호 연산 중 발생하는 예외
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
