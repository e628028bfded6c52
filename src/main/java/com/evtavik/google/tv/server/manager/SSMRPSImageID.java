/*
 * Holds int message codes exchanged with SSMRPSImageManager: request codes in the 59100 block are
 * posted to its handler, and response codes in the 59200 block come back on the reply handler.
 */
package com.evtavik.google.tv.server.manager;

public class SSMRPSImageID {


	// request
	public static final int MESSAGE_REQUEST_RPS_IMAGE_THREAD_DESTROY = 59100;

	/**
	 * SSMRPSImageManager's switch dispatches 59101, 59103 and 59104 and answers codes outside its
	 * switch with 59200.
	 */
	public static final int MESSAGE_REQUEST_SET_SENIOR_YN            = 59101;
	public static final int MESSAGE_REQUEST_DEL_SHARE_STB     		 = 59102;	
	public static final int MESSAGE_REQUEST_GET_HOME_IMAGE		     = 59103;
	public static final int MESSAGE_REQUEST_GET_SHARE_HOME_IMAGE     = 59104;	
	
	// response
	public static final int MESSAGE_RESPONSE_RPS_IMAGE_COMMON_ERROR  = 59200;

	/**
	 * Responses come in threes per data request, in request order: OK, server error, device error;
	 * for example 59103 is answered with 59207, 59208 or 59209.
	 */
	public static final int MESSAGE_RESPONSE_SET_SENIOR_YN_OK		 = 59201;
	public static final int MESSAGE_RESPONSE_SET_SENIOR_YN_SERVER_ERROR  = 59202;
	public static final int MESSAGE_RESPONSE_SET_SENIOR_YN_DEVICE_ERROR  = 59203;
	
	public static final int MESSAGE_RESPONSE_DEL_SHARE_STB_OK		   = 59204;
	public static final int MESSAGE_RESPONSE_DEL_SHARE_STB_SERVER_ERROR= 59205;
	public static final int MESSAGE_RESPONSE_DEL_SHARE_STB_DEVICE_ERROR= 59206;
	
	public static final int MESSAGE_RESPONSE_GET_HOME_IMAGE_OK			= 59207;
	public static final int MESSAGE_RESPONSE_GET_HOME_IMAGE_SERVER_ERROR= 59208;
	public static final int MESSAGE_RESPONSE_GET_HOME_IMAGE_DEVICE_ERROR= 59209;

	public static final int MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_OK		   = 59210;
	public static final int MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_SERVER_ERROR = 59211;
	public static final int MESSAGE_RESPONSE_GET_SHARE_HOME_IMAGE_DEVICE_ERROR = 59212;
}
