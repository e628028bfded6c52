/*
 * Describes the salt of an RSA-PSS signature either by value or by length only.
 */
package com.lordara.provider.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The salt of an RSA-PSS signature: the salt itself (for signing), or only its length (for
 * verifying, or for a random salt of that length).
 */
public class RSAPSSParameterSpec implements AlgorithmParameterSpec {
    private final byte[] salt;
    private final int size;

    public RSAPSSParameterSpec(byte[] salt) {
        this.salt = salt.clone();
        // The size follows from the copied salt; for example, a 20-byte salt gives 20.
        this.size = salt.length;
    }

    public RSAPSSParameterSpec(int size) {
        this.salt = null;
        // No range check is made: any int, even a negative one, is stored.
        this.size = size;
    }

    /** @return the salt, or null when only its length is given */
    public byte[] getSalt() {
        // Returns a new copy on each call, so callers cannot change the stored salt.
        return (salt == null) ? null : salt.clone();
    }

    /** @return the salt length in bytes */
    public int getSize() {
        return size;
    }
}
