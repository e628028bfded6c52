package com.evtavik.google.tv.server.manager;

/**
* NPS Manager 에서 사용하는 ID.
* 
*
*/
public class SSMNPSID {
	/**
	 * Requests use 521xx and responses 522xx; the destroy ID makes the manager thread quit its
	 * looper.
	 */
	public static final int MESSAGE_REQUEST_NPS_THREAD_DESTROY		= 52100;	//쓰레드 종료
	
	public static final int MESSAGE_REQUEST_SEND_PUSH 				= 52101; 	//푸시	
	public static final int MESSAGE_REQUEST_MMS_TOKEN 				= 52102; 	//MMS토큰	

	/**
	 * Also sent for unknown message IDs and for exceptions thrown inside the handler.
	 */
	public static final int MESSAGE_RESPONSE_NPS_COMMON_ERROR		= 52200; 	//NPS Manager 공통. 쓰레드 종료시.
	public static final int MESSAGE_RESPONSE_SEND_PUSH_OK 			= 52201; 	//푸시
	/**
	 * SERVER_ERROR carries the result object, DEVICE_ERROR carries a numeric error code.
	 */
	public static final int MESSAGE_RESPONSE_SEND_PUSH_SERVER_ERROR = 52202;	//푸시
	public static final int MESSAGE_RESPONSE_SEND_PUSH_DEVICE_ERROR = 52203;	//푸시
	public static final int MESSAGE_RESPONSE_MMS_TOKEN_OK			= 52204; 	//MMS토큰
	public static final int MESSAGE_RESPONSE_MMS_TOKEN_SERVER_ERROR = 52205;	//MMS토큰
	public static final int MESSAGE_RESPONSE_MMS_TOKEN_DEVICE_ERROR = 52206;	//MMS토큰
}
