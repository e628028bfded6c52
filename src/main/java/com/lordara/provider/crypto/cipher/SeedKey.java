/*
 * Holds a 16-byte SEED key. It reports the key as algorithm "SEED" in RAW format, can wipe the key
 * with zeroize, and serializes the key as a one-byte length followed by the key bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.Zeroizable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SeedKey
    implements com.lordara.cryptox.SecretKey,
               javax.crypto.SecretKey,
               Zeroizable,
               java.io.Externalizable
{
    private byte[] key;

    public SeedKey() {
    }

    /**
     * Copies exactly the first 16 bytes. A shorter array throws ArrayIndexOutOfBoundsException,
     * and any bytes past 16 are dropped.
     */
    public SeedKey(byte[] bytes) {
        key = new byte[16];
        System.arraycopy(bytes, 0, key, 0, 16);
    }

    public String getAlgorithm() {
        return "SEED";
    }

    public byte[] getEncoded() {
        // Returns a fresh copy, so callers cannot change the stored key through it.
        byte[] tkey = new byte[16];
        System.arraycopy(key, 0, tkey, 0, 16);
        return tkey;
    }

    public String getFormat() {
        return "RAW";
    }

    public void readExternal(ObjectInput in)
        throws IOException
    {
        // in.read() returns the length prefix as 0–255, or -1 at end of stream, and -1 makes the
        // allocation throw.
        int tmp = in.read();
        key = new byte[tmp];
        in.readFully(key, 0, tmp);
    }

    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        // Only the low 8 bits of the length are written, which matches the single byte
        // readExternal reads.
        out.write((byte)key.length);
        out.write(key);
    }

    /**
     * Clears the stored bytes in place. Copies already returned by getEncoded keep their values.
     */
    public void zeroize() {
        for (int i = 0; i < key.length; i++)
            key[i] = 0;
    }
}
