/*
 * Wraps an HTTP response as its URL, its parsed Content-Type, its raw header map and its body
 * stream. It also holds fields the client can set afterwards: responder IP and port, response time
 * and a gateway-error flag. The constructor fixes the first four values, and the rest are plain
 * mutable fields. Subclasses read the body through the protected getInputStream.
 */
package com.evtavik.google.tv.server.netclient;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ResponseMessage
{
    /**
     * Splits a Content-Type header at each semicolon and any whitespace after it. For example,
     * "text/html; charset=UTF-8" gives get() = "text/html" and getExtra() = "charset=UTF-8";
     * parameters after the first are not exposed.
     */
    public static class ContentType
    {
        private final String[]  m_aoContentTypeStrings;

        protected ContentType(String oContentTypeHeader)
        {
            // Splitting an empty string yields one empty element, so index 0 always exists; the
            // outer constructor passes "" when the header is null.
            m_aoContentTypeStrings = oContentTypeHeader.split(";\\p{Space}*");
        }

        public String get()
        {
            return m_aoContentTypeStrings[0];
        }

        public String getExtra()
        {
            // A header with no semicolon splits into a single element, so there is no extra part
            // and null is returned.
            if (m_aoContentTypeStrings.length < 2) {
                return null;
            }
            else {
                return m_aoContentTypeStrings[1];
            }
        }
    }

    protected ResponseMessage(    URL             oURL,
                                String          oContentTypeHeader,
                                Map<String,
                                List<String>>   oHeadersMap,
                                InputStream     oInputStream
                                )
    throws NetClientException
    {
        super();
        // A missing header becomes "", so ContentType always has a string to split and get() then
        // returns "".
        String  oContentType = (oContentTypeHeader == null)? "": oContentTypeHeader;

        m_oURL = oURL;
        m_oContentType = new ContentType(oContentType);
        m_oHeadersMap = oHeadersMap;
        m_oInputStream = oInputStream;
    }

    private final URL                           m_oURL;

    private final ContentType                   m_oContentType;

    private final Map<String, List<String>>     m_oHeadersMap;

    private final InputStream                   m_oInputStream;
    
    /**
     * Stays false unless setGWError is called; NPSManager uses it to take the result from a
     * response header instead of parsing the body.
     */
    private boolean m_IsGwError = false;

    private String m_oResponsePort;
    private String m_oResponseIP;
    public String getResponsePort() {
		return m_oResponsePort;
	}

	public void setResponsePort(String m_oResponsePort) {
		this.m_oResponsePort = m_oResponsePort;
	}

	public String getResponseIP() {
		return m_oResponseIP;
	}

	public void setResponseIP(String m_oResponseIP) {
		this.m_oResponseIP = m_oResponseIP;
	}

	public long getResponseTime() {
		return m_oResponseTime;
	}

	public void setResponseTime(long m_oResponseTime) {
		this.m_oResponseTime = m_oResponseTime;
	}

    private long m_oResponseTime;
    
    public URL getURL() {
        return m_oURL;
    }

    public ContentType getContentType() {
        return m_oContentType;
    }

    public Map<String, List<String>> getHeadersMap() {
        return m_oHeadersMap;
    }
    
    /**
     * Builds a new Headers wrapper over the same map on every call.
     */
    public Headers getHeaders()
    {
        return new Headers(m_oHeadersMap);
    }

    protected InputStream getInputStream() {
        return m_oInputStream;
    }


    public boolean isGWError() {
        return m_IsGwError;
    }

    public void setGWError(boolean flag) {
        m_IsGwError = flag;
    }
}
