/*
 * Holds string and size constants for HTTP requests: content types, method names, header names,
 * header values and charset names. CommonHeader takes its header names and several fixed values
 * from here. Nothing is computed at runtime.
 */
package com.evtavik.navigator.networklib.restapi;

public class ServerConfig {
    public static final String HTTP_STRING_AMS_APPLICATION_BSON_CONTENTS_TYPE      = "application/bson";
    public static final String HTTP_STRING_APPLICATION_BSON_CONTENTS_TYPE      = "application/vnd.skb.bson";
    public static final String HTTP_STRING_APPLICATION_JSON_CONTENTS_TYPE      = "application/json";
    public static final String HTTP_STRING_APPLICATION_XML_CONTENTS_TYPE       = "application/xml";
    public static final String HTTP_STRING_APPLICATION_SKB_XML_CONTENTS_TYPE       = "application/vnd.skb.sts+xml";
    public static final String HTTP_STRING_TEXT_XML_CONTENTS_TYPE              = "text/xml";
    public static final String HTTP_STRING_TEXT_HTML_CONTENTS_TYPE             = "text/html";
    public static final String HTTP_STRING_IMAGE_PNG_CONTENTS_TYPE             = "image/png";
    public static final String HTTP_STRING_IMAGE_JPEG_CONTENTS_TYPE            = "image/jpeg";
    /**
     * CommonHeader sends this as both the Content-Type and the Accept value.
     */
    public static final String HTTP_STRING_JSON_CHARSET_UTF8                   = "application/json;charset=utf-8";

    public static final String HTTP_STRING_VALUE_HTTP_POST_METHOD              = "POST";
    public static final String HTTP_STRING_VALUE_HTTP_GET_METHOD               = "GET";

    /**
     * Value of the Trace header that CommonHeader adds to each request.
     */
    public static final String HTTP_STRING_VALUE_TRACE                         = "IPTV";

    /**
     * 16 * 1024 = 16384 bytes.
     */
    public static final int HTTP_STRING_MAX_BUFFER_SIZE                     = (16 * 1024);

    /**
     * CommonHeader sets Content-Type, Accept, Client_ID, Client_IP, Client_SWVer, Client_Model,
     * TimeStamp, Auth_Val, Token, Connection, Api_Key and Trace from these names; UUID and Cust_ID
     * are not among them.
     */
    public static final String HTTP_STRING_TAG_CONTENT_TYPE                = "Content-Type";

    public static final String HTTP_STRING_TAG_ACCEPT                      = "Accept";
    public static final String HTTP_STRING_TAG_UUID                        = "UUID";
    public static final String HTTP_STRING_TAG_CUST_ID                     = "Cust_ID";
    public static final String HTTP_STRING_TAG_CLIENT_ID                   = "Client_ID";
    public static final String HTTP_STRING_TAG_CLIENT_IP                   = "Client_IP";
    public static final String HTTP_STRING_TAG_CLIENT_SWVER                = "Client_SWVer";
    public static final String HTTP_STRING_TAG_CLIENT_MODEL                = "Client_Model";

    /**
     * In CommonHeader, TimeStamp and Auth_Val come from one formatted time, so the two headers
     * must stay consistent.
     */
    public static final String HTTP_STRING_TAG_TIMESTAMP                   = "TimeStamp";
    public static final String HTTP_STRING_TAG_AUTH_VAL                    = "Auth_Val";
    public static final String HTTP_STRING_TAG_TOKEN                       = "Token";
    public static final String HTTP_STRING_TAG_CONNECTION                  = "Connection";
    public static final String HTTP_STRING_TAG_API_KEY                     = "Api_Key";
    public static final String HTTP_STRING_TAG_TRACE                       = "Trace";

    /**
     * Lowercase x- header names; CommonHeader does not set any of them.
     */
    public static final String HTTP_STRING_X_HEADER_OS_INFO                = "x-os-info";
    public static final String HTTP_STRING_X_HEADER_DEVICE_INFO            = "x-device-info";
    public static final String HTTP_STRING_X_HEADER_DEVICE_IDENTIFIER      = "x-did-info";
    public static final String HTTP_STRING_X_HEADER_AUTH_INFO              = "x-auth-info";
    public static final String HTTP_STRING_X_HEADER_SERVICE_INFO           = "x-service-info";

    /**
     * CommonHeader sends Connection with this value on every request.
     */
    public static final String HTTP_STRING_VALUE_CONNECTION                = "close";
    /**
     * UTF-8, EUC-KR and US-ASCII are standard Java charset names, usable wherever a charset name
     * is expected.
     */
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_UTF8      = "UTF-8";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_EUC_KR    = "EUC-KR";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_USASCII   = "US-ASCII";
    public static final String HTTP_STRING_VALUE_STRING_ENCODING_REUSLT    = "result";

    public static final String HTTP_STRING_VALUE_METHOD                    = "method";

}
