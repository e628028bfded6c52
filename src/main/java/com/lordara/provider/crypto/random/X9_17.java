/*
 * Supplies a SecureRandomSpi whose output comes from two-key triple DES in ECB encrypt mode
 * applied to the millisecond clock and an 8-byte seed. Each processStage call encrypts the time,
 * mixes it with the seed to make one 8-byte output block, then replaces the seed from the time and
 * that output, so the seed, data and temp buffers are shared by every call. engineNextBytes and
 * engineGenerateSeed both draw through processStage, while engineSetSeed only rewrites the seed.
 */
package com.lordara.provider.crypto.random;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.DESedeKeySpec;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.Key;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * <p>X9.17 style random generator: the current time is encrypted with
 * triple DES and combined with the seed to produce output blocks and
 * the next seed.</p>
 */
public class X9_17 extends SecureRandomSpi
{
    protected byte[] key = null;
    final protected int DESEDE_BLOCKSIZE = 8;

    protected byte[] seed = new byte[DESEDE_BLOCKSIZE];
    protected byte[] data = new byte[DESEDE_BLOCKSIZE];
    protected byte[] temp = new byte[DESEDE_BLOCKSIZE];

    protected Cipher cipher;

    public X9_17()
    {
        super();
        SecureRandom rnd = new SecureRandom();
        key = new byte[24];
        rnd.nextBytes(key);

        // Copies the first 8 key bytes over the last 8, so the third DES key equals the first and
        // only 16 of the 24 bytes are independent.
        System.arraycopy(key, 0, key, 16, 8);

        try
        {
            cipher = Cipher.getInstance("DESede/ECB/NoPadding",
                                        LordaraProvider.NAME);

            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede",
                                        LordaraProvider.NAME);

            // If key setup fails, construction fails with a ProviderException.
            SecretKey k = factory.generateSecret(new DESedeKeySpec(key));

            // mode 1: encrypt
            cipher.init(Cipher.ENCRYPT_MODE, (Key) k, (SecureRandom) null);

        }
        catch (Exception e)
        {	throw new ProviderException("X9.17 cipher setup failed", e);
        }
    }

    // Review: JDK API Docs: Returns the given number of seed bytes
    protected byte[] engineGenerateSeed(int numBytes)
    {
        byte[] b = new byte[numBytes];

        engineNextBytes(b);

        // XORs the seed, as already updated by the draw above, cyclically into the output; for 20
        // bytes, indices 0, 8 and 16 all use seed[0].
        for(int index = 0; index < numBytes; index++)
        {
            b[index] ^= seed[index % DESEDE_BLOCKSIZE];
        }

        return b;
    }

    // Review: JDK API Docs: Generates a user-specified number of
    // random bytes
    protected void engineNextBytes(byte[] bytes)
    {
        int bytesLeft = bytes.length;

        while(bytesLeft > 0)
        {
            // Whole 8-byte blocks are written straight into the caller's array; for 20 bytes,
            // stages run at offsets 0 and 8, leaving 4 bytes for the tail branch.
            if(bytesLeft >= DESEDE_BLOCKSIZE)
            {
                processStage(bytes, bytes.length - bytesLeft);
                bytesLeft -= DESEDE_BLOCKSIZE;
            }
            else
            {
                // The tail runs a full stage on temp and copies only its first bytesLeft bytes, so
                // nothing is written past the end of the caller's array.
                processStage(temp, 0);

                System.arraycopy(temp,
                                 0,
                                 bytes,
                                 bytes.length - bytesLeft,
                                 bytesLeft
                                 );

                bytesLeft = 0;
            }
        }
    }

    // Review: JDK API Docs: Reseeds this random object
    protected void engineSetSeed(byte[] seed)
    {
        for(int count = 0; count < this.seed.length; count++)
            this.seed[count] = (byte) 0x0;

        // After zeroing, the input is folded cyclically into the 8-byte seed by XOR, so a 10-byte
        // seed XORs its bytes 8 and 9 into positions 0 and 1.
        for(int count = 0; count < seed.length; count++)
        {
            this.seed[count % DESEDE_BLOCKSIZE] ^= seed[count];
        }
    }

    protected void processStage(byte[] block, int offset)
    {
        final long BYTE_MASK = 0x00000000000000FFL;
        long now = System.currentTimeMillis();

        // Splits the millisecond time into 8 bytes, least significant first; the mask keeps one
        // byte at a time.
        data[0] = (byte) (now & BYTE_MASK);
        data[1] = (byte) ((now & (BYTE_MASK << 8)) >>> 8);
        data[2] = (byte) ((now & (BYTE_MASK << 16)) >>> 16);
        data[3] = (byte) ((now & (BYTE_MASK << 24)) >>> 24);
        data[4] = (byte) ((now & (BYTE_MASK << 32)) >>> 32);
        data[5] = (byte) ((now & (BYTE_MASK << 40)) >>> 40);
        data[6] = (byte) ((now & (BYTE_MASK << 48)) >>> 48);
        data[7] = (byte) ((now & (BYTE_MASK << 56)) >>> 56);

        try
        {
            cipher.doFinal(data, 0,DESEDE_BLOCKSIZE, data, 0);

            // temp becomes the encrypted time XOR the seed; encrypting it gives the output block.
            for(int count = 0; count < DESEDE_BLOCKSIZE; count++)
                temp[count] = (byte) (data[count] ^ seed[count]);

            cipher.doFinal(temp, 0, DESEDE_BLOCKSIZE, block, offset);

            // The next seed is the encryption of the encrypted time XOR the output block just
            // written.
            for(int count = 0; count < DESEDE_BLOCKSIZE; count++)
                temp[count] = (byte) (data[count] ^ block[count + offset]);

            cipher.doFinal(temp, 0, DESEDE_BLOCKSIZE, seed);
        }
        catch (Exception e)
        {	
            throw new ProviderException("X9.17 generation failed", e);
        }
    }

}
