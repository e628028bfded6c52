/*
 * Common superclass of the TCP transport errors, so one catch covers length, type, version and
 * closed-session failures. Only the two-argument constructor keeps a cause.
 */
package com.lordara.pkix.cmp.transport;

/** Thrown when a CMP message over TCP/IP cannot be sent, read or decoded.
 */
public class SessionException extends Exception {

    public SessionException() {
        super();
    }

    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Exception cause) {
        super(message, cause);
    }
}
