/*
 * Plain holder for one channel entry's service id, name, number and region code.
 */
package com.evtavik.google.tv.server.xpg;

public class SSMCategoryChannelItem {
	public String serviceId = null;
	public String channelName = null;
	public String channelNo = null;
	public String regionCode = null;
}
