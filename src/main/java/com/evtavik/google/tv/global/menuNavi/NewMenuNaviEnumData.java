/*
 * Holds the fixed sets of string codes for menu navigation event records: page ids, page
 * breadcrumb paths, action ids, and the body, category, key and content-type values used with
 * them. Every nested enum follows one pattern: each constant passes a string literal to a private
 * constructor, which stores it in the private id field, and getId() returns that string. Callers
 * send getId(), not the constant's name(). The enums do not reference one another, so entries in
 * different enums that share a constant name, such as HOME in the page id and page path enums, are
 * linked only by that name.
 */
package com.evtavik.google.tv.global.menuNavi;

/**
 * Declares no fields or methods of its own and serves as a namespace. Nested enums are implicitly
 * static, so they are reached as NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.HOME without any
 * instance of this class.
 */
public class NewMenuNaviEnumData {

    /**
     * Page identifiers written as slash-separated paths from the root. Each value is a complete
     * literal, not one built from a parent, so a child repeats its parent's string and adds a
     * segment: MY_AUTHENTICATION_SETTINGS is "/my/authentication_settings" and
     * MY_AUTHENTICATION_SETTINGS_ADULT is "/my/authentication_settings/adult". Because of the
     * leading slash, splitting the latter on "/" gives four elements: an empty string, then my,
     * authentication_settings and adult.
     */
    public enum eNEW_MENU_NAVI_PAGE_ID {

        /**
         * PLAY's "/common/play" is the prefix of every COMMON_PLAY_* id and of NUDGE_LIVE. A
         * startsWith("/common/play") test therefore matches PLAY itself and also
         * COMMON_PLAY_MINI_EPG_SETUP, which sits two levels deeper.
         */
        PLAY("/common/play"),
        SENIOR_PLAY("/senior/play"),

        FAST_CH_PLAY("/fast_channel/play"),

        // ----------------- MY ----------------
        MY_OKSUSU_CONNECT("/my/oksusu_connect"),
        MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE("/my/oksusu_connect/oksusu_connect_guide"),
        MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE_DOWN_LINK("/my/oksusu_connect/oksusu_connect_guide/down_link"),

        MY_BTVPLUS_CONNECT("/my/btvplus_connect"),
        MY_BTVPLUS_CONNECT_BTVPLUS_CONNECT_GUIDE("/my/btvplus_connect/btvplus_connect_guide"),
        MY_BTVPLUS_CONNECT_BTVPLUS_CONNECT_GUIDE_DOWN_LINK("/my/btvplus_connect/btvplus_connect_guide/down_link"),

        MY_BLUETOOTH_CONNECT("/my/bluetooth_connect"),
        MY_NUGU_SPEAKER_CONNECT("/my/nugu_speaker_connect"),
        MY_NUGU_SPEAKER_CONNECT_NUGU_SPEAKER_CONNECT_GUIDE("/my/nugu_speaker_connect/nugu_speaker_connect_guide"),
        MY_SMARTHOME_CONNECT("/my/smarthome_connect"),

        MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE("/my/smarthome_connect/smarthome_connect_guide"),

        MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE_DOWN_LINK("/my/smarthome_connect/smarthome_connect_guide/down_link"),

        MY_BTV_NUGU_AGREEMENT("/my/btv_nugu_agreement"),

        MY_BTV_NUGU_AGREEMENT_AGREEMENT("/my/btv_nugu_agreement/aggrement"),

        MY_BTV_NUGU_AGREEMENT_AGREEMENT_CONFIRM("/my/btv_nugu_aggrement/agreement/confirm"),

        MY_BTV_NUGU_AGREEMENT_CANCELLATION("/my/btv_nugu_agreement/cancellation"),

        // ******************** MY : 인증설정 ***********************
        MY_AUTHENTICATION_SETTINGS("/my/authentication_settings"),
        MY_AUTHENTICATION_SETTINGS_AUTHENTICATION("/my/authentication_settings/authentication"),
        MY_AUTHENTICATION_SETTINGS_ADULT("/my/authentication_settings/adult"),
        MY_AUTHENTICATION_SETTINGS_PATTERN("/my/authentication_settings/pattern"),

        // ******************** MY : 자녀 안심 설정 ***********************
        MY_KIDS_LOCK_SETTING("/my/kids_lock_setting"),
        MY_KIDS_LOCK_SETTING_AUTHENTICATION("/my/kids_lock_setting/authentication"),
        MY_KIDS_LOCK_SETTING_AGE_LIMIT("/my/kids_lock_setting/age_limit"),

        // ******************** MY : 사용자 맞춤 설정 ***********************
        MY_USER_SETTING("/my/user_setting"),
        MY_USER_SETTING_EPG_PREFERENCE_CHANNEL("/my/user_setting/epg_preference_channel"),

        MY_USER_SETTING_CUSTOMIZED_ADS_RELOAD("/my/user_setting/customized_ads/reload"),

        MY_USER_SETTING_CUSTOMIZED_ADS_VIEW_TERMS_AND_CONDITIONS("/my/user_setting/customized_ads/view_terms_and_conditions"),

        MY_USER_SETTING_SUBTITLE("/my/user_setting/subtitle"),

        // ******************** MY : B tv 키즈 설정 ***********************
        BTV_KIDS_SETTING("/btv_kids_setting"),
        /**
         * These entries sit under "/btv_kids_setting" at the root, not under "/my", even though
         * the heading above groups them with MY. A test for the "/my/" prefix does not match any
         * of the five.
         */
        BTV_KIDS_SETTING_AUTHENTICATION("/btv_kids_setting/authentication"),
        BTV_KIDS_SETTING_MY_KID_PROFILE_REGSTRATION("/btv_kids_setting/my_kid_profile_regstration"),
        BTV_KIDS_SETTING_LIFE_ALARM_TYPE("/btv_kids_setting/life_alarm_type"),
        BTV_KIDS_SETTING_LIFE_ALARM_SETTING("/btv_kids_setting/life_alarm_setting"),

        // ******************** MY : 화면/음향 설정 ***********************
        MY_SCREEN_VOLUME_SETTING("/my/screen_volume_setting"),

        // ******************** MY : 실시간 TV 설정 ***********************
        MY_LIVE_TV_SETTING("/my/livetv_setting"),
        /**
         * The live TV entries all extend "/my/livetv_setting", whose spelling differs from the
         * LIVE_TV in the constant names. The id string cannot be derived from name() and must come
         * from getId().
         */
        MY_LIVE_TV_SETTING_PREFERRED_CHANNEL_SETTING("/my/livetv_setting/preferred_channel_setting"),
        MY_LIVE_TV_SETTING_BLOCKING_CHANNEL_SETTING("/my/livetv_setting/blocking_channel_setting"),
        MY_LIVE_TV_SETTING_BLOCKING_CHANNEL_SETTING_AUTHENTICATION("/my/livetv_setting/blocking_channel_setting/authentication"),
        MY_LIVE_TV_SETTING_MY_MULTIVIEW("/my/livetv_setting/my_multiview"),
        MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_1_SETTING("/my/livetv_setting/my_multiview/my_multiview_1_setting"),
        MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_2_SETTING("/my/livetv_setting/my_multiview/my_multiview_2_setting"),

