/*
 * Models the OtherInfo SEQUENCE that is hashed during key derivation. It holds a KeySpecificInfo,
 * an optional partyAInfo in explicit tag [0] and a 4-byte suppPubInfo in explicit tag [2]. Setters
 * copy their input so later changes by the caller don't reach the encoding. encode writes the
 * fields in order and skips [0] when partyAInfo is null, and decode mirrors that by checking for
 * the optional [0] before reading [2].
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.useful.ASN1Object;

import java.math.BigInteger;

/**
 * OtherInfo ASN.1 structure<br>
 *
 * <pre>
 * OtherInfo ::= SEQUENCE {
 *      keyInfo			KeySpecificInfo,
 *      partyAInfo		[0] 	OCTET STRING OPTIONAL,
 *      suppPubInfo		[2] 	OCTET STRING
 * }
 * </pre>
 */

public class OtherInfo extends ASN1Object {
    /**
     * Owned instance, created in the constructor; setKeyInfo copies values into it rather than
     * replacing it.
     */
    private KeySpecificInfo keyInfo;
    private byte[] partyAInfo;
    private byte[] suppPubInfo;

    public OtherInfo() {
        keyInfo = new KeySpecificInfo();
        partyAInfo = null;
        suppPubInfo = null;
    }


    public void setKeyInfo(KeySpecificInfo keyInfo) {
        modified = true;
        // Copies only algorithm and counter, so the passed object can be reused or changed without
        // affecting this one.
        this.keyInfo.setAlgorithm(keyInfo.getAlgorithm());
        this.keyInfo.setCounter(keyInfo.getCounter());
    }

    public void setPartyAInfo(byte[] partyAInfo) {
        // Clones the array so the encoding depends only on the bytes given at this call.
        this.partyAInfo = partyAInfo == null ? null : partyAInfo.clone();
    }

    /*
     * The suppPubInfo value is stored as a 4-byte big-endian octet string;
     * longer values keep only their lowest 4 bytes.
     */
    public void setSuppPubInfo(BigInteger suppPubInfo) {
        byte[] suppPubInfoByte = new byte[4];

        byte[] suppPubInfoByteTemp = suppPubInfo.toByteArray();
        if (suppPubInfoByteTemp.length > suppPubInfoByte.length) {
            // Example: a value needing five bytes keeps only its last four.
            System.arraycopy(suppPubInfoByteTemp, suppPubInfoByteTemp.length - 4, suppPubInfoByte, 0, 4);
        } else {
            // Right-aligns shorter values, so 192 (bytes 00 C0) is stored as 00 00 00 C0.
            System.arraycopy(suppPubInfoByteTemp, 0,
                    suppPubInfoByte, suppPubInfoByte.length - suppPubInfoByteTemp.length, suppPubInfoByteTemp.length);
        }

        this.suppPubInfo = suppPubInfoByte;
        modified = true;
    }

    public KeySpecificInfo getKeyInfo() {
        return keyInfo;
    }

    public byte[] getPartyAInfo() {
        return partyAInfo.clone();
    }

    public BigInteger getSuppPubInfo() {
        // Reads the bytes as a signed number; it is null until set or decoded.
        return suppPubInfo == null ? null : new BigInteger(suppPubInfo);
    }

    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int endOfSeq;
        endOfSeq = encoder.encodeSequence();
        {
            // Embeds the already-encoded KeySpecificInfo bytes as they are, as the first element
            // of the sequence.
            encoder.encodeAny(keyInfo.getEncoded());

            if (partyAInfo != null) {
                int contextTag = ASN1Tag.makeContextTag(0);
                contextTag = encoder.encodeExplicit(contextTag);
                {
                    encoder.encodeOctetString(partyAInfo);
                }
                encoder.endOf(contextTag);
            }

            {
                int contextTag = ASN1Tag.makeContextTag(2);
                contextTag = encoder.encodeExplicit(contextTag);
                {
                    // Always written, so setSuppPubInfo must run before encoding.
                    encoder.encodeOctetString(suppPubInfo);
                }
                encoder.endOf(contextTag);
            }
        }
        encoder.endOf(endOfSeq);

    }

    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int endOfSeq;
        endOfSeq = decoder.decodeSequence();
        {
            keyInfo.decode(decoder);

            {
                int contextTag = ASN1Tag.makeExplicitTag(0);
                // When the [0] element is absent, partyAInfo is reset to null and decoding goes
                // straight on to [2].
                if (decoder.nextIsOptional(contextTag)) {
                    partyAInfo = null;
                } else {
                    int endOfTag = decoder.decodeExplicit(contextTag);
                    {
                        partyAInfo = decoder.decodeOctetString();
                    }
                    decoder.endOf(endOfTag);
                }
            }

            {
                int contextTag = ASN1Tag.makeExplicitTag(2);
                // The [2] element is required here; it is read without an optional check.
                int endOfTag = decoder.decodeExplicit(contextTag);
                {
                    suppPubInfo = decoder.decodeOctetString();
                }
                decoder.endOf(endOfTag);
            }
        }
        decoder.endOf(endOfSeq);
    }
}
