/*
 * Pairs a VID with random bytes, stored as a BIT STRING, in a SEQUENCE. EVID.setEVID DER-encodes
 * this before encrypting it. decode fills the existing vid in place and then reads the bit string;
 * encode writes them in the same order.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;

/**
 * SEQUENCE
 * {
 *      vid VID,
 *      random BIT STRING
 * }
 */
public class EncryptContent implements ASN1Type
{

    private VID vid;
    private ASN1BitString randomBits;

    /**
     * decode calls vid.decode, so a VID must exist first; randomBits stays null until setRandom or
     * decode.
     */
    public EncryptContent()
    {
        vid = new VID();
    }

    public EncryptContent(VID v, byte[] random)
    {
        setVID(v);
        setRandom(random);
    }

    public EncryptContent(byte[] enc) throws ASN1Exception
    {
        this();
        DERDecoder der = new DERDecoder(enc);
        decode(der);
    }

    public void decode(ASN1Decoder pret) throws ASN1Exception
    {
        int ptr = pret.decodeSequence();
        vid.decode(pret);
        randomBits = pret.decodeBitString();
        pret.endOf(ptr);
    }

    public void encode(ASN1Encoder penc) throws ASN1Exception
    {
        int ptr = penc.encodeSequence();
        vid.encode(penc);
        penc.encodeBitString(randomBits);
        penc.endOf(ptr);
    }

    public byte[] getEncoded() throws ASN1Exception 
    {
        DEREncoder der = new DEREncoder();
        encode(der);

        return der.toByteArray();
    }

    public void set(VID v, byte[] random)
    {
        this.setVID(v);
        this.setRandom(random);
    }

    /**
     * Returns the bytes of the stored bit string, whether it came from setRandom or from decode.
     */
    public byte[] getRandom()
    {
        return randomBits.getAsByteArray();
    }

    public void setRandom(byte[] random)
    {
        // A new bit string is made on each call, so an earlier value is replaced rather than
        // changed.
        randomBits = new ASN1BitString();
        randomBits.setByteArray(random);
    }

    public VID getVID()
    {
        return vid;
    }

    public void setVID(VID vid)
    {
        this.vid = vid;
    }
}
