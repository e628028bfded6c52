/*
 * Carries a fixed message and no value, so the rejected length itself is not reported.
 */
package com.lordara.pkix.cmp.transport;

/** Thrown when the 'Total Length' of a message is negative or larger than allowed.
 */
public class InvalidMessageLengthException extends SessionException {

    public InvalidMessageLengthException() {
        super("invalid TCP message length");
    }
}
