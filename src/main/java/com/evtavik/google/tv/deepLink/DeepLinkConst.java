/*
 * Holds string constants for deep link messages. There are the top-level message field names,
 * command and domain values, local intent keys, response fields and broadcast names, followed by
 * nested classes that group the field names used inside each domain's payload. Two string-code
 * annotations mark the allowed code values for lint, and a list beside each repeats the same codes
 * for checks at run time. Several keys share one string across groups, so a key is told apart by
 * the group it is read in, not by its value.
 */
package com.evtavik.google.tv.deepLink;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * Only constants and nested types; nothing here keeps state.
 */
public class DeepLinkConst {
    /**
     * These six names are the same as the fields of DeepLinkItem.DeepLinkBase.
     */
    public static final String FROM = "from";
    public static final String COMMAND = "command";
    public static final String SESSION_ID = "session_id";
    public static final String VALUE = "value";
    public static final String DOMAIN = "domain";
    public static final String EXTRAS = "extras";

    /**
     * Values carried in the command field.
     */
    public static final String COMMAND_START_ACTIVITY = "start_activity";
    public static final String COMMAND_EXECUTE_APP = "execute_app";
    public static final String COMMAND_SETTING = "setting";
    public static final String COMMAND_RCU_BUTTON = "rcu_button";
    public static final String COMMAND_SERVICE_FUNCTION = "service_function";
    public static final String COMMAND_RESPONSE = "response";
    /**
     * Same string as DOMAIN_BTV_SENIOR, so the value alone does not show whether it came from the
     * command or the domain field.
     */
    public static final String COMMAND_BTV_SENIOR = "btv_senior";

    /**
     * Values carried in the domain field.
     */
    public static final String DOMAIN_PLAY = "play";
    public static final String DOMAIN_LIVE_TV = "live_tv";
    public static final String DOMAIN_SYNOPSIS = "synopsis";
    public static final String DOMAIN_CLIP_PLAY = "clip_play";
    public static final String DOMAIN_RESERVE = "reserve";
    public static final String DOMAIN_CHARACTER = "character";
    public static final String DOMAIN_MENU = "menu";

    /**
     * Each local intent key's value is the same as its constant name.
     */
    public static final String LOCAL_INTENT_KEY_PLAY_LIVE = "LOCAL_INTENT_KEY_PLAY_LIVE";
    public static final String LOCAL_INTENT_KEY_PLAY_SYNOPSIS = "LOCAL_INTENT_KEY_PLAY_SYNOPSIS";
    public static final String LOCAL_INTENT_KEY_GO_MENU = "LOCAL_INTENT_KEY_GO_MENU";
    public static final String LOCAL_INTENT_KEY_SHOW_PERSON = "LOCAL_INTENT_KEY_SHOW_PERSON";
    public static final String LOCAL_INTENT_KEY_SHOW_SYNOPSIS = "LOCAL_INTENT_KEY_SHOW_SYNOPSIS";
    public static final String LOCAL_INTENT_KEY_CHECK_KIDS_EXIT = "LOCAL_INTENT_KEY_CHECK_KIDS_EXIT";
    public static final String LOCAL_INTENT_KEY_TV_APP = "LOCAL_INTENT_KEY_TV_APP";
    public static final String LOCAL_INTENT_DEEPLINK_KEY = "LOCAL_INTENT_DEEPLINK_KEY";
    public static final String LOCAL_INTENT_DEEPLINK_ACTION = "LOCAL_INTENT_DEEPLINK_ACTION";

    // 외부 딥링크
    public static final String DOMAIN_BTV_SENIOR = "btv_senior";
    public static final String DOMAIN_NONE = "";
    /**
     * The inline comment says this domain moves to home and to a menu.
     */
    public static final String DOMAIN_BTV_HOME = "btv_home";               // 홈 이동 및 메뉴 이동

    public static final String DOMAIN_BTV_LAUNCHER = "btv_launcher";       // 런처 이동

    // kids domain
    public static final String DOMAIN_BTV_ZEMKIDS = "btv_kids";            // 키즈 이동

    // req domain
    public static final String DOMAIN_REQ_NUGU_CONNECTIVITY = "req_nugu_connectivity";
    /**
     * The two connectivity domains differ only by the req_ prefix.
     */
    public static final String DOMAIN_NUGU_CONNECTIVITY = "nugu_connectivity";

    /**
     * The domain string is "req_toast", while the text itself sits under ConstToast.TOAST.
     */
    public static final String DOMAIN_TOAST = "req_toast";
    public static final String DOMAIN_CHANGE_SERVER = "change_server";
    public static final String DOMAIN_BLOCK_CHANNEL = "req_block_channel";


    // common response
    public static final String RESULT_CODE = "result_code";
    /**
     * Used with RESULT_CODE in responses.
     */
    public static final String REASON = "reason";

