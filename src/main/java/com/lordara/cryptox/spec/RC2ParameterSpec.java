package com.lordara.cryptox.spec;

/**
 * RC2 effective key bits and IV; AutoJCE turns a javax.crypto.spec.RC2ParameterSpec into one.
 */
public class RC2ParameterSpec extends javax.crypto.spec.RC2ParameterSpec {

    public RC2ParameterSpec(int effectiveKeyBits) {
        super(effectiveKeyBits);
    }

    public RC2ParameterSpec(int effectiveKeyBits, byte[] iv) {
        super(effectiveKeyBits, iv);
    }

    public RC2ParameterSpec(int effectiveKeyBits, byte[] iv, int offset) {
        super(effectiveKeyBits, iv, offset);
    }

    /**
     * Set when the JCE spec has no IV: the JCE constructor that takes an IV refuses null, so a
     * blank one stands in for it and getIV gives null.
     */
    private boolean ivMissing;

    public RC2ParameterSpec(javax.crypto.spec.RC2ParameterSpec spec) {
        super(spec.getEffectiveKeyBits(), (spec.getIV() == null) ? new byte[8] : spec.getIV());
        ivMissing = (spec.getIV() == null);
    }

    public byte[] getIV() {
        return ivMissing ? null : super.getIV();
    }
}
