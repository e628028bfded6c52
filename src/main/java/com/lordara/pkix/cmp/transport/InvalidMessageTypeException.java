/*
 * Keeps the offending type octet. The message shows it as a signed decimal, so an octet of 0x80
 * appears as -128.
 */
package com.lordara.pkix.cmp.transport;

/** Thrown when the type octet of a message is unknown.
 */
public class InvalidMessageTypeException extends SessionException {
    private final byte messageType;

    public InvalidMessageTypeException(byte messageType) {
        super("invalid TCP message type [" + messageType + "]");
        this.messageType = messageType;
    }

    public byte getMessageType() {
        return messageType;
    }
}
