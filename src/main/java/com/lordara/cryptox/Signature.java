/*
 * Adapts java.security.Signature's engine methods to _engine ones, which a signature algorithm
 * implements. Initialising for signing with a SecureRandom stores it in the inherited appRandom
 * field before the one-argument init runs, so implementations read randomness from there. Signing
 * into a caller's buffer and setting parameters by spec have defaults here; every other call is
 * forwarded unchanged.
 */
package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Base of this provider's signatures: the engine methods of java.security.Signature hand on to
 * the _engine ones.
 */
public abstract class Signature extends java.security.Signature {

    protected Signature(String algorithm) {
        super(algorithm);
    }

    protected abstract void _engineInitVerify(PublicKey publicKey) throws InvalidKeyException;

    protected abstract void _engineInitSign(PrivateKey privateKey) throws InvalidKeyException;

    protected void _engineInitSign(PrivateKey privateKey, SecureRandom random) throws InvalidKeyException {
        // appRandom is the protected field of java.security.Signature. It is set first so that
        // _engineInitSign(privateKey) can already use it; the one-argument path leaves it as it
        // was.
        appRandom = random;
        _engineInitSign(privateKey);
    }

    protected abstract void _engineUpdate(byte b) throws SignatureException;

    protected abstract void _engineUpdate(byte[] b, int off, int len) throws SignatureException;

    protected abstract byte[] _engineSign() throws SignatureException;

    protected int _engineSign(byte[] outbuf, int offset, int len) throws SignatureException {
        // The signature is produced before the space check, so the signing work is done even when
        // the buffer proves too small. For example, a 64-byte signature with len 60 throws.
        byte[] sig = _engineSign();
        // Both the stated len and the room after offset must reach the full signature length.
        if (len < sig.length || outbuf.length - offset < sig.length) {
            throw new SignatureException("partial signatures not returned");
        }
        System.arraycopy(sig, 0, outbuf, offset, sig.length);
        return sig.length;
    }

    protected abstract boolean _engineVerify(byte[] sigBytes) throws SignatureException;

    protected void _engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        // Default for algorithms without parameter specs; it is unchecked, so it passes callers
        // that catch only InvalidAlgorithmParameterException.
        throw new UnsupportedOperationException();
    }

    /**
     * Every subclass must write the string-keyed parameter methods, even if only to reject all
     * names.
     */
    protected abstract void _engineSetParameter(String param, Object value) throws InvalidParameterException;

    protected abstract Object _engineGetParameter(String param) throws InvalidParameterException;

    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        _engineInitVerify(publicKey);
    }

    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        // Reaches the abstract one-argument _engineInitSign directly, not the overload that sets
        // appRandom.
        _engineInitSign(privateKey);
    }

    protected void engineInitSign(PrivateKey privateKey, SecureRandom random) throws InvalidKeyException {
        _engineInitSign(privateKey, random);
    }

    protected void engineUpdate(byte b) throws SignatureException {
        _engineUpdate(b);
    }

    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        _engineUpdate(b, off, len);
    }

    protected byte[] engineSign() throws SignatureException {
        return _engineSign();
    }

    protected int engineSign(byte[] outbuf, int offset, int len) throws SignatureException {
        return _engineSign(outbuf, offset, len);
    }

    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        return _engineVerify(sigBytes);
    }

    protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        _engineSetParameter(params);
    }

    protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
        _engineSetParameter(param, value);
    }

    protected Object engineGetParameter(String param) throws InvalidParameterException {
        return _engineGetParameter(param);
    }
}
