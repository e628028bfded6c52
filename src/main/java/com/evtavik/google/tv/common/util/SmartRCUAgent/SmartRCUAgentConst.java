/*
 * Defines the string constants for a request/response protocol: version and format values, sender
 * and receiver tags, field-name strings, one interface number and a set of join-source codes.
 * Every member is a compile-time String constant. None of them is computed or changed at runtime.
 */
package com.evtavik.google.tv.common.util.SmartRCUAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmartRCUAgentConst
{
    /**
     * Version value, a natural pair for the VER name below.
     */
    public static final String VER_5_0 = "5.0";
    public static final String RESPONSE_FORMAT_JSON = "json";

    public static final String RECEIVER_NPS = "NPS";
    public static final String SENDER_STB = "STB";

    public static final String HEADER = "header";
    public static final String BODY = "body";

    /**
     * These six names use the same spelling as the string fields of
     * SmartRCUAgentItem.SmartRCUAgentBase (if_no, receiver, response_format, sender, result,
     * reason).
     */
    public static final String IF_NO = "if_no";
    public static final String RECEIVER = "receiver";
    public static final String RESPONSE_FORMAT = "response_format";
    public static final String SENDER = "sender";
    public static final String SENDER_NAME = "sender_name";
    public static final String VER = "ver";
    public static final String PARAM = "param";
    public static final String RESULT = "result";
    public static final String REASON = "reason";

    public static final String AGREEMENT = "agreement";

    public static final String PAIRING_INFO = "pairing_info";
    public static final String PAIRING_OWNER = "pairing_owner";
    public static final String TIER_INFO = "tier_info";
    public static final String MUSER_NUM = "muser_num";

    public static final String USER_ID = "userid";
    public static final String USER_NAME = "user_name";

    public static final String HOST_DEVICEID = "host_deviceid";
    public static final String PAIRING_SESSIONID = "pairing_sessionid";
    public static final String AUTHCODE = "authcode";
    public static final String AUTHCODE_VALID_TIME = "authcode_valid_time";

    public static final String PAIRING_LIST = "pairing_list";
    public static final String PAIRING_DEVICEID = "pairing_deviceid";
    public static final String PAIRING_DEVICE_TYPE = "pairing_device_type";
    public static final String PAIRING_LIST_DEVICEID = "pairing_list_deviceid";
    public static final String PAIRING_DEVICE_MAC = "pairing_device_mac";
    public static final String PAIRING_TIME = "pairing_time";
    public static final String SERVICE_TYPE = "service_type";

    public static final String PAIRINGID = "pairingid";
    public static final String UPDATE_DATE  = "update_date";
    public static final String PURCHASE_LIST = "purchase_list";
    public static final String PURCHASE_LIST_INSDT = "purchase_list_insdt";
    public static final String PURCHASE_LIST_UPDDT = "purchase_list_upddt";
    public static final String UNLIMITED_VOD = "unlimited_vod";
    public static final String UNLIMITED_VOD_INSDT = "unlimited_vod_insdt";
    public static final String UNLIMITED_VOD_UPDDT = "unlimited_vod_upddt";
    public static final String REPRESENT_FLAG = "represent_flag";

    /**
     * Kept verbatim as an interface identifier; nothing in this class builds or parses it.
     */
    public static final String INTERFACE_PAIRING_SEQUENCE = "IF-NPS-502";

    /**
     * With SOURCE retention the annotation is not kept past compilation. Its members are
     * implicitly public static final String constants, so code reads them as plain values, for
     * example BTVCONNECTJOIN.WELCOME, rather than applying the annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BTVCONNECTJOIN
    {
        String CH_NUM = "tv-ch777-setting";
        String WELCOME = "tv-welcome";
        String ENDING_SYNOPSIS = "tv-esynop";
        String NUGU_BROWSER = "tv-nugu-browser";
        String NUGU = "tv-nugu";
        String GNB = "tv-gnb";
        String BANNER_BROWSER = "tv-ban-browser";
        String BANNER_POPUP = "tv-ban-popup";
        String NUGU_POPUP   = "tv-nugu-popup";
        String MY   = "tv-my-setting";
    }
}
