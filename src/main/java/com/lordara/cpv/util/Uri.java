/*
 * Splits a URI string into scheme, optional authority (host and port), path and query by scanning
 * indexes, without decoding. The constructor does all the work once through init, the getters
 * return the stored parts, and toString returns the input unchanged.
 */
package com.lordara.cpv.util;

import java.net.MalformedURLException;

public class Uri {

    protected boolean hasAuthority;
    protected String host = null;
    protected String path;
    protected int port = -1;
    protected String query = null;
    protected String scheme;
    protected String uri;

    protected Uri() {
    }

    public Uri(String uriStr) throws MalformedURLException {
        init(uriStr);
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public String getQuery() {
        return query;
    }

    public String getScheme() {
        return scheme;
    }

    protected void init(String uri)
            throws MalformedURLException {
    	this.uri = uri;
        int i = 0, j;
        j = uri.indexOf(':');
        if (j < 0) {
            throw new MalformedURLException("Invalid URI: " + uri);
        }
        scheme = uri.substring(i, j);
        i = j + 1;
        // Without "//", everything after the scheme's colon is treated as path and query, so
        // "mailto:x" gives the path "x".
        hasAuthority = uri.startsWith("//", i);
        if (hasAuthority) {
            i += 2;
            // end of the authority part
            int end = uri.indexOf('/', i);
            if (end < 0) {
                end = uri.length();
            }
            int q = uri.indexOf('?', i);
            if (q >= 0 && q < end) {
                end = q;
            }
            // A bracketed IPv6 host keeps its brackets, as in "[::1]", and the port colon is
            // looked for just after the ']'.
            if (uri.startsWith("[", i)) {
                j = uri.indexOf(']', i + 1);
                if ((j < 0) || (j > end)) {
                    throw new MalformedURLException("Invalid URI: " + uri);
                }
                j++;
                host = uri.substring(i, j);
            } else {
                j = uri.indexOf(':', i);
                if (j < 0 || j > end) {
                    j = end;
                }
                if (i < j) {
                    host = uri.substring(i, j);
                }
            }
            // "h:" followed directly by the end of the authority sets no port. Non-numeric port
            // text throws NumberFormatException rather than MalformedURLException.
            if (j + 1 < end && uri.startsWith(":", j)) {
                port = Integer.parseInt(uri.substring(j + 1, end));
            }
            i = end;
        }
        j = uri.indexOf('?', i);
        if (j < 0) {
            path = uri.substring(i);
            return;
        }
        path = uri.substring(i, j);
        // The stored query keeps its leading '?'.
        query = uri.substring(j);
    }

    @Override
    public String toString() {
        return uri;
    }

}
