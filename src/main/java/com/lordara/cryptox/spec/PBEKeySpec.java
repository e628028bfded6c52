/*
 * Wraps the JCE password key spec as this package's type, keeping the superclass's checks on salt
 * and counts.
 */
package com.lordara.cryptox.spec;

/**
 * A password, with salt, iteration count and key length where given.
 */
public class PBEKeySpec extends javax.crypto.spec.PBEKeySpec {

    public PBEKeySpec(char[] password) {
        super(password);
    }

    /**
     * A null or empty salt makes the superclass throw.
     */
    public PBEKeySpec(char[] password, byte[] salt, int iterationCount) {
        super(password, salt, iterationCount);
    }

    /**
     * keyLength is in bits.
     */
    public PBEKeySpec(char[] password, byte[] salt, int iterationCount, int keyLength) {
        super(password, salt, iterationCount, keyLength);
    }

    /**
     * The password of a JCE spec, which is all that password based key derivation takes from it
     * here; AutoJCE.toJCEX converts JCE specs through this constructor.
     */
    public PBEKeySpec(javax.crypto.spec.PBEKeySpec spec) {
        // Whatever the source spec held, the result has no salt, and its iteration count and key
        // length are both 0.
        super(spec.getPassword());
    }
}
