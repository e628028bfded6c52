/*
 * Cipher engine that copies input to output unchanged and ignores mode, padding, key, parameters
 * and randomness. Because nothing is buffered, doFinal does the same as update, and the output
 * size always equals the input length.
 */
package com.lordara.cryptox;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * The engine of NullCipher: its output is its input.
 */
final class NullCipherSpi extends CipherSpi {

    protected void _engineSetMode(String mode) {
    }

    protected void _engineSetPadding(String padding) {
    }

    protected int _engineGetBlockSize() {
        // One-byte blocks mean no input length is ever illegal and nothing waits for padding.
        return 1;
    }

    protected int _engineGetOutputSize(int inputLen) {
        return inputLen;
    }

    protected byte[] _engineGetIV() {
        // There is no IV or parameter set, so callers get null.
        return null;
    }

    protected AlgorithmParameters _engineGetParameters() {
        return null;
    }

    protected void _engineInit(int opmode, Key key, SecureRandom random) {
    }

    protected void _engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
    }

    protected void _engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) {
    }

    protected byte[] _engineUpdate(byte[] input, int inputOffset, int inputLen) {
        // Always a fresh array, even for zero length; the input array itself is never returned.
        byte[] out = new byte[inputLen];
        System.arraycopy(input, inputOffset, out, 0, inputLen);
        return out;
    }

    protected int _engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException {
        // Room is counted from outputOffset: length 10 at offset 4 leaves 6, so 7 input bytes
        // throw before anything is copied.
        if (output.length - outputOffset < inputLen) {
            // This package's ShortBufferException, which javax callers catch as their own.
            throw new ShortBufferException("output buffer too short");
        }
        System.arraycopy(input, inputOffset, output, outputOffset, inputLen);
        return inputLen;
    }

    protected byte[] _engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        return _engineUpdate(input, inputOffset, inputLen);
    }

    protected int _engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException {
        return _engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }
}
