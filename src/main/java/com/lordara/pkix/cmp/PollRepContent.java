package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.util.Vector;

/**
 * This class represents a polling response.
 * <pre>
 * PollRepContent ::= SEQUENCE OF SEQUENCE 
 * {
 *       certReqId              INTEGER,
 *       -- to match this response with corresponding request (a value
 *       -- of -1 is to be used if certReqId was not specified in the
 *       -- corresponding request)
 *       
 *       checkAfter             INTEGER,  -- time in seconds
 *       reason                 PKIFreeText OPTIONAL
 *   }
 * </pre>
 */
public class PollRepContent implements ASN1Type {

    /**
     * Certificate request id for invalid certificate request.
     */
    public static final int INVALID_CERTREQ_ID = -1;

    /** Sequence of single poll responses. */
    private Vector reps;

    /**
     * Constructor.
     */
    public PollRepContent() {
        reps = new Vector(2);
    }

    /** 
     * Constructor.
     *
     * @param rep Single poll response.
     */
    public PollRepContent(SinglePollRep rep) {
        // Unlike the no-argument constructor, these build the vector with default capacity; the
        // behaviour is the same.
        reps = new Vector();
        reps.addElement(rep);
    }

    /**
     * Constructor.
     *
     * @param reps Single poll response.
     */
    public PollRepContent(SinglePollRep[] reps) {
        this.reps = new Vector();
        // The array elements are stored as they are, not copied, and a null element is not
        // rejected.
        for(int i = 0; i < reps.length; i++) {
            this.reps.addElement(reps[i]);
        }
    }

    /**
     * Adds a single poll response.
     *
     * @param rep A single poll response
     */
    public void add(SinglePollRep rep) {
        reps.addElement(rep);
    }

    /**
     * Parses the ASN.1 encoding.
     *
     * @param decoder The ASN.1 decoder source.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        int seq = decoder.decodeSequenceOf();

        // Old responses are cleared only after the SEQUENCE OF header is read, so a bad header
        // leaves them in place.
        reps.removeAllElements();
        while(!decoder.endOf(seq)) {
            SinglePollRep rep = new SinglePollRep();
            rep.decode(decoder);
            reps.addElement(rep);
        }
    }

    /**
     * Encodes in ASN.1 format.
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int seq = encoder.encodeSequenceOf();

        for(int i = 0; i < reps.size(); i++)
            ((SinglePollRep)reps.elementAt(i)).encode(encoder);
        
        encoder.endOf(seq);
    }

    /**
     * Gets a single poling response.
     *
     * @param index Index for the poling response.
     */
    public SinglePollRep getPollRep(int index) {
        // Out-of-range indexes give null; for an empty list, size()-1 is -1, so every index is
        // rejected.
        if(index < 0 || index > reps.size() - 1) {
            return null;
        }
        return (SinglePollRep)reps.elementAt(index);
    }

    /**
     * Returns the number of single polling responses.
     *
     * @return Number of single polling responses.
     */
    public int size() {
        return reps.size();
    }
}
