package com.lordara.cryptox.spec;

/**
 * RC5 version, rounds, word size and IV; AutoJCE turns a javax.crypto.spec.RC5ParameterSpec into
 * one.
 */
public class RC5ParameterSpec extends javax.crypto.spec.RC5ParameterSpec {

    public RC5ParameterSpec(int version, int rounds, int wordSize) {
        super(version, rounds, wordSize);
    }

    public RC5ParameterSpec(int version, int rounds, int wordSize, byte[] iv) {
        super(version, rounds, wordSize, iv);
    }

    public RC5ParameterSpec(int version, int rounds, int wordSize, byte[] iv, int offset) {
        super(version, rounds, wordSize, iv, offset);
    }

    /**
     * Set when the JCE spec has no IV: the JCE constructor that takes an IV refuses null, so a
     * blank one of a block's length stands in for it and getIV gives null.
     */
    private boolean ivMissing;

    public RC5ParameterSpec(javax.crypto.spec.RC5ParameterSpec spec) {
        super(spec.getVersion(), spec.getRounds(), spec.getWordSize(),
            (spec.getIV() == null) ? new byte[spec.getWordSize() / 4] : spec.getIV());
        ivMissing = (spec.getIV() == null);
    }

    public byte[] getIV() {
        return ivMissing ? null : super.getIV();
    }
}
