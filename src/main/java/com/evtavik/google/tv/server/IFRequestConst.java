/*
 * Holds shared string constants for server requests: interface keys, request parameter values,
 * version and client codes, cipher and date-format settings, and nested code tables. Every member
 * is a public static final String, so callers use the values directly and no state is shared.
 */
package com.evtavik.google.tv.server;

public class IFRequestConst {

    /** Data Key. */
    public static final String IF_ME_023 = "IF-ME-023";
    public static final String IF_ME_024 = "IF-ME-024";
    public static final String IF_ME_026 = "IF-ME-026";
    public static final String IF_ME_036 = "IF-ME-036";

    /**
     * Interface keys for the EUXP requests, in the same dashed form as the ME keys above.
     */
    public static final String IF_EUXP_007 = "IF-EUXP-007";
    public static final String IF_EUXP_010 = "IF-EUXP-010";
    public static final String IF_EUXP_014 = "IF-EUXP-014";
    public static final String IF_EUXP_015 = "IF-EUXP-015";
    public static final String IF_EUXP_021 = "IF-EUXP-021";
    public static final String IF_EUXP_024 = "IF-EUXP-024";
    public static final String IF_EUXP_091 = "IF-EUXP-091";
    public static final String IF_EUXP_403 = "IF-EUXP-403";

    /**
     * The constant names do not follow the version inside the values: IF_SCSPRODUCT_501 holds a
     * UI510 key, and IF_SCSPRODUCT_013 holds a UI520 key.
     */
    public static final String IF_SCSPRODUCT_001 = "IF-SCS-PRODUCT-UI5-001";
    public static final String IF_SCSPRODUCT_013 = "IF-SCS-PRODUCT-UI520-013";
    public static final String IF_SCSPRODUCT_501 = "IF-SCS-PRODUCT-UI510-001";
    public static final String IF_SCSPAY_001 = "IF-SCS-PAYPERVIEW-UI5-001";
    public static final String IF_SCSPAY_002 = "IF-SCS-PAYPERVIEW-UI5-002";

    public static final String CODE_UTF = "UTF-8";
    public static final String NONE = "NONE";
    /**
     * Method and format values are lowercase literals, so any comparison against them is
     * case-sensitive.
     */
    public static final String METHOD_GET = "get";
    public static final String METHOD_POST = "post";
    public static final String FORMAT = "json";

    public static final String APP_TYPE = "UI520";
    public static final String COMMON_VERSION = "5.0";

    public static final String ME_APP_TYPE = "KA";
    public static final String ME_VERSION = "5.0";

    /**
     * Two versions of the same status method name, v1 and v3, for callers to choose between.
     */
    public static final String PSS_M_VALUE = "getPSSUserStatus_v1";
    public static final String PSS_M3_VALUE = "getPSSUserStatus_v3";

    /**
     * 예약된 상품 조회 API를 위한 COLCTN_TP_CD
     */
    public static final String ID_PACKAGE_NORMAL_TYPE = "20";

    /**
     * STRING Y
     */
    public static final String STRING_Y = "Y";

    /**
     * STRING N
     */
    public static final String STRING_N = "N";

    /**
     * STRING 1
     */
    public static final String STRING_1 = "1";

    /**
     * CSS STRING CSS_STRING_VALUE_VER
     */
    public static final String CSS_STRING_VALUE_VER = "5.2.2";

    /**
     * USS STRING USS_STRING_VALUE_FULL_FILE_PATH
     */
    public static final String USS_STRING_VALUE_FULL_FILE_PATH = "1";

    /**
     * USS STRING USS_STRING_VALUE_PARTIAL_FILE_PATH
     */
    public static final String USS_STRING_VALUE_PARTIAL_FILE_PATH = "2";

    /**
     * USS STRING USS_STRING_VALUE_UI_NAME_UHD_SMART_STB
     */
    public static final String USS_STRING_VALUE_UI_NAME_UHD_SMART_STB = "BTVWEBV541";

    /**
     * ATV POC 코드
     */
    public static final String ATV_POC_CODE = "BTVANDV530";

    /**
     * These client codes sit beside ATV_POC_CODE, and callers pick one per device or output type.
     */
    public static final String DEFAULT_POC_CODE = "BTVWEBV530";
    public static final String NORMAL_POC_CODE = "BTVUH2V500";
    public static final String SURROUND_POC_CODE = "BTVSURV531";

    /**
     * NPS STRING 'STB'
     */
    public static final String NPS_STRING_VALUE_SENDER = "STB";

    /**
     * NPS STRING 'NPS'
     */
    public static final String NPS_STRING_VALUE_RECEIVER = "NPS";

    /**
     * NPS STRING token
     */
    public static final String NPS_STRING_VALUE_PAIRING_TYPE = "token";

    /**
     * NPS STRING B
     */
    public static final String NPS_STRING_VALUE_SERVICE_TYPE = "B";

    /**
     * LIC STRING 1.0
     */
    public static final String LIC_VERSION = "1.0";
    public static final String WSCS_VERSION = "1.0";
    /**
     * Same "01" that the SCSPAY001 request sample gives for its synopsisType field.
     */
    public static final String WSCS_SYNOPSIS_TYPE = "01";
    public static final String BTV = "BTV";
    public static final String AES = "AES";
    public static final String RTSP = "RTSP";
    public static final String AES_KEY = "YOUR_AES_KEY";
    /**
     * A standard JCE transformation string: AES in CBC mode with PKCS5 padding. A cipher built
     * from it needs a 16-byte IV, and its output length is padded up to a multiple of 16 bytes.
     */
    public static final String CIPHER = "AES/CBC/PKCS5Padding";
    public static final String STB_HDCP_NONE = "HDCP_NONE";

    /**
     * Date-time patterns in SimpleDateFormat syntax. The first two differ only in the underscore
     * or space between date and time. NO_YEAR_DATE_FORMAT yields ten digits, from month through
     * second.
     */
    public static final String FULL_DATE_FORMAT_1 = "yyyy-MM-dd_HH:mm:ss";
    public static final String FULL_DATE_FORMAT_2 = "yyyy-MM-dd HH:mm:ss";
    public static final String NO_YEAR_DATE_FORMAT = "MMddHHmmss";

    /**
     * Sampling type codes, sent as the numeric strings "0" to "2".
     */
    public static class WSCS_SAMPLING_TYPE {
        public static final String NORMAL = "0";
        public static final String SAMPLING = "1";
        public static final String FREE = "2";
    }

    /**
     * Popup type codes, sent as strings. The values are not contiguous ("2" to "4" and "6" are
     * unused), so they cannot be treated as a dense index.
     */
    public static class WSCS_POPUP_TYPE {

        public static final String ALREADY_PURCHASED = "0";
        public static final String PURCHASING = "1";
        public static final String SAMPLING = "5";
        public static final String DUE_EXPIRED = "7";
        public static final String FREE = "8";
        public static final String RESERVED = "9";
        public static final String GIFT = "10";
    }
}