        // ******************** MY: 시스템 설정 ***********************

        MY_SYSTEM_SETTING("/my/system_setting"),
        MY_SYSTEM_SETTING_SERVICE_UPGRADE_RUN("/my/system_setting/service_upgrade_run"),
        MY_SYSTEM_SETTING_STB_OPTIMIZATIONI_RUN("/my/system_setting/stb_optimization_run"),
        MY_SYSTEM_SETTING_INITIALIZE_RUN("/my/system_setting/initialize_run"),
        MY_SYSTEM_SETTING_DEVICE_INFORMATION_IP_SETTING("/my/system_setting/device_information/ip_setting"),
        MY_SYSTEM_SETTING_DEVICE_INFORMATION_CHECK_INTERNET_SPEED("/my/system_setting/device_information/check_internet_speed"),

        /**
         * KIDS_EXIT, ALBERT_APP and ZEMKIDS share a root segment separate from "/my", while
         * ALBERT_CONNECT sits under "/my". Grouping by first path segment separates these related
         * constants.
         */
        KIDS_EXIT("/zemkids/exit_answer"),


        COMMON_PLAY_MINI_EPG("/common/play/mini_epg"),
        NUDGE_LIVE("/common/play/nudge"),

        RCU_EVENT("/rcu_event"),
        /**
         * The bare "/popup" here is also the prefix of BATTERY_EMPTY, POPUP_APP_INSTALL,
         * POPUP_AI_NOTIFCATION, POPUP_UPDATE_NOTIFICATION and POPUP_PROFILE, so
         * startsWith("/popup") matches all six.
         */
        GIFT_PUSH_POPUP_SHOW("/popup"),
        /**
         * CONNECT_FAMILY_STB and its six children live under "/setup/connect_family_stb". In the
         * page path enum the matching constants carry a SETUP_ prefix, so
         * eNEW_MENU_NAVI_PAGE_PATH.valueOf(pageId.name()) throws IllegalArgumentException for
         * these entries.
         */
        CONNECT_FAMILY_STB("/setup/connect_family_stb"),
        CONNECT_FAMILY_STB_AGREEMENT("/setup/connect_family_stb/agreement"),
        CONNECT_FAMILY_STB_AUTHENTICATION("/setup/connect_family_stb/authentication"),
        CONNECT_FAMILY_STB_COMPLETION("/setup/connect_family_stb/completion"),
        CONNECT_FAMILY_STB_AUTHEN_NUMBER("/setup/connect_family_stb/authen_number"),
        CONNECT_FAMILY_STB_ALLOWANCE("/setup/connect_family_stb/allowance"),
        CONNECT_FAMILY_STB_STATUS("/setup/connect_family_stb/status"),
        SENIOR_FAMILY_PICTURE("/senior/family_picture"),
        COMMON_PLAY_INSIDE("/common/play/inside"),

        VOICE_TEXT("/voice_text"),
        COMMON_PLAY_ENDING_SYNOPSIS("/common/play/ending_synopsis"),
        HOME("/home"),

        COMMON_PLAY_MINI_EPG_SETUP("/common/play/mini_epg/setup"),

        COMMON_PLAY_MUSIC("/common/play/music"),

        COMMON_PLAY_WING_UI("/common/play/wing_ui"),

        WELCOME_KIT_MOBILE_PAIRING("/mobile_pairing"),

        COMMON_PLAY_SCREEN_SAVER("/common/play/screen_saver"),

        ALBERT_CONNECT("/my/albert_connect"),
        ALBERT_APP("/zemkids/app"),

        ZEMKIDS("/zemkids"),

        //########## ai alarm #####################################
        BATTERY_EMPTY("/popup/battery_empty"),
        /**
         * Besides the "/popup/..." ids, this group has single-segment ids such as "/app_launch",
         * "/installed_apps" and "/service_status_change". Prefix or depth checks treat these like
         * HOME or SETTING.
         */
        POPUP_APP_INSTALL("/popup/app_install"),
        APP_LAUNCH("/app_launch"),
        INSTALLED_APPS("/installed_apps"),
        SERVICE_STATUS_CHANGE("/service_status_change"),
        POPUP_AI_NOTIFCATION("/popup/ai_notification"),
        POPUP_UPDATE_NOTIFICATION("/popup/update_notification"),
        COMMON_AUTHENTICATION("/common/authentication"),
        COMMON_DOCK_MENU("/common/dock_menu"),
        COMMON_PLAY_AD("/common/play/ad"),

        SETTING("/setting"),
        /**
         * POPUP_PROFILE's value ends in "profile_auto_detecting", which is longer than its
         * constant name suggests.
         */
        POPUP_PROFILE("/popup/profile_auto_detecting"),

        /**
         * The last constant ends the constant list with a semicolon, so a new entry appended after
         * it needs that semicolon moved. Inserting a constant anywhere earlier shifts the
         * ordinal() of every constant declared after it.
         */
        TVAPP_DOCK_SETTING("/common/dock_menu/app_edit");

        /**
         * Only the constructor assigns this field. Every constant passes a non-empty literal, so
         * getId() never returns null for this enum.
         */
        private String id;

        /**
         * Runs once per constant when the enum class is initialized. No code outside can call it,
         * so the set of ids is fixed at compile time.
         */
        private eNEW_MENU_NAVI_PAGE_ID(String id) {
            this.id = id;
        }

        /**
         * Returns the stored path string, for example "/my/livetv_setting" for MY_LIVE_TV_SETTING.
         * name() would instead give the identifier "MY_LIVE_TV_SETTING".
         */
        public String getId() {
            return id;
        }
    }

    /**
     * Breadcrumb paths whose segments are separated by "||" and that begin with "||". String.split
     * takes a regex in which | means alternation, so the separator must be written "\\|\\|". Then
     * "||MY||인증설정" splits into three elements: an empty string, MY and the label. An unescaped
     * "||" matches the empty string and would split the text into single characters.
     */
    public enum eNEW_MENU_NAVI_PAGE_PATH {

        /**
         * Most constants here share a name with a page id constant, but not all do. LIVE_WING_UI
         * pairs by position with COMMON_PLAY_WING_UI, ZEM_KIDS_HOME with ZEMKIDS, and APP_DELETE
         * and COMMON_PURCHASE_SEND_GIFT have no page id of the same name. Code that pairs the two
         * enums must do so explicitly rather than through name().
         */
        PLAY("||공통||재생"),
        SENIOR_PLAY("||공통||시니어||재생"),
        FAST_CH_PLAY("||공통||FASTCH||재생"),


