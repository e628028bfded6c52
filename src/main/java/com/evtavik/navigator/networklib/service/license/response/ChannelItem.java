/*
 * One channel entry in a license response, with explicit defaults of null, 0 and false.
 */
package com.evtavik.navigator.networklib.service.license.response;

public class ChannelItem {
	public String channelNo = null;
	public int sId = 0;
	public boolean isAuthority = false;
}