    // common value
    public static final String DEEPLINK_BROADCAST_TO_BTV = "DEEPLINK_BROADCAST_TO_BTV";
    /**
     * Like the other common values here, the value is the same as the constant name.
     */
    public static final String FUNC_BROADCAST_TO_BTV = "FUNC_BROADCAST_TO_BTV";
    public static final String DEEPLINK_BROADCAST_FROM_BTV = "DEEPLINK_BROADCAST_FROM_BTV";
    public static final String BROADCAST_EXECUTE_APP = "BROADCAST_EXECUTE_APP";

    // String constant
    public static final String URI_HOME = "skbhome://";


    /**
     * Inner, non-static class, but its compile-time String constants can be read without any
     * instance.
     */
    public class ConstToast {
        public static final String TOAST = "toast";
    }
    /**
     * SOURCE retention means the annotation exists only for compile-time checks, which is why
     * DUPLICATE_CDS repeats the values for use at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({DUPLICATE_CD.HOME, DUPLICATE_CD.KIDS, DUPLICATE_CD.SENIOR, DUPLICATE_CD.HOME_KIDS, DUPLICATE_CD.HOME_SENIOR})
    public @interface DUPLICATE_CD {
        String HOME = "01";
        String KIDS = "02";
        String SENIOR = "03";
        String HOME_KIDS = "04";
        String HOME_SENIOR = "05";
    }
    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw
     * UnsupportedOperationException; it must be kept in step with the annotation by hand.
     */
    public static final List<String> DUPLICATE_CDS = Arrays.asList(DUPLICATE_CD.HOME, DUPLICATE_CD.KIDS, DUPLICATE_CD.SENIOR, DUPLICATE_CD.HOME_KIDS, DUPLICATE_CD.HOME_SENIOR);

    @StringDef({META_TYP_CD.MOVIE, META_TYP_CD.DRAMA, META_TYP_CD.ENTERTAINMENT, META_TYP_CD.CULTURE, META_TYP_CD.DOCUMENTARY, META_TYP_CD.KIDS, META_TYP_CD.ANI, META_TYP_CD.SPORTS, META_TYP_CD.EDUCATION, META_TYP_CD.KPROJECT})
    public @interface META_TYP_CD {
        String MOVIE = "000";
        String DRAMA = "001";
        String ENTERTAINMENT = "002";
        String CULTURE = "003";
        String DOCUMENTARY = "004";
        String KIDS = "005";
        String ANI = "006";
        String SPORTS = "007";
        String EDUCATION = "008";
        // The codes are not contiguous: after "008" the next is "024".
        String KPROJECT = "024";
    }
    /**
     * Same order as the annotation's value list; contains() is the run-time membership test.
     */
    public static final List<String> META_TYP_CDS = Arrays.asList(META_TYP_CD.MOVIE, META_TYP_CD.DRAMA, META_TYP_CD.ENTERTAINMENT, META_TYP_CD.CULTURE, META_TYP_CD.DOCUMENTARY, META_TYP_CD.KIDS, META_TYP_CD.ANI, META_TYP_CD.SPORTS, META_TYP_CD.EDUCATION, META_TYP_CD.KPROJECT);


    /**
     * Channel links use this host, with the channel number under KEY_CHANNEL_NO.
     */
    public static final String HOST_CHANNEL = "channel";
    /**
     * "channel_no" is also the value of ConstLive.CHANNEL_NO, ConstReserve.CHANNEL_NUM and
     * ConstReqBlockChannel.CHANNEL_NO.
     */
    public static final String KEY_CHANNEL_NO = "channel_no";
    public static final String PARAM = "param";

    // deeplink channel
    public class ConstLive {
        /**
         * Keys for DeepLinkPlayLive, whose fields use camelCase names, so fields cannot be filled
         * by matching names.
         */
        public static final String CHANNEL_NO = "channel_no";
        public static final String SERVICE_ID = "service_id";
        public static final String KIDS_YN = "kids_yn";
    }

    // deeplink menu
    public class ConstMenu {
        public static final String GNB = "gnb";
        public static final String MENU_URL = "menu_url";
        public static final String MENU_ID = "menu_id";
        /**
         * Unlike the snake_case keys beside it, its value is its own upper-case name.
         */
        public static final String NON_USE_HASH_CODE = "NON_USE_HASH_CODE";
    }

    /**
     * These four keys match the corner_id, group_id, section_flag and start_time fields of
     * DeepLinkPlaySynopsis.
     */
    public class ConstCorner {
        public static final String START_TIME = "start_time";
        public static final String GROUP_ID = "group_id";
        public static final String CORNER_ID = "corner_id";
        public static final String SECTION_FLAG = "section_flag";
    }

    /**
     * FROM repeats the top-level FROM value.
     */
    public class ConstRelativeApp {
        public static final String FROM = "from";
        public static final String PATH = "path";
        public static final String PARAMETERS = "parameters";
        public static final String SYNON_TYP_CD = "synon_typ_cd";
        public static final String EPSD_ID = "epsd_id";
        public static final String EPSD_RSLU_ID = "epsd_rslu_id";
        public static final String PRD_ID = "prd_id";
        public static final String PLAY = "play";
        public static final String EXTRA = "extra";
        public static final String SYNOPSIS = "synopsis";
        /**
         * Upper-case value, unlike the other keys in this group.
         */
        public static final String DATA_EXTRA = "DATA_EXTRA";
        public static final String MENU    = "menu";
        public static final String USE_LOADING   = "use_loading";
        public static final String SRIS_ID = "sris_id";
        public static final String SEARCH_TYPE = "search_type";
    }

