/*
 * Holds RC5 cipher parameters (version, round count, word size and an optional initialization
 * vector) and converts them between spec objects and an ASN.1 SEQUENCE. Specs enter through
 * _engineInit and leave through _engineGetParameterSpec. Byte arrays are parsed by decode through
 * a BERDecoder and produced by encode through a DEREncoder. Both directions apply the same limits:
 * version 16, 8 to 127 rounds, and a block of 64 to 128 bits, kept as half that size in wordSize.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.cryptox.spec.RC5ParameterSpec;
import com.lordara.provider.AutoJCE;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class RC5Parameters extends AlgorithmParametersSpi implements ASN1Type {
    protected int version;
    protected int rounds;
    /**
     * Half the encoded block size in bits, so an encoded 64 is stored as 32 and encode doubles it
     * back.
     */
    protected int wordSize;
    /**
     * A null value means no IV, and encode then writes no octet string.
     */
    protected byte[] initialVector = null;
    /**
     * Filled on the first call to _engineGetParameterSpec and reused afterwards.
     */
    private static Class rc5ParameterSpecClass;

    // Resolves a class by name, turning a missing class into a linkage error.
    private static Class loadClassByName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Keeps the ClassNotFoundException as the cause so the missing name stays visible.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    public void RC5Paramteres() {}

    /**
     * Parses like _engineInit(byte[]) but lets ASN1Exception propagate instead of wrapping it.
     */
    public void RC5Paramteres(byte[] encoded) throws ASN1Exception {
        decode(new BERDecoder(encoded));
    }

    @Override
    protected byte[] _engineGetEncoded() throws IOException {
        DEREncoder encoder;
        try {
            encode(encoder = new DEREncoder());
            return encoder.toByteArray();
        } catch (ASN1Exception e) {
            // Only the exception text is carried over; the ASN1Exception itself is not attached as
            // a cause.
            throw new IOException(e.toString());
        }
    }

    @Override
    protected byte[] _engineGetEncoded(String format) throws IOException {
        // The format name is ignored, so every format yields the same DER bytes.
        return _engineGetEncoded();
    }

    @Override
    protected AlgorithmParameterSpec _engineGetParameterSpec(final Class specClass) throws InvalidParameterSpecException {
        Class rc5SpecClass;
        if ((rc5SpecClass = rc5ParameterSpecClass) == null) {
            rc5ParameterSpecClass = (rc5SpecClass = loadClassByName("com.lordara.cryptox.spec.RC5ParameterSpec"));
        }
        // The requested class must be RC5ParameterSpec or a subclass of it; any other class is
        // rejected.
        if (!rc5SpecClass.isAssignableFrom(specClass)) {
            throw new InvalidParameterSpecException("Not a RC5ParameterSpec assignable spec");
        }
        // Picks the spec constructor by whether an IV was set, so a missing IV never reaches the
        // spec as null.
        if (initialVector != null) {
            return new RC5ParameterSpec(version, rounds, wordSize, initialVector);
        } else {
            return new RC5ParameterSpec(version, rounds, wordSize);
        }
    }

    @Override
    protected void _engineInit(final AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        AlgorithmParameterSpec converted;
        // The spec first goes through AutoJCE.toJCEX, and only a result of type RC5ParameterSpec
        // is accepted.
        if (!((converted = (AlgorithmParameterSpec) AutoJCE.toJCEX(paramSpec)) instanceof RC5ParameterSpec)) {
            throw new InvalidParameterSpecException("Not a RC5ParameterSpec");
        }
        RC5ParameterSpec rc5Spec = (RC5ParameterSpec) converted;
        version = rc5Spec.getVersion();
        rounds = rc5Spec.getRounds();
        wordSize = rc5Spec.getWordSize();
        initialVector = rc5Spec.getIV();
    }

    @Override
    protected void _engineInit(byte[] encoded) throws IOException {
        try {
            decode(new BERDecoder(encoded));
        } catch (ASN1Exception e) {
            throw new IOException(e.toString());
        }
    }

    @Override
    protected void _engineInit(byte[] encoded, String format) throws IOException {
        // As in _engineGetEncoded(String), the format is ignored and the bytes are always read as
        // BER.
        _engineInit(encoded);
    }

    @Override
    protected String _engineToString() {
        return "Zentrik RC5Parameters (ASN.1 Encoding) see RFC 2040";
    }

    @Override
    public void decode(final ASN1Decoder decoder) throws ASN1Exception {
        int sequence = decoder.decodeSequence();
        // Fields are assigned before they are checked, so a failed decode leaves the earlier
        // fields holding the new values.
        if ((version = decoder.decodeIntegerAsInt()) != 16) {
            throw new ASN1Exception("RC5 version is not recognized.");
        }
        int roundCount = decoder.decodeIntegerAsInt();
        rounds = roundCount;
        if (roundCount < 8 || roundCount > 127) {
            throw new ASN1Exception(new StringBuffer("RC5 number of rounds out of bound: ").append(rounds).toString());
        }
        int blockSizeInBits;
        if ((blockSizeInBits = decoder.decodeIntegerAsInt()) < 64 || blockSizeInBits > 128) {
            throw new ASN1Exception(new StringBuffer("RC5 block size in bits out of bound: ").append(blockSizeInBits).toString());
        }
        // The block size is split into words, so 128 bits gives a wordSize of 64.
        wordSize = blockSizeInBits / 2;
        if (!decoder.nextIsOptional(ASN1Tag.INTEGER)) {
            initialVector = decoder.decodeOctetString();
        } else {
            initialVector = null;
        }
        // Closes the sequence opened at the start, matching the handle taken from decodeSequence.
        decoder.endOf(sequence);
    }

    @Override
    public void encode(final ASN1Encoder encoder) throws ASN1Exception {
        int sequence = encoder.encodeSequence();
        if (version != 16) {
            throw new ASN1Exception("RC5 version is not recognized(0x10).");
        }
        encoder.encodeInteger(version);
        if (rounds < 8 || rounds > 127) {
            throw new ASN1Exception(new StringBuffer("RC5 number of rounds out of bound(8-127): ").append(rounds).toString());
        }
        encoder.encodeInteger(rounds);
        // The check runs on the doubled value, so a wordSize of 32 passes as 64 bits and 65 fails
        // as 130.
        if (wordSize << 1 < 64 || wordSize << 1 > 128) {
            throw new ASN1Exception(new StringBuffer("RC5 block size in bits out of bound(64,128): ").append(wordSize << 1).toString());
        }
        encoder.encodeInteger(wordSize << 1);
        // The IV is optional, so a null array gives a three-integer sequence.
        if (initialVector != null) {
            encoder.encodeOctetString(initialVector);
        }
        encoder.endOf(sequence);
    }
}
