package com.evtavik.google.tv.fullFragment.stoa.vcs;

import android.os.Message;

/**
 * Event type codes passed to processMessage; each value must stay unique because the receiver
 * switches on it.
 */
public interface CommerceClientCallback {         //VCS에서 넘어오는 이벤트타입

    public static final int NONE = 0;

    public static final int IF_STOA_UI_004 = 1;       //비디오 정지
    public static final int IF_STOA_UI_005 = 2;       //VOD채널 시작
    public static final int IF_STOA_UI_011 = 3;       //동영상 시작요청(T커머스
    public static final int IF_STOA_UI_012 = 4;       //동영상 시작요청
    public static final int IF_STOA_UI_006 = 5;       //동영상 종료요청
    public static final int IF_STOA_UI_017 = 6;       //VCS 동영상윈도우 크기변경 요청
    public static final int IF_STOA_UI_007 = 7;       //VCS 동영상윈도우Visible 요청
    public static final int IF_STOA_UI_018 = 8;       //VCS 동영상윈도우Invisible 요청
    public static final int IF_STOA_UI_001 = 9;       //채널 LIST가져오기

    public static final int IF_STOA_UI_014 = 10;      //STOA에서 보내주는 상품 이미지 display 요청
    public static final int IF_STOA_UI_008 = 11;      //HEATH 체크 응답
    public static final int IF_STOA_UI_002 = 12;      //사용중인 STB정보 요청
    /**
     * Values are not contiguous and not in name order, so pick a new code by checking every
     * existing value, not by incrementing the last one.
     */
    public static final int IF_STOA_UI_010 = 16;      //MEDIA 재생요청
    public static final int LAUNCH_CS_INFO = 17;

    public static final int IF_STOA_UI_016 = 20;  /**< CS WEB HEATH 체크 응답 **/
    public static final int IF_STOA_UI_019 = 31; //특정 채널과 동일한지 여부 확인
    public static final int IF_STOA_UI_009 = 18;  /** VCS로 인해 floating 화면 resize/display/dismiss 로 처리필요 **/
    public static final int IF_STOA_CONNECTION_INFO = 30;
    public static final int IF_STOA_RECONNECT = 40;
    /**
     * The event type is read from the Message; implementations are expected to dispatch on the
     * constants above.
     */
    public abstract void processMessage(Message msg);

}
