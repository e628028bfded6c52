/*
 * Two-way contract: decode fills the value from a decoder, and encode writes it to an encoder.
 */
package com.lordara.asn1;

/**
 * A value that writes itself to an ASN.1 encoder and reads itself back from a decoder.
 */
public interface ASN1Type {

    void decode(ASN1Decoder decoder) throws ASN1Exception;

    void encode(ASN1Encoder encoder) throws ASN1Exception;
}
