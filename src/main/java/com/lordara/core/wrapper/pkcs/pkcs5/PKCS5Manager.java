/*
 * Derives keys from passwords with the provider's PBKDF1 and PBKDF2 classes, wrapping the salt and
 * iteration count in a PBEParameterSpec. The password string becomes bytes with the platform
 * default charset. Any failure is logged to the core logger with the algorithm name and stack
 * trace, then wrapped in INICoreException.
 */
package com.lordara.core.wrapper.pkcs.pkcs5;

import com.lordara.core.INISAFECore;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.LogUtil;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF1;
import com.lordara.provider.pkcs.pkcs5.PBKDF2;

import java.security.MessageDigest;

/**
 * Derives symmetric keys from passwords with PKCS #5: PBKDF1 over a digest, and PBKDF2 with the
 * provider's HMAC-SHA1. A key is 16 bytes unless a size is given.
 */
public class PKCS5Manager {

    static {
        // Registers the provider at class load so that MessageDigest lookups by
        // LordaraProvider.NAME can find it.
        LordaraProvider.addAsProvider();
    }

    /**
     * @param hashAlg the digest of PBKDF1, e.g. SHA1
     */
    public byte[] createDerivedKey1(byte[] salt, String password, String hashAlg, int iterationCount)
            throws INICoreException {
        try {
            // PBKDF1 with the named digest from the Lordara provider; the output length is fixed
            // at 16 bytes.
            return new PBKDF1(new PBEKey(password.getBytes()), new PBEParameterSpec(salt, iterationCount),
                    MessageDigest.getInstance(hashAlg, LordaraProvider.NAME), 16).process();
        } catch (Exception e) {
            INISAFECore.CoreLogger(INISAFECore.ERROR, "PBKDF1 키 유도 중 오류가 발생했습니다. alg=[" + hashAlg + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new INICoreException(e);
        }
    }

    /**
     * @param prfAlg the pseudo-random function of PBKDF2; HMACwithSHA1
     */
    public byte[] createDerivedKey2(byte[] salt, String password, String prfAlg, int iterationCount)
            throws INICoreException {
        // Sets keySize to 16 bytes.
        return createDerivedKey2(salt, password, prfAlg, iterationCount, 16);
    }

    /**
     * @param keySize the key length in bytes
     */
    public byte[] createDerivedKey2(byte[] salt, String password, String prfAlg, int iterationCount, int keySize)
            throws INICoreException {
        try {
            return new PBKDF2(new PBEKey(password.getBytes()), new PBEParameterSpec(salt, iterationCount), keySize)
                    .process();
        } catch (Exception e) {
            INISAFECore.CoreLogger(INISAFECore.ERROR, "PBKDF2 키 유도 중 오류가 발생했습니다. alg=[" + prfAlg + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw new INICoreException(e);
        }
    }
}
