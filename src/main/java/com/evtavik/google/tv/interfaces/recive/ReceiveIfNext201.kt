/*
 * Parses a MOVE_NATIVE_MENU request naming a native menu to open. createInfo builds Info from the
 * check data only on a SUCCESS check result and returns null otherwise. Info turns the "menuId"
 * string into a MenuId constant by exact name, and also reads pairingSubtype and keepWebHistory.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject

class ReceiveIfNext201 :
    ReceiveCommon<ReceiveIfNext201.Info> {
    constructor(obj: JSONObject?) : super(obj) {}

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.MOVE_NATIVE_MENU

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if(resultData == eReceiveCheckData.SUCCESS)
            Info(
                resultData.data
            )
        else null
    }

    /**
     * The trailing numbers match each constant's ordinal (NONE is 0, EDIT_PROFILE is 37), but
     * parsing uses valueOf on the name, so the page must send the name. Renaming a constant breaks
     * pages that send the old name, while reordering changes only the ordinals.
     */
    enum class MenuId {
        NONE,
        SETTING,                            // = 1;                //설정 - 메인화면
        SETTING_SYSTEM,                     // = 2;          //설정 - 시스템 설정
        SETTING_CONNECTION_OKSUSU,          // = 3;              //설정 - 연결 설정 -> 수수기기 연결
        SETTING_CONNECTION_BTV_PLUS,        // = 4;            //설정 - 연결 설정 -> BTV PLUS
        SETTING_CONNECTION_BLUE_TOOTH,      // = 5;          //설정 - 연결 설정 -> 블루투스
        SETTING_CONNECTION_NUGU,            // = 6;                //설정 - 연결 설정 -> NUGU
        SETTING_CONNECTION_SMART_HOME,      // = 7;          //설정 - 연결 설정 -> 스마트 홈
        SETTING_AUTHENTICATION,             // = 8;               //설정 - 인증
        SETTING_CHILD_LIMIT,                // = 9;                  //설정 - 자녀 인증
        SETTING_USER_CUSTOMIZE,             // = 10;              //설정 - 사용자 편의 설정
        SETTING_KIDS_ZONE,                  // = 11;                   //설정 - 키즈존
        SETTING_LIVE_CHANNEL,               // = 12;                 //설정 - 실시간 채널
        SETTING_SOUND,                      // = 13;                        //설정 - 소리
        SETTING_FAVORITE_CHANNEL,           // = 14;              //설정 - 즐겨찾는 채널 편성
        SETTING_NUGU_SERVICE_AGREE,         // = 15;            //설정 - 누구 설정 -> 서비스 이용동의
        SETTING_CONNECT_NUGU_MOBILE,        // = 16;               //설정 - NUGU 설정 -> 모바일폰 연결
        SETTING_NUGU_HELP,                  // = 17;                    //설정 - NUGU호출어 사용법 설정 -> 동영상 도움말
        SETTING_USE_VOICE_COMMAND,          // = 18;
        //음성명령으로 설정

        SETTING_GOOGLE_SETTING,             // = 19;                //구글 설정

        SETTING_NUGU_HELP_POPUP,            // = 20;          //NUGU Popup
        SETTING_CONNECTION_KIDS_MOBILE,     // = 21;         //설정 - 연결 설정 -> 어린이모드 편성을 위한 모바일 연결
        SETTING_FAMILY_SETTOP_INFO,         // = 22;
        SETTING_CONNECT_FAMILY_SETTOP,      // = 23;
        SETTING_FAMILY_GALLERY,             // = 24;                       //가족 갤러리
        SETTING_USER_CUSTOMIZE_START_SCREEN, // = 25;

        MULTI_VIEW,                         // = 26;                            //멀티뷰
        MULTI_VIEW_SETTING,                 // = 27;
        ANDROID_SETTING,                    // = 28;                    //안드로이드 > 설정
        NOTIFICATION,                       // = 29;                          //알림
        SEND_CONNECT_MOBILE_SMS_POPUP,      // = 30;       //모바일 연결 POPUP 발송
        FAMILY_ALBUM_GUIDE,                 // = 31;                  //가족갤러리 게스트 팝업

        SETTING_CONNECT_ALBERT,             // = 32;
        ADD_PROFILE,                        // = 33; //프로파일 추가팝업
        CHANGE_PROFILE_NICK_NAME,           // = 34;
        SUGGEST_CHANNEL,                    // = 35;
        ANDROID_NOTI_SETTING,               // = 36;
        EDIT_PROFILE,                       // = 37;                    //프로파일 수정
    }

    inner class Info(jsonObject: JSONObject?) {
        /**
         * Stays NONE whenever "menuId" is missing or is not an exact, case-sensitive constant
         * name.
         */
        var menuId: MenuId = MenuId.NONE
        var pairingSubtype: String?
        var keepWebHistory: Boolean = false

        init {
            try{
                // The "" default makes a missing key fail valueOf the same way as an unknown name.
                // Example: "SETTING_SOUND" gives SETTING_SOUND, while "13" or "setting_sound"
                // throws IllegalArgumentException, which is caught and printed, leaving NONE.
                val menuIdString = ReceiveParser.getJSONString(jsonObject, "menuId", "");
                menuId = MenuId.valueOf(menuIdString)

            }catch(e:java.lang.Exception){
                e.printStackTrace()
            }
            // Read after the try block, so a bad menuId does not stop these two fields from being
            // filled; keepWebHistory is false unless the data says true.
            pairingSubtype = ReceiveParser.getJSONString(jsonObject,  "pairingSubtype", null)
            keepWebHistory =
                ReceiveParser.getJSONBoolean(jsonObject, "keepWebHistory", false)
        }
    }
}