    /**
     * Each key here has the same name as a field of DeepLinkItem.DeepLinkShowSynopsis.
     */
    public class ConstSynopsis {
        public static final String SESSION_ID = "session_id";
        public static final String UXREFERENCE = "uxreference";
        public static final String SEARCH_TYPE = "search_type";        // 상세검색 경로
        public static final String EPSD_ID = "epsd_id";
        public static final String SRIS_ID = "sris_id";
        /**
         * DeepLinkShowSynopsis holds this key and SRIS_YN as booleans, although the values are
         * described as y or n.
         */
        public static final String POSSN_YN = "possn_yn";
        public static final String BTRACK_ID = "btrack_id";
        /**
         * "prod_id" differs from ConstRelativeApp.PRD_ID ("prd_id"); keys are case- and
         * spelling-exact.
         */
        public static final String PROD_ID = "prod_id";              // 상품ID
        public static final String TRACK_ID = "track_id";
        public static final String SYNOP_TYPE_CD = "synop_type_cd";      // 시놉 유형 코드
        public static final String EPSD_RSLU_ID = "epsd_rslu_id";       // 2D,3D etc
        public static final String DUPLICATE_ID = "duplicate_id";        // 가정 등급 코드
        public static final String META_TYP_CD = "meta_typ_cd";        // 메타유형 코드
        public static final String SRIS_YN = "sris_yn";             // 시리즈 유무
    }

    public class ConstPerson {
        public static final String PERSON_ID = "person_id";
    }

    /**
     * Reservation request keys together with the result codes sent back.
     */
    public class ConstReserve {
        public static final String CHANNEL_NUM = "channel_no";

        /**
         * Codes are strings, so they must be compared with equals rather than parsed.
         */
        public static final String CODE_UNKNOWN_ERROR = "1599";
        public static final String CODE_ADULT_CHANNEL_ERROR = "1502";
        public static final String CODE_BLOCK_CHANNEL_ERROR = "1503";
        public static final String CODE_AUDIO_CHANNEL_ERROR = "1504";
        public static final String CODE_VOD_CHANNEL_ERROR = "1505";
        public static final String CODE_PAST_TIME_ERROR = "1501";

        public static final String SERVICE_ID = "service_id";
        public static final String PROGRAM_NAME = "program_name";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String CHANNEL_NAME = "channel_name";

        /**
         * "0000" is also CODE_BLOCK_LIST_SUCCESS, so a code means something only with its domain.
         */
        public static final String CODE_RESERVE_SUCCESS = "0000";
        public static final String CODE_CANCEL_SUCCESS = "0001";
    }

    public class ConstGoSeniorMenu {
        public static final String MENU_VALUE = "menu_value";
    }

    /**
     * Keys and result codes for channel block list requests.
     */
    public class ConstReqBlockChannel {
        public static final String BLOCK_LIST = "block_list";
        public static final String SERVICE_ID = "service_id";
        public static final String CHANNEL_NO = "channel_no";

        public static final String CODE_BLOCK_LIST_SUCCESS = "0000";
        /**
         * Shares "0001" with CODE_CANCEL_SUCCESS.
         */
        public static final String CODE_BLOCK_LIST_IS_EMPTY = "0001";
    }

    public class ConstChangeServer {
        /**
         * Read into DeepLinkGoChangeServer.serverType, whose name differs from this key.
         */
        public static final String SERVER_TYPE = "server_type";
    }

    public class ConstTvApp {
        /**
         * The value has a capital I, "vass_Id", so it does not match the DeepLinkGoTvApp field
         * vass_id by name.
         */
        public static final String VASS_ID = "vass_Id";
        public static final String PACKAGE_NAME = "package_name";
    }

    public class ConstNUGUConnect {
        /**
         * Same name as DeepLinkNUGUConnect.connectivity.
         */
        public static final String CONNECTIVITY = "connectivity";
    }

    /**
     * Constant names equal their values except mic, whose value is upper-case "MIC"; action and
     * key are the fields of DeepLinkRcuButtonResponse.
     */
    public class ConstRcuButtonResponse {
        public static final String channel_up = "channel_up";
        public static final String channel_down = "channel_down";
        public static final String preferred_channel = "preferred_channel";
        public static final String num_0 = "num_0";
        public static final String num_1 = "num_1";
        public static final String num_2 = "num_2";
        public static final String num_3 = "num_3";
        public static final String num_4 = "num_4";
        public static final String num_5 = "num_5";
        public static final String num_6 = "num_6";
        public static final String num_7 = "num_7";
        public static final String num_8 = "num_8";
        public static final String num_9 = "num_9";
        public static final String pound = "pound";
        public static final String mic = "MIC";
        public static final String action = "action";
        public static final String key = "key";
    }
}
