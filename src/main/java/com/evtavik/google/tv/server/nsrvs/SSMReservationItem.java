/*
 * Serializable record of one reservation: channel ID, number and name, program name, and start,
 * end and reservation times held as longs that stay 0 until set.
 */
package com.evtavik.google.tv.server.nsrvs;

import java.io.Serializable;

/** 
 * Reservation item structure
 */
public class SSMReservationItem implements Serializable
{
	private static final long serialVersionUID = 3176919362598158312L;
	
	public String serviceID = null;					// ChannelID
	public String channelNo = null;					// ChannelNo
	public String channelName = null;				// ChannelName
	public String programName = null;				// ProogramName
	public long lStartTime = 0l;					// StartTime 
	public long lEndTime = 0l;						// EndTime 
	public long lResevationTime = 0l;		 		// ReservationTime
}
