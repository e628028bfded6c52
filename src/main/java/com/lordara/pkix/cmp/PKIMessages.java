package com.lordara.pkix.cmp;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The PKIMessages represents a sequence of {@link com.lordara.pkix.cmp.PKIMessage} in ASN.1.
 *
 * <pre>
 * PKIMessages ::= SEQUENCE SIZE (1..MAX) of PKIMessage
 * </pre>
 */
public class PKIMessages implements ASN1Type {

    /** The internal buffer of PKIMessages. */
    private Vector messages = new Vector();



    /**
     * Adds a message to this object.
     */
    public void add(PKIMessage message) {
        messages.addElement(message);
    }

    /**
     * Clear all message in this object.
     */
    public void clear() {
        messages.removeAllElements();
    }

    /**
     * Parses the ASN.1 encoding of this class.
     */
    public void decode(ASN1Decoder decoder) throws ASN1Exception {
        // The SEQUENCE OF header is read before the old list is cleared, so a header that fails to
        // decode leaves the previous messages in place.
        int seqof = decoder.decodeSequenceOf();

        messages.removeAllElements();

        // Nothing enforces the SIZE (1..MAX) bound here; an empty sequence decodes to zero
        // messages.
        while (!decoder.endOf(seqof))
        {
            PKIMessage m = new PKIMessage();

            m.decode(decoder);
            messages.addElement(m);
        }
    }

    /**
     * Returns the enumeration of a PKIMessages in this object.
     */
    public Enumeration elements() {
        return messages.elements();
    }

    /**
     * Encodes this class in ASN.1 format.
     */
    public void encode(ASN1Encoder encoder) throws ASN1Exception {
        int message = encoder.encodeSequenceOf();

        // Each message goes in as its own pre-encoded bytes, so whatever getEncoded produces is
        // copied into the sequence as it stands.
        for (int i = 0 ; i < messages.size() ; i++)
            encoder.encodeAny(((PKIMessage)messages.elementAt(i)).getEncoded());

        encoder.endOf(message);
    }

    /**
     * Returns the number of messages in this object.
     */
    public int size() {
        return messages.size();
    }
}
