/*
 * String constants for NPS JSON messages: tag names used as keys in request and response
 * documents, and fixed values sent in them. NPSManager builds its request headers and bodies from
 * these constants, but reads response keys through equal string literals.
 */
package com.evtavik.google.tv.server.nps;

public class SSMNPSData
{
	/**
	 * Nps API에서 사용되는 TAG String
	 */
	public static final String NPS_STRING_TAG_HEADER                	= "header";
	public static final String NPS_STRING_TAG_BODY                  	= "body";
	/**
	 * Request header key that names the interface; parseResponseMessage checks the response's
	 * "if_no" against the name that was sent, ignoring case.
	 */
	public static final String NPS_STRING_TAG_INTERFACE					= "if_no";
	/**
	 * Response header key; "0000" means success.
	 */
	public static final String NPS_STRING_TAG_RESULT                	= "result";
	public static final String NPS_STRING_TAG_PROTOCOL_VERSION      	= "ver";
	public static final String NPS_STRING_TAG_RECEIVER	  				= "receiver";
	public static final String NPS_STRING_TAG_SENDER	  				= "sender";
	/**
	 * Push target, filled from the caller's receivePairingID.
	 */
	public static final String NPS_STRING_TAG_RECEIVE_PAIRINGID     	= "receive_pairingid";
	/**
	 * Sent as "" in push requests and as "B" in token requests.
	 */
	public static final String NPS_STRING_TAG_SERVICE_TYPE 				= "service_type";
	public static final String NPS_STRING_TAG_SEND_DEVICEID            	= "send_deviceid";
	/**
	 * Carries NPS_STRING_VALUE_SEND_IF_NO in push requests.
	 */
	public static final String NPS_STRING_TAG_SEND_IF_NO				= "send_if_no";
	public static final String NPS_STRING_TAG_SENDER_NAME				= "sender_name";
	public static final String NPS_STRING_TAG_SEND_TIME  				= "send_time";
	public static final String NPS_STRING_TAG_MESSAGE 					= "message";
	/**
	 * Read from the response header only when the result is not "0000".
	 */
	public static final String NPS_STRING_TAG_REASON 					= "reason";
	public static final String NPS_STRING_TAG_VALUE 					= "value";
	/**
	 * Sent as an empty string in push requests.
	 */
	public static final String NPS_STRING_TAG_NVALUE 					= "nvalue";
	/**
	 * Push-request hash: SHA-256 of NPS_STRING_VALUE_SP followed by the message.
	 */
	public static final String NPS_STRING_TAG_SC 						= "sc";
	
	public static final String NPS_STRING_TAG_PAIRING_TYPE          	= "pairing_type";
	public static final String NPS_STRING_TAG_PAIRING_SUBTYPE       	= "pairing_subtype";
    /**
     * The token request fills both the guest and the host device ID with the same STB ID.
     */
    public static final String NPS_STRING_TAG_GUEST_DEVICEID        	= "guest_deviceid";
    public static final String NPS_STRING_TAG_HOST_DEVICEID         	= "host_deviceid";
    /**
     * Token requests set this to "json", the same text as NPS_STRING_TAG_JSON_FORMAT.
     */
    public static final String NPS_STRING_TAG_RESPONSE_FORMAT			= "response_format";
    /**
     * Read from the response body on a "0000" result for IF-NPS-551; a missing key gives "".
     */
    public static final String NPS_STRING_TAG_PAIRING_TOKEN				= "pairing_token";		
	
    public static final String NPS_STRING_TAG_HOME_SCREEN_TYPE			= "home_screen_type";
    public static final String NPS_STRING_TAG_HOME_SCREEN_PLAY			= "home_screen_play";
    public static final String NPS_STRING_TAG_COACH_MARK				= "yn_coach_mark_active";
    public static final String NPS_STRING_TAG_STB_ID					= "stb_id";
    public static final String NPS_STRING_TAG_STB_MODEL					= "stb_model";
    public static final String NPS_STRING_TAG_STB_VERSION				= "stb_version";
    public static final String NPS_STRING_TAG_GROUP_ID					= "group_id";
    public static final String NPS_STRING_TAG_DEFAULT_CHANNEL			= "default_ch";
    public static final String NPS_STRING_TAG_LIC_POLLING_TIME			= "license_polling_yn_polling_time";
    public static final String NPS_STRING_TAG_MAC_ADDRESS				= "stb_mac";
    
