/*
 * Base of the key derivation functions. It holds their four inputs, set through setters, for a
 * subclass's process() to turn into key bytes.
 */
package com.lordara.provider.pkcs.pkcs5;

/**
 * A password-based key derivation function: password, salt, iteration count and derived key
 * length in, key bytes out of process().
 */
public abstract class PBKDF {
    protected byte[] password;
    protected byte[] salt;
    protected int iterationCount;
    protected int dkLen;

    public void setPassword(PBEKey key) {
        // Stores what getEncoded returns; for PBEKey that is a copy, so zeroizing the key later
        // leaves this array as it is.
        this.password = key.getEncoded();
    }

    public void setSalt(byte[] salt) {
        // Kept by reference, not copied.
        this.salt = salt;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public void setDerivedKeyLength(int dkLen) {
        this.dkLen = dkLen;
    }

    public abstract byte[] process();
}
