/*
 * Parses a native menu-navigation request; the shared header check must match REQUEST,
 * MENU_NAVIGATION_NATIVE and CONTENTS.NONE before the DATA object becomes an IF201Info. menuId is
 * turned from a string into a MenuId by a case-insensitive lookup. fromMenu is kept as the raw
 * string, and keepWebHistory follows the parser's flag rules. MenuId and MenuType each pair their
 * constants with wire strings equal to the constant names and provide a private lookup that falls
 * back to NONE. FromMenu only groups the known source strings as compile-time constants.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * info resolves to null when the header check fails, so callers must test it before reading any
 * menu field.
 */
public class ReceiveSTBV5IF201 extends ReceiveCommon<ReceiveSTBV5IF201.IF201Info> {

    /**
     * Each constant carries a wire string identical to its own name. get compares against that
     * string, not the ordinal, so changing a value changes which text is accepted for that
     * constant.
     */
    public enum MenuId {
        /**
         * 아무런 일도 하지 않는다.
         */
        NONE("NONE"),
        /**
         * 셋탑설정 화면으로 이동한다.
         */
        SETTING_SYSTEM("SETTING_SYSTEM"),
        /**
         * 셋탑설정 > 오수수 연결 관리
         */
        SETTING_CONNECTION_OKSUSU("SETTING_CONNECTION_OKSUSU"),
        /**
         * 셋탑설정 > BTV+ 연결 관리
         */
        SETTING_CONNECTION_BTV_PLUS("SETTING_CONNECTION_BTV_PLUS"),
        /**
         * 셋탑설정 > 블루투스 원격 제어 설정
         */
        SETTING_CONNECTION_BLUE_TOOTH("SETTING_CONNECTION_BLUE_TOOTH"),
        /**
         * 셋탑설정 > 누구 연계 설정
         */
        SETTING_CONNECTION_NUGU("SETTING_CONNECTION_NUGU"),
        /**
         * 셋탑설정 > 스마트홈단말기 연결 관리
         */
        SETTING_CONNECTION_SMART_HOME("SETTING_CONNECTION_SMART_HOME"),
        /**
         * 셋탑설정 > 서비스 이용내역 확인 (시청 내역 보기)
         */
        SETTING_AUTHENTICATION("SETTING_AUTHENTICATION"),
        /**
         * 셋탑설정  > 시청제한 설정
         */
        SETTING_CHILD_LIMIT("SETTING_CHILD_LIMIT"),
        /**
         * 셋탑설정 > 사용자 환경 설정
         */
        SETTING_USER_CUSTOMIZE("SETTING_USER_CUSTOMIZE"),


        /**
         * Has no doc comment. Like the others, its value equals its name, so a menuId of
         * "setting_kids_zone" in any letter case resolves here.
         */
        SETTING_KIDS_ZONE("SETTING_KIDS_ZONE"),

        /**
         * 셋탑설정 > 실시간 채널 관리
         */
        SETTING_LIVE_CHANNEL("SETTING_LIVE_CHANNEL"),
        /**
         * 셋탑설정 > 영상/음향 설정으로 이동
         */
        SETTING_SOUND("SETTING_SOUND"),
        /**
         * 셋탑설정 > 즐겨찾기 설정으로 이동
         */
        SETTING_FAVORITE_CHANNEL("SETTING_FAVORITE_CHANNEL"),
        /**
         * 셋탑설정 > 누구 서비스 이용 동의 UI와 누구 서비스 환경 설정 UI로 이동한다.
         */
        SETTING_NUGU_SERVICE_AGREE("SETTING_NUGU_SERVICE_AGREE"),
        /**
         * 셋탑설정 > 누구 스마트폰 연결 UI로 이동한다.
         */
        SETTING_CONNECT_NUGU_MOBILE("SETTING_CONNECT_NUGU_MOBILE"),
        /**
         * 셋탑설정 > 누구 음성 명령 가이드 UI로 이동한다.
         */
        SETTING_NUGU_HELP("SETTING_NUGU_HELP"),
        /**
         * 셋탑설정 > 음성 명령 사용 설정 UI로 이동한다.
         */
        SETTING_USE_VOICE_COMMAND("SETTING_USE_VOICE_COMMAND"),
        /**
         * 셋탑설정 > Google 설정
         */
        SETTING_GOOGLE_SETTING("SETTING_GOOGLE_SETTING"),
        /**
         * Has its own branch in get, checked after SETTING_GOOGLE_SETTING. Every value is a
         * distinct name, so the order of the checks never changes which constant matches.
         */
        SETTING_NUGU_HELP_POPUP("SETTING_NUGU_HELP_POPUP"),

