/*
 * Holds a salt and an iteration count and converts them to and from a BER-encoded ASN.1 SEQUENCE
 * whose fields are an OCTET STRING salt followed by an INTEGER count. One constructor parses
 * existing bytes and keeps a copy of them. The other takes the values directly and sets modified
 * to true.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.useful.ASN1Object;

final class PbeParamsEncoding extends ASN1Object
{
    public PbeParamsEncoding(PBEParameters parameters, byte[] encoded)
        throws ASN1Exception
    {
        this.parameters = parameters;
        // decode fills salt and iterationCount first, so malformed bytes throw here and no object
        // is constructed.
        decode(new BERDecoder(encoded));
        this.encoded = encoded.clone();
        modified = false;
    }

    public PbeParamsEncoding(PBEParameters parameters, byte[] salt, int iterationCount)
    {
        this.parameters = parameters;
        // The salt is cloned both here and in getSalt, so callers never share the stored array.
        this.salt = salt.clone();
        this.iterationCount = iterationCount;
        modified = true;
    }

    public final byte[] getSalt()
    {
        return salt.clone();
    }

    public final int getIterationCount()
    {
        return iterationCount;
    }

    public final void decode(ASN1Decoder decoder) throws ASN1Exception
    {
        // The field order must mirror encode: salt first, then the count. endOf closes the
        // sequence opened at where.
        int where = decoder.decodeSequence();
        salt = decoder.decodeOctetString();
        iterationCount = decoder.decodeIntegerAsInt();
        decoder.endOf(where);
    }

    public final void encode(ASN1Encoder encoder) throws ASN1Exception
    {
        int where = encoder.encodeSequence();
        encoder.encodeOctetString(salt);
        encoder.encodeInteger(iterationCount);
        encoder.endOf(where);
    }

    private final PBEParameters parameters;
    private byte[] salt = null;
    private int iterationCount = 0;
}
