/*
 * Adds and removes PKCS#5-style padding for a given block size. Every pad byte holds the pad
 * count, and removal reads that count from the last byte. Padding always adds at least one byte,
 * so unpadding can always find a count.
 */
package com.lordara.license.crypto;

public class PKCS5
{
    private int blockSize = 0;

    public PKCS5(int blockSize)
    {
        this.blockSize = blockSize;
    }

    /**
     * Writes after offset+len, so buf needs room for up to blockSize more bytes; the return value
     * is the count written.
     */
    public int pad(byte buf[], int offset, int len)
    {
        int pad = padLength(len);
        for (int i = 0; i < pad; i++)
        {
            buf[offset + len + i] = (byte)pad;
        }
        return pad;
    }

    public byte[] pad(byte indata[])
    {
        int nsize_org = indata.length;
        int npadding = padLength(nsize_org);
        byte out[] = new byte[nsize_org + npadding];
        System.arraycopy(indata, 0, out, 0, nsize_org);
        pad(out, 0, nsize_org);
        return out;
    }

    /**
     * Example: with blockSize 16, len 20 gives 12, and len 32 gives a full block of 16.
     */
    public int padLength(int len)
    {
        int nlength = blockSize - len % blockSize;
        if (nlength == 0)
        {
            nlength = blockSize;
        }
        return nlength;
    }

    public int padLength(byte buf[], int offset, int len)
    {
        return padLength(len);
    }

    /**
     * Returns the data length with the padding removed, taking the pad count from the last byte.
     */
    public int unpad(byte buf[], int offset, int len)
    {
        int unpad = buf[offset + len - 1];
        return len - unpad;
    }

    /**
     * Copies only the unpadded prefix into a new array.
     */
    public byte[] unpad(byte indata[])
    {
        int actualLength = unpad(indata, 0, indata.length);
        byte retVal[] = new byte[actualLength];
        System.arraycopy(indata, 0, retVal, 0, actualLength);
        return retVal;
    }
}
