/*
 * Has a fixed DER NULL value; the byte-array constructor ignores its input, and getEncoded hands
 * out the one static array shared by all instances.
 */
package com.lordara.pkix.cmp.info;

public final class ImplicitConfirm implements InfoTypeAndValueContent {
    public static final String OID = "1.3.6.1.5.5.7.4.13";
    private static final byte[] encodedValue = {5, 0}; // NULL     

    public ImplicitConfirm() {}

    public ImplicitConfirm(byte[] data) {
    }

    public final String getOID() {
        return OID;
    }

    public final byte[] getEncoded() {
        return encodedValue;
    }
}
