/*
 * Payload for a request: a subclass supplies the bytes through getInputStream. NetClientCore sends
 * the stored type as Content-Type, copies the stream and closes it.
 */
package com.evtavik.google.tv.server.netclient;

import java.io.InputStream;

public abstract class RequestBody
{
	private final String m_oContentTypeString;
	
	protected RequestBody(String oContentTypeString) throws NetClientException
	{
		m_oContentTypeString = oContentTypeString;
	}

	protected String getContentType()
	{
		return m_oContentTypeString;
	}
	
	protected abstract InputStream getInputStream();
}
