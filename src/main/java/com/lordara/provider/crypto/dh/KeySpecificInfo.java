/*
 * Models the KeySpecificInfo SEQUENCE, holding an algorithm OID and a fixed 4-byte counter.
 * Setters mark the object modified. encode and decode write and read the two fields in declaration
 * order inside one SEQUENCE.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * KeySpecificInfo ASN.1 structure
 *
 * <pre>
 * KeySpecificInfo ::= SEQUENCE {
 *      algorithm		OBJECT IDENTIFIER,
 *      counter			OCTET STRING SIZE (4..4)
 * }
 * </pre>
 */
public class KeySpecificInfo extends ASN1Object {
    private ASN1OID algorithm = new ASN1OID();
    /**
     * Stays null until setCounter or decode fills it.
     */
    private byte[] counter = null;

    public String getAlgorithm() {
        return algorithm.get();
    }

    public BigInteger getCounter() {
        // Reads the four bytes as an unsigned number, so 00 00 00 01 gives 1.
        return new BigInteger(1, counter);
    }

    public void setAlgorithm(String algorithmOID) {
        modified = true;
        this.algorithm.set(algorithmOID);
    }

    public void setAlgorithm(ASN1OID algorithmOID) {
        modified = true;
        algorithm.set(algorithmOID);
    }

    /*
     * The counter is stored as a 4-byte big-endian octet string;
     * longer values keep only their lowest 4 bytes.
     */
    public void setCounter(BigInteger counter) {
        byte[] counterByte = new byte[4];

        byte[] counterByteTemp = counter.toByteArray();
        if (counterByteTemp.length > counterByte.length) {
            // Example: 2^31 becomes the 5 bytes 00 80 00 00 00, and the last four, 80 00 00 00,
            // are kept.
            System.arraycopy(counterByteTemp, counterByteTemp.length - 4, counterByte, 0, 4);
        } else {
            // Right-aligns shorter values: counter 1 gives the single byte 01, which lands at
            // offset 3 as 00 00 00 01.
            System.arraycopy(counterByteTemp, 0, counterByte, counterByte.length - counterByteTemp.length,
                    counterByteTemp.length);
        }

        this.counter = counterByte;
        modified = true;
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int endOfSeq = encoder.encodeSequence();
        encoder.encodeObjectIdentifier(algorithm);
        encoder.encodeOctetString(counter);
        encoder.endOf(endOfSeq);
    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int endOfSeq = decoder.decodeSequence();
        algorithm = decoder.decodeObjectIdentifier();
        counter = decoder.decodeOctetString();
        decoder.endOf(endOfSeq);
    }
}