        /**
         * 셋탑설정 > 키즈모드 장치 설정
         */
        SETTING_CONNECTION_KIDS_MOBILE("SETTING_CONNECTION_KIDS_MOBILE"),

        /**
         * 셋탑설정 > "패밀리 연결" , "셋탑 정보 확인"
         */
        SETTING_FAMILY_SETTOP_INFO("SETTING_FAMILY_SETTOP_INFO"),
        /**
         * 셋탑설정 > "패밀리 연결"
         */
        SETTING_CONNECT_FAMILY_SETTOP("SETTING_CONNECT_FAMILY_SETTOP"),
        /**
         * 패밀리 앨범메뉴 > 우리 가족 사진
         */
        SETTING_FAMILY_GALLERY("SETTING_FAMILY_GALLERY"),
        /**
         * 패밀리앨범 사용자 환경 설정
         */
        SETTING_USER_CUSTOMIZE_START_SCREEN("SETTING_USER_CUSTOMIZE_START_SCREEN"),

        /**
         * 멀티뷰
         */
        MULTI_VIEW("MULTI_VIEW"),
        /**
         * 멀티뷰 설정
         */
        MULTI_VIEW_SETTING("MULTI_VIEW_SETTING"),
        /**
         * 안드로이드 셋탑설정
         */
        ANDROID_SETTING("ANDROID_SETTING"),
        /**
         * 멀티뷰 notification 영역
         */
        NOTIFICATION("NOTIFICATION"),

        /**
         * Undocumented, like the next constant. get still maps each of them from its identical
         * wire string, ignoring case.
         */
        SEND_CONNECT_MOBILE_SMS_POPUP("SEND_CONNECT_MOBILE_SMS_POPUP"),

        FAMILY_ALBUM_GUIDE("FAMILY_ALBUM_GUIDE"),

        /**
         * 알버트 연결페이지
         */
        SETTING_CONNECT_ALBERT("SETTING_CONNECT_ALBERT"),


        /**
         * ADD_PROFILE and CHANGE_PROFILE_NICK_NAME are matched by get like the rest. Any new
         * constant also needs its own branch there, or its string will fall through to NONE.
         */
        ADD_PROFILE("ADD_PROFILE"),
        CHANGE_PROFILE_NICK_NAME("CHANGE_PROFILE_NICK_NAME"),

        /**
         * 추천채널 선호도조사
         */
        SUGGEST_CHANNEL("SUGGEST_CHANNEL"),

        /**
         * 안드로이드 알림 설정
         */
        ANDROID_NOTI_SETTING("ANDROID_NOTI_SETTING")
        ;

        /**
         * The string expected in the menuId field, fixed for each constant by the constructor.
         */
        public final String value;

        MenuId(String value) {
            this.value = value;
        }

