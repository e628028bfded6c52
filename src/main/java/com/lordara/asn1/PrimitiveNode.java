/*
 * Growable byte buffer holding raw content octets inside a buffered constructed value. writeTo
 * emits exactly the stored bytes, with no identifier or length octets, and returns their count.
 */
package com.lordara.asn1;

import java.io.IOException;
import java.io.OutputStream;

final class PrimitiveNode
        implements EncNode {

    /*************************** Attributes *************************************/
    private final EncBufTree tree;
    /**
     * Number of stored bytes; ConstructedNode adds it up as content length.
     */
    int    length;
    private byte[] buffer;

    /******************************* Constructors *******************************/
    protected PrimitiveNode(EncBufTree et) {
        this(et, 1024);
    }

    private PrimitiveNode(EncBufTree et, int initSize) {
        tree         = et;
        buffer       = new byte[1024];
        length       = 0;
    }

    public final int writeTo(OutputStream os) throws ASN1Exception, IOException {
        os.write(buffer, 0, length);
        return length;
    }

    public final void addOctet(int ibo) throws ASN1Exception {
        int newLength = length+1;
        
        if (buffer.length < newLength) {
            byte[] oldBuffer = buffer;
            // Capacity doubles, or grows to the exact need if that is larger; e.g. a full
            // 1024-byte buffer plus one byte gives 2048.
            buffer = new byte[Math.max(buffer.length << 1, newLength)];
            System.arraycopy(oldBuffer, 0, buffer, 0, length);
        }
        buffer[length] = (byte)ibo;
        length += 1;
    }

    public final void addOctets(byte[] ibos, int start, int size) throws ASN1Exception {
        // Bad ranges are reported as an ASN1Exception wrapping IndexOutOfBoundsException; the
        // (start + size) < 0 test catches int overflow.
        if (start < 0 || start > ibos.length 
            || size < 0 || (start+size) > ibos.length || (start +size) < 0) {
                throw new ASN1Exception(new IndexOutOfBoundsException());
        }
        else if (size == 0) {
            return;
        }
        int newLength = length+size;
        if (buffer.length < newLength) {
            byte[] oldBuffer = buffer;
            buffer = new byte[Math.max(buffer.length << 1, newLength)];
            System.arraycopy(oldBuffer, 0, buffer, 0, length);
        }
        // Bytes land after the existing length, keeping append order.
        System.arraycopy(ibos, start, buffer, length, size);
        length = newLength;
    }

    public final boolean isDiscarding() {
        return false;
    }
}
