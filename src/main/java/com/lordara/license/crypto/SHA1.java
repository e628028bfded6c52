/*
 * Wraps a JDK SHA-1 MessageDigest. Data is fed with engineUpdate, and engineDigest returns the
 * hash and resets the digest for the next message.
 */
package com.lordara.license.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 해쉬
 */
final class SHA1 {
    private final MessageDigest md;

    SHA1() {
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Made unchecked because every Java platform is required to offer SHA-1.
            throw new RuntimeException(e.toString());
        }
    }

    void engineUpdate(byte[] input, int offset, int len) {
        md.update(input, offset, len);
    }

    byte[] engineDigest() {
        return md.digest();
    }

    /** 입력의 앞 len 바이트의 해쉬값을 구한다. 그 전에 넣은 값은 버려진다. */
    byte[] engineDigest(byte[] input, int len) {
        md.reset();
        md.update(input, 0, len);
        return md.digest();
    }
}
