/*
 * Subtype of SessionException whose message, supplied by the thrower, describes the unsupported
 * version.
 */
package com.lordara.pkix.cmp.transport;

/** Thrown when a message asks for a version of the TCP transport that is not supported.
 */
public class VersionNotSupportedException extends SessionException {

    public VersionNotSupportedException(String message) {
        super(message);
    }
}
