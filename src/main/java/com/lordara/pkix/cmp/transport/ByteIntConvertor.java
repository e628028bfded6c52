/*
 * Package-private static helpers with no instances. Callers must leave room for 4 or 2 bytes
 * starting at offset, or the array access throws.
 */
package com.lordara.pkix.cmp.transport;

/** Big-endian conversion between integers and the bytes of the TCP messages.
 */
final class ByteIntConvertor {

    private ByteIntConvertor() {
    }

    /** Reads the 4-byte integer at offset. */
    static int byte2int(byte[] buffer, int offset) {
        // Masking with 0xff stops sign extension: bytes 00 00 01 80 give 256 + 128 = 384, whereas
        // an unmasked 0x80 would become -128 and spread ones through the upper bits.
        return ((buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    /** Writes value as 4 bytes at offset. */
    static void int2byte(int value, byte[] buffer, int offset) {
        // Unsigned shifts followed by the byte cast keep only the low 8 bits at each step, so 384
        // is written as 00 00 01 80.
        buffer[offset] = (byte)(value >>> 24);
        buffer[offset + 1] = (byte)(value >>> 16);
        buffer[offset + 2] = (byte)(value >>> 8);
        buffer[offset + 3] = (byte)value;
    }

    /** Reads the 2-byte integer at offset. */
    static short byte2short(byte[] buffer, int offset) {
        // The result is cast to short, so bytes FF FE read as -2, not 65534.
        return (short)(((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff));
    }

    /** Writes value as 2 bytes at offset. */
    static void short2byte(short value, byte[] buffer, int offset) {
        buffer[offset] = (byte)(value >>> 8);
        buffer[offset + 1] = (byte)value;
    }
}
