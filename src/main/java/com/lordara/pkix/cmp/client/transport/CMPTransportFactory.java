/*
 * A singleton factory opens one com.lordara.net transport for the context's CA URI and wraps it in
 * NetTransport. NetTransport adapts that transport's int result and status reporting to the client
 * CMPTransport interface. Every failure, from an unusable URI to a missing reply, is raised as a
 * CMPException of type 6.
 */
package com.lordara.pkix.cmp.client.transport;

import com.lordara.net.HttpCmpTransport;
import com.lordara.net.TcpCmpTransport;
import com.lordara.pkix.cmp.PKIMessage;
import com.lordara.pkix.cmp.client.CMPContext;
import com.lordara.pkix.cmp.client.CMPException;

import java.io.IOException;
import java.net.URI;

/**
 * Makes the transport for a context's CA URI: an http(s) URI posts each message
 * (application/pkixcmp), any other URI (e.g. cmp://host:port) uses the CMP over TCP protocol.
 */
public class CMPTransportFactory {
    private static final CMPTransportFactory instance = new CMPTransportFactory();

    public static CMPTransportFactory getInstance() {
        return instance;
    }

    public CMPTransport getCMPTransport(CMPContext ctx) throws CMPException {
        return new NetTransport(ctx.getURI());
    }

    static com.lordara.net.CMPTransport open(URI uri) throws CMPException {
        // A URI without a host, such as an opaque or relative one, is refused before any
        // connection is attempted.
        if (uri == null || uri.getHost() == null) {
            throw new CMPException(6, "no CA address in the CMP context [" + uri + "]");
        }
        String scheme = uri.getScheme();
        try {
            // The scheme match ignores case. An IOException from building the URL or the HTTP
            // transport, including MalformedURLException, becomes a CMPException.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return new HttpCmpTransport(uri.toURL());
            }
        } catch (IOException e) {
            throw new CMPException(6, "bad CA address [" + uri + "]: " + e);
        }
        // Non-HTTP schemes, and a host with no scheme, need an explicit port, because getPort
        // returns -1 when none is written.
        if (uri.getPort() < 0) {
            throw new CMPException(6, "no CA port in [" + uri + "]");
        }
        return new TcpCmpTransport(uri.getHost(), uri.getPort());
    }

    /** A client transport over one of the com.lordara.net transports. */
    private static final class NetTransport implements CMPTransport {
        private URI uri;
        private com.lordara.net.CMPTransport transport;

        NetTransport(URI uri) throws CMPException {
            this.uri = uri;
            this.transport = open(uri);
        }

        public PKIMessage process(PKIMessage request) throws CMPException {
            int result;
            try {
                result = transport.request(request);
            } catch (IOException e) {
                throw new CMPException(6, "CA " + uri + " : " + e.getMessage());
            }
            // A zero result alone is not enough: a reply without a PKIMessage also fails, and the
            // exception reports the transport's status code and message.
            if (result != 0 || transport.getPKIMessage() == null) {
                throw new CMPException(6, "CA " + uri + " answered no PKIMessage [status "
                        + transport.getStatusCode() + "] " + transport.getMessage());
            }
            return transport.getPKIMessage();
        }

        public void updateCtx(CMPContext ctx) throws CMPException {
            URI next = ctx.getURI();
            // A null URI or the same URI keeps the open connection. A different URI closes the old
            // connection before opening the new one, and uri is updated only if the open succeeds.
            if (next != null && !next.equals(uri)) {
                transport.close();
                transport = open(next);
                uri = next;
            }
        }

        public void close() {
            transport.close();
        }
    }
}
