/*
 * Separate subtype of SessionException, so a peer closing mid-message can be caught apart from
 * other transport errors.
 */
package com.lordara.pkix.cmp.transport;

/** Thrown when the peer closes the connection before a whole message is read.
 */
public class SessionClosedException extends SessionException {

    public SessionClosedException(String message) {
        super(message);
    }
}
