/*
 * Adapter between the JCA base class and this provider's parameter classes: each engine method
 * calls the matching abstract _engine method with the same arguments and returns its result, so a
 * subclass implements only the _engine set.
 */
package com.lordara.cryptox;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * Base of this provider's algorithm parameters: the engine methods hand on to the _engine ones.
 */
public abstract class AlgorithmParametersSpi extends java.security.AlgorithmParametersSpi {

    protected abstract void _engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException;

    protected abstract void _engineInit(byte[] params) throws IOException;

    protected abstract void _engineInit(byte[] params, String format) throws IOException;

    /**
     * Takes the raw Class; the typed check happens afterwards in engineGetParameterSpec.
     */
    protected abstract AlgorithmParameterSpec _engineGetParameterSpec(Class paramSpec)
        throws InvalidParameterSpecException;

    protected abstract byte[] _engineGetEncoded() throws IOException;

    protected abstract byte[] _engineGetEncoded(String format) throws IOException;

    protected abstract String _engineToString();

    protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        _engineInit(paramSpec);
    }

    protected void engineInit(byte[] params) throws IOException {
        _engineInit(params);
    }

    protected void engineInit(byte[] params, String format) throws IOException {
        _engineInit(params, format);
    }

    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
        throws InvalidParameterSpecException {
        // Class.cast checks the returned spec against the requested class: a spec of another type
        // throws ClassCastException, while null passes through.
        return paramSpec.cast(_engineGetParameterSpec(paramSpec));
    }

    protected byte[] engineGetEncoded() throws IOException {
        return _engineGetEncoded();
    }

    protected byte[] engineGetEncoded(String format) throws IOException {
        return _engineGetEncoded(format);
    }

    protected String engineToString() {
        return _engineToString();
    }
}
