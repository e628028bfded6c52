/*
 * Transport abstraction for OCSP: request sends the query and returns the protocol status, after
 * which getOCSPResponse, getResponse and getResponseMessage report on that last exchange.
 */
package com.lordara.core.ocsp;

import java.io.IOException;

/**
 * Sends an OCSP request over a transport protocol and gives the response.
 */
public abstract class ProtocolRequestFactory
{
    /**
     * @return the protocol's response code, e.g. 200 for HTTP
     */
    public abstract int request(OCSPRequest req) throws IOException;

    /**
     * @return the response of the last request, or null
     */
    public abstract OCSPResponse getOCSPResponse();

    public abstract Object getResponse();

    public abstract String getResponseMessage();
}
