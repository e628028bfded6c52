/*
 * String constants for SRPS messages: tag names, response format values, result codes, and eight
 * interface blocks from IF-SRPS-001 to IF-SRPS-008. Every interface block holds three linked
 * values, an IF id, a method name and a request path, and the path always ends in the method name,
 * so editing one of the three means checking the other two.
 */
package com.evtavik.google.tv.server.srps;

public class SSMSRPSData {

	/**
	 * Tag names; several equal the public field names of the holder classes, such as auth_seq,
	 * nick_nm and gubun, so a tag and its field match by spelling.
	 */
	public static final String SRPS_STRING_TAG_INTERFACE	= "IF";
	public static final String SRPS_STRING_TAG_PROTOCOL_VERSION	= "ver";	
	public static final String SRPS_STRING_TAG_USER_ID		= "user_id";
	public static final String SRPS_STRING_TAG_METHOD 		= "m";
	public static final String SRPS_STRING_TAG_RESPONSE_FORMAT = "response_format";
	public static final String SRPS_STRING_TAG_RESULT		= "result";
	public static final String SRPS_STRING_TAG_NICK_NM		= "nick_nm";
	public static final String SRPS_STRING_TAG_MMS_AGREE_YN	= "mms_agree_yn";
	public static final String SRPS_STRING_TAG_STB_ID		= "stb_id";
	public static final String SRPS_STRING_TAG_MOB_NO		= "mob_no";
	public static final String SRPS_STRING_TAG_TGT_MAC_ADDR	= "tgt_mac_addr";
	public static final String SRPS_STRING_TAG_TGT_STB_ID	= "tgt_stb_id";
	public static final String SRPS_STRING_TAG_PAIR_AGREE_YN = "pair_agree_yn";
	public static final String SRPS_STRING_TAG_AUTH_NO		= "auth_no";
	public static final String SRPS_STRING_TAG_AUTH_SEQ		= "auth_seq";
	public static final String SRPS_STRING_TAG_MAC_ADDR		= "mac_addr";
	public static final String SRPS_STRING_TAG_TGT_NICK_NM	= "tgt_nick_nm";	
	public static final String SRPS_STRING_TAG_REASON		= "reason";
	public static final String SRPS_STRING_TAG_GUBUN		= "gubun";
	public static final String SRPS_STRING_TAG_ID_UPDATE	= "id_update";
	/**
	 * Format names, paired by name with the response_format tag.
	 */
	public static final String SRPS_STRING_TAG_JSON_FORMAT	= "json";
	public static final String SRPS_STRING_TAG_BSON_FORMAT	= "bson";
	/**
	 * Result code strings to match against a reply's result field; they are text, so compare with
	 * equals rather than ==.
	 */
	public static final String SRPS_STRING_TAG_ALREADY_USER	= "MP-9009";
	public static final String SRPS_STRING_TAG_RESULT_OK	= "OK";
	public static final String SRPS_STRING_TAG_INVALID_AUTH	= "MP-9998";
	public static final String SRPS_STRING_TAG_NO_SENIOR	= "MP-9005";
	public static final String SRPS_STRING_TAG_NO_SENIOR_TMP = "MP-9008";
	public static final String SRPS_STRING_TAG_CHK_AUTH_TIMEOUT = "MP-9003";
	public static final String SRPS_STRING_TAG_DELETE_RESULT_OK = "NOK";
	
	
	/**
	 * reqAuth block; ID_UPDATE sits here and is the only value in any block beyond the three
	 * linked ones.
	 */
	public static final String SRPS_STRING_VALUE_REQ_AUTH	= "IF-SRPS-001";
	public static final String SRPS_STRING_VALUE_M_REQ_AUTH	= "reqAuth";
	public static final String SRPS_STRING_VALUE_FILEPATH_REQ_AUTH	= "/rps/v5/srps/senior-service/reqAuth";
	public static final String SRPS_STRING_VALUE_ID_UPDATE			= "RPS";
	
	/**
	 * waitChkAuth block, whose input class by name is SSMWaitCheckAuthInput, with camel-case
	 * fields authSeq and waitTime rather than tag spellings.
	 */
	public static final String SRPS_STRING_VALUE_WAIT_CHK_AUTH	= "IF-SRPS-002";
	public static final String SRPS_STRING_VALUE_M_WAIT_CHK_AUTH	= "waitChkAuth";
	public static final String SRPS_STRING_VALUE_FILEPATH_WAIT_CHK_AUTH	= "/rps/v5/srps/senior-service/waitChkAuth";
	
	public static final String SRPS_STRING_VALUE_CHK_AUTH	= "IF-SRPS-003";	
	public static final String SRPS_STRING_VALUE_M_CHK_AUTH	= "chkAuth";
	public static final String SRPS_STRING_VALUE_FILEPATH_CHK_AUTH	= "/rps/v5/srps/senior-service/chkAuth";
	
	/**
	 * waitAgree and chkAgree line up by name with SSMWaitAgreeInput and SSMCheckAgreeInput, both
	 * of which carry auth_seq.
	 */
	public static final String SRPS_STRING_VALUE_WAIT_AGREE	= "IF-SRPS-004";
	public static final String SRPS_STRING_VALUE_M_WAIT_AGREE	= "waitAgree";	
	public static final String SRPS_STRING_VALUE_FILEPATH_WAIT_AGREE	= "/rps/v5/srps/senior-service/waitAgree";
	
	public static final String SRPS_STRING_VALUE_CHK_AGREE	= "IF-SRPS-005";
	public static final String SRPS_STRING_VALUE_M_CHK_AGREE= "chkAgree";
	public static final String SRPS_STRING_VALUE_FILEPATH_CHK_AGREE	= "/rps/v5/srps/senior-service/chkAgree";
	
	public static final String SRPS_STRING_VALUE_CHANGE_USER_INFO	= "IF-SRPS-006";
	public static final String SRPS_STRING_VALUE_M_CHANGE_USER_INFO	= "changeUserInfo";
	public static final String SRPS_STRING_VALUE_FILEPATH_CHANGE_USER_INFO	= "/rps/v5/srps/senior-service/changeUserInfo";
	
	public static final String SRPS_STRING_VALUE_GET_USER_INFO	= "IF-SRPS-007";
	public static final String SRPS_STRING_VALUE_M_GET_USER_INFO	= "getUserInfo";
	public static final String SRPS_STRING_VALUE_FILEPATH_GET_USER_INFO	= "/rps/v5/srps/senior-service/getUserInfo";
	
	/**
	 * The last block uses etc as both its method name and its path segment.
	 */
	public static final String SRPS_STRING_VALUE_ETC	= "IF-SRPS-008";
	public static final String SRPS_STRING_VALUE_M_ETC	= "etc";
	public static final String SRPS_STRING_VALUE_FILEPATH_ETC	= "/rps/v5/srps/senior-service/etc";
	
    
}
