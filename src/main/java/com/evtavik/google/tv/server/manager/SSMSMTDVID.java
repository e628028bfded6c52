/*
 * Integer message codes passed as msg.what between the UI and the SMTDV worker thread: the request
 * codes 29100 to 29105 are the values the manager's handler switches on, and each response code
 * goes back to the UI handler carrying a result object or an error code in obj.
 */
package com.evtavik.google.tv.server.manager;

public class SSMSMTDVID {
	
	/**
	 * UI -> Manager
	 */
	public static final int MESSAGE_REQUEST_SMTDV_THREAD_DESTROY = 29100;
	
	/**
	 * Each request n from 1 to 5 (code 29100 + n) pairs with three replies at 29200 + 3n − 2, 3n −
	 * 1 and 3n, for OK, SERVER_ERROR and DEVICE_ERROR; for example GET_LIKEHATE, 29105, pairs with
	 * 29213, 29214 and 29215.
	 */
	public static final int MESSAGE_REQUEST_COUPON_POINT_INFO = 29101;	
	public static final int MESSAGE_REQUEST_DISABLE_BADGE = 29102;
	public static final int MESSAGE_REQUEST_DISABLE_NOTI = 29103;
	public static final int MESSAGE_REQUEST_REGISTER_LIKEHATE = 29104;
	public static final int MESSAGE_REQUEST_GET_LIKEHATE = 29105;
	
	/**
	 * Manager -> UI
	 */
	public static final int MESSAGE_RESPONSE_SMTDV_COMMON_ERROR = 29200;
	
	/**
	 * An OK or SERVER_ERROR reply carries the server's info object; a DEVICE_ERROR reply carries
	 * an error code instead.
	 */
	public static final int MESSAGE_RESPONSE_COUPON_POINT_INFO_OK = 29201;
	public static final int MESSAGE_RESPONSE_COUPON_POINT_INFO_SERVER_ERROR = 29202;
	public static final int MESSAGE_RESPONSE_COUPON_POINT_INFO_DEVICE_ERROR = 29203;
	
	public static final int MESSAGE_RESPONSE_DISABLE_BADGE_OK = 29204;
	public static final int MESSAGE_RESPONSE_DISABLE_BADGE_SERVER_ERROR = 29205;
	public static final int MESSAGE_RESPONSE_DISABLE_BADGE_DEVICE_ERROR = 29206;
	
	public static final int MESSAGE_RESPONSE_DISABLE_NOTI_OK = 29207;
	public static final int MESSAGE_RESPONSE_DISABLE_NOTI_SERVER_ERROR = 29208;
	public static final int MESSAGE_RESPONSE_DISABLE_NOTI_DEVICE_ERROR = 29209;
	
	public static final int MESSAGE_RESPONSE_REGISTER_LIKEHATE_OK = 29210;
	public static final int MESSAGE_RESPONSE_REGISTER_LIKEHATE_SERVER_ERROR = 29211;
	public static final int MESSAGE_RESPONSE_REGISTER_LIKEHATE_DEVICE_ERROR = 29212;
	
	public static final int MESSAGE_RESPONSE_GET_LIKEHATE_OK = 29213;
	public static final int MESSAGE_RESPONSE_GET_LIKEHATE_SERVER_ERROR = 29214;
	public static final int MESSAGE_RESPONSE_GET_LIKEHATE_DEVICE_ERROR = 29215;

}
