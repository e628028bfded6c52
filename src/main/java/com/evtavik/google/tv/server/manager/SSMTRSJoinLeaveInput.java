package com.evtavik.google.tv.server.manager;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;

/**
 * Input for a join or leave log; channelInfo and programInfo are null until set, and a join log is
 * skipped while either is null.
 */
public class SSMTRSJoinLeaveInput {
	/* channel join event time */
	public long eventTime;
	/* channel join channel info*/
    public AVDvbService channelInfo;
	/* channel join program info*/
	public AVProgram programInfo;
	
	public SSMTRSJoinLeaveInput() {
		eventTime = 0;
		channelInfo = null;
		programInfo = null;
	}
}
