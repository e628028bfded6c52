/*
 * Client-side message channel produced by CMPTransportFactory: process sends one request and
 * returns the reply or throws CMPException, updateCtx follows a change of CA URI, and close
 * releases the connection.
 */
package com.lordara.pkix.cmp.client.transport;

import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.client.CMPContext;
import com.lordara.pkix.cmp.client.CMPException;

/**
 * Carries CMP messages of one client to the CA named by the context's URI.
 */
public interface CMPTransport {

    /** Sends a request and returns the CA's reply. */
    PKIMessage process(PKIMessage request) throws CMPException;

    /** Follows the context of the next request; a new CA URI gives a new connection. */
    void updateCtx(CMPContext ctx) throws CMPException;

    void close();
}
