package com.evtavik.google.tv.server.manager;

/**
 * OPMS Manager 에서 사용하는 ID.
 * 
 *
 */
public class SSMOPMSID {
	/**
	 * Requests use 531xx and responses 532xx.
	 */
	public static final int MESSAGE_REQUEST_OPMS_THREAD_DESTROY = 53100;	//쓰레드 종료
	
	public static final int MESSAGE_REQUEST_SEND_OAP_LOG				= 53101; 	//OAP LOG SEND

	public static final int MESSAGE_RESPONSE_OPMS_COMMON_ERROR			= 53200; 	//OPMS Manager 공통. 쓰레드 종료시.
	public static final int MESSAGE_RESPONSE_SEND_OAP_LOG_OK 			= 53201; 	//OAP LOG SEND(성공)
	/**
	 * No code path in SSMOPMSManager sends this server error ID.
	 */
	public static final int MESSAGE_RESPONSE_SEND_OAP_LOG_SERVER_ERROR 	= 53202;	//OAP LOG SEND(서버응답실패) 	
	public static final int MESSAGE_RESPONSE_SEND_OAP_LOG_DEVICE_ERROR	= 53203;	//OAP LOG SEND(통신실패)
}
