/*
 * Extends the engine adapter with RC2's two extra inputs. _engineInit takes the effective key bits
 * and the IV from an RC2ParameterSpec before it delegates. keyParameter then folds those bits into
 * the RC2 key parameter every time the engine is keyed.
 */
package com.lordara.provider.crypto.cipher;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.RC2Engine;
import org.bouncycastle.crypto.params.RC2Parameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * RC2 (RFC 2268) on one block (ECB, no padding), with a key of 1 to 128 bytes. An
 * RC2ParameterSpec at init gives the effective key bits (else the key's own bits, at most 1024)
 * and the IV that the modes around it read back.
 */
public class RC2 extends EngineBlockCipher {
    private int effectiveKeyBits;
    private byte[] iv;

    public RC2() {
        super(new RC2Engine());
    }

    protected boolean isKeyLength(int length) {
        return length >= 1 && length <= 128;
    }

    protected CipherParameters keyParameter(byte[] key) {
        // Without a spec, the effective bits equal the key's bits: a 5-byte key gives min(40,
        // 1024) = 40.
        int bits = (effectiveKeyBits > 0) ? effectiveKeyBits : Math.min(key.length * 8, 1024);
        return new RC2Parameters(key, bits);
    }

    protected void _engineInit(int opmode, Key key, AlgorithmParameterSpec param, SecureRandom rand)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Both fields are cleared first, so a spec from an earlier init does not carry over into
        // an init that has none.
        effectiveKeyBits = 0;
        iv = null;
        if (param instanceof javax.crypto.spec.RC2ParameterSpec) {
            javax.crypto.spec.RC2ParameterSpec spec = (javax.crypto.spec.RC2ParameterSpec) param;
            effectiveKeyBits = spec.getEffectiveKeyBits();
            iv = spec.getIV();
        }
        super._engineInit(opmode, key, param, rand);
    }

    protected byte[] _engineGetIV() {
        // Returns a copy, so callers cannot change the stored IV.
        return (iv == null) ? null : iv.clone();
    }
}
