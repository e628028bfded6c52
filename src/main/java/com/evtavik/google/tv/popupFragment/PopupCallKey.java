package com.evtavik.google.tv.popupFragment;

/**
 * String keys and enums shared by popup callers to pass data into a popup and read its result
 * back.
 */
public class PopupCallKey {
    // 출력할 팝업 타입 키
    final public static String DATA_INTEGER_POPUP_KEY = "POPUP_KEY";
    // 출력할 팝업 String 값
    final public static String DATA_STRING_POPUP_VALUE = "POPUP_STRING_VALUE";
    // 출력할 팝업 타입 객체에 대한 키
    final public static String DATA_OBJECT_POPUP_TYPE = "POPUP_TYPE";
    // 시리즈 정보 data 키
    final public static String DATA_OBJECT_INFO = "DATA_OBJECT_SERIES_INFO";
    // VOD Play Bundle
    final public static String DATA_OBJECT_PLAYBUNDLE = "DATA_OBJECT_PLAYBUNDLE";
    // 팝업에서 컨텐츠 실행할 요청 번들
    final public static String DATA_OBJECT_REQUEST_BUNDLE = "DATA_OBJECT_REQUEST_BUNDLE";
    // permission 팝업용 Code
    final public static String DATA_STRING_TYPE = "DATA_STRING_TYPE";
    // Popup 호출후 return 값
    final public static String DATA_OBJECT_POPUP_RETURN = "RETURN";
    // 실행할 Runnable
    final public static String DATA_OBJECT_REQUEST_RUNNABLE = "DATA_OBJECT_REQUEST_RUNNABLE";
    // 연령 코드
    final public static String DATA_OBJECT_RATING_CODE = "POPUP_RATING_CODE";
    // 메뉴참조 코드 정보 
    final public static String DATA_INTEGER_VOD_NEXT_POPUP_FROM_TYPE = "DATA_INTEGER_VOD_NEXT_POPUP_FROM_TYPE";
    // 미리보기 정보 
    final public static String DATA_INTEGER_PREVIEW_VOD_CUR_TIME = "DATA_INTEGER_PREVIEW_VOD_CUR_TIME";
    // 미리보기 정보
    final public static String DATA_INTEGER_NEXT_POSITION = "DATA_INTEGER_NEXT_POSITION";
    // 미리보기 정보
    final public static String DATA_STRING_VOD_NEXT_LEFT_BTN_TEXT = "DATA_STRING_VOD_NEXT_LEFT_BTN_TEXT";
    // 미리보기 정보 
    final public static String DATA_STRING_VOD_ENDING_TIME_SEC = "DATA_STRING_VOD_ENDING_TIME_SEC";
    // 퀵시리즈 실행리스너
    final public static String DATA_OBJECT_VOD_PLAY_NEXT_FAST_SERIES_LISTENER = "DATA_OBJECT_VOD_PLAY_NEXT_FAST_SERIES_LISTENER";
    // 실행할 Menu direct 정보
    final public static String DATA_OBJECT_REQUEST_MENU_DIRECT = "DATA_OBJECT_REQUEST_MENU_DIRECT";
    // 컨텐츠 정보 
    final public static String DATA_OBJECT_VOD_CONTENT_INFO = "DATA_OBJECT_VOD_CONTENT_INFO";
    // 컨텐츠 정보
    final public static String DATA_OBJECT_VOD_CORNER_PURCHASE_DATA = "DATA_OBJECT_VOD_CORNER_PURCHASE_DATA";
    // 어떤버튼을 눌렀을때
    public enum ePOPUP_INPUT_TYPE{
        NONE,
        RED_SHORTCUT,
        MINI_SYNOPSIS
    }
    // 팝업 리턴 종류
    public enum POPUP_RETURN {
        EXT,
        CONFIRM,
        CANCEL,
        REFRESH,
        BEFORE
    }

}
