/*
 * Declares the write side of the codec as one call per value. A type's encode method opens each
 * constructed value, writes its content, closes it with endOf and calls finish once the outermost
 * value is done. The nextIs and nextHas methods take no value to write; they are named for the
 * value written next.
 */
package com.lordara.asn1;

import java.math.BigInteger;
import java.util.Date;

/**
 * Writes ASN.1 values in the order a type's encode method gives them. Constructed values
 * (SEQUENCE, SET, explicit tags) return an id that is passed to endOf to close them.
 *
 * @see DEREncoder
 * @see BEREncoder
 */
public abstract class ASN1Encoder {

    public abstract void encodeAny(ASN1Any val) throws ASN1Exception;

    public abstract void encodeAny(byte[] source) throws ASN1Exception;

    /**
     * The third argument is named endIdx here but length in encodeOctetString, so check which one
     * the implementation reads before passing one for the other.
     */
    public abstract void encodeAny(byte[] src, int startIdx, int endIdx) throws ASN1Exception;

    public abstract void encodeBMPString(String val) throws ASN1Exception;

    public abstract void encodeBitString(ASN1BitString val) throws ASN1Exception;

    public abstract void encodeBoolean(boolean value) throws ASN1Exception;

    public abstract void encodeChoice(int index, int[] expectedTags) throws ASN1Exception;

    public abstract int encodeConstructedString(int tag) throws ASN1Exception;

    public abstract boolean encodeDefault() throws ASN1Exception;

    public abstract void encodeEnumeration(int val) throws ASN1Exception;

    public abstract int encodeExplicit(int tag) throws ASN1Exception;

    public abstract int encodeExplicit(int tag, boolean reverse) throws ASN1Exception;

    public abstract void encodeGeneralizedTime(Date date) throws ASN1Exception;

    /** Like encodeGeneralizedTime, with the milliseconds as a fraction when there are any. */
    public abstract void encodeGeneralizedTimeMillis(Date date) throws ASN1Exception;

    public abstract void encodeIA5String(String val) throws ASN1Exception;

    /**
     * Java picks the overload by static type: encodeInteger(5) calls the int form and 5L calls the
     * long one, and values beyond long need the BigInteger form.
     */
    public abstract void encodeInteger(int val) throws ASN1Exception;

    public abstract void encodeInteger(long val) throws ASN1Exception;

    public abstract void encodeInteger(BigInteger val) throws ASN1Exception;

    public abstract void encodeNull() throws ASN1Exception;

    public abstract void encodeNumericString(String val) throws ASN1Exception;

    public abstract void encodeObjectIdentifier(ASN1OID oid) throws ASN1Exception;

    public abstract void encodeObjectIdentifier(String oid) throws ASN1Exception;

    public void encodeOctetString(byte[] src) throws ASN1Exception {
        // Encodes all of src. A null src throws NullPointerException here, before any abstract
        // encoder code runs, and an empty one passes length 0.
        encodeOctetString(src, 0, src.length);
    }

    /** @param length number of bytes of src to encode from startIdx */
    public abstract void encodeOctetString(byte[] src, int startIdx, int length) throws ASN1Exception;

    public abstract void encodePrintableString(String val) throws ASN1Exception;

    public abstract int encodeSequence() throws ASN1Exception;

    public abstract int encodeSequence(boolean reverse) throws ASN1Exception;

    public abstract int encodeSequenceOf() throws ASN1Exception;

    public abstract int encodeSequenceOf(boolean reverse) throws ASN1Exception;

    public abstract int encodeSet() throws ASN1Exception;

    public abstract int encodeSet(boolean reverse) throws ASN1Exception;

    public abstract int encodeSetOf() throws ASN1Exception;

    public abstract int encodeSetOf(boolean reverse) throws ASN1Exception;

    public abstract void encodeT61String(String val) throws ASN1Exception;

    public abstract void encodeUTCTime(Date date) throws ASN1Exception;

    public abstract void encodeUTF8String(String val) throws ASN1Exception;

    public abstract void encodeVisibleString(String val) throws ASN1Exception;

    /**
     * level is the int that the matching encodeSequence, encodeSet, encodeExplicit or
     * encodeConstructedString call returned.
     */
    public abstract void endOf(int level) throws ASN1Exception;

    public abstract void finish() throws ASN1Exception;

    public abstract void nextHasAlphabetConstraint(String chars) throws ASN1Exception;

    public abstract void nextHasSizeConstraints(long lowerLimit, long upperLimit) throws ASN1Exception;

    public abstract void nextIsImplicit(int tag) throws ASN1Exception;
}