    public static final String NPS_STRING_TAG_YN_APPLY					= "yn_apply";
    public static final String NPS_STRING_TAG_YN_SUBTITLES				= "yn_subtitles";
    public static final String NPS_STRING_TAG_YN_AUTO_REBOOT			= "yn_auto_reboot";
    public static final String NPS_STRING_TAG_PSS_POLLING_TIME			= "pss_polling_yn_polling_time";
    public static final String NPS_STRING_TAG_RWS_POLLING_TIME			= "rws_polling_time";
    public static final String NPS_STRING_TAG_TRA_URL					= "trs_sending_vip";
    public static final String NPS_STRING_TAG_TRS_SENDING_TIME			= "trs_sending_time";
    public static final String NPS_STRING_TAG_USER_AGREE				= "user_agree_info";
    public static final String NPS_STRING_TAG_AUTO_HOME_RETURN			= "auto_home_return";
    public static final String NPS_STRING_TAG_ADULT_MENU_DISPLAY_POLICY	= "adult_menu_display_policy";
    public static final String NPS_STRING_TAG_YN_FAMILY_EARPHONE		= "yn_family_earphone";
    public static final String NPS_STRING_TAG_YN_VIDEO_DESC				= "yn_video_desc";
    public static final String NPS_STRING_TAG_YN_CATCH_UP				= "yn_catchup";
    public static final String NPS_STRING_TAG_YN_BPOINT_DEDUCT			= "yn_bpoint_deduct";
    public static final String NPS_STRING_TAG_VIRTUAL_CHANNEL			= "virtual_channel_yn";
    public static final String NPS_STRING_TAG_YN_CAPTION				= "yn_caption";
    public static final String NPS_STRING_TAG_CH_CHOICE					= "ch_choice";
    public static final String NPS_STRING_TAG_YN_SERIES_PLAY			= "yn_series_play";
    public static final String NPS_STRING_TAG_YN_AUTO_SLEEP				= "yn_auto_sleep";
    public static final String NPS_STRING_TAG_CTS_REQ_BOARD_URL			= "cts_req_board_url";
    public static final String NPS_STRING_TAG_YN_IPTV_CH_INFO			= "yn_iptv_ch_info";
    public static final String NPS_STRING_TAG_BSON_FORMAT   			= "bson";
    public static final String NPS_STRING_TAG_JSON_FORMAT				= "json";
    public static final String NPS_STRING_TAG_FULL_MENU					= "remote_hotkey_fullmenu";
    public static final String NPS_STRING_TAG_TV_MENU					= "remote_hotkey_vodtv";
    public static final String NPS_STRING_TAG_MOVIE_MENU				= "remote_hotkey_movie";
    public static final String NPS_STRING_TAG_SHOPPING					= "remote_hotkey_bshopping_type";
    

	/**
	 * Nps API에서 사용되는 값 String
	 */
    public static final String NPS_STRING_VALUE_PROTOCOL_VERSION        = "5.0";
    /**
     * Both requests built by NPSManager send NPS_STRING_VALUE_PROTOCOL_VERSION in "ver", not this
     * value.
     */
    public static final String NPS_STRING_VALUE_PROTOCOL_VERSION_NEW	= "5.2.3";
    /**
     * Receiver value placed in the header of both requests.
     */
    public static final String NPS_STRING_VALUE_RECEIVER                = "NPS";
    /**
     * Sent as if_no in push requests; NPSManager also uses the same text as a literal for URL
     * lookup and response matching.
     */
    public static final String NPS_STRING_VALUE_REQUEST_SEND_PUSH  		= "IF-NPS-523";
    /**
     * Sent as if_no in token requests and matched in the same way as the push value above.
     */
    public static final String NPS_STRING_VALUE_REQUEST_MMS_TOKEN  		= "IF-NPS-551";
    /**
     * Value of send_if_no in push requests.
     */
    public static final String NPS_STRING_VALUE_SEND_IF_NO 				= "NPS_021";
    /**
     * Sender value, placed only in token-request headers.
     */
    public static final String NPS_STRING_VALUE_SENDER          		= "STB";
	public static final String NPS_STRING_VALUE_UI_NAME					= "NEXTUI";
	/**
	 * Prefix hashed together with each push message to form the sc field.
	 */
	public static final String NPS_STRING_VALUE_SP						= "NPS_SHARED_SECRET_PLACEHOLDER";
	public static final String NPS_STRING_VALUE_FILEPATH_SEND_PUSH		= "/nps/v5/reqSendPushMessage";
	public static final String NPS_STRING_VALUE_FILEPATH_MMS_TOKEN		= "/nps/v5/reqToken";

    public static final String NPS_STRING_VALUE_ALL_MENU				= "fullmenu";
    public static final String NPS_STRING_VALUE_MY_BTV					= "mybtv";
    public static final String NPS_STRING_VALUE_DEFAULT_CHANNEL_INFO	= "-1";
}
