/*
 * Implements the RC4 stream cipher: init runs the key schedule over a 256-entry permutation, and
 * every update XORs input with keystream bytes drawn one at a time from nextKeyByte. The
 * permutation and the indices i and j are shared instance state, so the keystream continues across
 * calls and data must arrive in order. Mode, padding, IV and parameters play no part.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.CipherSpi;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.ShortBufferException;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class RC4 extends CipherSpi
{
    private int j;

    private int swapTemp;

    private byte[] key;

    private int i;

    private int[] state = new int[256];

    public RC4()
    {
    }

    /**
     * Advances i, moves j by state[i], swaps the two entries and returns the entry at their sum
     * modulo 256; every index stays within 0..255.
     */
    private byte nextKeyByte()
    {
        i = (i + 1) % 256;
        j = (j + state[i]) % 256;

        swapTemp = state[i];
        state[i] = state[j];
        state[j] = swapTemp;

        return (byte) state[(state[i] + state[j]) % 256];
    }

    @Override
    protected int _engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException,
        IllegalBlockSizeException, BadPaddingException
    {
        // Same XOR as update; a stream cipher buffers nothing, so finishing has nothing to flush.
        return this._engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    @Override
    protected byte[] _engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException
    {
        return this.engineUpdate(input, inputOffset, inputLen);
    }

    @Override
    protected int _engineGetBlockSize()
    {
        return 1;
    }

    @Override
    protected byte[] _engineGetIV()
    {
        return null;
    }

    @Override
    protected int _engineGetOutputSize(int inputLen)
    {
        return inputLen;
    }

    @Override
    protected AlgorithmParameters _engineGetParameters()
    {
        return null;
    }

    @Override
    protected void _engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException,
        InvalidAlgorithmParameterException
    {
        this.engineInit(opmode, key, random);
    }

    @Override
    protected void _engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
    {
        this.key = key.getEncoded();

        int[] keyStream = new int[256];

        for (i = 0; i < 256; i++)
        {
            state[i] = i;
            // Key bytes repeat to fill all 256 slots, e.g. a 5-byte key puts key[0] in slots 0, 5,
            // 10 and so on; the mask reads each signed byte as 0..255.
            keyStream[i] = this.key[i % this.key.length] & 0xff;
        }

        j = 0;
        // j accumulates entry and key byte modulo 256 and each step swaps entries i and j,
        // scrambling the identity permutation by the key.
        for (i = 0; i < 256; i++)
        {
            j = (j + state[i] + keyStream[i]) % 256;

            swapTemp = state[i];
            state[i] = state[j];
            state[j] = swapTemp;
        }

        // The loops used field i as their counter and left it at 256; resetting i and j makes the
        // keystream start from its beginning.
        swapTemp = 0;
        j = 0;
        i = 0;
    }

    @Override
    protected void _engineInit(int opmode, Key key, AlgorithmParameterSpec RC4param, SecureRandom random) throws InvalidKeyException,
        InvalidAlgorithmParameterException
    {
        this.engineInit(opmode, key, random);
    }

    @Override
    protected void _engineSetMode(String mode) throws NoSuchAlgorithmException
    {
        throw new NoSuchAlgorithmException("No mode nedded for RC4");
    }

    @Override
    protected void _engineSetPadding(String padding) throws NoSuchPaddingException
    {
        throw new NoSuchPaddingException("No padding nedded for RC4");

    }

    @Override
    protected int _engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException
    {
        // opmode is never read: XOR with the same keystream both encrypts and decrypts, one
        // keystream byte per input byte, written from outputOffset on.
        int off = outputOffset;

        for (int i = inputOffset; i < inputOffset + inputLen; i++)
        {
            byte by = this.nextKeyByte();
            output[off++] = (byte) (by ^ input[i]);
        }

        return inputLen;
    }

    @Override
    protected byte[] _engineUpdate(byte[] input, int inputOffset, int inputLen)
    {
        // An inputLen of zero returns an empty array and draws no keystream.
        byte[] result = new byte[inputLen];

        for (int i = 0; i < inputLen; i++)
        {
            byte by = this.nextKeyByte();
            result[i] = (byte) (by ^ input[i + inputOffset]);
        }
        return result;
    }
}
