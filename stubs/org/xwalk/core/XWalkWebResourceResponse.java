/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): the response to a request a page made.
 */
package org.xwalk.core;

public class XWalkWebResourceResponse {
    private final int statusCode;

    public XWalkWebResourceResponse(int statusCode) { this.statusCode = statusCode; }

    public int getStatusCode() { return statusCode; }
}
