package com.lordara.pkix.cmp.transport;

import com.lordara.asn1.IllegalEncodingException;

/** The Poll Request message of the control Message Protocol over TCP/IP.
 */
public final class PollReq extends CMPMessage {

    private int pollRef;

    /** The constructor.
     */
    public PollReq() {
        super();
        type = POLL_REQ;
    }

    /** The constructor having the polling reference as a parameter.
     * @param poll The polling reference.
     */
    public PollReq(int poll) {
        super();
        type = POLL_REQ;
        pollRef = poll;
    }

    /** Decodes the invariant part of the body of the packet
     * depending on the message type.
     * @param value The body bytes.
     * @throws IllegalEncodingException when the packet is invalid.
     */
    protected final void decodeValue(byte[] value)
    throws IllegalEncodingException {
        // The body is a single 4-byte poll reference; a shorter body fails when it is read.
        pollRef = ByteIntConvertor.byte2int(value, 0);
    }

    /** Encodes the invariant part of the body of the packet.
     * @return The encoded byte representation.
     */
    protected final byte[] encodeValue() {
        // Fixed 4-byte body matching decodeValue.
        byte ret[] = new byte[4];
        ByteIntConvertor.int2byte(pollRef, ret, 0);
        return ret;
    }

    /** Gets the polling reference that is used to reference the certificate
     * request.
     * @return The polling reference.
     */
    public final int getPollRef() {
        return pollRef;
    }
}
