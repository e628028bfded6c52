/*
 * Integer message codes exchanged between the UI and a manager for SRPS requests: 57100 to 57108
 * are requests, 57200 is a common error, and each request has its own OK, server-error and
 * device-error triple after that.
 */
package com.evtavik.google.tv.server.manager;

public class SSMSRPSID {
	
	/**
	 * UI -> Manager
	 */
	public static final int MESSAGE_REQUEST_SRPS_THREAD_DESTROY = 57100;
	/**
	 * Each request n from 1 to 8 (code 57100 + n) pairs with replies at 57200 + 3n − 2, 3n − 1 and
	 * 3n; for example CHK_AUTH, 57103, pairs with 57207, 57208 and 57209, and ETC, 57108, pairs
	 * with 57222 to 57224.
	 */
	public static final int MESSAGE_REQUEST_SRPS_REQ_AUTH = 57101;
	public static final int MESSAGE_REQUEST_SRPS_WAIT_CHK_AUTH = 57102;
	public static final int MESSAGE_REQUEST_SRPS_CHK_AUTH = 57103;
	public static final int MESSAGE_REQUEST_SRPS_WAIT_AGREE = 57104;
	public static final int MESSAGE_REQUEST_SRPS_CHK_AGREE = 57105;
	public static final int MESSAGE_REQUEST_SRPS_CHANGE_USER_INFO = 57106;
	public static final int MESSAGE_REQUEST_SRPS_GET_USER_INFO = 57107;
	public static final int MESSAGE_REQUEST_SRPS_ETC = 57108;
	
	/**
	 * Manager -> UI
	 */
	public static final int MESSAGE_RESPONSE_SRPS_COMMON_ERROR = 57200;
	
	/**
	 * These codes stay in the 57xxx range, apart from the 29xxx SMTDV codes, so no value here
	 * matches an SMTDV code.
	 */
	public static final int MESSAGE_RESPONSE_REQ_AUTH_OK = 57201;
	public static final int MESSAGE_RESPONSE_REQ_AUTH_SERVER_ERROR = 57202;
	public static final int MESSAGE_RESPONSE_REQ_AUTH_DEVICE_ERROR = 57203;
	
	public static final int MESSAGE_RESPONSE_WAIT_CHK_AUTH_OK = 57204;
	public static final int MESSAGE_RESPONSE_WAIT_CHK_AUTH_SERVER_ERROR = 57205;
	public static final int MESSAGE_RESPONSE_WAIT_CHK_AUTH_DEVICE_ERROR = 57206;
	
	public static final int MESSAGE_RESPONSE_CHK_AUTH_OK = 57207;
	public static final int MESSAGE_RESPONSE_CHK_AUTH_SERVER_ERROR = 57208;
	public static final int MESSAGE_RESPONSE_CHK_AUTH_DEVICE_ERROR = 57209;
	
	public static final int MESSAGE_RESPONSE_WAIT_AGREE_OK = 57210;
	public static final int MESSAGE_RESPONSE_WAIT_AGREE_SERVER_ERROR = 57211;
	public static final int MESSAGE_RESPONSE_WAIT_AGREE_DEVICE_ERROR = 57212;
	
	public static final int MESSAGE_RESPONSE_CHK_AGREE_OK = 57213;
	public static final int MESSAGE_RESPONSE_CHK_AGREE_SERVER_ERROR = 57214;
	public static final int MESSAGE_RESPONSE_CHK_AGREE_DEVICE_ERROR = 57215;
	
	public static final int MESSAGE_RESPONSE_CHANGE_USER_INFO_OK = 57216;
	public static final int MESSAGE_RESPONSE_CHANGE_USER_INFO_SERVER_ERROR = 57217;
	public static final int MESSAGE_RESPONSE_CHANGE_USER_INFO_DEVICE_ERROR = 57218;
	
	public static final int MESSAGE_RESPONSE_GET_USER_INFO_OK = 57219;
	public static final int MESSAGE_RESPONSE_GET_USER_INFO_SERVER_ERROR = 57220;
	public static final int MESSAGE_RESPONSE_GET_USER_INFO_DEVICE_ERROR = 57221;
	
	public static final int MESSAGE_RESPONSE_ETC_OK = 57222;
	public static final int MESSAGE_RESPONSE_ETC_SERVER_ERROR = 57223;
	public static final int MESSAGE_RESPONSE_ETC_DEVICE_ERROR = 57224;

}
