/*
 * Holds one server entry: its name, address and port number as strings, plus a GW flag.
 */
package com.evtavik.google.tv.server.url;

public class ServerUrlItem {
	/**********************************************************************************************
	 * ServerInfo XML file 에 존재하는 서버의 아이템 정보
	 **********************************************************************************************/
	public String serverName = null;
	public String address = null;
	public String portNumber = null;
	/**
	 * Defaults to true, unlike ServerUrlListItem, whose no-arg constructor sets false.
	 */
	public boolean isGW = true;						// GW 정책 적용 유무
	
}
