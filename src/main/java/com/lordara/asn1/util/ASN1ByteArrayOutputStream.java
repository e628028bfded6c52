/*
 * Exposes the protected buf and count; only the first getValidBytes() entries of getBuffer() hold
 * written data.
 */
package com.lordara.asn1.util;

import java.io.ByteArrayOutputStream;

/**
 * The encoders' buffer: its internal array and the number of valid bytes in it, without a copy.
 */
public class ASN1ByteArrayOutputStream extends ByteArrayOutputStream {

    public byte[] getBuffer() {
        return buf;
    }

    public int getValidBytes() {
        return count;
    }
}
