package com.lordara.pkix.cmp.transport;

import com.lordara.asn1.IllegalEncodingException;

/** The fin Reply message of the control Message Protocol over TCP/IP.
 */
public class FinRep extends CMPMessage {

    /**
     * The one shared zero octet is the whole body of every fin reply.
     */
    private static byte[] body = { 0x0 };

    /** The constructor.
     */
    public FinRep(){
        type = FIN_REP;
    }

    /** Decodes the invariant part of the body of the packet
     * depending on the message type.
     * @param value The body bytes.
     * @throws IllegalEncodingException when the packet is invalid.
     */
    protected void decodeValue(byte[] value)
    throws IllegalEncodingException {
        /* no body */
    }

    /** Encodes the invariant part of the body of the packet.
     * @return The encoded byte representation.
     */
    protected byte[] encodeValue() {
        return body;
    }
}