        // ----------------- MY ----------------
        MY_OKSUSU_CONNECT("||MY||oksusu 연결"),
        MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE("||MY||oksusu 연결||oksusu 연결 가이드"),
        MY_OKSUSU_CONNECT_OKSUSU_CONNECT_GUIDE_DOWN_LINK("||MY||oksusu 연결||oksusu 연결 가이드||oksusu 다운로드 링크 받기"),


        MY_BTVPLUS_CONNECT("||MY||B tv Plus 연결"),
        MY_BTVPLUS_CONNECT_BTVPLUS_CONNECT_GUIDE("||MY||B tv Plus 연결||B tv Plus 연결 가이드"),
        MY_BTVPLUS_CONNECT_BTVPLUS_CONNECT_GUIDE_DOWN_LINK("||MY||B tv Plus 연결||B tv Plus 연결 가이드||B tv plus 다운로드 링크 받기"),

        MY_BLUETOOTH_CONNECT("||MY||블루투스 연결"),
        MY_NUGU_SPEAKER_CONNECT("||MY||NUGU 스피커 연결"),
        MY_NUGU_SPEAKER_CONNECT_NUGU_SPEAKER_CONNECT_GUIDE("||MY||NUGU 스피커 연결||NUGU 서비스 연결"),
        MY_SMARTHOME_CONNECT("||MY||Smart Home 연결"),
        MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE("||MY||Smart Home 연결||Smart Home 연결 가이드"),
        MY_SMARTHOME_CONNECT_SMARTHOME_CONNECT_GUIDE_DOWN_LINK("||MY||Smart Home 연결||Smart Home 연결 가이드||다운로드 링크 받기"),
        MY_BTV_NUGU_AGREEMENT("||MY||B tv NUGU 서비스 이용동의"),
        MY_BTV_NUGU_AGREEMENT_AGREEMENT("||MY||B tv NUGU 서비스 이용동의||B tv NUGU 서비스 이용 동의"),
        MY_BTV_NUGU_AGREEMENT_AGREEMENT_CONFIRM("||MY||B tv NUGU 서비스 이용동의||B tv NUGU 서비스 이용 동의||이용 동의 완료"),
        MY_BTV_NUGU_AGREEMENT_CANCELLATION("||MY||B tv NUGU 서비스 이용동의||이용 동의 철회"),
        MY_AUTHENTICATION_SETTINGS("||MY||인증설정"),
        MY_AUTHENTICATION_SETTINGS_AUTHENTICATION("||MY||인증설정||인증"),
        MY_AUTHENTICATION_SETTINGS_ADULT("||MY||인증설정||성인인증번호 변경"),
        MY_AUTHENTICATION_SETTINGS_PATTERN("||MY||인증설정||성인인증패턴 변경"),
        MY_KIDS_LOCK_SETTING("||MY||자녀 안심 설정"),
        MY_KIDS_LOCK_SETTING_AUTHENTICATION("||MY||자녀 안심 설정||인증"),
        /**
         * Each breadcrumb is written out in full, so a child's string need not begin with its
         * parent's. The segment after MY here differs from MY_KIDS_LOCK_SETTING's, and the two
         * MY_MULTIVIEW_n_SETTING entries below leave out the live TV segment.
         */
        MY_KIDS_LOCK_SETTING_AGE_LIMIT("||MY||시청환경||자녀안심설정"),
        MY_USER_SETTING("||MY||사용자 맞춤 설정"),
        MY_USER_SETTING_EPG_PREFERENCE_CHANNEL("||MY||사용자 맞춤설정||편성표 및 인기/선호채절 보기"),
        MY_USER_SETTING_CUSTOMIZED_ADS_RELOAD("||MY||사용자 맞춤 설정||맞춤형 광고 보기||맞춤형 광고 새로 받기"),
        MY_USER_SETTING_CUSTOMIZED_ADS_VIEW_TERMS_AND_CONDITIONS("||MY||사용자 맞춤 설정||맞춤형 광고 보기||정보 수집 약관 보기"),
        MY_USER_SETTING_SUBTITLE("||MY||사용자 맞춤 설정||스마트 자막 설정"),
        BTV_KIDS_SETTING("||MY||B tv 키즈 설정"),
        BTV_KIDS_SETTING_AUTHENTICATION("||MY||B tv 키즈 설정||인증"),
        BTV_KIDS_SETTING_MY_KID_PROFILE_REGSTRATION("||MY||B tv 키즈 설정||우리 아이 프로필 등록"),
        BTV_KIDS_SETTING_LIFE_ALARM_TYPE("||MY||B tv 키즈 설정||생활 알람 유형 설정"),
        BTV_KIDS_SETTING_LIFE_ALARM_SETTING("||MY||B tv 키즈 설정||생활 알람 시간 설정"),
        MY_SCREEN_VOLUME_SETTING("||MY||화면/음향 설정"),
        MY_LIVE_TV_SETTING("||MY||실시간 TV 설정"),
        MY_LIVE_TV_SETTING_PREFERRED_CHANNEL_SETTING("||MY||실시간 TV 설정||선호채널 설정"),
        MY_LIVE_TV_SETTING_BLOCKING_CHANNEL_SETTING("||MY||실시간 TV 설정||차단채널 설정"),
        /**
         * This breadcrumb has three segments after the empty lead, while its page id path has
         * four. Segment counts in one enum do not predict depth in the other.
         */
        MY_LIVE_TV_SETTING_BLOCKING_CHANNEL_SETTING_AUTHENTICATION("||MY||실시간 TV 설정||인증"),
        MY_LIVE_TV_SETTING_MY_MULTIVIEW("||MY||실시간 TV 설정||멀티뷰 설정"),
        MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_1_SETTING("||MY||멀티뷰 설정||마이 멀티뷰 1 설정"),
        MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_2_SETTING("||MY||멀티뷰 설정||마이 멀티뷰 2 설정"),
        MY_SYSTEM_SETTING("||MY||시스템 설정"),
        MY_SYSTEM_SETTING_SERVICE_UPGRADE_RUN("||MY||시스템 설정||서비스 업데이트 실행"),
        MY_SYSTEM_SETTING_STB_OPTIMIZATIONI_RUN("||MY||시스템 설정||셋톱박스 최적화 실행"),
        MY_SYSTEM_SETTING_INITIALIZE_RUN("||MY||시스템 설정||설정값 초기화 실행"),
        MY_SYSTEM_SETTING_DEVICE_INFORMATION_IP_SETTING("||MY||시스템 설정||기기 정보||IP 설정하기"),
        MY_SYSTEM_SETTING_DEVICE_INFORMATION_CHECK_INTERNET_SPEED("||MY||시스템 설정||기기 정보||인터넷 속도 검사"),

        KIDS_EXIT("||ZEM키즈||종료확인"),

        COMMON_PLAY_MINI_EPG("||공통||재생||미니EPG"),
        NUDGE_LIVE("||공통||재생||넛지"),

