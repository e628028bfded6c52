/*
 * Builds two separate strings: a query string of name=value pairs and a path made of
 * slash-prefixed segments. The typed append methods all go through appendName, which chooses the
 * "?" or "&" separator. toString returns only the query and getFilePath only the path, so the
 * caller joins them.
 */
package com.evtavik.google.tv.server.netclient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlQueryBuilder implements RequestData
{
    private final StringBuilder     m_oStringBuilder = new StringBuilder();
    private final StringBuilder     m_oPathBuilder = new StringBuilder();

    private boolean                 m_blIsFollower = false;

    public UrlQueryBuilder()
    {
        m_blIsFollower = false;
    }
    
    /**
     * The first pair opens with "?" and every later pair with "&"; the flag flips once and is
     * never reset. Names are appended without encoding.
     */
    private void appendName(String oName)
    {
        if (m_blIsFollower) {
            m_oStringBuilder.append("&");
        }
        else {
            m_oStringBuilder.append("?");
            m_blIsFollower = true;
        }

        m_oStringBuilder.append(oName);
        m_oStringBuilder.append("=");
    }
    
    @Override
    public void append(String oName, String oValueString)
    throws NetClientException
    {
        appendName(oName);

        // A null value leaves "name=" with an empty value. Only string values are URL-encoded, as
        // UTF-8 with spaces turned into "+". For example, append("q","a b") followed by
        // appendInteger("n",5) gives "?q=a+b&n=5".
        if (oValueString != null) {
            try {
                m_oStringBuilder.append(URLEncoder.encode(oValueString, HTTP_HEADERS_ENCODING));
            }
            catch (UnsupportedEncodingException oException) {
                throw new NetClientException("url encoding error", oException, NetClientException.ENCODE_TO_STRING_FAILED);
            }
        }
    }
    
    
    
    @Override
    public void appendInteger(String     oName,
                              Integer    oValueIntegerObject)
    throws NetClientException
    {
        appendName(oName);
        
        if (oValueIntegerObject != null) {
            m_oStringBuilder.append(oValueIntegerObject.toString());
        }
    }

    @Override
    public void appendBoolean_01(String     oName,
                                 Boolean    oValueOBooleanObject)
    throws NetClientException
    {
        appendName(oName);

        if (oValueOBooleanObject != null) {
            // Renders true as "1" and false as "0"; the two methods below use "y"/"n" and "Y"/"N".
            // A null value leaves the value empty.
            m_oStringBuilder.append((oValueOBooleanObject)? "1": "0");
        }
    }

    @Override
    public void appendBoolean_yn(String     oName,
                                 Boolean    oValueOBooleanObject)
    throws NetClientException
    {
        appendName(oName);

        if (oValueOBooleanObject != null) {
            m_oStringBuilder.append((oValueOBooleanObject)? "y": "n");
        }
    }

    @Override
    public void appendBoolean_YN(String     oName,
                                 Boolean    oValueOBooleanObject) throws NetClientException {
        appendName(oName);

        if (oValueOBooleanObject != null) {
            m_oStringBuilder.append((oValueOBooleanObject)? "Y": "N");
        }
    }    
    
    public void appendFilePath(String oPathString)
    throws NetClientException
    {
        // Each segment gets a leading "/" and is not encoded, so "a" then "b" gives "/a/b".
        m_oPathBuilder.append("/");
        m_oPathBuilder.append(oPathString);
    }

    @Override
    public String toString()
    {
        // Returns only the query part: "" if nothing was appended, otherwise a string starting
        // with "?".
        return m_oStringBuilder.toString();
    }
    
    public String getFilePath()
    {
        return m_oPathBuilder.toString();
    }

    private static final String HTTP_HEADERS_ENCODING = "UTF-8";
}
