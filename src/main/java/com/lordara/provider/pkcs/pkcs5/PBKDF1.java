/*
 * Derives a key by hashing the password and salt once, then rehashing the result iterationCount -
 * 1 more times, and keeping the leading dkLen bytes. The constructors set all inputs and check
 * dkLen against the digest length.
 */
package com.lordara.provider.pkcs.pkcs5;

import com.lordara.cryptox.spec.PBEParameterSpec;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

/**
 * PBKDF1 of PKCS #5 (RFC 8018 5.1): T1 = Hash(P || S), Ti = Hash(Ti-1) up to the iteration
 * count, and the key is the first dkLen bytes of the last T. A dkLen of 0 means the digest length.
 */
public class PBKDF1 extends PBKDF {
    protected MessageDigest messageDigest;

    public PBKDF1(PBEKey password, PBEParameterSpec params, MessageDigest digest) {
        this(password, params, digest, 0);
    }

    /**
     * @throws InvalidParameterException when dkLen is longer than the digest
     */
    public PBKDF1(PBEKey password, PBEParameterSpec params, MessageDigest digest, int dkLen) {
        // setMD reads dkLen, so it must run after setDerivedKeyLength.
        setPassword(password);
        setSalt(params.getSalt());
        setIterationCount(params.getIterationCount());
        setDerivedKeyLength(dkLen);
        setMD(digest);
    }

    /**
     * Sets the digest and checks the derived key length against it; subclasses that stretch the
     * key past one digest check their own limit.
     */
    protected void setMD(MessageDigest digest) throws InvalidParameterException {
        int hLen = digest.getDigestLength();
        // With SHA-1 (20 bytes), a dkLen of 0 becomes 20, 16 is kept and 24 throws. A digest that
        // reports a length of 0 skips the check.
        if (dkLen == 0) {
            dkLen = hLen;
        } else if (hLen > 0 && dkLen > hLen) {
            throw new InvalidParameterException("derived key too long: " + dkLen + " > " + hLen);
        }
        this.messageDigest = digest;
    }

    public byte[] process() {
        // Clears any leftover state, so each call starts from P || S.
        messageDigest.reset();
        messageDigest.update(password);
        messageDigest.update(salt);
        byte[] t = messageDigest.digest();
        // With an iterationCount of 3, T1 = H(P || S), T2 = H(T1) and T3 = H(T2); a count of 1 or
        // less yields T1.
        for (int i = 1; i < iterationCount; i++) {
            t = messageDigest.digest(t);
        }
        byte[] dk = new byte[dkLen];
        System.arraycopy(t, 0, dk, 0, dkLen);
        return dk;
    }
}
