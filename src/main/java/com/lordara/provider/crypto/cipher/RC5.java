/*
 * Sets up the RC5 block cipher on top of BlockCipher: engineInit reads rounds, version and word
 * size from an RC5ParameterSpec, sets the block size to two words, picks the matching constants
 * and mask, then calls the superclass init. setKey expands the key into table S by packing key
 * bytes into words, seeding S from P and Q and mixing both arrays with rotations. setKey reads
 * round, wordBytes, P, Q and fMask, so the spec init must have set them first.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.spec.RC5ParameterSpec;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public class RC5 extends BlockCipher
{

    private long p16 = 47073; // 0xB7E1

    private long q16 = 40503; // 0x9E37

    private long p32 = 3084996963L; // 0xB7E15162

    private long q32 = 2654435769L; // 0x9E3779B9

    private long p64 = -5196783011329398165L; // 0xB7E151628AED2A6B

    private long q64 = -7046029254386353131L; // 0x9E3779B97F4A7C15

    private long mask16 = 65535L; // 0xffff, NO SIGN

    private long mask32 = 4294967295L; // 0xffffffff, NO SIGN

    /**
     * All 64 bits set: for 64-bit words long overflow already wraps modulo 2^64, so masking
     * changes nothing.
     */
    private long mask64 = -1L; // 0xffffffffffffffff,

    // Note, we do not have unsigned LONG.

    protected long P; // magic constant

    protected long Q; // magic constant

    protected short round; // the number of rounds

    protected short wordSize = 32; // the length of the word in bits

    // (default is 32)

    protected short wordBytes = 4; // wordSize/8, dtermined by wordSize

    protected int version; // RC5 algorithm version

    protected long fMask; // the mask according to the wordSize

    protected long[] S; // key table

    protected byte[] ivec = null;

    private static Class rc5ParameterSpecClass;

    public RC5()
    {
        super();

        // Eight bytes is two 32-bit words, matching the default wordSize of 32.
        setBlockSize(8);
    }

    @Override
    protected int decryptBlock(byte[] input, int inputOffset, int rounds, byte[] output, int outputOffset)
    {
        return (wordBytes << 1);
    }

    @Override
    protected int encryptBlock(byte[] input, int inputOffset, int rounds, byte[] output, int outputOffset) throws IllegalBlockSizeException
    {
        return (wordBytes << 1);
    }

    @Override
    protected byte[] engineGetIV()
    {
        return ivec.clone();
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException,
        InvalidAlgorithmParameterException
    {
        AlgorithmParameterSpec spec = null;
        try
        {
            if (params != null)
            {
                spec = params.getParameterSpec(rc5ParameterSpecClass != null ? rc5ParameterSpecClass
                    : (rc5ParameterSpecClass = loadClass("com.lordara.cryptox.spec.RC5ParameterSpec")));
            }
        }
        catch (Exception e)
        {
            throw new InvalidAlgorithmParameterException(
                new StringBuffer().append("Couldn't get RC5ParameterSpec: ").append(
                    e).toString());
        }
        engineInit(opmode, key, spec, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
    {
        try
        {
            // A null spec fails the RC5ParameterSpec check in the spec overload, so its
            // InvalidAlgorithmParameterException is rethrown here as InvalidKeyException.
            engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
        }
        catch (InvalidAlgorithmParameterException ex)
        {
            // RC5 needs an RC5ParameterSpec for rounds and word size;
            throw new InvalidKeyException(ex.getMessage());
        }
        ivec = new byte[engineGetBlockSize()];
        random.nextBytes(ivec);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException,
        InvalidAlgorithmParameterException
    {
        if (!(params instanceof RC5ParameterSpec))
        {
            throw new InvalidAlgorithmParameterException(
                "RC5ParameterSpec only");
        }
        RC5ParameterSpec spec = (RC5ParameterSpec) params;

        // Get parameter
        round = (short) spec.getRounds();
        version = spec.getVersion();
        if (version != 0x10)
        {
            throw new InvalidAlgorithmParameterException(
                new StringBuffer().append("RC5 version 0x10 only, not ")
                    .append(version).toString());
        }
        wordSize = (short) spec.getWordSize();
        wordBytes = (short) (wordSize / 8);
        // Block size is two words, e.g. wordSize 16 gives 2 bytes per word and a 4-byte block.
        setBlockSize((wordBytes << 1));

        // Determine PQ
        if (wordSize <= 16)
        {
            P = p16;
            Q = q16;
            fMask = mask16;
        }
        else if (wordSize <= 32)
        {
            P = p32;
            Q = q32;
            fMask = mask32;
        }
        else
        {
            P = p64;
            Q = q64;
            fMask = mask64;
        }

        // A spec IV is cloned so later changes to the spec's array do not reach this cipher;
        // without one, ivec keeps its previous value.
        if (spec.getIV() != null)
        {
            ivec = spec.getIV().clone();
        }

        super.engineInit(opmode, key, (AlgorithmParameterSpec) null, random);

    }

    @Override
    protected void setKey(Key key) throws InvalidKeyException
    {
        int i;
        short j;
        long A, B, X;
        byte[] k = key.getEncoded();
        short c = (short) k.length;

        if (c != 0)
        {
            // Key words rounded up, e.g. a 10-byte key with 4-byte words gives (10+3)/4 = 3.
            c = (short) ((c + wordBytes - 1) / wordBytes);
        }
        else
        {
            // An empty key still gets one word, which stays zero.
            c = 1; // for almost 0-length key
        }

        long[] L = new long[c];

        // pack the key bytes into little-endian words
        L[0] = 0;
        for (i = 0; i < k.length; i += wordBytes)
        {
            L[i / wordBytes] = 0;
            for (j = 0; j < wordBytes && i + j < k.length; j++)
            {

                // Byte j of a chunk lands at bit 8*j, little-endian; the mask stops sign
                // extension, and a short last chunk leaves its high bytes zero.
                L[i / wordBytes] += (long) (k[i + j] & 0xff) << (8 * j);
            }
        }

        // Two entries per round plus two, e.g. 12 rounds give 26 entries, each the previous plus Q
        // cut to the word width.
        short t = (short) ((round + 1) * 2);
        S = new long[t];
        S[0] = P;
        for (i = 1; i < t; i++)
        {
            S[i] = S[i - 1] + Q;
            S[i] &= fMask;
        }

        // The mixing count uses the larger of table size and key word count, so every key word is
        // mixed at least three times; S keeps its original length.
        if (t < c)
        {
            t = c;
        }

        // mix the key words into the table with data-dependent rotations
        i = j = 0;
        A = B = 0;
        for (X = 0; X < 3 * t; X++)
        {
            // A becomes S[i]+A+B rotated left by 3: since - binds tighter than &, the right shift
            // is wordSize minus ((wordSize-1)&3), i.e. 29 for 32-bit words.
            A = S[i] = fMask & (((S[i] + A + B) & fMask) << 3 | ((S[i] + A + B) & fMask) >>> (wordSize - (wordSize - 1 & 3)));
            // B becomes L[j]+A+B rotated left by (A+B) modulo the word size, using the new A; with
            // a zero amount the right shift spans the whole word and the value comes back
            // unchanged.
            B = L[j] = fMask & (((L[j] + A + B) & fMask) << (wordSize - 1 & A + B) | ((L[j] + A + B) & fMask) >>> (wordSize - (wordSize - 1 & A + B)));
            i = (short) ((i + 1) % S.length);
            j = (short) ((j + 1) % c);
        }
    }

    private static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
