package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.util.Vector;

/**
 * This class represents a polling request.
 * <pre>
 * PollReqContent ::= SEQUENCE OF SEQUENCE 
 * {
 *       certReqId   INTEGER
 * }
 * </pre>
 */
public class PollReqContent implements ASN1Type {

    /**
     * Certificate request id for invalid certificate request.
     */
    public static final int INVALID_CERTREQ_ID = -1;

    /** Sequence of certificate request ids. */
    private Vector certReqIds;

    /**
     * Constructor.
     */
    public PollReqContent() {
        certReqIds = new Vector(2);
    }

    /**
     * Constructor.
     *
     * @param ids Certificate id to put in
     */
    public PollReqContent(int[] ids) {
        certReqIds = new Vector();
        for(int i = 0; i < ids.length; i++) {
            // The ids are boxed in order; the -1 value INVALID_CERTREQ_ID is stored like any other
            // id.
            certReqIds.addElement(new Integer(ids[i]));
        }
    }

    /**
     * Adds a certificate request id.
     *
     * @param id Certificate request id to add.
     */
    public void addCertReqID(int id) {
        certReqIds.addElement(new Integer(id));
    }
    
    /**
     * Parses the ASN.1 encoding.
     *
     * @param decoder The ASN.1 decoder source.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int seq = decoder.decodeSequenceOf();
        certReqIds.removeAllElements();
        while(!decoder.endOf(seq)) {
            // Each id sits in its own one-field SEQUENCE, so every element opens and closes an
            // inner sequence.
            int enc = decoder.decodeSequence();
            // decodeIntegerAsInt narrows the value to an int, so ids are limited to the int range.
            int id = decoder.decodeIntegerAsInt();
            certReqIds.addElement(new Integer(id));
            decoder.endOf(enc);
        }
    }

    /**
     * Encodes in ASN.1 format.
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception {

        int seq = encoder.encodeSequenceOf();

        for(int i = 0; i < certReqIds.size(); i++) {
            int member = encoder.encodeSequence();
            encoder.encodeInteger(((Integer)certReqIds.elementAt(i)).intValue());
            encoder.endOf(member);
        }

        encoder.endOf(seq);
    }

    /**
     * Returns the certification request id.
     *
     * @param index Index for the certificate request id.
     */
    public int getCertReqID(int index) {
        // An out-of-range index returns -1, which cannot be told apart from a stored -1.
        if(index < 0 || index > certReqIds.size() - 1)
            return INVALID_CERTREQ_ID;
        return ((Integer)certReqIds.elementAt(index)).intValue();
    }

    /**
     * Returns number of contents.
     *
     * @return Number of contents.
     */
    public int size() {
        return certReqIds.size();
    }
}
