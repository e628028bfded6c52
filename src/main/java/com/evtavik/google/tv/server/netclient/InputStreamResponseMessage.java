/*
 * Leaves the response body unread and hands the raw stream from ResponseMessage to the caller, who
 * reads it directly instead of having it buffered in memory.
 */
package com.evtavik.google.tv.server.netclient;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class InputStreamResponseMessage extends ResponseMessage {
	
	protected InputStreamResponseMessage(URL oResponseUrl, String sResponseUrlString, Map<String, List<String>> oResponseHeadersMap, InputStream oInputStream) throws NetClientException {
		super(oResponseUrl, sResponseUrlString, oResponseHeadersMap, oInputStream);
	}
	
	public InputStream getBody() {
		return getInputStream();
	}

}