        /**
         * The value is a lowercase code rather than a label. RCU_EVENT also appears in the page id
         * and action id enums, as "/rcu_event" and "rcu_event", and only the enum type tells them
         * apart.
         */
        RCU_EVENT("||rcu_event"),

        /**
         * These breadcrumbs differ in name from the page id's CONNECT_FAMILY_STB entries. The page
         * id enum's COMPLETION and ALLOWANCE children have no breadcrumb here, and STATUS is split
         * into STATUS_CONFIG and STATUS_RELEASE.
         */
        SETUP_CONNECT_FAMILY_STB("||설정||가족STB연결"),
        SETUP_CONNECT_FAMILY_STB_AGREEMENT("||설정||가족STB연결||서비스 이용동의 안내"),
        SETUP_CONNECT_FAMILY_STB_AUTHENTICATION("||설정||가족STB연결||연결/인증하기"),
        SETUP_CONNECT_FAMILY_STB_AUTHEN_NUMBER("||설정||가족STB연결||인증번호수락"),
        SETUP_CONNECT_FAMILY_STB_STATUS_CONFIG("||설정||가족STB연결||연결한 셋톱박스"),
        SETUP_CONNECT_FAMILY_STB_STATUS_RELEASE("||설정||가족STB연결||연결한 셋톱박스해제"),

        COMMON_PURCHASE_SEND_GIFT("||공통||구매||선물하기"),

        /**
         * POPUP's first real segment is the common one, while BATTERY_EMPTY and the other popups
         * below begin with a different segment. A check for one popup prefix does not find the
         * other group.
         */
        POPUP("||공통||팝업"),
        SENIOR_MYBOX_GIFT("||시니어||나의보관함||선물함"),
        SETTING_HAPPYTOGETHER_FAMILY_PICTURE("||설정||해피시니어||홈가족사진"),

        COMMON_PLAY_INSIDE("||공통||재생||인사이드"),

        VOICE_TEXT("||발화어텍스트"),
        HOME("||홈"),

        COMMON_PLAY_MINI_EPG_SETUP("||공통||재생||미니EPG||설정"),

        COMMON_PLAY_ENDING_SYNOPSIS("||공통||재생||엔딩시놉시스"),

        COMMON_PLAY_MUSIC("||공통||재생||B tv MUSIC채널"),

        LIVE_WING_UI("||공통||재생||실시간 wing UI"),

        COMMON_PLAY_SCREEN_SAVER("||공통||재생||화면보호기"),

        ALBERT_CONNECT("||MY||알버트 연결"),

        ALBERT_APP("||ZEM키즈||앱"),

        ZEM_KIDS_HOME("||ZEM키즈||홈"),

        BATTERY_EMPTY("||팝업||배터리 부족"),
        POPUP_APP_INSTALL("||팝업||앱 설치"),
        APP_LAUNCH("||앱 실행"),
        APP_DELETE("||앱 삭제"),
        SERVICE_STATUS_CHANGE("||서비스 상태 변경"),
        /**
         * No page id constant is named POPUP_AI_ALARM. The page id enum names its
         * "/popup/ai_notification" entry POPUP_AI_NOTIFCATION.
         */
        POPUP_AI_ALARM("||팝업||AI알림"),

        COMMON_DOCK_MENU("||공통||Dock 메뉴"),
        COMMON_PLAY_AD("||공통||재생||광고"),
        POPUP_UPDATE_NOTIFICATION("||팝업||업데이트알림"),
        COMMON_AUTHENTICATION("||공통||인증"),

        SETTING("||설정"),
        POPUP_PROFILE("||팝업||프로필 자동 감지"),

        /**
         * Last constant; the semicolon after it closes the constant list before the field.
         */
        TVAPP_DOCK_SETTING("||공통||Dock 메뉴||앱편집");

        /**
         * Set only by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_PAGE_PATH(String id) {
            this.id = id;
        }

        /**
         * Returns the full breadcrumb, leading "||" included.
         */
        public String getId() {
            return id;
        }
    }

    /**
     * Action codes. Most are dot-separated triples such as "click.area.label", but some, such as
     * "page_show", "rcu_key" and "cold_booting", have no dots. Splitting on a dot needs "\\."
     * because split takes a regex. "click.area.label" then yields three parts and "page_show"
     * yields one, so a parser cannot assume three.
     */
    public enum eNEW_MENU_NAVI_ACTION_ID {

        PAGE_SHOW("page_show"),
        CLICK_AREA_LABEL("click.area.label"),
        /**
         * FOCUS_AREA_LABEL differs from CLICK_AREA_LABEL only in its first dotted part. The
         * click/focus pairs for the dock menu, voice text and setting menu follow the same split.
         */
        FOCUS_AREA_LABEL("focus.area.label"),
        RCU_KEY("rcu_key"),
        NUGU_VOICE("nugu_voice"),
        STB_BTN("stb_btn"),

        CLICK_VOD_PLAY("click.vod.play"),
        CLICK_VOD_STOP("click.vod.stop"),
        CLICK_VOD_PAUSE("click.vod.pause"),
        RCU_EVENT("rcu_event"),
        CLICK_CONFIG_MENU("click.config.menu"),
        CLICK_CONNECT_BUTTON("click.connect.button"),
        CLICK_CONFIRM_BUTTON("click.confirm.button"),
        CLICK_CONNECTED_STB_CONFIG("click.connected_stb.config"),
        CLICK_CONNECTED_STB_RELEASE("click.connected_stb.release"),
        /**
         * Several names here differ from their values. CLICK_GIFT_ALARM_POPUP sends
         * "click.gift.button", CLICK_MYBTVCONNECT_BUTTON sends "click.mbtv_connect.button", and
         * CLICK_MINI_EPG_CHANNEL_SET_VALUE further down sends "click.channel_setting.set_value".
         */
        CLICK_GIFT_ALARM_POPUP("click.gift.button"),
        CLICK_GIFT_ALARM("click.gift.alarm"),
        CLICK_GIFT_VIEW_ALL("click.gift.view_all"),
        CLICK_MYBOX_MY("click.mybox.my"),
        CLICK_CONTENTS_BUTTON("click.contents.button"),
        CLICK_STB_CONNECT("click.stb.connect"),

