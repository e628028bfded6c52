/*
 * Defines the license module's message codes on the 15000 base from SSMID.
 */
package com.evtavik.google.tv.server.manager;

public class SSMLICID {
	/**
	 * Value 15200; the bare RESPONSE offset is used for the common error.
	 */
	public static final int MESSAGE_RESPONSE_LICENSE_COMMON_ERROR				= (SSMID.LIC_ID+SSMID.RESPONSE);
	public static final int MESSAGE_REQUEST_LICENSE_THREAD_DESTROY				= (SSMID.LIC_ID+SSMID.REQUEST);	
	/**
	 * Value 15101, the first numbered request after the destroy code 15100.
	 */
	public static final int MESSAGE_REQUEST_REQUEST_LICENSE_CHANNEL				= (SSMID.LIC_ID+SSMID.REQUEST+1);
		
		
	//#region[UI]
	public static final int MESSAGE_RESPONSE_LICENSE_CHANNEL_OK					= (SSMID.LIC_ID+SSMID.RESPONSE+1);
	public static final int MESSAGE_RESPONSE_LICENSE_CHANNEL_SERVER_ERROR		= (SSMID.LIC_ID+SSMID.RESPONSE+2);
	public static final int MESSAGE_RESPONSE_LICENSE_CHANNEL_DEVICE_ERROR		= (SSMID.LIC_ID+SSMID.RESPONSE+3);
	
}
