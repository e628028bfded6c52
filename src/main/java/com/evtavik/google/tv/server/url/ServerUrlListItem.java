/*
 * Pairs a URL string with its GW flag; the no-arg form gives an empty URL and false.
 */
package com.evtavik.google.tv.server.url;

public class ServerUrlListItem {
	public String url;
	public boolean isGW;
	
	public ServerUrlListItem(String str, boolean flag)
	{
		url = str;
		isGW = flag;
	}
	
	public ServerUrlListItem()
	{
		url = "";
		isGW = false;
	}
}
