/*
 * Signs and verifies byte arrays through the JCA Signature class, after turning a bare hash name
 * into a full signature algorithm name with signatureName. Signing defaults to the Lordara
 * provider, which the static block registers when the class loads; verifying lets the JCA pick any
 * installed provider. Both paths log the failing algorithm and the stack trace to the core logger
 * and then rethrow the same exception. KCDSASignVerify builds a public key from its domain values
 * and always verifies with SHA1withKCDSA.
 */
package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.KCDSAPublicKeySpec;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * This class performs Signature related service.
 * <p>
 * An algorithm is either a signature name such as "SHA256withRSA", or a hash name such as
 * "SHA256", which is joined with the key's algorithm ("SHA256withRSA", "SHA1withKCDSA",
 * "SHA256withECDSA").
 */
public class INISignature {

    static {
        // Runs once at class load so that the lookups by LordaraProvider.NAME below can find the
        // provider.
        LordaraProvider.addAsProvider();
    }

    private static String signatureName(String alg, Key key) {
        // A name that already contains "with", e.g. "SHA256withRSA", is used unchanged and the key
        // is not consulted.
        if (alg.indexOf("with") >= 0) {
            return alg;
        }
        String keyAlg = key.getAlgorithm();
        // The JCA key algorithm "EC" signs as ECDSA, so "SHA256" with an EC key becomes
        // "SHA256withECDSA", while an RSA key gives "SHA256withRSA".
        if ("EC".equals(keyAlg)) {
            keyAlg = "ECDSA";
        }
        return alg + "with" + keyAlg;
    }

    /**
     * Signs with the "Lordara" provider.
     */
    public byte[] doSign(PrivateKey key, byte[] data, String alg) throws Exception {
        return doSign(key, data, alg, LordaraProvider.NAME);
    }

    public byte[] doSign(PrivateKey key, byte[] data, String alg, String provider) throws Exception {
        try {
            // A fresh Signature on every call, so no state carries over between calls.
            Signature s = Signature.getInstance(signatureName(alg, key), provider);
            s.initSign(key);
            s.update(data);
            return s.sign();
        } catch (Exception e) {
            // Logs, then rethrows the original exception unchanged, so callers see the same type
            // they would see without the catch.
            INISAFECore.CoreLogger(INISAFECore.ERROR, "전자서명 생성 중 오류가 발생했습니다. alg=[" + alg + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw e;
        }
    }

    /**
     * @param sigAlg the signature scheme, e.g. RSA or KCDSA
     * @param hashAlg the hash, e.g. SHA256
     */
    public byte[] doSign(PrivateKey key, String sigAlg, byte[] data, String hashAlg) throws Exception {
        // Joins as hash-with-scheme, e.g. hashAlg "SHA256" and sigAlg "RSA" give "SHA256withRSA";
        // the joined name contains "with", so signatureName passes it through.
        return doSign(key, data, hashAlg + "with" + sigAlg);
    }

    /**
     * Verifies with the first provider that has the algorithm.
     */
    public boolean doVerify(PublicKey key, byte[] data, byte[] signature, String alg) throws Exception {
        try {
            // No provider argument: the JCA takes the first registered provider that supports the
            // name.
            Signature s = Signature.getInstance(signatureName(alg, key));
            s.initVerify(key);
            s.update(data);
            return s.verify(signature);
        } catch (Exception e) {
            INISAFECore.CoreLogger(INISAFECore.ERROR, "전자서명 검증 중 오류가 발생했습니다. alg=[" + alg + "]");
            LogUtil.writeStackTrace(INISAFECore.CoreLogger, e);
            throw e;
        }
    }

    /**
     * Same as the other doVerify, with the signature and algorithm arguments in swapped order.
     */
    public boolean doVerify(PublicKey key, byte[] data, String alg, byte[] signature) throws Exception {
        return doVerify(key, data, signature, alg);
    }

    /**
     * Verifies a SHA1withKCDSA signature with the public key given by its values.
     */
    public boolean KCDSASignVerify(BigInteger y, BigInteger p, BigInteger q, BigInteger g, byte[] data, byte[] signature)
            throws Exception {
        // The key is built from y, p, q and g by the Lordara KCDSA KeyFactory; failures in this
        // method are thrown without the logging that doVerify does.
        PublicKey key = KeyFactory.getInstance("KCDSA", LordaraProvider.NAME)
                .generatePublic(new KCDSAPublicKeySpec(y, p, q, g));
        Signature s = Signature.getInstance("SHA1withKCDSA", LordaraProvider.NAME);
        s.initVerify(key);
        s.update(data);
        return s.verify(signature);
    }
}
