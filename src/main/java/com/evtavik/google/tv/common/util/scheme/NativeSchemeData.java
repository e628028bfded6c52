package com.evtavik.google.tv.common.util.scheme;

public class NativeSchemeData {
    public static final String NATIVE_SCHEME = "native";    // native scheme 정의
    public static final String NATIVE_HOST_POPUP = "popup";    // 내부 페이지 주소 정의 :: 호스트
    public static final String NATIVE_HOST_SETTING = "setting";// 내부 페이지 주소 정의 :: 호스트
    public static final String NATIVE_KEY_POPUP = "menu";	// native url param key
    public static final String NATIVE_DATA_SEND_CONNECT_MOBILE_SMS_POPUP = "send_connect_mobile_sms_popup";// native url param data
    public static final String NATIVE_KEY_SETTING = "call_url";    // native url param key
    public static final String NATIVE_DATA_BTV037 = "btv037";    // native url param data
    public static final String NATIVE_DATA_BTV040 = "btv040";    // native url param data

}