        CLICK_SETUP_PICTURE_BUTTON("click.setup_picture.button"),
        CLICK_BOTTOM_MENU("click.bottom.menu"),
        CLICK_FAMILY_PICTURE_START("click.family_picture.start"),
        CLICK_FAMILY_PICTURE_ADD("click.family_picture.add"),
        CLICK_FAMILY_PICTURE_SHARE_DELETE("click.family_picture.share_delete"),
        CLICK_INTRO_SKIP("click.intro.skip"),
        CLICK_VOD_EXPLORER_SCREEN("click.vod_explorer.screen"),
        CLICK_VOD_LONG_PRESS("click.vod.long_press"),
        CLICK_VOD_SERIES_NEXT("click.vod.series_next"),
        CLICK_INSIDE_MENU_VALUES("click.inside.menu_values"),
        CLICK_INSIDE_VIEW_SCREEN("click.inside.view_screen"),
        CLICK_INSIDE_SELECTION("click.inside.selection"),
        CLICK_INSIDE_AUTO_ALARM("click.inside.auto_alarm"),
        CLICK_INSIDE_AUTO_ALARM_SETUP("click.inside.auto_alarm_setup"),
        CLICK_INSIDE_PLAY_CONTINUOUS("click.inside.play_continuous"),
        CLICK_INSIDE_SELECT_ENDING("click.inside.select_ending"),
        CLICK_INSIDE_SCENE_SELECTION("click.inside.scene_selection"),
        CLICK_FILMOGRAPHY_SELECTION("click.filmography.selection"),
        CLICK_SHOPPING_DETAIL_BOOKMARK("click.shopping_detail.bookmark"),
        CLICK_TOP_MENU_CONTINUOUS_PLAY("click.top_menu.continuous_play"),
        CLICK_VOD_EXPLORER_PLAY_OPTION("click.vod_explorer.play_option"),
        CLICK_PLAYER_OPTION_VALUE_SELECTION("click.player_option.value_selection"),
        CLICK_POPUP_MENU_SELECTION("click.popup.menu_selection"),
        CLICK_SETUP_BUTTON("click.setup.button"),
        CLICK_MYBTVCONNECT_BUTTON("click.mbtv_connect.button"),
        CLICK_REFRESH_BUTTON("click.refresh.button"),
        CLICK_MYBTVCONNECT_SELECTID("click.mbtv_connect.select_id"),
        CLICK_RELEASE_BUTTON("click.release.button"),

        CLICK_VOD_PLAY_LIKE("click.vod_play.like"),
        CLICK_VOD_PLAY_RELATED_CONTENTS("click.vod_play.related_contents"),

        CLICK_PLAY_SETUP_MENU("click.play_setup.menu"),
        CLICK_PLAY_SETUP_VALUE("click.play_setup.value"),

        CLICK_ENDING_CONNECT_MBTV("click.ending.connect_mbtv"),
        CLICK_ENDING_SMS_BUTTON("click.ending.sms_button"),
        /**
         * CLICK_ENDING_AI_SHOPPING_BUTTON's value begins with "click.ai_shopping", not
         * "click.ending" like its two neighbours, so grouping by the middle part separates it from
         * them.
         */
        CLICK_ENDING_AI_SHOPPING_BUTTON("click.ai_shopping.button"),

        CLICK_LIVE_CHANNEL_OPTION_SELECTION("click.live_channel.option_selection"),
        CLICK_MINI_EPG_CHANNEL_SETTING("click.mini_epg.channel_setting"),
        CLICK_MINI_EPG_CHANNEL_SET_VALUE("click.channel_setting.set_value"),
        CLICK_CHANNEL_LIST_SELECTION("click.channel_list.selection"),
        CLICK_DOCK_MENU_SECTION("click.dock_menu.selection"),
        FOCUS_DOCK_MENU_SECTION("focus.dock_menu.selection"),

        CLICK_MUSIC_PLAY("click.music.play"),
        CLICK_SMS_SEND("click.sms.send"),
        CLICK_TAB_MENU("click.tab.menu"),
        CLICK_TAB_VALUE("click.tab.value"),
        FOCUS_VOICE_TEXT_BUTTON("focus.voice_text.button"),
        CLICK_VOICE_TEXT_BUTTON("click.voice_text.button"),
        CLICK_VOICE_TEXT_BLUE_KEY("click.voice_text.blue_key"),
        CLICK_ENDING_REVIEW_BUTTON("click.ending.review_button"),

        CLICK_REQUEST_BUTTON("click.request.button"),

        CLICK_NEXT_BUTTON("click.next.button"),

        /**
         * CLICK_TOAST_POPUP_BUTTON's value ends in the plural "buttons", unlike most other
         * *_BUTTON codes.
         */
        CLICK_TOAST_POPUP_BUTTON("click.toast_popup.buttons"),

        CLICK_ALBERT_CONNECT_BUTTON("click.albert_connect.button"),

        CLICK_FAST_VOD_POSTER_SELECTION("click.fast_vod.poster_selection"),

        CLICK_FAST_VOD_BUTTONS("click.fast_vod.buttons"),
        CLICK_VOD_HIGHLIGHT_SELECTION("click.vod_highlight.selection"),
        CLICK_PLAY_OPTIONS("click.play.options"),
        CLICK_SUBTITLE_CONFIG("click.subtitle.config"),
        CLICK_SHORTCUT_RED_BUTTON("click.shortcut.red_button"),


        CLICK_LEFT_UI_CHANNEL_SELECTION("click.left_ui.channel_selection"),
        CLICK_RIGHT_UI_CHANNEL_SELECTION("click.right_ui.channel_selection"),
        CLICK_RIGHT_UI_CHANNEL_PREFERENCE("click.right_ui.channel_preference"),
        CLICK_BOTTOM_UI_CONTENT_SELECTION("click.bottom_ui.content_selection"),
        CLICK_DELAY_STEPPER_SET_VALUE("click.delay_stepper.set_value"),


        CLICK_RESET_BUTTON("click.reset.button"),
        CLICK_CHANGE_AGE_BUTTON("click.change_age.button"),
        CLICK_PIN_CODE_UNLOCK("click.pin_code.unlock"),

        /**
         * APP_LAUNCH here carries "click.app.intent", while the page id APP_LAUNCH carries
         * "/app_launch". The constants share a name but hold different strings.
         */
        APP_LAUNCH("click.app.intent"),
        CLICK_GOOGLE_APPS_BUTTON("click.google_apps.button"),
        /**
         * COLD_BOOTING, WARM_BOOTING and SLEEP have no dots. SLEEP's "sleep" equals the action
         * body value CATEGORY_SLEEP, so a bare string does not show which enum produced it.
         */
        COLD_BOOTING("cold_booting"),
        WARM_BOOTING("warm_booting"),
        SLEEP("sleep"),

        CLICK_POPUP_BUTTON("click.popup.button"),

        FOCUS_SETTING_MENU("focus.setting.menu"),
        CLICK_SETTING_MENU("click.setting.menu"),
        FOCUS_SETTING_CARD("focus.setting.card"),
        CLICK_SETTING_CARD_MENU("click.setting.card_menu"),

        /**
         * The profile popup codes begin with "popup.", so a filter on the "click." and "focus."
         * prefixes misses them. PROFILE_SCAN has no dot at all.
         */
        PROFILE_SCAN("profile_scan"),
        POPUP_PROFILE_SCAN_COMPLETE("popup.profile_scan.complete"),
        POPUP_PROFILE_SWITCH_CANCEL("popup.profile_switch.cancel"),
        POPUP_PROFILE_SWITCH_COMPLETE("popup.profile_switch.complete"),

