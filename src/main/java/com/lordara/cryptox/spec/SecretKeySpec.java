/*
 * Wraps the JCE raw secret key spec and also marks it as this provider's SecretKey, so one object
 * serves as both spec and key.
 */
package com.lordara.cryptox.spec;

/**
 * A raw secret key of a named algorithm; AutoJCE turns a javax.crypto.spec.SecretKeySpec into one.
 */
public class SecretKeySpec extends javax.crypto.spec.SecretKeySpec implements com.lordara.cryptox.SecretKey {

    public SecretKeySpec(byte[] key, String algorithm) {
        super(key, algorithm);
    }

    /**
     * The key is len bytes of key, starting at offset.
     */
    public SecretKeySpec(byte[] key, int offset, int len, String algorithm) {
        super(key, offset, len, algorithm);
    }

    /**
     * Built from the JCE spec's encoded bytes and its algorithm name.
     */
    public SecretKeySpec(javax.crypto.spec.SecretKeySpec spec) {
        super(spec.getEncoded(), spec.getAlgorithm());
    }
}
