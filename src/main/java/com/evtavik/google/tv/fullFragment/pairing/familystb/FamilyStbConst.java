package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.graphics.Rect;

import com.evtavik.google.tv.common.util.AndroidUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shared keys, codes and sizes for the family set-top-box screens. Bundle keys are matched by
 * their string values, so the putters and getters must use the same constant.
 */
public class FamilyStbConst
{
    /** 연결 과정 | 변경 과정 구분 Key */
    public static final String DATA_DETAIL_INFO_FROM = "DATA_DETAIL_INFO_FROM";
    /** 기기설정 화면에서 넘어온 값 */
    public static final String DATA_DEVICES_INFO_FROM_SENDER = "DATA_DEVICES_INFO_FROM_SENDER";
    /** 선택된 상세 정보 값 */
    public static final String DATA_DETAIL_INFO_OBJECT = "DATA_DETAIL_INFO_OBJECT";
    /** 연결할 단말기 정보 */
    public static final String DATA_CONNECT_INFO_OBJECT = "DATAP_CONNECT_INFO_OBJECT";
    /** 단말기 목록 List */
    public static final String DATA_DEVICES_INFO_OBJECT = "DATA_DEVICES_INFO_OBJECT";
    /** 수정한 단말기 정보 */
    public static final String DATA_MODIFY_RESULT_OBJECT = "DATA_MODIFY_RESULT_OBJECT";
    /** 변경 구분 BOOLEAN */
    public static final String DATA_MODIFY_TYPE = "DATA_MODIFY_BOOLEAN";
    /** 변경 성공 유무 BOOLEAN */
    public static final String DATA_MODIFY_BOOLEAN = "DATA_MODIFY_BOOLEAN";
    /** 대표 가상 채널 번호*/
    public static final String DATA_VIRTUAL_CHANNEL_DCA_NUMBER = "DATA_VIRTUAL_CHANNEL_DCA_NUMBER";
    /** 연결 시작 결과 */
    public static final String DATA_CONNECT_RESULT_OBJECT = "DATA_CONNECT_RESULT_OBJECT";
    /** 기기설정인지 아닌지 Boolean 값 */
    public static final String DATA_BOOLEAN_SELECT_PARENT_INDEX = "DATA_BOOLEAN_SELECT_PARENT_INDEX";
    /** DATA_PRESET_OBJECT */
    public static final String DATA_PRESET_OBJECT = "DATA_PRESET_OBJECT";// 현재 선물 보내기 단말이 서비스 이용 동의 여부
    /**
     * The values of these keys are read only as strings here. Changing a value breaks any bundle
     * written with the old one.
     */
    public static final String DATA_SERVICE_OK_BOOLEAN = "DATA_SERVICE_OK_BOOLEAN";
    /** SMS 수신 알림 연결 번호 */
    public static final String DATA_SMS_ALARM_BOOLEAN = "DATA_SMS_ALARM_BOOLEAN";

    /** 연결 Text Spannable Text */// 화면을 이탈하시면 연결이 자동 취소 됩니다. 연결이 완료될 때까지 기다려 주세요.
    public static final String CONNECTING_SPANNABLE_TEXT = "\ud654\uba74\uc744 \uc774\ud0c8\ud558\uc2dc\uba74 \uc5f0\uacb0\uc774 \uc790\ub3d9 \ucde8\uc18c \ub429\ub2c8\ub2e4. \uc5f0\uacb0\uc774 \uc644\ub8cc\ub420 \ub54c\uae4c\uc9c0 \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.";
    /** 닉네임 Text Spannable Text */// 변경 완료
    public static final String MODIFY_NICKNAME_SPANNABLE_TEXT = "\ubcc0\uacbd \uc644\ub8cc";
    /** 가상 채널 번호 Text | "가족 셋톱박스 연결"*/
    public static final String VIRTUAL_CHANNEL_FAMILY_STB_SPANNABLE_TEXT = "\uac00\uc871 \uc14b\ud1b1\ubc15\uc2a4 \uc5f0\uacb0";
    /** SMS 수신 알림 연결 번호 Text*/// 로 시청 현황 알림을 받고 계십니다.
    public static final String SMS_ALARM_PHONE_NUMBER_SPANNABLE_TEXT = "\ub85c \uc2dc\uccad \ud604\ud669 \uc54c\ub9bc\uc744 \ubc1b\uace0 \uacc4\uc2ed\ub2c8\ub2e4.";


