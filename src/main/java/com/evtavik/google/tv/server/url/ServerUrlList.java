/*
 * Wraps a public HashMap from a key string to a ServerUrlListItem.
 */
package com.evtavik.google.tv.server.url;

import java.util.HashMap;

public class ServerUrlList {
	/**********************************************************************************************
	 * ServerInfo XML file 에 존재하는 서버의 테이블 정보
	 **********************************************************************************************/

	public HashMap<String, ServerUrlListItem> urlList = null;
	
	public ServerUrlList()
	{
		super();
		
		// The map is created here, so it starts empty rather than null. Putting the same key twice
		// replaces the earlier item.
		urlList = new HashMap<String, ServerUrlListItem>();
	}
}
