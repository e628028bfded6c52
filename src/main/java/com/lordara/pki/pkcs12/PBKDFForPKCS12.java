/*
 * Derives key, IV or MAC key bytes from a password and salt in the manner of the PKCS #12 key
 * derivation. A 64-byte block filled with the diversifier is followed by the salt and then the
 * password, each repeated cyclically up to a multiple of 64 bytes. Each round hashes that buffer
 * iterationCount times and appends the result to the output. Between rounds, the hash is expanded
 * to 64 bytes, incremented by one and added modulo 2^512 to every salt and password block, so the
 * next round hashes different input.
 */
package com.lordara.pki.pkcs12;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.MessageDigest;

public class PBKDFForPKCS12 extends PBKDF {

    /**
     * Diversifier values; the chosen byte fills the whole 64-byte prefix, so key, IV and MAC
     * material derived from the same password and salt differ.
     */
    public static final byte KEY_MATERIAL = 1;
    public static final byte INITIAL_VECTOR = 2;
    public static final byte MAC_KEY_MATERIAL = 3;

    /**
     * Not supported without parameters; always returns null.
     *
     * @return null
     */
    public byte[] process() {
        return null;
    }
    /**
     * Process the given parameters into a new key.
     * This method is <b>not</b> thread-safe.
     *
     * @return the new derived key.
     *
     * @throws InvalidParameterException if any of the provided parameters are
     *                                   invalid
     */
    public byte[] process(PBEKey password, PBEParameterSpec params, MessageDigest digest, int keyLength, byte diversifier) 
        throws InvalidParameterException {

        // These setters must run first because the length calculations below read the inherited
        // salt, password, dkLen and iterationCount fields.
        this.setSalt(params.getSalt());
        this.setIterationCount(params.getIterationCount());
        this.setDerivedKeyLength(keyLength);
        this.setPassword(password);

        int saltLength = salt.length;
        int pwLength = this.password.length;
        int bSize = 64;
        int v;
        // v is the number of output bytes each round is assumed to yield and only sets the round
        // count; any other algorithm name also gets 20, while each round copies up to the actual
        // digest length.
        if(digest.getAlgorithm().equals("SHA1")) {
            v = 20;
        } else if(digest.getAlgorithm().equals("MD5") || 
                digest.getAlgorithm().equals("MD2")) {
            v = 16;
        } else {
            v = 20;
        }

        //D || S || P
        int blocks = 0, remains = 0;

        // Rounds lengths up to whole 64-byte blocks, for example an 8-byte salt gives sLength 64
        // and a 70-byte password gives pLength 128; an empty salt gives 0, so its genI call copies
        // nothing.
        blocks = saltLength / bSize; remains = saltLength % bSize;
        int sLength = bSize * (blocks + ((remains != 0)?1:0));
        blocks = pwLength / bSize; remains = pwLength % bSize;
        int pLength = bSize * (blocks + ((remains != 0)?1:0));

        byte[] sp = new byte[bSize + sLength + pLength];

        /**********************  Loading D, P and S  ************************/
        for(int i = 0; i < bSize; i++) {
            sp[i] = diversifier;
        }
        genI(salt, sp, 64, sLength);
        genI(this.password, sp, 64+sLength, pLength);

        /************************   Processing  loop    ************************/
        byte[] B = new byte[bSize];
        byte[] Ai = new byte[bSize];
 
        // Worked count: with SHA1 and dkLen 24, blocks is 1 and the remainder 4 adds a round, so
        // loop is 2, copying 20 bytes and then 4.
        blocks = dkLen / v;
        byte[] A;
        BigInteger b1 = new BigInteger("1");

        /*****************************************************************************
          D = diversifier (64 bytes)
          S = salt and P = password, each repeated to a multiple of 64 bytes.
         *****************************************************************************/

        // number of 64-byte blocks in S || P
        int bLen = (sLength + pLength) / bSize;

        int keyRemain = dkLen;
        byte[] derivedKey = new byte[dkLen]; 
        int keyProcessed = 0;

        int loop = blocks + ((dkLen % v != 0)?1:0);
        for(int i = 0; i < loop; i++) {
            A = digest.digest(sp);
            // The first hash plus iterationCount-1 more gives iterationCount hashes in all; a
            // count of 0 or 1 still hashes once.
            for(int c = 1; c < iterationCount; c++) {
                A = digest.digest(A);
            }

            int copyLength = 0;
            if(A.length > (keyRemain)) {
                copyLength = keyRemain;
                System.arraycopy(A, 0, derivedKey, keyProcessed, copyLength);
            } else {
                copyLength = A.length;
                System.arraycopy(A, 0, derivedKey, keyProcessed, copyLength);
            }
            keyProcessed += copyLength;
            keyRemain = dkLen - keyProcessed;

            // Leaving as soon as the key is full skips the block update, which only feeds a
            // further round.
            if(keyRemain == 0) {
                break;
            }
 
            // Ai need be in 64 bytes.
            genI(A, Ai, 0, bSize);

            BigInteger xx = new BigInteger(1, Ai);
            xx = xx.add(b1);

            //B = (A0+1) mod 2^(v) -- prepare B. //also do same for Ij = (Ij + B + 1) mod 2^(v)
            for(int ii = 0; ii < bLen; ii++) {
                // Block ii starts after the 64-byte diversifier prefix, so ii 0 begins at offset
                // 64.
                int start = bSize + (ii << 6);
                System.arraycopy(sp, start, B, 0, bSize); //get Bi
                byte[] k = new BigInteger(1, B).add(xx).toByteArray();
                // The sum is below 2^513, so toByteArray gives at most 65 bytes; dropping the
                // first byte either drops a sign byte or takes the result modulo 2^512.
                if(k.length > bSize) {
                    System.arraycopy(k, 1, sp, start, bSize);
                } else if(k.length < bSize) { //pad.
                    // A shorter result had leading zero bytes, so it is right-aligned and the
                    // front of the block is zeroed.
                    System.arraycopy(k, 0, sp, start+bSize-k.length, k.length);
                    for(int xx2 = 0; xx2 < bSize - k.length; xx2++) {
                        sp[start+xx2] = 0;
                    }
                } else { //same size.
                    System.arraycopy(k, 0, sp, start, bSize);
                }
            }
        }
        return derivedKey;
    }


    /**
     * Process the given parameters into a new key.
     * This method is <b>not</b> thread-safe.
     *
     * @return the new derived key.
     *
     * @throws InvalidParameterException if any of the provided parameters are
     *                                   invalid
     */
    public byte[] process(PBEKey password, javax.crypto.spec.PBEParameterSpec params, MessageDigest digest, int keyLength, byte diversifier) 
        throws InvalidParameterException {
            return process(password, (PBEParameterSpec)AutoJCE.toJCEX(params), digest, keyLength, diversifier);
    }

    /**
     * Fills dest[offset .. offset+length) by cycling through src; an empty src with a positive
     * length throws ArrayIndexOutOfBoundsException.
     */
    public void genI(byte[] src, byte[] dest, int offset, int length) {
        for(int i = offset, j = 0; i <offset + length;) {
            dest[i++] = src[j++];
            if(j >= src.length) {
                j = 0;
            }
        }
    }

}