        CLICK_APP_ORDER_CHANGE("click.app_order.change"),
        CLICK_APP_ORDER_COMPLETE("click.app_order.complete"),
        /**
         * Last constant; a new entry appended after it needs the semicolon moved.
         */
        CLICK_APP_EDIT_BUTTON("click.app_edit.button");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_ACTION_ID(String id) {
            this.id = id;
        }

        /**
         * Returns the action code string, such as "page_show" for PAGE_SHOW.
         */
        public String getId() {
            return id;
        }
    }

    /**
     * Action body values that mix lowercase codes, uppercase codes and Korean label text.
     * CONFIG_DISABLE is "DISABLE" and CONFIG_DISABLE_LOWERCASE_LETTER is "disable". equals() tells
     * them apart, but equalsIgnoreCase() treats them as one, so comparisons must stay
     * case-sensitive.
     */
    public enum eNEW_MENU_NAVI_ACTION_BODY {

        // ****************** CATEGORY *******************
        CATEGORY_ADULT("adult"),
        CATEGORY_WATCH_LIMIT("watch_limit"),
        CATEGORY_PURCHASE("purchase"),

        // ****************** CONFIG *******************
        CONFIG_SUCCESS("success"),
        /**
         * CONFIG_SUCCESS and CONFIG_FAIL are the two lowercase outcome codes in this enum.
         */
        CONFIG_FAIL("fail"),

        CONFIG_DISABLE("DISABLE"),
        CONFIG_USE("USE"),
        CONFIG_EQUAL("EQUAL"),
        CONFIG_MAIN_SUB("MAIN_SUB"),

        /**
         * The values put the digit before the unit with no space. Stripping the "sec" suffix from
         * "3sec" and "5sec" leaves 3 and 5. CONFIG_DISABLE_LOWERCASE_LETTER is the third choice
         * beside them.
         */
        CONFIG_3_SEC("3sec"),
        CONFIG_5_SEC("5sec"),
        CONFIG_DISABLE_LOWERCASE_LETTER("disable"),

        CATEGORY_KINDERGARTEN("kindergarten"),
        CATEGORY_MEAL("meal"),
        CATEGORY_REST("rest"),
        CATEGORY_SLEEP("sleep"),

        /**
         * From here the values are Korean label text rather than codes. javac must read this file
         * in the encoding it is stored in, for example with -encoding, or these literals compile
         * to different characters.
         */
        MENU_NAME_INSIDE_SETTING_AUTO_ALARM_ON("자동알림 켜기"),
        MENU_NAME_INSIDE_SETTING_AUTO_ALARM_OFF("자동알림 끄기"),

        MENU_NAME_INSIDE_SETTING_SOUNDS_BTV("B tv"),
        MENU_NAME_INSIDE_SETTING_SOUNDS_OTHER("외부기기"),

        MENU_NAME_INSIDE_SETTING_KIDS_NEXT_SERIES("다음 회차 연속 재생"),
        MENU_NAME_INSIDE_SETTING_KIDS_CURRENT_SERIES("지금 보는 회차 반복 재생"),
        MENU_NAME_INSIDE_SETTING_KIDS_SEASON("시즌 내 회차 랜덤 재생"),

        MENU_NAME_INSIDE_SETTING_SOUND_EFFECT_ON("음장모드 On"),
        MENU_NAME_INSIDE_SETTING_SOUND_EFFECT_OFF("음장모드 Off"),

        /**
         * These two are further Korean-text values, distinct as strings from CONFIG_DISABLE and
         * CONFIG_USE above.
         */
        CONFIG_DISABLE_KR("사용안함"),
        CONFIG_USE_KR("사용함"),

        /**
         * Setting-name values for the playback options menu. CONFIG_VOD_SETTING_INSIDE mixes Latin
         * letters and Korean text in one value.
         */
        CONFIG_VOD_SETTING_SUBTITLE_LANGUAGE("자막 언어"),
        CONFIG_VOD_SETTING_SUBTITLE_SIZE("자막 크기"),
        CONFIG_VOD_SETTING_SUBTITLE_SYNC("자막 싱크"),
        CONFIG_VOD_SETTING_JUMP_TIME("건너 뛰기"),
        CONFIG_VOD_SETTING_VOD_CONTINUE("연속 재생 설정"),
        CONFIG_VOD_SETTING_SOUND_MAX("음장 모드"),
        CONFIG_VOD_SETTING_SOUND("음향 출력"),
        CONFIG_VOD_SETTING_INSIDE("INSIDE 자동 알림"),
        /**
         * Last constant of the action body enum.
         */
        CONFIG_VOD_SETTING_KEY_LOCK("키 잠금");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_ACTION_BODY(String id) {
            this.id = id;
        }

        /**
         * Returns the body string exactly as declared, including case and Korean text.
         */
        public String getId() {
            return id;
        }

    }

    /**
     * Config values for action bodies, both lowercase codes and Korean labels. ON and OFF here
     * hold "on" and "off", the same strings as ON and OFF in the category enum, so the stored
     * string alone does not show its enum.
     */
    public enum eNEW_MENU_NAVI_ACTION_BODY_CONFIG {

        SERIES("series"),
        SHORT("short"),

        /**
         * VOD_EXPLORER_OPTION_SELECTION_SUBTITLE's value also appears twice in the category enum,
         * as VOD_OPTION_ICON_SUBTITLE and HEARINGIMPAIRED.
         */
        VOD_EXPLORER_OPTION_SELECTION_SUBTITLE("자막"),
        VOD_EXPLORER_OPTION_SELECTION_SOUNDS("음성/음향"),

        /**
         * The WATCH_* values are five snake_case codes, each starting with "watch_".
         */
        WATCH_END("watch_end"),
        WATCH_NEXT_SEASON("watch_next_season"),
        WATCH_NEXT("watch_next"),
        WATCH_CONTINUE("watch_continue"),
        WATCH_ORIGINAL("watch_original"),

        PURCHASE("purchase"),
        DETAIL("detail"),
        DEFAULT("default"),
        VIEW_ALL("view_all"),

        OFF("off"),
        ON("on"),

        /**
         * COOKIE_ONLY and COOKIE_NEXT_SERIES share the "cookie_" prefix. The category enum also
         * has COOKIE with the bare "cookie".
         */
        COOKIE_ONLY("cookie_only"),
        COOKIE_NEXT_SERIES("cookie_next_series"),

        /**
         * Tab-name values, given as Korean label text.
         */
        MENU_NAME_INSIDE_MENU_TAB_FAST_CH("목록"),
        MENU_NAME_INSIDE_MENU_TAB_EPISODE("회차"),
        MENU_NAME_INSIDE_MENU_TAB_CLIP("클립"),
        MENU_NAME_INSIDE_MENU_TAB_JUMP_TIME("건너뛰기 시간"),

