/*
 * Request body that encodes a string to bytes once, in the given charset, when it is constructed.
 */
package com.evtavik.google.tv.server.netclient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StringRequestBody extends RequestBody
{
    private final byte[] m_abtStringData;

    public StringRequestBody(String oContentType, String oBodyString, String oCharsetNameString)
    throws NetClientException
    {
        super(oContentType);

        // A null body or charset is rejected as INVALID_PARAMETER before any encoding is
        // attempted.
        if (oBodyString == null) {
            throw new NetClientException("'oBodyString' is null", NetClientException.INVALID_PARAMETER);
        }

        if (oCharsetNameString == null) {
            throw new NetClientException("'oCharsetNameString' is null", NetClientException.INVALID_PARAMETER);
        }

        try {
            m_abtStringData = oBodyString.getBytes(oCharsetNameString);
        }
        catch (UnsupportedEncodingException oException) {
            // An unknown charset name is reported as DECODE_TO_BINARY_FAILED, with the original
            // exception as the cause.
            throw new NetClientException("decode string to body failed", oException, NetClientException.DECODE_TO_BINARY_FAILED);
        }
    }

    @Override
    protected InputStream getInputStream() {
        // Each call returns a fresh stream over the same bytes, so the body can be read more than
        // once.
        return new ByteArrayInputStream(m_abtStringData);
    }
}
