package com.lordara.provider.crypto.pkcs12;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.MessageDigest;

/**
 * This class implements PKCS #12 basic mode, and PKCS #12 password
 * privacy mode key generator.
 * PBKDFForPKCS12 is methodology for generating the elements of cryptographic
 * that are necessary bag attributes in PKCS #12.
 */
public class PBKDFForPKCS12 extends PBKDF
{
    /** A type of derived key in PKCS #12 [key#=1] */
    public static final byte KEY_MATERIAL = (byte) 1;
    /** A type of derived key in PKCS #12 [key#=2] */
    public static final byte INITIAL_VECTOR = (byte) 2;
    /** A type of derived key in PKCS #12 [key#=3] */
    public static final byte MAC_KEY_MATERIAL = (byte) 3;

    /**
     * Fill the array such that the array values are cyclic.
     * @param src Source array.
     * @param dst Target array.
     * @param start Target array start point.
     * @param length Target array length.
     */
    public void genI(byte src[], byte dst[], int start, int length)
    {
        // Copies length bytes from src into dst starting at start, wrapping back to src[0]
        // whenever src runs out; an empty src throws ArrayIndexOutOfBoundsException.
        int srcPos = 0;
        for (int i = start; i < length + start; i++)
        {
            dst[i] = src[srcPos++];
            if (srcPos >= src.length) srcPos = 0;
        }
    }

    /**
     * Unimplemented when using this class.
     * Use <code>process(PBEKey, PBEParameterSpec, MessageDigest, int, byte)</code>.
     * @return Returns <code>null</code>.
     * @see #process(PBEKey, PBEParameterSpec, MessageDigest, int, byte)
     */
    public byte[] process()
    {
        return null;
    }