        /**
         * Children safety setting names as Korean text.
         */
        SETTING_CHILDREN_SAFETY_AGE("시청연령제한"),
        SETTING_CHILDREN_SAFETY_SEELIMIT("시청습관관리"),
        SETTING_CHILDREN_SAFETY_ADULT_CONTENT("성인콘텐츠표시"),
        SETTING_CHILDREN_SAFETY_CHANNEL_AGE("지상파시청연령제한"),
        SETTING_CHILDREN_SAFETY_SEELIMIT_TIME("시청시간설정"),
        SETTING_CHILDREN_SAFETY_SEELIMIT_TIMER("시청시간대설정"),
        /**
         * This value contains square brackets, which are regex metacharacters. Wrap it with
         * Pattern.quote before using it in split, matches or replaceAll.
         */
        SETTING_CHILDREN_SAFETY_SEELIMIT_VOD_COUNT("시청편수설정[ZEM키즈]");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_ACTION_BODY_CONFIG(String id) {
            this.id = id;
        }

        /**
         * Returns the config string as declared.
         */
        public String getId() {
            return id;
        }

    }

    /**
     * Four lowercase watch state codes, with NONE as the explicit value when no state applies.
     */
    public enum eNEW_MENU_NAVI_WATCH_TYPE {

        NONE("none"),
        START("start"),
        STOP("stop"),
        PAUSE("pause");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_WATCH_TYPE(String id) {
            this.id = id;
        }

        /**
         * Returns the watch state string, such as "pause" for PAUSE.
         */
        public String getId() {
            return id;
        }

    }

    /**
     * Four lowercase content type codes.
     */
    public enum eNEW_MENU_NAVI_CONTENTS_BODY_TYPE {

        APP("app"),
        VOD("vod"),
        LIVE("live"),
        MUSIC("music");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_CONTENTS_BODY_TYPE(String id) {
            this.id = id;
        }

        /**
         * Returns the content type string, such as "live" for LIVE.
         */
        public String getId() {
            return id;
        }

    }

    /**
     * Key codes as lowercase snake_case strings. Several names differ from their values: OK_KEY
     * sends "ok", and the three OTT_HOT_KEY_* values carry a digit after "hotkey" that rises 1, 2,
     * 3 in declaration order.
     */
    public enum eNEW_MENU_NAVI_KEY_CODE {

        EARPHONE("earphone"),
        VOICE_SEARCH("voice_search"),
        GOOGLE_ASSISTANT("google_assistant"),
        PREFERENCE_CHANNEL("preference_channel"),
        PREVIOUS("previous"),
        EXIT("exit"),
        RED("red"),
        GREEN("green"),
        YELLOW("yellow"),
        BLUE("blue"),
        MENU_ALL("menu_all"),
        WATCH_AGAIN("watch_again"),
        MOVIE("movie"),
        SHOPPING("shopping"),
        HOME("home"),
        OPTION("option"),
        SEARCH("search"),
        TAKEN("taken"),
        EPG("epg"),
        MULTI_VIEW("multi_view"),
        MY_BUTTON("my_button"),
        MUTE("mute"),
        KEY_123("key_123"),
        RTT("rtt"),


        /**
         * The four VOISTIC_* values combine "vol" with stb or tv and "ch" with general or
         * preference, giving four distinct codes.
         */
        VOISTIC_VOL_PRESS_STB("voistic_vol_press_stb"),
        VOISTIC_VOL_PRESS_TV("voistic_vol_press_tv"),
        VOISTIC_CH_PRESS_GENERAL("voistic_ch_press_general"),
        VOISTIC_CH_PRESS_PREFERENCE("voistic_ch_press_preference"),

        POWER("power"),

        ZEMKIDS("zemkids"),

        SMART_TV("smart_tv"),

        /**
         * HOME_FROM_SMART_TV is a separate code from HOME, and POWER_ALL is separate from POWER,
         * so matching on "home" or "power" alone does not catch these variants.
         */
        HOME_FROM_SMART_TV("home_from_smart_tv"),
        POWER_ALL("power_all"),
        OK_KEY("ok"),

        OTT_HOME("ott_home"),
        OTT_HOT_KEY_NETFLIX("ott_hotkey1_netflix"),
        OTT_HOT_KEY_OCEAN("ott_hotkey2_ocean"),
        OTT_HOT_KEY_APPLE_TV("ott_hotkey3_appletv");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_KEY_CODE(String id) {
            this.id = id;
        }

        /**
         * Returns the key code string, such as "mute" for MUTE.
         */
        public String getId() {
            return id;
        }

    }

    /**
     * Result values, two as lowercase codes and two as Korean label text.
     */
    public enum eNEW_MENU_NAVI_ACTION_BODY_RESULT {
        COMMON_PLAY("common_play"),
        SERIES_PLAY("series_play"),
        INSIDE_CONTINUOUS_NEXT("다음 장면"),
        INSIDE_CONTINUOUS_PREVIOUS("이전 장면");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_ACTION_BODY_RESULT(String id) {
            this.id = id;
        }

        /**
         * Returns the result string as declared.
         */
        public String getId() {
            return id;
        }

    }

    /**
     * Category values, the largest set here, and not all unique. "gift" belongs to both GIFT and
     * VOD_PLAY_GIFT, "zemkids" to both GIFT_POPUP_ZEMKIDS and LIVE_MINI_EPG_BTN_CLICK_ZEMKIDS, and
     * one Korean value to both VOD_OPTION_ICON_SUBTITLE and HEARINGIMPAIRED. A reverse map built
     * by putting getId() to constant over values() into a HashMap keeps the later constant for
     * each, so "gift" would map to VOD_PLAY_GIFT.
     */
    public enum eNEW_MENU_NAVI_ACTION_BODY_CATEGORY {

        CONTINUED("continued"),

        DETAIL("detail"),

        BEGINNING("beginning"),

        CANCEL("cancel"),

        FORWARD("forward"),

        BACKWARD("backward"),

        CONNECT("connect"),

        /**
         * ON and OFF hold "on" and "off", the same strings as ON and OFF in the body config enum.
         */
        ON("on"),
        OFF("off"),
        EDIT_NICKNAME("edit_nickname"),
        CONFIG("config"),
        RELEASE("release"),
        SEND_GIFT("send_gift"),
        VIEW("view"),
        CLOSE("close"),
        EVENT_PROMOTION("event_promotion"),
        RECEIVED_GIFT("received_gift"),
        COUPON("coupon"),
        POINT("point"),
        PURCHASE_HISTORY("purchase_history"),
        SUBSCRIPTION_PRODUCTS("subscription_products"),
        GIFT("gift"),
        PLAY("play"),
        PURCHASE("purchase"),
        MONTHLY_SUBSCRIPTION("monthly_subscription"),
        MOBILE_B_TV("mobilebtv"),
        FAMILY_STB("family_stb"),
        FAMILY_PICTURE("family_picture"),

