package com.evtavik.google.tv.server.manager;

/**
 * Message codes between the UI service and the USS manager: 251xx requests, 252xx replies.
 */
public class SSMUSSID {
///////////////////////////////////////////////
//
// UI Service /////////////////////////////////////
//
///////////////////////////////////////////////
	
///////////////////////////////////////////////
// UI Service -> USS Manager
///////////////////////////////////////////////

public static final int MESSAGE_REQUEST_USS_THREAD_DESTROY = 25100; // USS thread 종료 요청

public static final int MESSAGE_REQUEST_MENU_IMAGE_VERSION = 25101;
public static final int MESSAGE_REQUEST_THUMBNAIL_IMAGE_VERSION = 25102;

///////////////////////////////////////////////
// 
// USS Manager //////////////////////////////////
//
///////////////////////////////////////////////

///////////////////////////////////////////////
// USS Manager -> UI Service
///////////////////////////////////////////////
public static final int MESSAGE_RESPONSE_USS_COMMON_ERROR = 25200;

// version 기능 수행 응답 문자열 정상
public static final int MESSAGE_RESPONSE_MENU_IMAGE_VERSION_OK = 25201;
// version 응답 문자열이 OK 가 아닌 경우
public static final int MESSAGE_RESPONSE_MENU_IMAGE_VERSION_SERVER_ERROR = 25202;
// version 함수 처리중 기기 Exception 발생
public static final int MESSAGE_RESPONSE_MENU_IMAGE_VERSION_DEVICE_ERROR = 25203;

// thumbnail image version기능 수행 응답 문자열 정상
public static final int MESSAGE_RESPONSE_THUMBNAIL_IMAGE_VERSION_OK = 25204;
// thumbnail image version 응답 문자열이 OK 가 아닌 경우
public static final int MESSAGE_RESPONSE_THUMBNAIL_IMAGE_VERSION_SERVER_ERROR = 25205;
//thumbnail image version 처리중 기기  Exception 발생
public static final int MESSAGE_RESPONSE_THUMBANIL_IMAGE_VERSION_DEVICE_ERROR = 25206;
}
