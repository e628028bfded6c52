/*
 * Mutable record of one channel-viewing session; the TRS manager turns it into join and leave log
 * lines.
 */
package com.evtavik.google.tv.server.trs;

public class SSMJoinLeaveInput {
	public String stbId = null;
	public String channelNo = null;
	public String serviceId = null;
	public String channelName = null;
	public String contentId = null;
	public String logType = null;
	public long joinTime = 0;
	public long leaveTime = 0;
	public String programName = null;
	
	/**
	 * Copies the session fields from in; logType and leaveTime are not copied, so setLeaveInput
	 * sets them afterwards.
	 */
	public void copy(SSMJoinLeaveInput in) {
		stbId = in.stbId;
		channelNo = in.channelNo;
		serviceId = in.serviceId;
		channelName = in.channelName;
		contentId = in.contentId;
		joinTime = in.joinTime;
		contentId = in.contentId;
		programName = in.programName;
	}
	
	
}
