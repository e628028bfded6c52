/*
 * Holds shared HTTP constants (method names, encodings, custom header names, header tags, media
 * types), yes/no flags, MAC address layout and rating ages. Every member is public static final
 * and the class keeps no state. String and int constants set from literals are compile-time
 * constants that Java inlines into the classes that use them, so a changed value reaches a caller
 * only after that caller is recompiled.
 */
package com.evtavik.google.tv.server.config;

public class SSMServerData {
    // http common string value
    public static final String HTTP_STRING_VALUE_HTTP_GET_METHOD = "GET";
    public static final String HTTP_STRING_VALUE_HTTP_POST_METHOD = "POST";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_EUC_KR = "EUC-KR";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_UTF8 = "UTF-8";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_USASCII = "US-ASCII";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_REUSLT = "result";
    public static final String HTTP_STRING_VALUE_METHOD = "method";
    /**
     * An int, unlike most neighbours; 590 lies in the 5xx range, so generic HTTP clients treat a
     * response carrying it as a server failure.
     */
    public static final int HTTP_INTEGER_VALUE_GW_ERROR_STATUS_CODE = 590;     // 에러발생시 로깅키 http status code
    /**
     * Kept as a String: "0000" compared with equals stays distinct from "0", while parsing it to
     * an int would drop the leading zeros.
     */
    public static final String HTTP_STRING_VALUE_MSA_OK = "0000";
    public static final String HTTP_STRING_VALUE_TRACE = "IPTV";
    /**
     * 16 * 1024 = 16384, folded at compile time; it is an int count, not a string.
     */
    public static final int HTTP_STRING_MAX_BUFFER_SIZE = 16 * 1024;
    /**
     * A full Content-Type value with the charset parameter, unlike the bare application/json
     * constant below.
     */
    public static final String HTTP_STRING_JSON_CHARSET_UTF8 = "application/json;charset=utf-8";
    public static final String HTTP_STRING_X_HEADER_AUTH_INFO = "x-auth-info";
    public static final String HTTP_STRING_X_HEADER_DEVICE_INFO = "x-device-info";
    public static final String HTTP_STRING_X_HEADER_OS_INFO = "x-os-info";
    public static final String HTTP_STRING_X_HEADER_SERVICE_INFO = "x-service-info";
    public static final String HTTP_STRING_X_HEADER_DEVICE_IDENTIFIER  = "x-did-info";

    // http header field value
    public static final String HTTP_STRING_TAG_UUID = "UUID";
    public static final String HTTP_STRING_TAG_TIMESTAMP = "TimeStamp";
    public static final String HTTP_STRING_TAG_TRACE = "Trace";
    public static final String HTTP_STRING_TAG_CUST_ID = "Cust_ID";
    public static final String HTTP_STRING_TAG_CLIENT_ID = "Client_ID";
    public static final String HTTP_STRING_TAG_CLIENT_IP = "Client_IP";
    public static final String HTTP_STRING_TAG_CLIENT_MODEL = "Client_Model";
    public static final String HTTP_STRING_TAG_CLIENT_SWVER = "Client_SWVer";
    public static final String HTTP_STRING_TAG_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_STRING_TAG_ACCEPT = "Accept";
    public static final String HTTP_STRING_TAG_TOKEN = "Token";
    public static final String HTTP_STRING_TAG_AUTH_VAL = "Auth_Val";
    public static final String HTTP_STRING_TAG_API_KEY = "Api_Key";
    public static final String HTTP_STRING_APPLICATION_JSON_CONTENTS_TYPE = "application/json";
    public static final String HTTP_STRING_APPLICATION_BSON_CONTENTS_TYPE = "application/vnd.skb.bson";
    public static final String HTTP_STRING_APPLICATION_SKB_XML_CONTENTS_TYPE = "application/vnd.skb.sts+xml";
    public static final String HTTP_STRING_APPLICATION_XML_CONTENTS_TYPE = "application/xml";
    public static final String HTTP_STRING_TEXT_XML_CONTENTS_TYPE = "text/xml";
    public static final String HTTP_STRING_TEXT_HTML_CONTENTS_TYPE = "text/html";
    public static final String HTTP_STRING_IMAGE_JPEG_CONTENTS_TYPE = "image/jpeg";
    public static final String HTTP_STRING_IMAGE_PNG_CONTENTS_TYPE = "image/png";
    public static final String HTTP_STRING_AMS_APPLICATION_BSON_CONTENTS_TYPE = "application/bson";

    // common uppercase definition value
    public static final String COMMON_STRING_UPPERCASE_YES = "Y";
    public static final String COMMON_STRING_UPPERCASE_NO = "N";
    /**
     * The values are lowercase, so an exact equals check fails against "TRUE";
     * Boolean.parseBoolean accepts either case.
     */
    public static final String COMMON_STRING_UPPERCASE_TRUE = "true";
    public static final String COMMON_STRING_UPPERCASE_FALSE = "false";
    public static final String COMMON_STRING_VALUE_OK = "OK";

    /**
     * With the next two constants this describes a MAC address as 6 groups of 2 characters joined
     * by ":", e.g. AA:BB:CC:DD:EE:FF, giving 6*2 + 5 = 17 characters.
     */
    public static final String COMMON_STRING_VALUE_MAC_ADDRESS_DELIMITERS = ":";
    public static final int COMMON_INTEGER_VALUE_MAC_ADDRESS_ITEM_LEN = 2;
    public static final int COMMON_INTEGER_VALUE_MAC_ADDRESS_COUNT = 6;

    /**
     * Ages are strings and order lexically, so "7" sorts after "19"; compare them numerically only
     * after Integer.parseInt.
     */
    public static final String COMMON_STRING_VALUE_RATING_AGE_0 = "0";
    public static final String COMMON_STRING_VALUE_RATING_AGE_7 = "7";
    public static final String COMMON_STRING_VALUE_RATING_AGE_12 = "12";
    public static final String COMMON_STRING_VALUE_RATING_AGE_15 = "15";
    public static final String COMMON_STRING_VALUE_RATING_AGE_18 = "18";
    public static final String COMMON_STRING_VALUE_RATING_AGE_19 = "19";
}
