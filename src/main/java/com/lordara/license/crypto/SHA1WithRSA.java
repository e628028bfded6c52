/*
 * Creates and checks PKCS#1 v1.5 SHA-1 RSA signatures. Fed data is hashed, the hash is prefixed
 * with a fixed DigestInfo header, and the result is passed through RSACipher. Call engineInitSign
 * or engineInitVerify, feed data with engineUpdate, then call engineSign or engineVerify. The hash
 * resets when a signature is finished, so each signature needs its data fed again.
 */
package com.lordara.license.crypto;

import com.lordara.license.crypto.asn1.ASN1Util;

/**
 * PKCS#1 v1.5 SHA1withRSA 서명
 */
final class SHA1WithRSA {
    /** DigestInfo(SHA-1) 의 앞부분 */
    private static final byte[] DIGEST_INFO_PREFIX = {
        0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14
    };

    private final SHA1 sha1 = new SHA1();
    private final RSACipher rsa = new RSACipher();

    void engineInitSign(RSAPrivateKey key) throws CryptoException {
        rsa.engineSetMode("1");
        rsa.engineInit(RSACipher.ENCRYPT_MODE, key, null);
    }

    void engineInitVerify(RSAPublicKey key) throws CryptoException {
        rsa.engineSetMode("1");
        rsa.engineInit(RSACipher.DECRYPT_MODE, key, null);
    }

    void engineUpdate(byte[] input, int offset, int len) {
        sha1.engineUpdate(input, offset, len);
    }

    private byte[] digestInfo() {
        byte[] hash = sha1.engineDigest();
        // The prefix followed by the 20-byte hash.
        byte[] info = new byte[DIGEST_INFO_PREFIX.length + hash.length];
        System.arraycopy(DIGEST_INFO_PREFIX, 0, info, 0, DIGEST_INFO_PREFIX.length);
        System.arraycopy(hash, 0, info, DIGEST_INFO_PREFIX.length, hash.length);
        return info;
    }

    byte[] engineSign() throws CryptoException {
        byte[] info = digestInfo();
        return rsa.engineDoFinal(info, 0, info.length);
    }

    boolean engineVerify(byte[] signature) throws CryptoException {
        byte[] expected = digestInfo();
        byte[] actual;
        try {
            actual = rsa.engineDoFinal(signature, 0, signature.length);
        } catch (CryptoException e) {
            return false;
        }
        return ASN1Util.equals(expected, actual);
    }
}
