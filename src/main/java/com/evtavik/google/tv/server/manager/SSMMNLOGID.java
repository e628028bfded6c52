/*
 * Defines the message codes for the menu-log module on the 50000 base from SSMID.
 */
package com.evtavik.google.tv.server.manager;

public class SSMMNLOGID {
	/**
	 * Value 50200, the common-error response.
	 */
	public static final int MESSAGE_RESPONSE_MVS_COMMON_ERROR					= (SSMID.MNLOG_ID+SSMID.RESPONSE);	
	public static final int MESSAGE_REQUEST_MNLOG_THREAD_DESTROY				= (SSMID.MNLOG_ID+SSMID.REQUEST);
	/**
	 * Value 50101 sends a log from an SSMMNLOGServerInput. The next value, 50102, sends a JSON
	 * array to the newer log server.
	 */
	public static final int MESSAGE_REQUEST_SEND_LOG							= (SSMID.MNLOG_ID+SSMID.REQUEST+1);		
	public static final int MESSAGE_REQUEST_SEND_NEW_LOG						= (SSMID.MNLOG_ID+SSMID.REQUEST+2);
	
	//#region[UI]
	public static final int MESSAGE_RESPONSE_LOG_SEND_OK						= (SSMID.MNLOG_ID+SSMID.RESPONSE+1);	
	public static final int MESSAGE_RESPONSE_LOG_SEND_SERVER_ERROR				= (SSMID.MNLOG_ID+SSMID.RESPONSE+2);
	public static final int MESSAGE_RESPONSE_LOG_SEND_DEVICE_ERROR				= (SSMID.MNLOG_ID+SSMID.RESPONSE+3);
}
