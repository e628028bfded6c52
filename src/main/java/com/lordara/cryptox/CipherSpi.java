/*
 * Turns the JCE's engine calls into calls on the _engine methods, so an implementation writes
 * those and inherits working engine methods. Every engine method is a one-line forward with the
 * same arguments and exceptions, and none holds state or checks input. Only wrap, unwrap and key
 * size have defaults here; the rest stay abstract. A subclass that overrides an engine method
 * changes behaviour for both javax.crypto.Cipher and this package's Cipher, while one that
 * overrides only an _engine method is reached through the forwards.
 */
package com.lordara.cryptox;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Base of this provider's ciphers. An implementation writes the _engine methods; the JCE's
 * engine methods hand on to them, so the same class serves javax.crypto.Cipher and this
 * package's Cipher (which calls the engine methods, so that a subclass may override those).
 */
public abstract class CipherSpi extends javax.crypto.CipherSpi {

    /**
     * Receives the mode part of the transformation; an unknown mode must be rejected with
     * NoSuchAlgorithmException.
     */
    protected abstract void _engineSetMode(String mode) throws NoSuchAlgorithmException;

    protected abstract void _engineSetPadding(String padding) throws javax.crypto.NoSuchPaddingException;

    protected abstract int _engineGetBlockSize();

    /**
     * Callers size their output arrays from this before update or doFinal, so it must count any
     * bytes held back from earlier updates.
     */
    protected abstract int _engineGetOutputSize(int inputLen);

    protected abstract byte[] _engineGetIV();

    protected abstract AlgorithmParameters _engineGetParameters();

    protected abstract void _engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException;

    protected abstract void _engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException;

    protected abstract void _engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException;

    /**
     * Returns only the output produced by this call; a partial block may be held for a later
     * update or doFinal.
     */
    protected abstract byte[] _engineUpdate(byte[] input, int inputOffset, int inputLen);

    protected abstract int _engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws javax.crypto.ShortBufferException;

    protected abstract byte[] _engineDoFinal(byte[] input, int inputOffset, int inputLen)
        throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException;

    /**
     * Must throw ShortBufferException when output, counted from outputOffset, cannot hold the
     * whole result.
     */
    protected abstract int _engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
        javax.crypto.BadPaddingException;

    /**
     * Default for ciphers that do not wrap keys. It throws the unchecked
     * UnsupportedOperationException rather than a declared checked exception, so it passes through
     * callers that catch only those.
     */
    protected byte[] _engineWrap(Key key) throws javax.crypto.IllegalBlockSizeException, InvalidKeyException {
        throw new UnsupportedOperationException("wrap is not supported");
    }

    protected Key _engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
        throws InvalidKeyException, NoSuchAlgorithmException {
        // Same unchecked default as wrap, for ciphers that cannot unwrap.
        throw new UnsupportedOperationException("unwrap is not supported");
    }

    /**
     * Key size in bits is taken from the encoded form: a 16-byte encoding gives 16 * 8 = 128. A
     * key whose getEncoded returns null is refused with InvalidKeyException rather than failing
     * with a NullPointerException.
     */
    protected int _engineGetKeySize(Key key) throws InvalidKeyException {
        byte[] encoded = key.getEncoded();
        if (encoded == null) {
            throw new InvalidKeyException("key has no encoding");
        }
        return encoded.length * 8;
    }

    /**
     * Each engine method from here on is a plain forward. Keep it that way unless both Cipher
     * front ends should see the change.
     */
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        _engineSetMode(mode);
    }

    protected void engineSetPadding(String padding) throws javax.crypto.NoSuchPaddingException {
        _engineSetPadding(padding);
    }

    protected int engineGetBlockSize() {
        return _engineGetBlockSize();
    }

    protected int engineGetOutputSize(int inputLen) {
        return _engineGetOutputSize(inputLen);
    }

    protected byte[] engineGetIV() {
        return _engineGetIV();
    }

    protected AlgorithmParameters engineGetParameters() {
        return _engineGetParameters();
    }

    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        _engineInit(opmode, key, random);
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        _engineInit(opmode, key, params, random);
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        _engineInit(opmode, key, params, random);
    }

    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return _engineUpdate(input, inputOffset, inputLen);
    }

    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws javax.crypto.ShortBufferException {
        return _engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
        throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
        return _engineDoFinal(input, inputOffset, inputLen);
    }

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
        javax.crypto.BadPaddingException {
        return _engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
     * Reaches the throwing default above unless a subclass overrides _engineWrap.
     */
    protected byte[] engineWrap(Key key) throws javax.crypto.IllegalBlockSizeException, InvalidKeyException {
        return _engineWrap(key);
    }

    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
        throws InvalidKeyException, NoSuchAlgorithmException {
        return _engineUnwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
    }

    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        return _engineGetKeySize(key);
    }
}
