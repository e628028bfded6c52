/*
 * Field bag for one watch-log record; genWatchLog appends these fields, in a fixed order, into one
 * caret-separated line.
 */
package com.evtavik.google.tv.server.trs;

public class SSMTRSServerInput {
	public int interval = 0;
	public String stbId = null;
	public String model = null;
	public String fwVersion = null;
	public String serviceId = null;
	public String reginCode = null;
	public String channelNo = null;
	public String channelName = null;
	public String packageId = null;
	public String title = null;
	public String masterId = null;
}
