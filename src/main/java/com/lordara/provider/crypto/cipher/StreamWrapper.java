/*
 * Base class for stream modes (CFB and OFB) that run a block cipher as a keystream generator.
 * _engineInit always sets up the delegate block cipher for encryption and records the IV and block
 * size. _engineDoFinal then cuts the input into CFB segments, or into single bytes for OFB, and
 * passes them to abstract hooks that subclasses implement; subclasses can feed bytes back into the
 * IV register with shiftBuffer. Update and doFinal do the same work with nothing buffered, so
 * output is always as long as input. cipherMode, iv, random, parameters and delegationCipher are
 * fields declared in Wrapper and shared with the subclasses.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.ShortBufferException;
import com.lordara.cryptox.spec.IvParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public abstract class StreamWrapper
    extends Wrapper
{
    /**
     * Set only when init receives a spec. With a null IvParameterSpec it stays 0, and CFB
     * processing then throws IllegalStateException because no case matches.
     */
    private int blockSize = 0;

    /**
     * The mode part of the transformation this cipher was created for ("CFB8", "OFB" ...), as
     * Cipher.modeName holds it while getInstance creates the cipher.
     */
    private final String modeName = Cipher.modeName;

    public StreamWrapper(Cipher delegation) {
        super(delegation);
    }

    protected int _engineDoFinal(byte[] input, int inOffset, int inLength,
                                 byte[] output, int outOffset)
        throws IllegalBlockSizeException, BadPaddingException
    {
        // The segment size comes from the mode name this cipher was created with.
        String mode = modeName;
        // The segment size in bytes. For example, a 16-byte block with "CFB8" gives 1 and with
        // bare "CFB" gives 16. "CFB128" on an 8-byte block matches nothing and leaves 0.
        int unit = 0;
        if(this instanceof CFBWrapper) {
            switch(blockSize){
            case 16:
                if(mode.equalsIgnoreCase("CFB128"))
                    unit = 16;
                else if(mode.equalsIgnoreCase("CFB64"))
                    unit = 8;
                else if(mode.equalsIgnoreCase("CFB32"))
                    unit = 4;
                else if(mode.equalsIgnoreCase("CFB16"))
                    unit = 2;
                else if(mode.equalsIgnoreCase("CFB8"))
                    unit = 1;
                else if(mode.equalsIgnoreCase("CFB"))
                    unit = 16;
                break;
            case 8:
                if(mode.equalsIgnoreCase("CFB64"))
                    unit = 8;
                else if(mode.equalsIgnoreCase("CFB32"))
                    unit = 4;
                else if(mode.equalsIgnoreCase("CFB16"))
                    unit = 2;
                else if(mode.equalsIgnoreCase("CFB8"))
                    unit = 1;
                else if(mode.equalsIgnoreCase("CFB"))
                    unit = 8;
                break;
            }
            if (unit == 0)
                throw new IllegalStateException("No CFB segment size for mode " + mode + " and block size " + blockSize);
            // Called once per segment with len equal to unit, or fewer bytes for the last segment.
            for (int di = 0; di < inLength; di+=unit) {
                // If cipherMode is neither ENCRYPT_MODE nor DECRYPT_MODE, no hook runs and the
                // output is left untouched, yet inLength is still returned.
                if (cipherMode == Cipher.ENCRYPT_MODE) {
                    // Example: with inLength 20 and unit 16, the hook is called with 16 bytes at
                    // offset 0 and then with 4 bytes at offset 16.
                    encryptBlock(input, inOffset + di, output, outOffset + di, Math.min(unit, inLength - di));
                } else if (cipherMode == Cipher.DECRYPT_MODE) {
                    decryptBlock(input, inOffset + di, output, outOffset + di, Math.min(unit, inLength - di));
                }
            }
        }
        else if(this instanceof OFBWrapper) {
            System.out.println("[*] modeName : " + mode);
            // OFB works byte by byte and only for the names "OFB" and "OFB128". Other names are
            // rejected.
            if(mode.equalsIgnoreCase("OFB") || mode.equalsIgnoreCase("OFB128"))
                for (int di = 0; di < inLength; di++) {
                    if (cipherMode == Cipher.ENCRYPT_MODE) {
                        output[outOffset + di] = encryptByte(input[inOffset + di]);
                    } else if (cipherMode == Cipher.DECRYPT_MODE) {
                        output[outOffset + di] = decryptByte(input[inOffset + di]);
                    }
                }
            else
                throw new IllegalStateException("Unsupported OFB mode " + mode);
        }
        // The byte count equals the input length in every branch, since these modes never pad.
        return inLength;
    }

    protected byte[] _engineDoFinal(byte[] input, int inOffset, int inLength)
        throws IllegalBlockSizeException, BadPaddingException
    {
        // Sized to the input because the stream modes neither pad nor buffer.
        byte[] output = new byte[inLength];

        _engineDoFinal(input, inOffset, inLength, output, 0);
        return output;
    }

    protected int _engineGetKeySize(Key key)
        throws InvalidKeyException
    {
        // Bytes converted to bits, so a 16-byte key reports 128.
        return (key.getEncoded().length << 3);
    }

    protected int _engineGetOutputSize(int inLength)
    {
        return inLength;
    }

    protected void _engineInit(int cipherMode, Key key,
                               AlgorithmParameterSpec spec,
                               SecureRandom secrand)
        throws InvalidKeyException,
               InvalidAlgorithmParameterException
    {
        // The direction is kept here for doFinal, because the delegate below is always set to
        // ENCRYPT_MODE. In CFB and OFB, decryption also encrypts the feedback register.
        this.cipherMode = cipherMode;

        this.random = secrand;

        if ((spec == null) ||
            (spec instanceof IvParameterSpec)) {
            delegationCipher.init(Cipher.ENCRYPT_MODE, key, secrand);

            if (spec != null) {
                // Taken from the delegate block cipher, for example 16 for SEED.
                blockSize = delegationCipher.getBlockSize();

                if (!(spec instanceof IvParameterSpec)) {
                    throw new InvalidAlgorithmParameterException("StreamWrapper receives only IvParameterSpec");
                }
                iv = new byte[delegationCipher.getBlockSize()];
                // Copies exactly blockSize bytes from the IV. A shorter IV throws
                // ArrayIndexOutOfBoundsException, and extra bytes are ignored.
                System.arraycopy(((IvParameterSpec)spec).getIV(), 0, iv, 0, blockSize);

                parameters = spec;
            }
        }
        else {
            // Other spec types go straight to the delegate, and the IV and block size are then
            // read back from it.
            delegationCipher.init(Cipher.ENCRYPT_MODE, key, spec, secrand);
            iv = delegationCipher.getIV();
            blockSize = delegationCipher.getBlockSize();
        }
    }

    protected int _engineUpdate(byte[] input, int inOffset, int inLength,
                                byte[] output, int outOffset)
        throws ShortBufferException
    {
        int ret = 0;

        try {
            // Update does exactly the same work as doFinal, because the running state lives in iv.
            // If doFinal throws either exception, 0 is returned.
            ret = _engineDoFinal(input, inOffset, inLength, output, outOffset);
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        }
        return ret;
    }

    protected byte[] _engineUpdate(byte[] input, int inOffset, int length)
    {
        // Sized to the input, since update writes one output byte for each input byte.
        byte[] output = new byte[length];

        try {
            _engineUpdate(input, inOffset, length, output, 0);
        } catch (ShortBufferException e) {
        }
        return output;
    }

    protected int encryptBlock(byte[] input, int offset, int n,
                               byte[] output, int outOffset){
        throw new RuntimeException("Don't call me~~~");
    }

    protected int decryptBlock(byte[] input, int offset, int n,
                               byte[] output, int outOffset){
        throw new RuntimeException("Don't call me~~~");
    }

    /**
     * Subclass hook for one CFB segment. It reads len bytes starting at input[un], writes them at
     * output[ci], and should advance iv, for example through shiftBuffer.
     */
    protected abstract void encryptBlock(byte[] input, int un, byte[] output, int ci, int len);

    protected abstract void decryptBlock(byte[] input, int un, byte[] output, int ci, int len);

    /**
     * Subclass hook for OFB, which turns one input byte into one output byte using the running iv
     * register.
     */
    protected abstract byte encryptByte(byte input);

    protected abstract byte decryptByte(byte input);

    /**
     * Shifts the feedback register left by one byte and appends value. For example, with blockSize
     * 4, {a,b,c,d} becomes {b,c,d,x}.
     */
    protected void shiftBuffer(byte value)
    {
        for (int i = 0; i < blockSize - 1; i++) {
            iv[i] = iv[i + 1];
        }

        iv[blockSize - 1] = value;
    }

    /**
     * Shifts the register left by len and appends len bytes taken from bytes at offset, so len
     * must not exceed blockSize. For example, with blockSize 8 and len 2, iv[2..7] moves to
     * iv[0..5] and the two new bytes fill iv[6..7].
     */
    protected void shiftBuffer(byte[] bytes, int offset, int len)
    {
        for (int i = 0; i < blockSize - len; i++) {
            iv[i] = iv[i + len];
        }
        for (int i = blockSize-len; i < blockSize; i++, offset++) {
            iv[i] = bytes[offset];
        }
    }

    /**
     * Reports a block size of 1 so callers apply no block alignment, which matches output length
     * always equaling input length.
     */
    protected int engineGetBlockSize(int in) {
        return 1;
    }
}