    /** 가이드 Text Spannable Text */// 만 58세 이상
    public static final String GUIDE_SPANNABLE_TEXT_OVER_58 = "\ub9cc 58\uc138 \uc774\uc0c1";
    /** 가이드 Text Spannable Text */// B tv 효 요금제
    public static final String GUIDE_SPANNABLE_TEXT_HYO_PRODUCT = "B tv \ud6a8 \uc694\uae08\uc81c";

    /** 연결 가이드 첫 번째 동의 내용 | 1. VOD 선물 수신/발신 동의*/
    public static final String CONTENTS_SPANNABLE_TEXT_FIRST = "1. VOD \uc120\ubb3c \uc218\uc2e0/\ubc1c\uc2e0 \ub3d9\uc758";
    /** 연결 가이드 두 번째 동의 내용 | 2. 수신선물 시청 알림 동의 (휴대폰 문자메세지 알림)*/
    public static final String CONTENTS_SPANNABLE_TEXT_SECOND = "2. \uc218\uc2e0\uc120\ubb3c \uc2dc\uccad \uc54c\ub9bc \ub3d9\uc758 (\ud734\ub300\ud3f0 \ubb38\uc790\uba54\uc2dc\uc9c0 \uc54c\ub9bc)";

    /** 연결 시작 | 변경 선택 구분 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CONNECT_GUBUN
    {
        /**
         * The server gubun codes are sent as two-digit strings, not numbers.
         */
        String WAITNG = "01";
        String CANCEL = "02";
    }
    /** 변경 선택 분기 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DEVICE_INFO_MODIFY
    {
        /**
         * Sent as the modify-type selector for the device-info edit branches. The values must
         * match what the server expects.
         */
        String NICKNAME = "01";
        String PHONE = "02";
        String DISCONNECT = "03";
    }
    /**
     * The popup type ids fall in the 6000 range, and the device-info list types in the 7000 range,
     * so the two sets of codes do not overlap.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface POPUP_TYPE
    {
        // 성공 완료
        int CONNECT_COMPLETED = 6000;
        // 연결요청 취소
        int CONNECT_CANCELED = 6001;
        // 연결요청 확인
        int CONNECT_CONFIRM = 6002;
        // 연결하는 중
        int CONNECTING = 6003;
        // 연결해지 확인
        int DISCONNECT = 6004;
    }

    /**
     * TO_ME is 7002 and FROM_ME is 7001. The numbering does not follow the order in which they are
     * declared.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DEVICES_INFO_TYPE
    {
        // 내가 보낸 목록
        int TO_ME = 7002;
        // 내가 받은 목록
        int FROM_ME = 7001;
    }
    // 단말기 정보 기존 단말기 정보 리스트 크기
    public static final Rect DEVICES_INFO_LIST_CLOSED_RECT = new Rect(0, 0, AndroidUtil.changeDP2Pixel(700), AndroidUtil.changeDP2Pixel(124));
    // 단말기 정보 펼쳐지는 리스트 크기
    public static final Rect DEVICES_INFO_LIST_EXPANDED_RECT = new Rect(0, 0, AndroidUtil.changeDP2Pixel(700), AndroidUtil.changeDP2Pixel(186));
    // 단말기 정보 펼쳐지는 리스트 아이템 갯수
    public static final int DEVICES_INFO_LIST_SPAN_COUNT = 5;
}
