/*
 * Holds int message codes for a search request thread: request codes in the 51100 block are posted
 * to its receive handler, and response codes in the 17200 block come back on the reply handler.
 */
package com.evtavik.google.tv.server.manager;

public class SSMQSCHID {
		// request
	public static final int MESSAGE_REQUEST_XSCH_THREAD_DESTROY					= 51100;
	public static final int MESSAGE_REQUEST_XSCH_GET_RECOMMEND_LIST				= 51101;
	public static final int MESSAGE_REQUEST_XSCH_GET_VOICE_SEARCH				= 51102; // voice search
	public static final int MESSAGE_REQUEST_XSCH_GET_RESEARCH_LIST				= 51103;
	public static final int MESSAGE_REQUEST_XSCH_SEND_LOG						= 51104;
	public static final int MESSAGE_REQUEST_XSCH_VOICE_GUIDE					= 51105;
	

	// response
	public static final int MESSAGE_RESPONSE_QSCH_COMMON_ERROR = 17200;

	/**
	 * After the common error code, responses come in threes per data request, in request order:
	 * OK, server error, device error; for example voice search 51102 pairs with 17204 to 17206,
	 * and voice guide 51105 with 17213 to 17215.
	 */
	public static final int MESSAGE_RESPONSE_XSCH_GET_RECOMMEND_OK				= 17201;
	public static final int MESSAGE_RESPONSE_XSCH_GET_RECOMMEND_SERVER_ERROR	= 17202;
	public static final int MESSAGE_RESPONSE_XSCH_GET_RECOMMEND_DEVICE_ERROR	= 17203;
	
	public static final int MESSAGE_RESPONSE_XSCH_GET_VOICE_SEARCH_OK				= 17204; // voice search
	public static final int MESSAGE_RESPONSE_XSCH_GET_VOICE_SEARCH_SERVER_ERROR	= 17205;
	public static final int MESSAGE_RESPONSE_XSCH_GET_VOICE_SEARCH_DEVICE_ERROR	= 17206;
	
	public static final int MESSAGE_RESPONSE_XSCH_GET_RESEARCH_LIST_OK				= 17207; 
	public static final int MESSAGE_RESPONSE_XSCH_GET_RESEARCH_LIST_SERVER_ERROR	= 17208;
	public static final int MESSAGE_RESPONSE_XSCH_GET_RESEARCH_LIST_DEVICE_ERROR	= 17209;
	
	public static final int MESSAGE_RESPONSE_XSCH_SEND_LOG_OK						= 17210;
	public static final int MESSAGE_RESPONSE_XSCH_SEND_LOG_SERVER_ERROR				= 17211;
	public static final int MESSAGE_RESPONSE_XSCH_SEND_LOG_DEVICE_ERROR				= 17212;	

	public static final int MESSAGE_RESPONSE_XSCH_GET_VOICE_GUIDE_OK				= 17213;
	public static final int MESSAGE_RESPONSE_XSCH_GET_VOICE_GUIDE_SERVER_ERROR		= 17214;
	public static final int MESSAGE_RESPONSE_XSCH_GET_VOICE_GUIDE_DEVICE_ERROR		= 17215;
}
