/*
 * Constants for a channel-license exchange. They cover a separator count and two separator
 * strings, the request values (method, protocol version, interface id and request path), a time
 * pattern, field tag names, and the result and error code strings.
 */
package com.evtavik.google.tv.server.license;

public class SSMLICData {
    public static final int LIC_INTEGER_VALUE_SPLIT_NUMBER_CHANNEL        = 3;

    public static final String LIC_STRING_VALUE_SPLIT_CHANNEL_ITEM     = ",";
    /**
     * The comma and the colon are separate separators, so code that splits with one must not be
     * handed the other.
     */
    public static final String LIC_STRING_VALUE_SPLIT_CHANNEL          = ":";
    public static final String LIC_STRING_VALUE_METHOD                 = "post";
    public static final String LIC_STRING_VALUE_PROTOCOL_VERSION       = "1.0";
    public static final String LIC_STRING_VALUE_REQUEST_LICENSE_CHANNEL_IF = "IF-IOS-LICENSE-UI5-001";
    public static final String LIC_STRING_VALUE_FILEPATH_EXIST_RIGTHS_CHANNEL = "/SIS/v5/chLicense.jsp";
    public static final String LIC_STRING_VALUE_DEFAULT_PREVIEW_CHANNEL   = "00000000000000";
    /**
     * The pattern runs year, month, day, hour, minute and second with no separators, fourteen
     * characters in all. The default preview value above has the same fourteen-character length.
     */
    public static final String LIC_STRING_VALUE_END_TIME_PATTERN   = "yyyyMMddHHmmss";


    public static final String LIC_STRING_TAG_CHANNEL_INFORMATION          = "channel_info";
    public static final String LIC_STRING_TAG_MAC_ADDRESS          = "mac_address";
    public static final String LIC_STRING_TAG_METHOD               = "method";
    public static final String LIC_STRING_TAG_STB_ID               = "stb_id";
    /**
     * These codes are strings, so an equals check counts leading zeros: "0000" does not match "0".
     */
    public static final String LIC_STRING_TAG_RESULT_OK                = "0000";
    public static final String LIC_STRING_ERROR_NOT_REGIST_STB_MAC      = "0018";
    public static final String LIC_STRING_ERROR_NOT_REGIST_STB_ID      = "0019";
    public static final String LIC_STRING_ERROR_UNREGIST      = "0038";
    /**
     * Unlike the four-digit codes above, this code carries a prefix, so a check that assumes four
     * digits will not match it.
     */
    public static final String LIC_STRING_ERROR_PERMISSION_DENIED      = "LIC-00033";



}