    /**
     * Derives key material from a password and a salt as described for
     * PKCS #12. The input array D is formed from the key type (diversifier),
     * followed by the salt and the password, each repeated cyclically to a
     * multiple of 64 bytes. D is hashed <i>iteration count</i> times, and the
     * output is appended to the key until the requested length is reached.
     * Key type<br>
     * 01 -> used as key, <br>
     * 02 -> used as an initial vector, <br>
     * 03 -> used as MAC key <br><br>
     *
     * <p><code>v</code>: for SHA-1 and MD5 <code>v</code> is 64 bytes.</p>
     *
     * @param password Password.
     * @param pbes Salt and iteration count.
     * @param A Digest algorithm to use.
     * @param dkLen Derived key length.
     * @param type Derived key type.
     * @return Derived key.
     * @throws InvalidParameterException Invalid parameter exception.
     */
    public byte[] process(PBEKey password, PBEParameterSpec pbes, MessageDigest A, int dkLen, byte type) throws InvalidParameterException
    {
    	this.setSalt(pbes.getSalt());
    	this.setIterationCount(pbes.getIterationCount());
    	this.setDerivedKeyLength(dkLen);
    	this.setPassword(password);
    	
        //[03] Concatenate <code>D{key#ID}</code>, <i>S</i> and <i>P</i> to
        //produce the value <i>P<sub>2</sub></i>.
        //length is [bytes]
        int sLength = salt.length;
        int pLength = this.password.length;
        int s1 = 0, s2 = 0, unitSize = 0;
        byte A1[] = null;
        //[04] u represents byte size of output
        //of digest algorithm
        if (A.getAlgorithm().equals("SHA1")) unitSize = 20;
        else if (A.getAlgorithm().equals("MD5")) unitSize = 16;
        else if (A.getAlgorithm().equals("MD2")) unitSize = 16;
        else unitSize = 20;

        // Rounds the salt length up to a multiple of 64, e.g. an 8-byte salt gives 64; an empty
        // salt gives 0 and takes no space in P2.
        s1 = sLength / 64;
        if ((sLength % 64) != 0) s1++;
        s1 = s1 * 64;

        s2 = pLength / 64;
        if ((pLength % 64) != 0) s2++;
        s2 = s2 * 64;

        int len = 64 + s1 + s2;
        byte[] P2 = new byte[len];

        //the diversifier fills the first 64 bytes
        for (int i = 0 ; i < 64 ; i ++)
            P2[i] = type;
        int startPoint = 64;

        genI(salt, P2, startPoint, s1);

        //End of copying salt.
        startPoint += s1;
        genI(this.password, P2, startPoint, s2);
        //End of copying password.

        //[05] c is the number of digest outputs needed for the key.
        int c = this.dkLen / unitSize;
        // Rounds up, e.g. a 24-byte key with a 20-byte digest needs c = 2 passes.
        if ((this.dkLen % unitSize) != 0) c++;

        // L and i are block counts for the salt and password parts; s1 and s2 are already
        // multiples of 64, so the remainder tests never add one.
        int L = s1 / 64;
        if (s1 % 64 != 0) L++;
        int i = s2 / 64;
        if (s2 % 64 != 0) i++;

        byte[] L_Bit = new byte[64];
        byte[] t = new byte[64];

        BigInteger bOne = new BigInteger("1");
        BigInteger bt = null;
        BigInteger b = null;

        //dkLen[bytes], unitSize[bytes]
        byte[] key = new byte[this.dkLen];

        int N = 0;
        int keyPos = 0;

        for(int stage=0; stage < c; stage++)
        {
            //[07] Hash P2 iteration count times
            A1 = A.digest(P2);
            // The first digest is taken over P2; each further round hashes only the previous
            // output, so an iteration count of 1 or less means one hash.
            for(int count = 1; count < iterationCount; count++)
                A1 = A.digest(A1);

            //[08] Append the digest output to the key
            if( A1.length > (this.dkLen - keyPos))
            {
                // The last pass copies only the bytes still needed, so the key is exactly dkLen
                // long.
                System.arraycopy(A1, 0, key, keyPos, this.dkLen - keyPos);
                keyPos += this.dkLen - keyPos;
            }
            else
            {
                System.arraycopy(A1, 0, key, keyPos, A1.length);
                keyPos += A1.length;
            }

            N = this.dkLen - keyPos;
            // Leaves before updating P2 once the key is full, since no further pass would use it.
            if (N == 0) break;
            // B is the last digest repeated cyclically to fill 64 bytes.
            genI(A1, t, 0, 64);

            b = new BigInteger(1, t);
            b = b.add(bOne);

            //[10] Concatenate I<sub>j</sub> and B. Set I<sub>j</sub> to the
            //result modulo <code>2<sup>v</sup></code>.
            for (int count1 = 0 ; count1 < L + i ; count1++)
            {
                // Each 64-byte block of the salt-and-password part of P2 is read as an unsigned
                // big-endian integer and B+1 is added to it; the diversifier block at offset 0 is
                // never changed.
                System.arraycopy(P2 , 64 + (count1 << 6), L_Bit, 0, 64);
                bt = new BigInteger(1, L_Bit);
                bt = bt.add(b);
                byte[] sum = bt.toByteArray();

                // toByteArray adds a leading sign byte or carries into a 65th byte, so the low 64
                // bytes are kept, which makes the sum modulo 2^512.
                if (sum.length > 64)
                    System.arraycopy(sum, 1, P2, 64 + (count1 << 6), 64);
                else if (sum.length < 64)
                {
                    // A short result is right-aligned and zero-padded on the left, keeping the
                    // 64-byte block big-endian.
                    System.arraycopy(sum, 0, P2, 64 + (count1 << 6) + 64 - sum.length, sum.length);
                    for (int pos = 0 ; pos < 64 - sum.length ; pos++)
                        P2[64 + (count1 << 6) + pos] = 0;
                }
                else System.arraycopy(sum, 0, P2, 64 + (count1 << 6), 64);
            }
        }

        return key;
    }
    
    /**
     * Converts the standard JCE parameter spec and delegates, so both overloads derive the same
     * key.
     */
    public byte[] process(PBEKey password, javax.crypto.spec.PBEParameterSpec pbes, MessageDigest A, int dkLen, byte type) throws InvalidParameterException {
    	return process(password, (PBEParameterSpec)AutoJCE.toJCEX(pbes), A, dkLen, type);
    }
}
