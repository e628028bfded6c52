/*
 * Constants for the pairing screens. These are string status values, bundle keys, item count
 * limits, the default auth-number lifetime and numeric guide-type codes. The status and UI-type
 * groups are annotation types with SOURCE retention, so the annotations are dropped at compile
 * time. Their members are implicitly public static final constants that callers read as grouped
 * names.
 */
package com.evtavik.google.tv.fullFragment.pairing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PairingConst {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PAIRING_STATUS {
        String CANCEL = "CANCEL";
        String SUCCESS = "SUCCESS";
        String FAILED = "FAILED";
        String ERROR = "ERROR";
        String EMPTY = "EMPTY";
        String BACK_PRESS = "BACK_PRESS";
        String DISCONNECT_SUCCESS = "DISCONNECT_SUCCESS";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PAIRING_LINK_STATUS {
        /**
         * The LINK_ prefix keeps these values distinct from the plain CANCEL and SUCCESS strings
         * in PAIRING_STATUS.
         */
        String CANCEL = "LINK_CANCEL";
        String SUCCESS = "LINK_SUCCESS";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PAIRING_OPTION_SETTING_STATUS {
        /**
         * The OPTION_SETTING_ prefix likewise keeps these values distinct from the other status
         * groups.
         */
        String CANCEL = "OPTION_SETTING_CANCEL";
        String SUCCESS = "OPTION_SETTING_SUCCESS";
    }

    public static final int BTV_ITEM_MAX_SIZE_H = 4;
    public static final int BTV_ITEM_MAX_SIZE_L = 2;

    public static final String DATA_OBJECT_CONNECT_ITEM = "DATA_OBJECT_CONNECT_ITEM";
    /**
     * The key's value, DATA_STRING_BEFORE_TYPE, differs from the constant's name; senders and
     * readers must use the same string.
     */
    public static final String DATA_STRING_BEFORE_UI_TYPE = "DATA_STRING_BEFORE_TYPE";
    public static final String DATA_STRING_RESULT_NICKNAME = "DATA_STRING_RESULT_NICKNAME";

    /**
     * Kept as a string of seconds: 180 seconds is three minutes.
     */
    public static final String AUTH_NUMBER_DEFAULT_DURATION = "180";//기본 인증번호 유효시간(sec)

    /* 페어링 전 UI 타입 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PAIRING_FAMILY_BEFORE_UI
    {
        String MY_NICKNAME = "MY_NICKNAME";         // 내 별명 설정 UI
        String TARGET_NICKNAME = "TARGET_NICKNAME"; // 페어링할 기기의 별명을 나에게 보는 UI
        String PAIRING = "PAIRING";                 // 페어링 UI
        String DETAIL = "DETAIL";
        String DETAIL_FROM_ME = "DETAIL_FROM_ME";      // 내가 보낸 요청
        String DETAIL_TO_ME = "DETAIL_TO_ME";          // 상대가 보낸 요청
        String RECEIVER_CONFIRM_POPUP = "RECEIVER_CONFIRM_POPUP";  // 리시버 단말 수락/거절 Popup

    }

    /*BTV 안내 타입*/
    @Retention(RetentionPolicy.SOURCE)
    public @interface PAIRING_BTV_GUIDE_TYPE
    {
        /*번호 검색*/
        int  NUMBER = 10001;
        /*WIFI*/
        int  WIFI = 10002;
        /*페어링하는 사람 보기*/
        int  PERSON = 10003;

    }
}