        /**
         * Walks an if-else chain of case-insensitive comparisons and returns the first match;
         * null, an empty string or any unlisted text leaves the NONE default. NONE has no branch
         * of its own, yet "none" still gives NONE through that default. For example, "multi_view"
         * fails every earlier comparison, matches MULTI_VIEW.value and returns MULTI_VIEW. It is
         * private, so it can be called only within ReceiveSTBV5IF201.
         */
        private static MenuId get(String strKey) {
            MenuId key = MenuId.NONE;

            // A null key skips every comparison. The caller never passes null here, because
            // getJSONString turns a missing menuId into an empty string.
            if (strKey != null) {
                if (SETTING_SYSTEM.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_SYSTEM;
                } else if (SETTING_CONNECTION_OKSUSU.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECTION_OKSUSU;
                } else if (SETTING_CONNECTION_BTV_PLUS.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECTION_BTV_PLUS;
                } else if (SETTING_CONNECTION_BLUE_TOOTH.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECTION_BLUE_TOOTH;
                } else if (SETTING_CONNECTION_NUGU.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECTION_NUGU;
                } else if (SETTING_CONNECTION_SMART_HOME.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECTION_SMART_HOME;
                } else if (SETTING_AUTHENTICATION.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_AUTHENTICATION;
                } else if (SETTING_CHILD_LIMIT.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CHILD_LIMIT;
                } else if (SETTING_USER_CUSTOMIZE.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_USER_CUSTOMIZE;
                } else if (SETTING_KIDS_ZONE.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_KIDS_ZONE;
                } else if (SETTING_LIVE_CHANNEL.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_LIVE_CHANNEL;
                } else if (SETTING_SOUND.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_SOUND;
                } else if (SETTING_FAVORITE_CHANNEL.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_FAVORITE_CHANNEL;
                } else if (SETTING_NUGU_SERVICE_AGREE.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_NUGU_SERVICE_AGREE;
                } else if (SETTING_CONNECT_NUGU_MOBILE.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECT_NUGU_MOBILE;
                } else if (SETTING_NUGU_HELP.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_NUGU_HELP;
                } else if (SETTING_USE_VOICE_COMMAND.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_USE_VOICE_COMMAND;
                } else if (SETTING_GOOGLE_SETTING.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_GOOGLE_SETTING;
                } else if (SETTING_NUGU_HELP_POPUP.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_NUGU_HELP_POPUP;
                } else if (SETTING_CONNECTION_KIDS_MOBILE.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECTION_KIDS_MOBILE;
                } else if (SETTING_FAMILY_SETTOP_INFO.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_FAMILY_SETTOP_INFO;
                } else if (SETTING_CONNECT_FAMILY_SETTOP.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECT_FAMILY_SETTOP;
                } else if (SETTING_FAMILY_GALLERY.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_FAMILY_GALLERY;
                } else if (SETTING_USER_CUSTOMIZE_START_SCREEN.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_USER_CUSTOMIZE_START_SCREEN;
                } else if (MULTI_VIEW.value.equalsIgnoreCase(strKey)) {
                    key = MULTI_VIEW;
                } else if (MULTI_VIEW_SETTING.value.equalsIgnoreCase(strKey)) {
                    key = MULTI_VIEW_SETTING;
                } else if (ANDROID_SETTING.value.equalsIgnoreCase(strKey)) {
                    key = ANDROID_SETTING;
                } else if (NOTIFICATION.value.equalsIgnoreCase(strKey)) {
                    key = NOTIFICATION;
                } else if (SEND_CONNECT_MOBILE_SMS_POPUP.value.equalsIgnoreCase(strKey)) {
                    key = SEND_CONNECT_MOBILE_SMS_POPUP;
                } else if (FAMILY_ALBUM_GUIDE.value.equalsIgnoreCase(strKey)) {
                    key = FAMILY_ALBUM_GUIDE;
                } else if (SETTING_CONNECT_ALBERT.value.equalsIgnoreCase(strKey)) {
                    key = SETTING_CONNECT_ALBERT;
                } else if (ADD_PROFILE.value.equalsIgnoreCase(strKey)) {
                    key = ADD_PROFILE;
                } else if (CHANGE_PROFILE_NICK_NAME.value.equalsIgnoreCase(strKey)) {
                    key = CHANGE_PROFILE_NICK_NAME;
                } else if (SUGGEST_CHANNEL.value.equalsIgnoreCase(strKey)) {
                    key = SUGGEST_CHANNEL;
                } else if (ANDROID_NOTI_SETTING.value.equalsIgnoreCase(strKey)) {
                    key = ANDROID_NOTI_SETTING;
                }
            }

            return key;
        }
    }

    /**
     * Mirrors MenuId: a fixed set of constants whose wire strings equal their names, with NONE as
     * the fallback. MULTI_VIEW here is a separate constant from MenuId.MULTI_VIEW, even though
     * both use the same string.
     */
    public enum MenuType {
        /**
         * 특정창 없이 열기
         */
        NONE("NONE"),
        /**
         * 세팅창 열기
         */
        SETTING("SETTING"),
        /**
         * 멀티뷰 실행
         */
        MULTI_VIEW("MULTI_VIEW"),
        /**
         * 키즈존 실행
          */
        KIDS_ZONE("KIDS_ZONE"),
        /**
         * 안드로이드 메뉴 (POPUP)
         */
        ANDROID_MENU("ANDROID_MENU");

