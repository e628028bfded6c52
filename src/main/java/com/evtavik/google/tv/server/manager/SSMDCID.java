/*
 * Integer message IDs: requests sit in the 381xx range and the error response in the 382xx range.
 */
package com.evtavik.google.tv.server.manager;

public class SSMDCID {
	
	// ===========================================================
	// Request Message
	// ===========================================================
	//request id
	public static final int MESSAGE_REQUEST_DC_THREAD_DESTROY					= 38100;
	/**
	 * Follows the thread-destroy ID at 38100 and stays below the 38200 response range.
	 */
	public static final int MESSAGE_REQUEST_SEND_LOG	 						= 38101;

	// ===========================================================	
	// Response Message From Server
	// ===========================================================
	//response error id
	public static final int MESSAGE_RESPONSE_DC_COMMON_ERROR					= 38200;

}
