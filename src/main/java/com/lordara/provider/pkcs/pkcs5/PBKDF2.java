/*
 * Derives a key of dkLen bytes from the password by running the PBKDF2 block loop over the salt
 * and a four-byte block index. The HMAC-SHA1 it uses is fetched from the provider by name on each
 * process() call.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.Mac;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.mac.HMACKey;

import java.security.spec.AlgorithmParameterSpec;

/**
 * PBKDF2 of PKCS #5 (RFC 8018 5.2) with the provider's HMAC-SHA1 as the pseudo-random function:
 * T_i = U_1 ^ ... ^ U_c, U_1 = PRF(P, S || INT(i)), U_j = PRF(P, U_j-1), and the key is
 * T_1 || T_2 || ... cut to dkLen bytes. The provider must be installed.
 */
public class PBKDF2 extends PBKDF {

    public PBKDF2(PBEKey password, com.lordara.cryptox.spec.PBEParameterSpec params, int dkLen) {
        setPassword(password);
        setSalt(params.getSalt());
        setIterationCount(params.getIterationCount());
        setDerivedKeyLength(dkLen);
    }

    /**
     * @throws IllegalStateException when the provider's HMAC-SHA1 cannot be had
     */
    public byte[] process() {
        Mac prf;
        try {
            prf = Mac.getInstance("HMACwithSHA1", LordaraProvider.NAME);
            // The password bytes become the HMAC key, and no parameters are passed.
            prf.init(new HMACKey(password), (AlgorithmParameterSpec) null);
        } catch (Exception e) {
            throw new IllegalStateException("PBKDF2: HMACwithSHA1 is not available: " + e);
        }
        int hLen = prf.getMacLength();
        // Ceiling division: a dkLen of 32 with an hLen of 20 gives 2 blocks, while a dkLen of 0
        // gives no blocks and an empty key.
        int blocks = (dkLen + hLen - 1) / hLen;
        byte[] dk = new byte[dkLen];
        byte[] index = new byte[4];
        for (int i = 1; i <= blocks; i++) {
            // The block index is big-endian and starts at 1, so block 1 is 00 00 00 01.
            index[0] = (byte) (i >>> 24);
            index[1] = (byte) (i >>> 16);
            index[2] = (byte) (i >>> 8);
            index[3] = (byte) i;
            prf.update(salt);
            prf.update(index);
            byte[] u = prf.doFinal();
            byte[] t = u.clone();
            // Each U is the MAC of the previous U, and each is XORed into t; an iterationCount of
            // 1 leaves t = U_1.
            for (int j = 1; j < iterationCount; j++) {
                u = prf.doFinal(u);
                for (int k = 0; k < t.length; k++) {
                    t[k] ^= u[k];
                }
            }
            int off = (i - 1) * hLen;
            // The last block may be partial: for a dkLen of 32, block 2 starts at offset 20 and
            // copies 12 bytes.
            System.arraycopy(t, 0, dk, off, Math.min(hLen, dkLen - off));
        }
        return dk;
    }
}