        DEFAULT("default"),
        NUDGE_VOICE("nudge_voice"),
        NUDGE_SNIPPET("nudge_snippet"),
        NUDGE_SEASON("nudge_season"),
        NUDGE_APP("nudge_app"),
        NUDGE_NUGU_SEARCH("nudge_nugu_search"),
        NUDGE_NUGU_APP("nudge_nugu_app"),
        NUDGE_CHANNEL("nudge_channel"),
        NUDGE_HOME("nudge_home"),
        NUDGE_POPUP("nudge_popup"),

        SHARE("share"),
        DELETE("delete"),

        CONFIRM("confirm"),

        /**
         * These two values are Korean phrases, while the neighbouring entries are lowercase codes.
         */
        RECV_CONNECT("내가 연결한 셋톱박스"),
        SEND_CONNECT("나를 연결한 셋톱박스"),

        VOD_SERIES_NEXT_CONTINUOUS_POPUP("continuous_popup"),
        VOD_SERIES_NEXT_BEFORE_5_SEC_POPUP("before_5sec_popup"),
        VOD_SERIES_NEXT_COOKIE_CLIP("cookie_clip"),

        /**
         * The name says ORIGINAL_PLAY but the value sent is "on_playing".
         */
        VOD_CLIP_ORIGINAL_PLAY("on_playing"),

        /**
         * The VOD_OPTION_ICON_* values are Korean label text, one of which repeats
         * HEARINGIMPAIRED's value below.
         */
        VOD_OPTION_ICON_SUBTITLE("자막"),
        VOD_OPTION_ICON_PLAY_SETTING("재생 설정"),
        VOD_OPTION_ICON_SOUND_EFFECT("음장모드"),
        VOD_OPTION_ICON_SOUND("음향 출력"),
        VOD_OPTION_ICON_INSIDE("인사이드"),
        VOD_OPTION_ICON_KEY_LOCK("키잠금"),

        SCREEN("screen"),
        MOVIE("movie"),
        COOKIE("cookie"),
        NEXT_SERIES("next_series"),

        VOD_PLAY_COMMON("common"),
        /**
         * "3minute" is the one value in this group that begins with a digit.
         */
        VOD_PLAY_THREE_MINUTE("3minute"),
        VOD_PLAY_TRAILER("trailer"),
        VOD_PLAY_SPECIAL_CUT("special_cut"),
        VOD_PLAY_GIFT("gift"),

        PLAY_NOW("play_now"),

        START_HOME("시작화면"),
        AUTO_HOME_MODE("자동 홈 모드"),
        VISIONIMPAIRED("화면해설"),
        HEARINGIMPAIRED("자막"),
        SIGNLANGUAGE("수어"),
        AUTO_SLEEP("자동취침모드"),

        PERSONALIZED_KEY("바로가기 버튼 설정"),
        ADV("맞춤형 광고"),
        EPG("편성표 및 인기/선호채널"),
        CONSECUTIVEPLAY("회차 이어보기"),
        /**
         * The GIFT_POPUP_* values are short lowercase words. "home" here is a category value and
         * is unrelated to the page id "/home".
         */
        GIFT_POPUP_HOME("home"),
        GIFT_POPUP_ZEMKIDS("zemkids"),
        GIFT_POPUP_SENIOR("senior"),


        /**
         * The mini EPG button values reuse plain words such as "vod" and "epg". The channel
         * setting entries that follow are Korean label text.
         */
        LIVE_MINI_EPG_BTN_CLICK_VOD("vod"),
        LIVE_MINI_EPG_BTN_CLICK_EPG("epg"),
        LIVE_MINI_EPG_BTN_CLICK_EPG_SHOPING("epg_shopping"),
        LIVE_MINI_EPG_BTN_CLICK_TRENDING_CHANNEL("trending_channel"),
        LIVE_MINI_EPG_BTN_CLICK_BTV_HOME("btv_home"),
        LIVE_MINI_EPG_BTN_CLICK_SHOPPING_HOME("shopping_home"),
        LIVE_MINI_EPG_BTN_CLICK_ZEMKIDS("zemkids"),
        LIVE_MINI_EPG_BTN_CLICK_MINI_VIEW("mini_view"),
        LIVE_MINI_EPG_CHANNEL_SETTING_MULTIFLEX("음성 다중 채널 언어"),
        LIVE_MINI_EPG_CHANNEL_SETTING_TTS("화면 해설 방송"),
        LIVE_MINI_EPG_CHANNEL_SETTING_SUB_TEXT("자막 방송"),
        LIVE_MINI_EPG_CHANNEL_SETTING_SIGNLANGUAGE("수어 방송"),
        LIVE_MINI_EPG_CHANNEL_SETTING_SOUND("음장 설정"),
        LIVE_MINI_EPG_CHANNEL_SETTING_CHANNEL_SETTING("채널 설정"),

        /**
         * SMART_NOTICE_TARGET_ZEM and SMART_NOTICE_TARGET_SENIOR are Korean text, while their _ENG
         * counterparts are lowercase codes. The same target therefore has two different strings.
         */
        SMART_NOTICE_TARGET_ZEM("키즈앱 실행"),

        SMART_NOTICE_TARGET_SENIOR("시니어앱 실행"),
        SMART_NOTICE_TARGET_ZEM_ENG("zemkids_app"),
        SMART_NOTICE_TARGET_SENIOR_ENG("senior_app"),
        PHOTO_TARGET_MENU_MOVE("가족앨범보기"),
        PHOTO_MENU_MOVE("show_album"),

        CATEGORY_PREVIEW_INSIDE("shortcut_ending_people"),

        HIGHLIGHT_RECOMMEND("highlight_recommend"),

        SMARTNOTICECONFIRM("바로가기"),
        SMARTNOTICECANCEL("닫기"),

        SMARTNOTICECOUPONUSE("쿠폰 사용하기"),

        NUGU_ALBERT("NUGU/알버트 스피커 연결"),
        ALBERT("알버트 연결"),
        INSTALL_COMPLETED("install_completed"),
        UPDATE_COMPLETED("update_completed"),

        /**
         * Mostly uppercase codes, with PROFILE_UNLOCK's lowercase value among them. Comparisons
         * must use the exact case of getId().
         */
        ADULT_PLAYPURCHASE("ADULT_PLAYPURCHASE"),
        AGE_LIMIT("AGE_LIMIT"),
        ADULT_SELECT("ADULT_SELECT"),
        WATCH_LIMIT("WATCH_LIMIT"),
        PROFILE_UNLOCK("profile_unlock"),
        CERT_NUMBER("CERT_NUMBER"),
        CHILD_SAFETY("CHILD_SAFETY"),
        BLOCK_CHANNEL("BLOCK_CHANNEL"),
        /**
         * DELETED is the last constant; the semicolon after it ends the list.
         */
        DELETED("deleted");

        /**
         * Assigned once by the constructor from a non-empty literal.
         */
        private String id;

        private eNEW_MENU_NAVI_ACTION_BODY_CATEGORY(String id) {
            this.id = id;
        }

        /**
         * Returns the category string. Because some values repeat, the result alone does not
         * identify a single constant.
         */
        public String getId() {
            return id;
        }

    }

}
