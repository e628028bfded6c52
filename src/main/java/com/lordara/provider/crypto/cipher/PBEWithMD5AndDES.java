/*
 * Password-based DES-CBC using MD5. The spec-taking init derives 16 bytes with PBKDF1, copies the
 * first 8 into a DES key and the next 8 into the IV, forces PKCS5Padding and then initialises the
 * inherited DEScbc cipher. Init with AlgorithmParameters or with no parameters always fails, since
 * the key and IV depend on the salt and count.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF1;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.PBEParameterSpec;

public class PBEWithMD5AndDES extends DEScbc {
    public PBEWithMD5AndDES()
        throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
        super();
    }

    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException("PBEParameterSpec is needed");
    }

    public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        throw new InvalidKeyException("PBEParameterSpec is needed");
    }

    public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {

        byte[] keyBytes = new byte[8];
        int ivBytes = 8;
        byte[] iv = new byte[ivBytes];
        byte[] mdOut;

        // Converts a javax spec to the cryptox type that PBKDF1 takes; a cryptox spec is used as
        // is, and any other type fails the cast below with ClassCastException.
        if (params instanceof PBEParameterSpec) {
            params = (AlgorithmParameterSpec)AutoJCE.toJCEX(params);
        }

        try {
            // The requested length of 16 covers both halves: bytes 0-7 for the key and bytes 8-15
            // for the IV.
            PBKDF1 pbkdf = new PBKDF1((PBEKey)key, (com.lordara.cryptox.spec.PBEParameterSpec)params, MessageDigest.getInstance("MD5"), 16);
            mdOut = pbkdf.process();
            System.arraycopy(mdOut, 0, keyBytes, 0, keyBytes.length);
            System.arraycopy(mdOut, ivBytes, iv, 0, ivBytes);
            // Zeroes the derived output once copied, so the key bytes remain only in keyBytes and
            // iv.
            for (int i=0; i<mdOut.length; i++) mdOut[i] = 0;
            mdOut = null;
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidAlgorithmParameterException("No MD5");
        }

        try {
            // Replaces any earlier padding setting before the inherited init.
            engineSetPadding("PKCS5Padding");
        } catch (NoSuchPaddingException e) {
            throw new InvalidAlgorithmParameterException("PKCS5Padding needed");
        }

        super.engineInit(opmode, new DESKey(keyBytes), new IvParameterSpec(iv), random);
    }
}
