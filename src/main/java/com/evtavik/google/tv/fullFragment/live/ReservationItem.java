/*
 * Serializable record of one viewing reservation, passed in broadcast bundle extras. The receiver
 * formats the start and end times as epoch milliseconds.
 */
package com.evtavik.google.tv.fullFragment.live;

import java.io.Serializable;

public class ReservationItem implements Serializable {

	private static final long serialVersionUID = 107893561L;

	public String serviceID = null;
	public String channelNo = null;
	public String channelName = null;
	public String programName = null;
	public long lStartTime = 0;
	public long lEndTime = 0;
    public long  lResevationTime = 0;
}
