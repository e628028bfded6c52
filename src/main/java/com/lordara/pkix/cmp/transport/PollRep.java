package com.lordara.pkix.cmp.transport;

import com.lordara.asn1.IllegalEncodingException;

/** The Poll Reply message of the control Message Protocol over TCP/IP.
 */
public final class PollRep extends CMPMessage {

    private int checkTime;
    private int pollRef;

    /** The constructor.
     */
    public PollRep() {
        super();
        type = POLL_REP;
    }

    /** The constructor having the polling reference and the check time
     * as the field parameters.
     * @param poll The polling reference.
     * @param check The time to check the status.
     */
    public PollRep(int poll, int check) {
        super();
        type = POLL_REP;
        pollRef = poll;
        checkTime = check;
    }

    /** Decodes the invariant part of the body of the packet
     * depending on the message type.
     * @param value The body bytes.
     * @throws IllegalEncodingException when the packet is invalid.
     */
    protected final void decodeValue(byte[] value)
    throws IllegalEncodingException {
        // The body is two 4-byte integers, poll reference then check time; a shorter body fails
        // when it is read.
        pollRef = ByteIntConvertor.byte2int(value, 0);
        checkTime = ByteIntConvertor.byte2int(value, 4);
    }

    /** Encodes the invariant part of the body of the packet.
     * @return The encoded byte representation.
     */
    protected final byte[] encodeValue() {
        // Fixed 8-byte body in the same order decodeValue reads: reference at offset 0, check time
        // at offset 4.
        byte ret[] = new byte[8];
        ByteIntConvertor.int2byte(pollRef, ret, 0);
        ByteIntConvertor.int2byte(checkTime, ret, 4);
        return ret;
    }

    /** Gets the value of the expected time to check the status
     * of the request.
     * @return The time to check the request.
     */
    public final int getCheckTime() {
        return checkTime;
    }

    /** Gets the polling reference that is associated with the certificate
     * request.
     * @return The polling reference.
     */
    public final int getPollRef() {
        return pollRef;
    }
}
