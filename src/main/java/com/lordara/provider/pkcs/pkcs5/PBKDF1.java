package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

/**
 * PBKDF1 of PKCS #5 (RFC 8018 5.1): T1 = Hash(P || S), Ti = Hash(Ti-1) up to the iteration
 * count, and the key is the first dkLen bytes of the last T.
 */
public class PBKDF1 extends PBKDF {
    private final MessageDigest digest;

    /**
     * @throws InvalidParameterException when dkLen is longer than the digest
     */
    public PBKDF1(PBEKey password, PBEParameterSpec params, MessageDigest digest, int dkLen) {
        int hLen = digest.getDigestLength();
        if (hLen > 0 && dkLen > hLen) {
            throw new InvalidParameterException("derived key too long: " + dkLen + " > " + hLen);
        }
        this.digest = digest;
        setPassword(password);
        setSalt(params.getSalt());
        setIterationCount(params.getIterationCount());
        setDerivedKeyLength(dkLen);
    }

    public byte[] process() {
        digest.reset();
        digest.update(password);
        digest.update(salt);
        byte[] t = digest.digest();
        for (int i = 1; i < iterationCount; i++) {
            t = digest.digest(t);
        }
        byte[] dk = new byte[dkLen];
        System.arraycopy(t, 0, dk, 0, dkLen);
        return dk;
    }
}
