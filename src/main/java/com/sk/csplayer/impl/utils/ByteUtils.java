/*
 * Static helpers that assemble ints, shorts and longs from raw bytes in big- or little-endian
 * order. The offset-based methods do no bounds checks, so a short buffer throws
 * ArrayIndexOutOfBoundsException.
 */
package com.sk.csplayer.impl.utils;

public class ByteUtils {

    public static int bytesToInt(byte[] array) {
        // Big-endian over the first four bytes: {0x01,0x02,0x03,0x04} gives 0x01020304. A null or
        // short array returns 0, which cannot be told apart from real zero bytes.
        if (array != null && array.length >= 4) {
            return (array[0] & 0xFF) << 24
            | (array[1] & 0xFF) << 16
            | (array[2] & 0xFF) << 8
            | (array[3] & 0xFF);
        }

        return 0;
    }

    public static int bytesToIntLE(byte[] buffer, int start)
    {
        // Each byte is masked with 0xFF to stop sign extension; without it, byte -1 would become
        // 0xFFFFFFFF and wipe out the higher bytes through the OR.
        return (buffer[start+3] & 0xFF)<<24 |
                (buffer[start+2] & 0xFF)<<16 |
                (buffer[start+1] & 0xFF)<<8 |
                (buffer[start] & 0xFF)<<0;
    }

    public static int bytesToIntBE(byte[] buffer, int start) {
        return (buffer[start] & 0xFF)<<24 |
                (buffer[start+1] & 0xFF)<<16 |
                (buffer[start+2] & 0xFF)<<8 |
                (buffer[start+3] & 0xFF)<<0;
    }

    public static short bytesToShort(byte[] buffer, int start) {
        // The result is signed: bytes 0xFF,0xFE give -2.
        return (short)((buffer[start] & 0xFF)<<8 |
                (buffer[start + 1] & 0xFF));
    }

    public static int bytesToUnsignedShortLE(byte[] buffer, int start) {
        // Returns an int so the range is 0..65535; for example, bytes 0x34,0x12 give 0x1234.
        return (buffer[start + 1] & 0xFF)<<8 |
                (buffer[start] & 0xFF)<<0;
    }

    public static long bytesToLongLE(byte[] buffer, int start) {
        // Each byte is cast to long before shifting, because an int shift by 56 uses only the low
        // five bits of the distance and would shift by 24 instead.
        return (long)(buffer[start+7] & 0xFF)<<56 |
                (long)(buffer[start+6] & 0xFF)<<48 |
                (long)(buffer[start+5] & 0xFF)<<40 |
                (long)(buffer[start+4] & 0xFF)<<32 |
                (long)(buffer[start+3] & 0xFF)<<24 |
                (long)(buffer[start+2] & 0xFF)<<16 |
                (long)(buffer[start+1] & 0xFF)<<8 |
                (long)(buffer[start] & 0xFF)<<0;
    }

    public static short bytesToShortLE(byte[] buffer, int start)
    {
        return (short)((buffer[start + 1] & 0xFF)<<8 |
                (buffer[start] & 0xFF));
    }
}
