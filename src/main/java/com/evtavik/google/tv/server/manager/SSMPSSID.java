package com.evtavik.google.tv.server.manager;

/**
 * PSS Manager 에서 사용하는 ID.
 * 
 *
 */
public class SSMPSSID {
	/**
	 * Requests use 241xx and responses 242xx; each info request has OK, SERVER_ERROR and
	 * DEVICE_ERROR replies numbered in that order.
	 */
	public static final int MESSAGE_REQUEST_PSS_THREAD_DESTROY			= 24100;	//쓰레드 종료
	public static final int MESSAGE_REQUEST_GET_STB_INFO				= 24101; 	//STB INFO
	public static final int MESSAGE_REQUEST_GET_STOA_INFO				= 24102; 	//STOA INFO
	
	/**
	 * Common error ID shared by the whole PSS manager, used for thread-level failures rather than
	 * a specific request.
	 */
	public static final int MESSAGE_RESPONSE_PSS_COMMON_ERROR			= 24200; 	//PSS Manager 공통. 쓰레드 종료시.
	public static final int MESSAGE_RESPONSE_GET_STB_INFO_OK 			= 24201; 	//STB INFO(성공)
	public static final int MESSAGE_RESPONSE_GET_STB_INFO_SERVER_ERROR 	= 24202;	//STB INFO(서버응답실패) 	
	public static final int MESSAGE_RESPONSE_GET_STB_INFO_DEVICE_ERROR	= 24203;	//STB INFO(통신실패)
	public static final int MESSAGE_RESPONSE_GET_STOA_INFO_OK 			= 24204; 	//STOA INFO(성공)
	public static final int MESSAGE_RESPONSE_GET_STOA_INFO_SERVER_ERROR = 24205;	//STOA INFO(서버응답실패) 	
	public static final int MESSAGE_RESPONSE_GET_STOA_INFO_DEVICE_ERROR	= 24206;	//STOA INFO(통신실패)
}
