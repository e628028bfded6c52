/*
 * Holds a KCDSA signature as a DER SEQUENCE of r, stored as a BIT STRING, and s, stored as an
 * INTEGER. decode and encode read and write that same layout through ASN1Object.
 */
package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * this class is used to collect data that are made by KCDSA signature.
 */

public class KCDSASignedData extends ASN1Object {

    private ASN1BitString rBitString;

    private BigInteger sValue;

    /**
     * The input is cloned and kept as the cached encoding, and the object is marked unmodified.
     */
    public KCDSASignedData(byte[] encoded) throws ASN1Exception {
        rBitString = new ASN1BitString();
        decode(new DERDecoder(encoded));
        this.encoded = encoded.clone();
        this.modified = false;
    }

    /**
     * r is stored as whole bytes, so the bit string is given zero unused bits.
     */
    public KCDSASignedData(byte[] r, BigInteger s) {
        rBitString = new ASN1BitString();
        rBitString.setByteArray(r);
        rBitString.setUnusedBits(0);
        sValue = s;
    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int seq = decoder.decodeSequence();
        {
            rBitString = decoder.decodeBitString();
            sValue = decoder.decodeInteger();
        }
        decoder.endOf(seq);
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int seq = encoder.encodeSequence();
        {
            encoder.encodeBitString(rBitString);
            encoder.encodeInteger(sValue);
        }
        encoder.endOf(seq);
    }

    /**
     * r comes back as the bit string's byte array, the form that was set or decoded.
     */
    public byte[] getR() {
        return rBitString.getAsByteArray();
    }

    public BigInteger getS() {
        return sValue;
    }

}
