/*
 * Constant pool for the DIS requests and replies. It holds fixed values sent in every query, the
 * query and JSON keys, the two interface names that also select the URL path and the parser, and
 * the result codes the server returns. DISManager and DISUtil read these. The interface name and
 * the version are also compared, ignoring case, against the reply's if and ver fields.
 */
package com.evtavik.google.tv.server.dis;

/**
 * 휴대폰 인증번호를 처리하기 위한 API(IF-DIS-MOB-UI5-001, IF-DIS-MOB-UI5-002)에서 통신에 사용되는 data의 TAG 및 value 값 정의 클래스.<br>
 * 
 * @see GetAuthNumInput
 * @see GetAuthNumInfo
 * @see ConfirmAuthNumInput 
 * @see ConfirmAuthNumInfo
 * @see DISManager
 *
 */
public class DISData {

	/**
	 * Sent as ui_name in both requests. parseResponseMessage also requires the version in the
	 * reply's ver field, so changing it makes replies that still carry 5.0 fail with 6004.
	 */
	public static final String DIS_STRING_VALUE_UI_NAME = "BTVUH2V500";
	public static final String DIS_STRING_VALUE_PROTOCOL_VERSION = "5.0";
	
	// AES key prefix (10 characters)
	protected static final String AES_KEY = "KEY_PREFIX";

	/**
	 * Turns the stored event time into the 10-digit time part of the AES key. Added to the
	 * 10-character prefix and 12 STB id characters, this gives a 32-character key.
	 */
	public static final String DIS_STRING_VALUE_REQUEST_DATE_FORMAT = "MMddHHmmss";
	public static final String DIS_STRING_VALUE_REQUEST_NOT_PAYMENT = "0";
	public static final String DIS_STRING_VALUE_REQUEST_PRD_TYP_CODE = "01";
	public static final String DIS_STRING_VALUE_REQUEST_CONNECT_TYPE_CODE = "02";
	
	public static final String DIS_STRING_VALUE_REQUEST_GET = "get";
	public static final String DIS_STRING_VALUE_REQUEST_POST = "post";
	
	// IF Name
	public static final String DIS_STRING_VALUE_GET_AUTH_NUM_IF = "IF-DIS-MOB-UI5-001";
	/**
	 * Each name is sent as the if parameter and must come back in the reply. It also selects the
	 * URL path in DISUtil and the field parser in DISManager.
	 */
	public static final String DIS_STRING_VALUE_CONFIRM_AUTH_IF = "IF-DIS-MOB-UI5-002";

	// Real URL	
	public static final String DIS_STRING_VALUE_REAL_GET_AUTH_NUM = "/dis/v5/mobile_auth_req";
	public static final String DIS_STRING_VALUE_REAL_CONFIRM_AUTH = "/dis/v5/mobile_auth_confirm";
	

	
	/**
	 * Only 0000 is compared in code. Other values, such as 0030, are passed through in result and
	 * reason without an exception.
	 */
	public static final String DIS_STRING_TAG_RESULT_OK 	         = "0000";
	public static final String DIS_STRING_TAG_RESULT_CMD_ERROR    = "0002";
	public static final String DIS_STRING_TAG_RESULT_NOT_AUTH_NUM = "0030";
	public static final String DIS_STRING_TAG_RESULT_TIME_OUT     = "0031";
	public static final String DIS_STRING_TAG_RESULT_OVER_3TIMES  = "0032";
	
	
	public static final String DIS_STRING_TAG_INTERFACE                  = "if";
	public static final String DIS_STRING_TAG_PROTOCOL_VERSION           = "ver";
	public static final String DIS_STRING_TAG_STB_ID                     = "stb_id";
	public static final String DIS_STRING_TAG_MAC_ADDRESS                = "mac";
	
	public static final String DIS_STRING_TAG_UI_NAME                    = "ui_name";
	public static final String DIS_STRING_TAG_PRODUCT_ID                 = "pid";
	public static final String DIS_STRING_TAG_REQUEST_CODE               = "req_code";
	public static final String DIS_STRING_TAG_RESULT                     = "result";
	public static final String DIS_STRING_TAG_REASON                     = "reason";
	
	public static final String DIS_STRING_TAG_ENCODING_VALUE             = "enc_mobile_number";
	public static final String DIS_STRING_TAG_FIRST_ENCODING_REQ_VALUE   = "fir_ecrt_num";
	public static final String DIS_STRING_TAG_FIRST_ENCODING_VALUE       = "FIR_ECRT_NUM";
	/**
	 * Reply keys are uppercase, while the confirm request sends fir_ecrt_num in lowercase. JSON
	 * key lookups are case-sensitive, so these must match the reply exactly.
	 */
	public static final String DIS_STRING_TAG_SECOND_ENCODING_VALUE      = "SND_ECRT_NUM";
	
	public static final String DIS_STRING_TAG_MOBILE_AUTH_NUM            = "mob_auth_num";
	
	public static final String DIS_STRING_TAG_METHOD                     = "method";
	public static final String DIS_STRING_TAG_CLIENT_IP                  = "ClientIP";
	
	public static final String DIS_STRING_TAG_RESPONSE_FORMAT            = "response_format";
	public static final String DIS_STRING_TAG_REQUEST_DATE               = "req_date";
	
	public static final String DIS_STRING_TAG_CONTENT_URL                = "cnt_url";
	public static final String DIS_STRING_TAG_TRANSMISSION_TYPE          = "type";
	
	
	// Format 
	public static final String DIS_STRING_TAG_JSON_FORMAT                = "json";
	public static final String DIS_STRING_TAG_BSON_FORMAT                = "bson";
	

}
