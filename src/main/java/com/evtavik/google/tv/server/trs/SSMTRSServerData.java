/*
 * Shared constants for building TRS log records: the field separator, timestamp patterns, the
 * cutoff time for join/leave times, and the interface IDs that start each record.
 */
package com.evtavik.google.tv.server.trs;

public class SSMTRSServerData {
	/**
	 * Ten minutes in milliseconds: 60 * 1000 * 10 = 600,000.
	 */
	public static final long TRS_STRING_VALUE_JOIN_LEAVE_SEND_TIME							= (60*1000) * 10;
	public static final long TRS_STRING_VALUE_OVER_30M										= 30 * 60 * 1000;
	/**
	 * Separator placed between the fields of both log formats.
	 */
	public static final String TRS_STRING_VALUE_CREAT 										= "^";
	public static final String TRS_STRING_VALUE_COMMA 										= ",";
	public static final String TRS_STRING_VALUE_REQUEST_DATE_FORMAT 						= "yyyyMMddHHmmss.SSS";
	public static final String TRS_STRING_VALUE_REQUEST_JOIN_LEAVE_DATE_FORMAT				= "yyyy-MM-dd-HH:mm:ss";
	/**
	 * Parsed with the join/leave pattern; genJoinLeaveLog rejects any time at or before this
	 * moment.
	 */
	public static final String TRS_STRING_VALUE_LIMIT_TIME 									= "2010-01-01-00:00:00";
	public static final String TRS_STRING_VALUE_UDP_ENCODEING 								= "US-ASCII";
	public static final String TRS_STRING_VALUE_SEND_WATCH_LOG_IF							= "IF-TRS-001";
	public static final String TRS_STRING_VALUE_SEND_JOIN_LEAVE_LOG_IF						= "IF-TRS-002";
}
