package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A class of ASN.1 POPODecKeyRespContent. This class represents an response
 * for the corresponding challenge for Proof-Of-Possession of decryption keys.
 * 
 * <pre>
 * POPODecKeyRespContent ::= SEQUENCE OF INTEGER
 * 
 *       -- One INTEGER per Challenge contained in the
 *       -- corresponding POPODecKeyChallContent (in the same order).
 * </pre>
 */
public class POPODecKeyRespContent implements ASN1Type {

    /** Elements of this instance. */
    private Vector integers;

    /**
     * Constructor
     */
    public POPODecKeyRespContent() {
        integers = new Vector();
    }

    /**
     * Adds an integer value into this response content.
     * 
     * @param response
     *            An integer value.
     */
    public void add(BigInteger response) {
        integers.addElement(response);
    }

    /**
     * Clear all integers in this object.
     */
    public void clear() {
        integers.removeAllElements();
    }

    /**
     * Parses the ASN.1 encoding of this class.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int seq = decoder.decodeSequenceOf();

        integers.removeAllElements();

        while (!decoder.endOf(seq)) {
            // The integers keep their wire order, which matches the order of the challenges they
            // answer.
            BigInteger integer = decoder.decodeInteger();
            integers.addElement(integer);
        }
    }

    /**
     * Returns a BigInteger.
     * 
     * @param index
     *            The index of an element.
     * @return The element, or null if the index is out of range.
     */
    public BigInteger elementAt(int index) {
        // Out-of-range indexes return null rather than throwing.
        if (index < 0 || index >= integers.size()) {
            return null;
        }
        return (BigInteger) integers.elementAt(index);
    }

    /**
     * @return Enumeration of BigInteger.
     */
    public Enumeration elements() {
        return integers.elements();
    }

    /**
     * Encodes this class in ASN.1 format.
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception {

        int seq = encoder.encodeSequenceOf();

        // A null entry added through add would reach encodeInteger unchanged.
        for (int i = 0; i < integers.size(); i++)
            encoder.encodeInteger((BigInteger) integers.elementAt(i));

        encoder.endOf(seq);
    }

    /**
     * Returns the number of BigInteger in this object.
     */
    public int size() {
        return integers.size();
    }
}
