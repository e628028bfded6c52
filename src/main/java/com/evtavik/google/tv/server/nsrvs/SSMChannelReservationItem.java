package com.evtavik.google.tv.server.nsrvs;

/** 
 * Channel reservation item structure
 */ 
/***************************************************************************************************
 * The reservation info structure of the reservation item 
 * that makes up the channels of the reservation list
 **************************************************************************************************/
public class SSMChannelReservationItem
{
	/**
	 * Plain holder; every field stays null until filled in, so readers must allow for null.
	 */
	public String serviceID = null;			// ChannelID
	public String channelNo = null;			// ChannelNo
	public String channelName = null;		// ChannelName;
}
