/*
 * Forwards each engine method of javax.crypto.MacSpi to an _engine method with the same arguments,
 * which a MAC implementation writes. Nothing here holds state, so key, buffered input and reset
 * behaviour all live in the subclass.
 */
package com.lordara.cryptox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Base of this provider's MACs, for javax.crypto.Mac and this package's Mac: the engine
 * methods hand on to the _engine ones.
 */
public abstract class MacSpi extends javax.crypto.MacSpi {

    /**
     * Length in bytes of what _engineDoFinal returns.
     */
    protected abstract int _engineGetMacLength();

    protected abstract void _engineInit(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException;

    protected abstract void _engineUpdate(byte input);

    protected abstract void _engineUpdate(byte[] input, int offset, int len);

    /**
     * Returns the MAC, then must be ready for new data under the same key, as the JCE expects of
     * engineDoFinal.
     */
    protected abstract byte[] _engineDoFinal();

    /**
     * Discards the data fed so far but keeps the key set by _engineInit.
     */
    protected abstract void _engineReset();

    protected int engineGetMacLength() {
        return _engineGetMacLength();
    }

    protected void engineInit(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        _engineInit(key, params);
    }

    protected void engineUpdate(byte input) {
        _engineUpdate(input);
    }

    protected void engineUpdate(byte[] input, int offset, int len) {
        _engineUpdate(input, offset, len);
    }

    protected byte[] engineDoFinal() {
        return _engineDoFinal();
    }

    protected void engineReset() {
        _engineReset();
    }
}
