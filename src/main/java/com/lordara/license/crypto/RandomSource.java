/*
 * Hands out a new SecureRandom on every call; the class itself cannot be instantiated.
 */
package com.lordara.license.crypto;

import java.security.SecureRandom;

/**
 * 기본 난수 발생기를 제공한다.
 */
final class RandomSource {

    private RandomSource() {
    }

    static SecureRandom getDefault() {
        return new SecureRandom();
    }
}