        public final String value;

        MenuType(String value) {
            this.value = value;
        }

        /**
         * Same lookup shape as MenuId.get: compares against SETTING, MULTI_VIEW, KIDS_ZONE and
         * ANDROID_MENU in turn, ignoring case, and returns NONE for null or anything else. For
         * example, "Kids_Zone" matches KIDS_ZONE, while "KIDSZONE" falls back to NONE.
         */
        private static MenuType get(String strKey) {
            MenuType key = MenuType.NONE;

            if (strKey != null) {
                if (SETTING.value.equalsIgnoreCase(strKey)) {
                    key = SETTING;
                } else if (MULTI_VIEW.value.equalsIgnoreCase(strKey)) {
                    key = MULTI_VIEW;
                } else if (KIDS_ZONE.value.equalsIgnoreCase(strKey)) {
                    key = KIDS_ZONE;
                } else if (ANDROID_MENU.value.equalsIgnoreCase(strKey)) {
                    key = ANDROID_MENU;
                }
            }

            return key;
        }
    }

    /**
     * Source-retention annotation holding the four known source strings. It is discarded at
     * compile time, so nothing at run time checks that a received fromMenu is one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromMenu {

        /**
         * 우측 상단 GNB 메뉴
         */
        String GNB = "GNB";
        /**
         * 배너
         */
        String BANNER = "BANNER";
        /**
         * 넛지
         */
        String NUDGE = "NUDGE";
        /**
         * 마이
         */
        String MY = "MY";
    }

    /**
     * All parsing happens inside the super constructor, which calls the three getters and then
     * createInfo, so info is already set when this returns.
     */
    public ReceiveSTBV5IF201(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * These three constants form the expected header. ReceiveCommon compares them with the
     * message's TYPE, COMMAND and CONTENTS, in that order.
     */
    @Override
    public InterfaceFormat.TYPE getType() {
        return InterfaceFormat.TYPE.REQUEST;
    }

    @Override
    public InterfaceFormat.COMMAND getCommand() {
        return InterfaceFormat.COMMAND.MENU_NAVIGATION_NATIVE;
    }

    @Override
    public InterfaceFormat.CONTENTS getContents() {
        return InterfaceFormat.CONTENTS.NONE;
    }

    /**
     * An identity check against SUCCESS is enough because enum constants are singletons. The DATA
     * object that SUCCESS carries is passed on to IF201Info.
     */
    @Override
    public IF201Info createInfo(ReceiveCommon.eReceiveCheckData data) {
        return (data == ReceiveCommon.eReceiveCheckData.SUCCESS) ? new IF201Info(data.getData()) : null;
    }

    /**
     * Inner, non-static class, so each instance is tied to its enclosing ReceiveSTBV5IF201. All
     * three fields are set once in the constructor and cannot change afterwards.
     */
    public final class IF201Info {
        /**
         * menuId : 메뉴 ID (알 수 없는 값은 NONE)
         */
        public final MenuId menuId;

        /**
         * fromMenu : 인입 경로
         */
        @FromMenu
        public final String fromMenu;

        /**
         * keepWebHistory : 웹 화면 history 유지 여부
         */
        public final boolean keepWebHistory;

        private IF201Info(JSONObject jsonObject) {
            // A missing or blank menuId arrives as an empty string and resolves to NONE.
            menuId = MenuId.get(ReceiveParser.getJSONString(jsonObject, "menuId", null));

            // Stored as received, with no check against FromMenu. An absent or blank value gives
            // an empty string, not null.
            fromMenu = ReceiveParser.getJSONString(jsonObject, "fromMenu", null);

            // Read as text, so 1, Y, TRUE or ON in any letter case, or a JSON true, give true.
            // Other non-empty text gives false, and a missing key keeps false.
            keepWebHistory = ReceiveParser.getJSONBoolean(jsonObject, "keepWebHistory", false);
        }
    }
}
