/*
 * Holds SEED algorithm parameters, which consist of only an initialization vector, and moves them
 * between IvParameterSpec and ASN.1 form. Encoding writes the vector as a DER OCTET STRING, and
 * decoding reads one from BER input, either in the byte-array constructor or in
 * _engineInit(byte[]). The format and method arguments are ignored, so every format is treated as
 * ASN.1. _engineGetParameterSpec hands the stored vector back as an IvParameterSpec.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public class SEEDParameters
    extends AlgorithmParametersSpi
    implements ASN1Type
{
    /**
     * Null until an init or decode call sets it. Nothing here checks its length.
     */
    protected byte[] initialVector;
    public static int keysize = 16;
    /**
     * Lookup cache filled on first use by _engineGetParameterSpec.
     */
    private static Class ivParameterSpecClass;

    public SEEDParameters() {
    }
    /**
     * Here an ASN1Exception from decoding reaches the caller unchanged. _engineInit(byte[]) wraps
     * the same failure in an IOException.
     */
    public SEEDParameters(byte[] params) throws ASN1Exception {
        super();
        decode(new BERDecoder(params));
    }

    private static Class loadClassByName (String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    protected byte[] _engineGetEncoded()
        throws IOException
    {
        DEREncoder der = new DEREncoder();
        try {
            encode(der);
            return der.toByteArray();
        } catch (ASN1Exception e) {
            // The ASN.1 failure becomes an IOException that carries only its message text.
            throw new IOException(e.toString());
        }
    }

    protected byte[] _engineGetEncoded(String method)
        throws IOException
    {
        return _engineGetEncoded();
    }

    protected AlgorithmParameterSpec _engineGetParameterSpec(Class clazz)
            throws InvalidParameterSpecException
    {
        Class tmpClazz = ivParameterSpecClass;
        if(tmpClazz == null){
            tmpClazz = loadClassByName("javax.crypto.spec.IvParameterSpec");
            ivParameterSpecClass = tmpClazz;
        }
        // This matches IvParameterSpec and its supertypes such as AlgorithmParameterSpec, and
        // anything else is rejected. If no vector has been set yet, the null vector reaches the
        // IvParameterSpec constructor.
        if (tmpClazz.isAssignableFrom(clazz))
            return new IvParameterSpec(initialVector);
        else
            throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");
    }

    protected void _engineInit(AlgorithmParameterSpec spec)
        throws InvalidParameterSpecException
    {
        // The type tested is the JCE javax.crypto.spec.IvParameterSpec; any other spec type is
        // rejected.
        if (!(spec instanceof IvParameterSpec))
            throw new InvalidParameterSpecException("Not a IvParameterSpec");

        // IvParameterSpec.getIV hands back a copy, so later changes to the spec do not affect the
        // stored vector.
        initialVector = ((IvParameterSpec)spec).getIV();
    }

    protected void _engineInit(byte[] params)
        throws IOException
    {
        try {
            decode(new BERDecoder(params));
        } catch (ASN1Exception e) {
            throw new IOException(e.toString());
        }
    }

    protected void _engineInit(byte[] params, String format)
        throws IOException
    {
        _engineInit(params);
    }

    protected String _engineToString()
    {
        return "Lordara SEEDParameter";
    }

    public void decode(ASN1Decoder decoder)
        throws ASN1Exception
    {
        // The input must be one OCTET STRING, and all of its content becomes the vector.
        initialVector = decoder.decodeOctetString();
    }
    public void encode(ASN1Encoder encoder)
        throws ASN1Exception
    {
        encoder.encodeOctetString(initialVector);
    }
}
