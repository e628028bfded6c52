/*
 * Contract for one CMP exchange with a CA: request sends the message and records the reply, and
 * the getters then read whichever kind of reply its return code named.
 */
package com.lordara.net;

import com.lordara.pkix.cmp.PKIMessage;

import java.io.IOException;

/**
 * A connection that sends a CMP request to the CA and keeps its reply.
 */
public interface CMPTransport extends Cloneable {

    /**
     * Sends msg and reads the reply.
     * @return 0 when a PKIMessage was received (getPKIMessage), 1 otherwise (getStatusCode,
     *         getMessage)
     */
    int request(PKIMessage msg) throws IOException;

    PKIMessage getPKIMessage();

    int getStatusCode();

    String getMessage();

    void close();

    /** An unconnected copy that talks to the same CA. */
    Object clone();
}
