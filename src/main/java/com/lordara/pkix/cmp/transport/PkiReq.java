package com.lordara.pkix.cmp.transport;

import com.lordara.asn1.IllegalEncodingException;
import com.lordara.pkix.cmp.PKIMessage;

/** The PKI Request message of the control Message Protocol over TCP/IP.
 */
public class PkiReq extends CMPMessage {

    private PKIMessage pkiMessage;
    private byte[] encodedBytes;

    /** The constructor.
     */
    public PkiReq() {
        super();
        type = PKI_REQ;
    }

    /** The constructor having the body of the PKIMessage as
     * member value.
     * @param pkiMessage The body value that to be sent.
     */
    public PkiReq(PKIMessage pkiMessage) {
        super();
        type = PKI_REQ;
        this.pkiMessage = pkiMessage;
    }

    /** The constructor having the body of the encoded bits as
     * member value.
     * @param rawdata The raw encoded bits of the body to be sent without
     *		any check.
     */
    public PkiReq(byte[] rawdata) {
        super();
        type = PKI_REQ;
        pkiMessage = null;
        // Raw bytes take priority in encodeValue and are sent without any check.
        encodedBytes = rawdata;
    }

    /** Decodes the invariant part of the body of the packet
     * depending on the message type.
     * @param value The body bytes.
     * @throws IllegalEncodingException when the packet is invalid.
     */
    protected void decodeValue(byte[] value)
    throws IllegalEncodingException {
        // The whole body is parsed as a PKIMessage; its parse failures propagate out of decode.
        pkiMessage = new PKIMessage(value);
    }

    /** Encodes the invariant part of the body of the packet.
     * @return The encoded byte representation.
     */
    protected byte[] encodeValue() {
        // Preset raw bytes win over a PKIMessage, so a message built this way is never re-encoded.
        if (encodedBytes != null) {
            return encodedBytes;
        }
        byte[] ret;
        try {
            ret = pkiMessage.getEncoded();
        } catch (IllegalEncodingException ie) {
            // An encoding failure yields a null body, which makes getEncoded fail when it reads
            // the length.
            ret = null;
        }

        return ret;
    }

    /** Gets the body of the message that is encoded.
     * @return The body of the message.
     */
    public PKIMessage getPKIMessage() {
        return pkiMessage;
    }
}
