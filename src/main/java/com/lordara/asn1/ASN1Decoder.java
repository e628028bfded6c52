/*
 * Declares the read side of an ASN.1 codec as one call per value, so a type decodes its fields by
 * calling these in the same order its encode method wrote them. Optional and DEFAULT fields are
 * tested with nextIsOptional or nextIsDefault before they are read. A SEQUENCE OF or SET OF is
 * read by looping until endOf reports its end for the id it returned.
 */
package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Date;

/**
 * Reads ASN.1 values in the order a type's decode method asks for them. Constructed values
 * (SEQUENCE, SET, explicit tags) return an id that is passed to endOf to test for their end.
 *
 * @see BERDecoder
 * @see DERDecoder
 */
public abstract class ASN1Decoder {

    public abstract boolean IndefiniteLengthAllowed();

    public abstract void allowIndefiniteLength(boolean allow);

    public abstract ASN1Any decodeAny() throws ASN1Exception;

    public abstract byte[] decodeAnyAsByteArray() throws ASN1Exception;

    public abstract String decodeBMPString() throws ASN1Exception;

    public abstract ASN1BitString decodeBitString() throws ASN1Exception;

    public abstract boolean decodeBoolean() throws ASN1Exception;

    public abstract int decodeChoice(int[] choices) throws ASN1Exception;

    public abstract int decodeEnumeration() throws ASN1Exception;

    public abstract int decodeExplicit(int tagNum) throws ASN1Exception;

    /**
     * Both time forms return java.util.Date, which holds milliseconds, so any finer fraction in a
     * GeneralizedTime cannot be kept.
     */
    public abstract Date decodeGeneralizedTime() throws ASN1Exception;

    public abstract String decodeIA5String() throws ASN1Exception;

    /**
     * The BigInteger form takes any size. The int and long forms return Java primitives, so use
     * them only where the ASN.1 range fits in 32 or 64 bits.
     */
    public abstract BigInteger decodeInteger() throws ASN1Exception;

    public abstract int decodeIntegerAsInt() throws ASN1Exception;

    public abstract long decodeIntegerAsLong() throws ASN1Exception;

    public abstract void decodeNull() throws ASN1Exception;

    public abstract String decodeNumericString() throws ASN1Exception;

    public abstract ASN1OID decodeObjectIdentifier() throws ASN1Exception;

    public abstract byte[] decodeOctetString() throws ASN1Exception;

    public abstract String decodePrintableString() throws ASN1Exception;

    /**
     * The returned id is the argument endOf needs for this same value; keep it until endOf returns
     * true.
     */
    public abstract int decodeSequence() throws ASN1Exception;

    public abstract int decodeSequenceOf() throws ASN1Exception;

    public abstract int decodeSet() throws ASN1Exception;

    public abstract int decodeSetOf() throws ASN1Exception;

    public abstract String decodeT61String() throws ASN1Exception;

    public abstract Date decodeUTCTime() throws ASN1Exception;

    public abstract String decodeUTF8String() throws ASN1Exception;

    public abstract String decodeUTF8StringBadEncoding(String encoding) throws ASN1Exception;

    public abstract String decodeVisibleString() throws ASN1Exception;

    /**
     * @return true, and the constructed value is left, when the value opened under
     *         stackDepth has no more content
     */
    public abstract boolean endOf(int stackDepth) throws ASN1Exception;

    /** Length of the whole next TLV (tag, length and value octets); -1 when indefinite. */
    public abstract int getTLVLength() throws ASN1Exception;

    public abstract void nextHasAlphabetConstraint(String str) throws ASN1Exception;

    public abstract void nextHasSizeConstraints(long lower, long upper) throws ASN1Exception;

    /** @return true when the DEFAULT field with this tag is absent */
    public abstract boolean nextIsDefault(int tag) throws ASN1Exception;

    public abstract void nextIsImplicit(int tag) throws ASN1Exception;

    /** @return true when the OPTIONAL field with this tag is absent */
    public abstract boolean nextIsOptional(int tag) throws ASN1Exception;

    public abstract int peekNextTag() throws ASN1Exception;

    public abstract int peekNextValueLength() throws ASN1Exception;

    public abstract void skipNextTag() throws ASN1Exception;
}
