/*
 * Holds a PBE salt and iteration count as algorithm parameters and moves them between three forms:
 * an ASN.1 byte encoding through PbeParamsEncoding, a cryptox or javax PBEParameterSpec, and a
 * short string. Either init overload or the two-argument constructor fills the two fields, and the
 * encoding, spec and string getters read them back. Nothing checks that init ran, so on a
 * default-constructed instance the getters see a null salt and a zero count.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Exception;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.AutoJCE;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class PBEParameters extends AlgorithmParametersSpi {

    /**
     * Shared by every getter and replaced by each successful init.
     */
    protected byte[] salt;
    protected int iterationCount;

    public PBEParameters() {
        super();
    }

    public PBEParameters(byte[] salt, int iterationCount) {
        super();
        this.salt = salt;
        this.iterationCount = iterationCount;
    }

    /**
     * Filled on first use by _engineGetParameterSpec; null means the class has not been loaded
     * yet.
     */
    private static Class cryptoxSpecClass = null;
    private static Class javaxSpecClass = null;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the cause kept, so a missing spec
     * class surfaces as an unchecked error, not as InvalidParameterSpecException.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    protected byte[] _engineGetEncoded() throws IOException {
        try {
            // An ASN1Exception is rethrown as IOException carrying only its message text, with no
            // cause attached.
            return new PbeParamsEncoding(this, salt, iterationCount).getEncoded();
        } catch (ASN1Exception e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * format is ignored, so every format gets the same ASN.1 encoding.
     */
    protected byte[] _engineGetEncoded(String format) throws IOException {
        return _engineGetEncoded();
    }


    protected AlgorithmParameterSpec _engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException {

        final String paramName = paramSpec.getName();

        if (cryptoxSpecClass == null) {
            cryptoxSpecClass = loadClass("com.lordara.cryptox.spec.PBEParameterSpec");
        }
        // Matches the cryptox spec class or any subclass of it.
        if (cryptoxSpecClass.isAssignableFrom(paramSpec))
            return new com.lordara.cryptox.spec.PBEParameterSpec(salt, iterationCount);

        if (javaxSpecClass == null) {
            javaxSpecClass = loadClass("javax.crypto.spec.PBEParameterSpec");
        }
        if (javaxSpecClass.isAssignableFrom(paramSpec))
            return new javax.crypto.spec.PBEParameterSpec(salt, iterationCount);

        // The name checks match a spec class with the same name loaded by another class loader,
        // which isAssignableFrom rejects.
        if (paramName.equals("com.lordara.cryptox.spec.PBEParameterSpec"))
            return new com.lordara.cryptox.spec.PBEParameterSpec(salt, iterationCount);
        if (paramName.equals("javax.crypto.spec.PBEParameterSpec"))
            return new javax.crypto.spec.PBEParameterSpec(salt, iterationCount);
        throw new InvalidParameterSpecException("Not a PBEParameterSpec assignable spec");
    }

    protected void _engineInit(AlgorithmParameterSpec params) throws InvalidParameterSpecException {
        // Converted first so that a javax spec reaches the instanceof test as the cryptox type;
        // any other spec type is rejected below.
        params = (AlgorithmParameterSpec) AutoJCE.toJCEX(params);
        if (params instanceof PBEParameterSpec) {
            PBEParameterSpec  ps = (PBEParameterSpec )params;
            salt           = ps.getSalt();
            iterationCount = ps.getIterationCount();
        } else {
            throw new InvalidParameterSpecException("Not a PBEParameterSpec");
        }
    }

    protected void _engineInit(byte[] encoded) throws IOException {
        try {
            // Both fields are assigned only after the constructor has parsed the bytes, so a parse
            // failure leaves the previous salt and count in place.
            PbeParamsEncoding pe = new PbeParamsEncoding(this, encoded);
            salt           = pe.getSalt();
            iterationCount = pe.getIterationCount();
        } catch (ASN1Exception e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * decodingMethod is ignored, and all input is parsed as the single ASN.1 form.
     */
    protected void _engineInit(byte[] encoded, String decodingMethod) throws IOException {
        _engineInit(encoded);
    }

    protected String _engineToString() {
        return new StringBuffer("(").
            append(salt.toString()).append("|--|").append(iterationCount).append(")").toString();
    }
}
