/*
 * Adapts a Bouncy Castle block engine to this provider's BlockCipher contract. setKey only checks
 * and stores the encoded key. The engine is initialised lazily by key(), which encryptBlock and
 * decryptBlock call, and it is initialised again whenever the requested direction differs from the
 * last one. Subclasses decide which key lengths are legal and may build a richer key parameter.
 */
package com.lordara.provider.crypto.cipher;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.InvalidKeyException;
import java.security.Key;

/**
 * A BlockCipher whose block function is a Bouncy Castle engine. The engine is keyed for the
 * direction of the first block after each setKey, and again when the direction changes, so that
 * setKey followed by encryptBlock or decryptBlock works without an init.
 */
abstract class EngineBlockCipher extends BlockCipher {
    private final org.bouncycastle.crypto.BlockCipher engine;
    private byte[] keyBytes;
    private boolean keyed;
    private boolean forEncryption;

    protected EngineBlockCipher(org.bouncycastle.crypto.BlockCipher engine) {
        super();
        this.engine = engine;
        // The outer BlockCipher takes its block size from the engine, for example 16 for AES or 8
        // for RC2.
        setBlockSize(engine.getBlockSize());
    }

    /** @return whether a key of this many bytes is allowed */
    protected abstract boolean isKeyLength(int length);

    /** @return the engine's key parameter for these key bytes */
    protected CipherParameters keyParameter(byte[] key) {
        return new KeyParameter(key);
    }

    protected void setKey(Key key) throws InvalidKeyException {
        byte[] encoded = (key == null) ? null : key.getEncoded();
        if (encoded == null || !isKeyLength(encoded.length)) {
            throw new InvalidKeyException("invalid key for " + getClass().getSimpleName());
        }
        keyBytes = encoded;
        // Clearing keyed makes the next block initialise the engine with the new key, even if the
        // direction has not changed.
        keyed = false;
    }

    private void key(boolean encrypt) {
        if (keyBytes == null) {
            throw new IllegalStateException("no key set");
        }
        // Skipping init when nothing has changed avoids running the key schedule again for every
        // block. A decrypt after an encrypt still triggers a fresh init.
        if (!keyed || forEncryption != encrypt) {
            engine.init(encrypt, keyParameter(keyBytes));
            forEncryption = encrypt;
            keyed = true;
        }
    }

    protected int encryptBlock(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        key(true);
        return engine.processBlock(input, inputOffset, output, outputOffset);
    }

    protected int decryptBlock(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        key(false);
        return engine.processBlock(input, inputOffset, output, outputOffset);
    }

    protected int _engineGetKeySize(Key key) throws InvalidKeyException {
        byte[] encoded = key.getEncoded();
        if (encoded == null || !isKeyLength(encoded.length)) {
            throw new InvalidKeyException();
        }
        // The size is reported in bits: a 24-byte key gives 24 << 3 = 192.
        return encoded.length << 3;
    }
}
