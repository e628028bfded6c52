/*
 * Routes every http URL in the JVM through a handler whose connections wrap the JDK's own
 * HttpURLConnection. The wrapper trims trailing CR/LF from request header values on the way in and
 * forwards every other call unchanged. install must run before the http URLs it should affect are
 * opened. The real connection comes from a URL made before the factory was set, so it still
 * carries the JDK's handler and never loops back into this one.
 */
package start;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * The box's URL connections for the start and the tests: http as Android's URL connection makes it, which drops a
 * trailing CR/LF from a request header's value (the app's own client sends Base64 with a trailing newline). The JDK's
 * refuses such a value and with it the whole request; everything else is the JDK's own connection.
 */
final class BoxHttp extends URLStreamHandler {
    /** An http URL made before the box's handler is in place: URLs made against it get the JDK's handler. */
    private final URL mJdk;

    private BoxHttp(URL jdk) {
        mJdk = jdk;
    }

    /** Puts the box's http handler in place, once for the JVM. */
    static synchronized void install() {
        try {
            // Created before the factory exists, so this URL stays bound to the JDK's built-in
            // http handler. URLs resolved against it inherit that handler.
            URL jdk = new URL("http://127.0.0.1/");
            // The factory answers only "http". Any other protocol gets null, so the JDK keeps its
            // default handler for it, https included.
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new BoxHttp(jdk) : null);
        } catch (IOException | Error alreadySet) {
            // set already in this JVM
        }
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // The URL is re-parsed relative to mJdk. Having the same protocol, the new URL takes
        // mJdk's handler, and the JDK opens the connection. Opening url itself would come straight
        // back to this method.
        return new Connection((HttpURLConnection) new URL(mJdk, url.toString()).openConnection());
    }

    private static String value(String value) {
        // Only a run of CR and LF at the very end is removed. "abc\r\n" becomes "abc", and "\r\n"
        // alone becomes an empty string. A line break in the middle is passed on as it is, and
        // null stays null.
        return value == null ? null : value.replaceAll("[\r\n]+$", "");
    }

    /** The JDK's connection, with header values as Android takes them. */
    private static final class Connection extends HttpURLConnection {
        /**
         * Every override forwards to this connection. Inherited methods that are not overridden,
         * such as getHeaderFieldInt, reach it through the getHeaderField overrides.
         */
        private final HttpURLConnection c;

        Connection(HttpURLConnection c) {
            // HttpURLConnection's constructor needs a URL; c's own is given so the inherited url
            // field agrees with it.
            super(c.getURL());
            this.c = c;
        }

        /**
         * Both setters clean the value before storing it. getRequestProperty then reports the
         * cleaned value, not the one the caller passed.
         */
        @Override public void setRequestProperty(String key, String value) { c.setRequestProperty(key, value(value)); }
        @Override public void addRequestProperty(String key, String value) { c.addRequestProperty(key, value(value)); }
        @Override public String getRequestProperty(String key) { return c.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
        @Override public void connect() throws IOException { c.connect(); }
        @Override public void disconnect() { c.disconnect(); }
        @Override public boolean usingProxy() { return c.usingProxy(); }
        @Override public URL getURL() { return c.getURL(); }
        @Override public void setRequestMethod(String method) throws ProtocolException { c.setRequestMethod(method); }
        @Override public String getRequestMethod() { return c.getRequestMethod(); }
        @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
        @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
        @Override public InputStream getErrorStream() { return c.getErrorStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
        @Override public String getHeaderField(String name) { return c.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return c.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return c.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return c.getHeaderFields(); }
        @Override public long getHeaderFieldDate(String name, long otherwise) { return c.getHeaderFieldDate(name, otherwise); }
        @Override public String getContentType() { return c.getContentType(); }
        @Override public int getContentLength() { return c.getContentLength(); }
        @Override public long getContentLengthLong() { return c.getContentLengthLong(); }
        @Override public String getContentEncoding() { return c.getContentEncoding(); }
        @Override public Object getContent() throws IOException { return c.getContent(); }
        @Override public Permission getPermission() throws IOException { return c.getPermission(); }
        @Override public void setConnectTimeout(int timeout) { c.setConnectTimeout(timeout); }
        @Override public int getConnectTimeout() { return c.getConnectTimeout(); }
        @Override public void setReadTimeout(int timeout) { c.setReadTimeout(timeout); }
        @Override public int getReadTimeout() { return c.getReadTimeout(); }
        @Override public void setDoInput(boolean doInput) { c.setDoInput(doInput); }
        @Override public boolean getDoInput() { return c.getDoInput(); }
        @Override public void setDoOutput(boolean doOutput) { c.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return c.getDoOutput(); }
        @Override public void setUseCaches(boolean useCaches) { c.setUseCaches(useCaches); }
        @Override public boolean getUseCaches() { return c.getUseCaches(); }
        @Override public void setInstanceFollowRedirects(boolean follow) { c.setInstanceFollowRedirects(follow); }
        @Override public boolean getInstanceFollowRedirects() { return c.getInstanceFollowRedirects(); }
        @Override public void setChunkedStreamingMode(int chunk) { c.setChunkedStreamingMode(chunk); }
        @Override public void setFixedLengthStreamingMode(int length) { c.setFixedLengthStreamingMode(length); }
        @Override public void setFixedLengthStreamingMode(long length) { c.setFixedLengthStreamingMode(length); }
        @Override public void setIfModifiedSince(long since) { c.setIfModifiedSince(since); }
        @Override public long getIfModifiedSince() { return c.getIfModifiedSince(); }
        @Override public void setAllowUserInteraction(boolean allow) { c.setAllowUserInteraction(allow); }
        @Override public boolean getAllowUserInteraction() { return c.getAllowUserInteraction(); }
        @Override public String toString() { return c.toString(); }
    }
}
