/*
 * Holds raw RC4 key bytes, copying them on the way in and on every getEncoded so callers never
 * share the internal array; zeroize wipes only that internal copy, and serialization writes one
 * length byte followed by the bytes.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RC4Key implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey
{

    private byte[] key;

    public RC4Key()
    {
    }

    public RC4Key(byte[] key)
    {
        this.key = key.clone();
    }

    @Override
    public String getAlgorithm()
    {
        return "RC4";
    }

    @Override
    public byte[] getEncoded()
    {
        return this.key.clone();
    }

    @Override
    public String getFormat()
    {
        return "RAW";
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        int length = in.read();
        key = new byte[length];
        in.readFully(key, 0, length);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The length goes out as a single byte, e.g. a 16-byte key is written as 16 then the 16
        // key bytes; readExternal reads them back in the same order.
        out.write((byte) key.length);
        out.write(key);

    }

    @Override
    public void zeroize()
    {
        for (int i = 0; i < key.length; i++)
        {
            key[i] = 0;
        }
    }

}
