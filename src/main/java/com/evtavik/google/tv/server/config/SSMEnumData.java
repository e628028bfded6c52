package com.evtavik.google.tv.server.config;

import com.evtavik.google.tv.server.s_etc.CodeEnumMap;
import com.evtavik.google.tv.server.s_etc.CodedEnum;

/**
 * Holds the enum types shared by the server config code. Some carry a string code for the wire,
 * others are used only by name or position.
 */
public class SSMEnumData {

    /**
     * The bracketed codes in the comments do not follow declaration order. RECORD_PROGRAM_LIST
     * [2T] comes after SWITCH_MENU [43], so ordinal() cannot be used to derive a bracket code.
     */
    public static enum eDTYPE { // mxml : DTYPE
        NONE,
        SECOND_STAGE_LIST, // 2차메뉴 - [1D]
        HELP, // 도움말 - [1E]
        NEWS, // 새소식 - [1G]
        ONE_STAGE_LIST, // 1차메뉴 - [21]
        WATCH_CHANNEL, // 시청채널 - [24]
        RESEVATION_CHANNEL, // 예약채널 - [25]
        IMAGE_NOTICE_TYPE1, // - [27]
        IMAGE_NOTICE_TYPE2, // - [28]
        LIMIT_WATCH, // 시청등급제한 - [29]
        TOTAL_MENU, // 전체메뉴 - [2A]
        SETTING_UPGRADE, // 셋탑업그레이드 - [2B]
        SETTING_AUTHENTICATION, // 인증설정 - [2C]
        PRIVATE_MENU, // 개이메뉴설정 - [2D]
        SETTING_SERVICE, // 서비스설정 - [2E]
        SETTING_INTERNET, // 인터넷설정 - [2F]
        SETTING_CHANNEL, // 화면설정 - [2G]
        DEVICE_INFORMATION, // 기기정보 - [2H]
        PURCHASE_LIST, // 구매내역 - [2I]
        /**
         * One constant stands for two bracket codes, [2J] and [2P]. A lookup from those codes
         * therefore has two keys that both land here.
         */
        PPV_LIST, // PPV-VOD Catchup - [2J], 실시간구매내력리스트 - [2P]
        JOY, // 즐거운왕국 - [2K]
        STAR_PICTURE_BOOK, // 스타그래픽북 - [2L]
        MY_CHANNEL, // 마이채널 - [2M]
        REALTIME_LOCAL_BROADCASTING, // 실시간 지역방송 - [2N]
        MENU_POPUP, // 메뉴팝업 표시 - [2O]
        SYMBOL_IMAGE_POPUP, // 아이콘 & 이미지 표시 팝업표시 - [2Q]
        IPTV, // IPTV - [31]
        ONLINE_ATTRIBUTE, // 온라인속성 - [41]
        WATCH_GUIDE, // 시청안내 - [42]
        SWITCH_MENU, // 전환메뉴 - [43]
        RECORD_PROGRAM_LIST, // 녹화프로그램 - [2T]
        SETTING_IPTV, // IPTV설정 - [2U]
        COUPON,// 쿠폰 - [2V]
        VOD_PURCHASE_LIST, // VOD구매리스트 - [2W]
        IPTV_PURCHASE_LIST, // IPTV구매리스트 - [2X]
        CHANNEL_EPG, // Channel EPG - [49]
        FULL_EPG, // Full EPG - [50]
        DUMMY_LIST_TYPE, // 단순 list 형태 - [52]
        MOSAIC_TYPE, //모자이크 - [54] 
        SHOPPING_GUIDE, //쇼핑가이드 - [55]
        USE_TERMS, // 이용약관 - [56]
        BIG_IMAGE_TYPE, // 3rdPartyList의 타이틀과 이미지 2가지 속성을 보여주는 기능으로 메뉴vod하위로 들어간다 - [57]
        SORT_BY_STRING, // string별로 sort하여 보여주는 형태 - [59]
        IPTV_BROADCASTING, // 채널 전체 리스트 (리스트만 가져옴.방송사 정보와 EPG는 deviceServer에게 요청) - [63]
        MY_PAGE, // MyPage 새로 구성되는 Menu에 대한 dType - [64]
        SHOPPING_PURCHASE_LIST, // 쇼핑 구매리스트 - [65]
        FAVORITE_PRODUCT, // MyPage > 관심상품 - [66]
        MODIFY_MY_INFORMATION, // MyPage > 회원정보수정 - [67]
        MENU_TO_SYNOPSIS, // Menu를 통해 Synopsis로 갈 경우 - [68]
        MENU_TO_TEXT_GRID, // Menu를 통해 동적 TextGrid 형태로 갈 경우 - [69]
        MENU_TO_IMAGE_GRID, // Menu를 통해 동적 ImageGrid로 갈 경우 - [6A]
        BEST_PRODUCT, // 쇼핑 - [6C]
        TV_SHOPPING, // 쇼핑 - [6D]
        IPTV_FOR_SCHOOL, // IPTV For School - [6E]
        SEARCH, // 검색 (PIP팝업에 사용) [6F]
        RECOMMEND_SYSTEM, //추천 시스템 [70]        
        T_AGENCY_B2B, //[73]
        ALL_MENU, //[76]
        RECOMMEND_VOD, // [77]
        POINT_COUPON, // [78]
        COUPON_LIST, // [79]
        POINT, // [7A]
        KIDS_ZONE, // [7C]
        THEME_MENU, // [7D]
        MOVIE_RECOMMEND,    //[7E] New UI 추천컨텐츠 메인메뉴
        /**
         * CW_NORMAL_GRID, CW_RECOMMAND_MENU and CW_HOME_PRIVATE_MENU carry no bracket code. They
         * still take ordinal positions between MOVIE_RECOMMEND and KIDS_CHAR_MENU.
         */
        CW_NORMAL_GRID, // 502. CatchupPlus Normal Grid List
        CW_RECOMMAND_MENU, // 505. CatchupPlus 추천(펀&조이) 메인메뉴
        CW_HOME_PRIVATE_MENU,
        KIDS_CHAR_MENU, //[7F]
        HOME_WATCH_VOD, //[80]
    };

    /**
     * PACKAGE_ID_NONE sits first, so it is ordinal 0.
     */
    public static enum ePACKAGE_ID {
        PACKAGE_ID_NONE,
        PACKAGE_ID_ECONOMY, // 이코노미팩
        PACKAGE_ID_INTEGRATED, // 통합팩
        PACKAGE_ID_BASIC, // 베이직팩
        PACKAGE_ID_PREMIUM, // 프리미엄팩
    };

    /**
     * ENTRY_PATH_NONE is ordinal 0 and the real entry paths start at 1.
     */
    public static enum eENTRY_PATH {
        ENTRY_PATH_NONE,
        ENTRY_PATH_NUMERIC_KEY, // Numeric Key
        ENTRY_PATH_CHANNEL_CHANGE, // List와 DIRECT를 이용한 채널변경
        ENTRY_PATH_MINI_EPG, // Mini EPG
        ENTRY_PATH_TOTAL_EPG, // Total EPG
        ENTRY_PATH_L_BAR, // L Bar
        ENTRY_PATH_MENU, // Menu - 메뉴 아이콘
        ENTRY_PATH_BOOKMARK // 북마크
    };

    public static enum eFIND_PATH {
        FIND_PATH_NONE,
        FIND_PATH_QUICK_SEARCH,
        FIND_PATH_MOVIE_FINDER,
    };

    public static enum eNSRVS_SORT {
        NSRVS_SORT_NONE,
        NSRVS_SORT_START_TIME,
        NSRVS_SORT_RESERVATION_DATE,
    };

    public static enum eQSCH_DEVICE_TYPE {
        QSCH_DEVICE_TYPE_NONE,
        QSCH_DEVICE_TYPE_BTV,
        QSCH_DEVICE_TYPE_NATE,
        QSCH_DEVICE_TYPE_MOBILE,
    };

    public static enum eSECTION_TYPE {
        SECTION_TYPE_NONE,
        SECTION_TYPE_CORNER,
        SECTION_TYPE_SCENE,
    };
    
    public static enum ePERSON_TYPE {
        PERSON_TYPE_NONE,
        PERSON_TYPE_PERSONALIZATION,// 개인화
        PERSON_TYPE_GROUP,// 그룹
        PERSON_TYPE_SPORT// 스포츠 
    };

    /**
     * The 3-minute preview start and end follow the play events, with ordinals 7 and 8.
     */
    public static enum eEVENT_TYPE {
        EVENT_TYPE_NONE,
        EVENT_TYPE_PLAY_START, // 재생
        EVENT_TYPE_CHARGE_PERIOD, // 과금구간
        EVENT_TYPE_PLAY_STOP, // 중지
        EVENT_TYPE_BUFFERING, // 버퍼링
        EVENT_TYPE_PLAY_80, // 시청 80% 도달
        EVENT_TYPE_PROMOTION, // VOD 프로모션
        EVENT_TYPE_3_PREVIEW_START, // 3분 프리뷰 시작
        EVENT_TYPE_3_PREVIEW_END, // 3분 프리뷰 종료
    };

    public static enum eCATEGORY_CODE {
        CATEGORY_CODE_NONE,
        CATEGORY_CODE_VOD, //'VOD'
        CATEGORY_CODE_PERSON, //'PERSON'
        CATEGORY_CODE_MUSIC_VIDEO, //'MUSIC_VIDEO'
        CATEGORY_CODE_CORNER, //'CORNER'
        CATEGORY_CODE_YOUTUBE, //'YOUTUBE'
        CATEGORY_CODE_FUN_N_JOY, //'FUN_N_JOY' 펀앤조이 (AMS 애플리케이션)
        CATEGORY_CODE_ON_AIR, //'ON_AIR'
        CATEGORY_CODE_RELATED_CONTENT, //'RELATED_CONTENT'
        CATEGORY_CODE_WHATS_NEW, //'WHATS_NEW'
        CATEGORY_CODE_KEYWORD, //'KEYWORD'
        CATEGORY_CODE_GUIDE, //'GUIDE'
        CATEGORY_CODE_RECOMMEND_MOVIE, //'RECOMMEND_MOVIE'
        CATEGORY_CODE_RECOMMEND_KEYWORD, //'RECOMMEND_KEYWORD'
        CATEGORY_CODE_SPEECH_BUBLE, //'SPEECH_BUBLE'
        CATEGORY_CODE_VOICE_CONTROL, //'VOICE_CONTROL'
        CATEGORY_CODE_TOTAL_SEARCH_VOICE, //'TOTAL_SEARCH_VOICE'
        CATEGORY_CODE_CONDITIONAL_SEARCH_VOICE, //'CONDITIONAL_SEARCH_VOICE'
    };

    /**
     * Simple-PIN variants follow the full-PIN ones in the same order: adult, purchase,
     * watch-limit.
     */
    public static enum ePIN_TYPE {
        PIN_TYPE_NONE,
        PIN_TYPE_ADULT, // 성인유해 (Pin 입력)
        PIN_TYPE_PURCHASE, // 결제 (Pin 입력)
        PIN_TYPE_LIMIT_WATCH, // 시청등급제한 (Pin 입력)
        PIN_TYPE_SIMPLE_ADULT, // 성인유해 (Simple Pin 입력)
        PIN_TYPE_SIMPLE_PURCHASE, // 결제 (Simple Pin 입력)
        PIN_TYPE_SIMPLE_LIMIT_WATCH, // 시청등급제한 (Simple Pin 입력)
    };

    public static enum eTRANS_TYPE {
        TRANS_TYPE_NONE,
        TRANS_TYPE_DNP,
        TRANS_TYPE_RTSP,
        TRANS_TYPE_HLS,
    };

    public static enum eGROUP {
        GROUP_NONE,
        GROUP_IPTV, // 타AGENCY 상품 (2.0, 2.5) - master-virtual, master-physical
        GROUP_IPTV_MULTI, // B2B 하우스 단체 상품 - master-multi
        GROUP_VOD, // T VOD 상품 (3.0) - pay-free / pay-per-view / pay-per-series / pay-per-month / pay-per-life
        GROUP_VAS, // 온라인 부가 상품 (APP) - master-mobiletv / master-smartremocon
        GROUP_ALL, // 전체
    }

    public static enum eMENU_EDIT_TYPE {
        MENUEDIT_TYPE_NONE,
        MENUEDIT_TYPE_MY_B_TV, // 1) MY - B TV (시청채널, 시청등급제한, 즐거운왕국, 전체메뉴, 인증설정, 조작 , 기기정보, ON-LINE안내(모바일TV연동), 화면설정, 인터넷설정, IPTV설정, 쿠폰번호등록, 셋탑업그레이드)
        MENUEDIT_TYPE_ALL_MENU, // 1) 전체메뉴(ALL MENU) 2) 1차 메뉴 3) 2차 메뉴
    };

    /**
     * Each constant carries a string code. toString() returns that code rather than the constant
     * name.
     */
    public static enum eAPP_TYPE implements CodedEnum {
        /**
         * The code is null, so toString() returns null. String concatenation then prints "null",
         * and the null code is also what is put into the map as this constant's key.
         */
        APP_TYPE_NONE((String)null),
        APP_TYPE_STB("0"), // STB
        APP_TYPE_SMARTRC("1"), // SMARTRC DB
        APP_TYPE_MOBILETV("2"); // MOBILETV DS2 DB

        /**
         * Set once in the constructor and never changed. Both toString() and getCode() return it.
         */
        private final String m_oCodeString;
        private eAPP_TYPE(String oCode) {
            m_oCodeString = oCode;
        }

        @Override
        public String toString() { return m_oCodeString; }

        @Override
        public String getCode() { return m_oCodeString; }

        /**
         * Filled once when the class is initialised, with one entry per constant, keyed by its
         * code. APP_TYPE_NONE is handed to the constructor.
         */
        public static final CodeEnumMap<eAPP_TYPE> m_oCodeEnumMap;    
        static {
            m_oCodeEnumMap = new CodeEnumMap<eAPP_TYPE>(APP_TYPE_NONE);
            //put to map
            for(eAPP_TYPE oTemp : eAPP_TYPE.values()) {
                m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
            }
        }        
    };
   

    public static enum eIMAGE_TYPE {
        IMAGE_TYPE_NONE,
        IMAGE_TYPE_MENU_IMAGE,
        IMAGE_TYPE_THUMBNAIL_IMAGE,
    };
    
    public static enum eSORT {
        SORT_NONE,
        SORT_DATE, 
        SORT_STRING,
        SORT_GENRE,
        CH_NO,
    };
    
    public static enum eSYNOPSIS_TYPE {
        SYNOPSIS_TYPE_NONE,
        SYNOPSIS_TYPE_SHORT_STORY,
        SYNOPSIS_TYPE_SHOPPING,
        SYNOPSIS_TYPE_HD_SD,
    };
    
    public static enum eSOUND {
        SOUND_NONE,
        SOUND_STEREO,
        SOUND_DOLBY,
        SOUND_10_2,
        SOUND_5_1,
    };

    /**
     * NONE is ordinal 0, ahead of ASC and DESC.
     */
    public static enum eORDER {
        NONE,
        ASC,
        DESC
    };

    public static enum eDATA_TYPE {
        NONE,
        STRING,
        INTEGER
    };

    public static enum eORDER_TYPE {
        NONE,
        NEW,
        TITLE
    };

    public static enum eCATEGORY {
        NONE,
        TITLE,
        HITS
    };

    public static enum ePRIORITY {
        PRIORITY_NONE,
        PRIORITY_LOW,
        PRIORITY_MIDDLE,
        PRIORITY_HIGH
    };

    public static enum eLOG_TYPE { // STLOG log_type
        LOG_TYPE_NONE,
        LOG_TYPE_MOVE_MENU,
        LOG_TYPE_GOOGLE_SERVICE
    };

    public static enum eMOVE_TYPE { // STLOG move_type
        MOVE_TYPE_NONE,
        MOVE_TYPE_NUMBER_KEY,
        MOVE_TYPE_CHANNEL_KEY,
        MOVE_TYPE_MINI_EPG,
        MOVE_TYPE_FULL_EPG,
        MOVE_TYPE_MENU
    };

    public static enum eIPTVPACK {
        NONE,
        SUBSCRIPTION,
        UNSUBSCRIPTION
    };

    public static enum eAPPTARGET {
        NONE,
        MOBILETV,
        SMARTREMOCON
    };

    public static enum eCOMMAND {
        NONE,
        CREATE,
        MODIFY
    };

    /**
     * There is no NONE constant here, so ENTRY_PATH_TOTAL is ordinal 0.
     */
    public static enum eAMS_ENTRY_PATH {
        ENTRY_PATH_TOTAL,
        ENTRY_PATH_SEARCH,
        ENTRY_PATH_FUN_N_JOY,
        ENTRY_PATH_SYNOPSIS,
        ENTRY_PATH_ADVERTISEMENT,
        ENTRY_PATH_ON_AIR,
        ENTRY_PATH_BOOTING
    };

    /**
     * There is no NONE constant here, so the first constant is REQUEST_TYPE_FULL_MENU.
     */
    public static enum eREQUEST_TYPE {
        REQUEST_TYPE_FULL_MENU,
        REQUEST_TYPE_PARTIAL_MENU,
        REQUEST_TYPE_FULL_THUMBNAIL,
        REQUEST_TYPE_PARTIAL_THUMBNAIL,
        REQUEST_TYPE_AMS_APPLICATION,
        REQUEST_TYPE_SMI,
    };
    
    
    public static enum eHTTP_TYPE
    {
    	HTTP_TYPE_NONE,
    	HTTP_TYPE_HTTP,
    	HTTP_TYPE_HTTPS,
    };

    public static enum eHTTP_METHOD
    {
    	HTTP_METHOD_NONE,
    	HTTP_METHOD_POST,
    	HTTP_METHOD_GET,
    };
    
    public static enum eCALLTYPE
    {
          /**
           * The trailing numbers equal ordinal(). Inserting or reordering constants shifts every
           * later value, so new entries belong at the end.
           */
          NONE, //0
          XPG_POPUP, //1
          BROWSE, //2
          REALTIME_LOCAL_BROADCASTING, //3
          LOCAL_PATH, //4
          HTTP, //5
          LOCAL_FIXED, //6
          CHANNEL_MANAGER, //7
          REMOTE_UI_APPLICATION, //8
          ACAP, //9
          LIVE_BROADCASTING, //10
          EXCUTE_JAVA, // 11
          LUA, // 12
          TWOWAY_XPG, // 13
          SMART_REMOCON, // 14
          SKB_SSAM, // 15
          FLASH,	// 16
          NEW_UI_MY_PAGE;	// 17
    };    

    public static enum eDEVICE_TYPE {
        DEVICE_TYPE_NONE,
        DEVICE_TYPE_NEW_UI,         // 신UI
        DEVICE_TYPE_SMART_STB,      // 스마트 STB
        DEVICE_TYPE_SMART_TV,
        DEVICE_TYPE_SMART_BOX,
        DEVICE_TYPE_UHD_SMART_STB,      // UHD 스마트STB
        DEVICE_TYPE_UHD_SMART_SMARKET     // UHD 스마트 마켓
        
    };
    
    public static enum eSVSTYLE{
    	/**
    	 * The trailing numbers equal ordinal(), from SVS_NONE = 0 to SVS_NEXT_MENU_BANNER9 = 34.
    	 * Adding a constant mid-list renumbers everything after it.
    	 */
    	SVS_NONE,			// 0
    	SVS_FOCUS_PICTURE,  // 1	focus capture mode
    	SVS_WOMAM_STYLE,    // 2	woman style mode
    	SVS_TRAVEL,			// 3	travel mode
    	SVS_GAME,			// 4	game mode
    	SVS_SHOPPING,       // 5	shopping mode
    	SVS_OPTIONAL_SERVICE,// 6	optional service mode
    	SVS_BSTORE,			// 7	b-store mode
    	SVS_TV_AND_BRAND,	// 8	tv and brand mode
    	SVS_GROUND_WAVE,    // 9	지상파 광고용 mode
    	SVS_SUB_ITEM,		// 10	Sub Item Icon Mode 
    	SVS_PROMOTION_MENU,	// 11 Promotion Menu Mode
    	SVS_SCHOOL_IPTV,	// 12 IPTV For School Mode
    	SVS_VDI,			// 13 VDI 연동 Mode
    	          
        /** New UI 1차 배경화면. **/
    	SVS_NEW_BOOKMARK_LIST,	// 14	찜목록
    	SVS_NEW_VOD,			// 15	VOD 
    	SVS_NEW_IPTV,			// 16	IPTV 
    	SVS_NEW_FUN_N_JOY,		// 17	  즐거운 왕국 
    	SVS_NEW_SHOPPING,		// 18	쇼핑 
    	SVS_NEW_SALE_N_EVENT,	// 19	세일&이벤트
    	SVS_NEW_PROMOTION,		// 20	프로모션
    	
    	/** New UI 2차 배경화면. **/
    	SVS_NEXT_MY_B_TV,		// 21	MyFavorite menu 
    	SVS_NEXT_TV_APP,		// 22	TV Apps bg
    	SVS_NEXT_SETTING,		// 23	환경설정/기기 bg
    	SVS_NEXT_TV_GUIDE,		// 24	TV 프로그램 가이드 bg
    	SVS_NEXT_MY_PAGE,		// 25	마이페이지 bg
    	SVS_NEXT_ISSUE_N_STAR,	// 26	이슈&스타 bg
    	SVS_NEXT_THEME_MENU,	// 27	테마콘텐츠 bg
    	SVS_NEXT_MOVIE_FINDER,	// 28	영화 추천 bg
    	
    	SVS_NEXT_MENU_BANNER1,	// 29	배경화면1
    	SVS_NEXT_MENU_BANNER2,	// 30	배경화면2
    	SVS_NEXT_MENU_BANNER3,	// 31	배경화면3
    	SVS_NEXT_MENU_SEARCH,	// 32	검색배경
    	SVS_NEXT_MENU_BANNER5,	// 33	배경화면5
    	SVS_NEXT_MENU_BANNER9,	// 34	배경화면9
    }
    
    /**
     * The codes are decimal strings with gaps: 40 to 46, 59, 72 to 90, 93 to 96 and 98 are unused.
     * toString() is not overridden, so it returns the constant name, not the code.
     */
    public static enum eSeeingPathType implements CodedEnum {
		MENU("1"),										// 메뉴
		CHANNEL_NUMBER("2"),							// 채널번호
		RED_SHORTCUT_ICON("3"),							// 빨간원숏컷(icon, 북마크)
		NOTICE("4"),									// 공지사항
		PREFER_PROGRAMS_BY_HELPER("5"),					// 도우미의 선호프로
		RECOMMENDED_PROGRAMS_BY_HELPER("6"),			// 도우미의 추천프로
		WATCHING_CHANNEL("7"),							// 시청 채널(실시간)
		RESERVATION("8"),								// 예약
		MY_CHANNEL("9"),								// MyChannel
		SEARCH("10"),									// Search
		VOD_FROM_METV_CATCHUPS("11"),					// vod(modetv) - catchups
		VOD_FROM_METV_BOOKMARKS("12"),					// vod(modetv) - bookmarks
		VOD_FROM_METV_CONTENTS("13"), 					// vod(modetv) - contents
		VOD_FROM_METV_PURCHASED_VOD_LIST("14"),			// vod(modetv) - purchased vod list
		VOD_FROM_METV_PURCHASED_SHOPPING_LIST("15"),	// vod(modetv) - purchased shopping list
		VOD_FROM_APPEARANCE_LIST_AT_ACTOR_INFORMATION("16"),	// vod - appearance list at actor information
		VOD_FROM_RELATED_LIST_AT_IPTV_ON_AIR("17"), 	// vod - related list at IPTV on-air
		VOD_FROM_RELATED_LIST_AT_SYNOPSIS("18"),		// vod - related list at synopsis
		VOD_FROM_CATCHUP_SERVICE("19"), 				// vod - catchup service
		VOD_FROM_UPDATE_NOTIFICATION_SERVICE("20"), 	// vod - update notification service
		VOD_FROM_PURCHASE_UNLIMITED_WATCHING_MENU("21"),// vod - (IPTV) purchase - unlimited watching menu mode
		VOD_FROM_RELATED_LIST_THROUGH_QUICK_SEARCH("22"),// vod - (IPTV) related list through quick search
		VOD_FROM_RELATED_LIST_THROUGH_NATE_SEARCH("23"), // vod - (IPTV) related list through nate search
		VOD_FROM_RELATED_LIST_AT_UNIOFFER_WORLD_TRAVEL("24"), // vod - related list at unioffer world travel
		VOD_FROM_RELATED_LIST_AT_UNIOFFER_FOOD_AND_HEALTH("25"), // vod - related list at unioffer food & health
		VOD_FROM_RELATED_LIST_AT_UNIOFFER_SHOPPING("26"),// vod - related list at unioffer shopping
		VOD_FROM_RELATED_LIST_AT_UNIOFFER_GAMES("27"),  // vod - related list at unioffer games
		VOD_FROM_RELATED_LIST_AT_UNIOFFER_FUN_AND_FUNS("28"),	// vod - related list at unioffer fun & funs
		VOD_FROM_ZAPPING_PREVIEW("29"), // vod - zapping preview
		VOD_FROM_HOME_MENU("30"),	// vod - home menu
		VOD_FROM_CHANNEL_SHORTCUT_OF_IPTV_PROMOTIONS("31"),	// vod - channel shortcut of iptv promotions
		VOD_FROM_BROWSER_POPUP("32"),	// vod - browser popup
		VOD_FROM_BIDIRECTIONAL_XPG_POPUP("33"), // vod - bidirectional xpg popup
		VOD_FROM_TRIGGER_AT_WATCHING("34"),	// vod - trigger at watching
		MULTILINGUAL_CAPTION("35"), // multilingual caption
		VOD_FROM_HOT_LINE("36"), // VOD FROM HOT LINE
		VOD_FROM_MOVIE_FINDER("37"), // VOD - movie finder - related list
		VOD_FROM_HOW_ABOUT_THIS_MOVIE("38"), // VOD - How about this movie - related list
		VOD_FROM_MINI_EPG("39"), // VOD - Mini EPG
				
		VOD_FROM_PREVIEW("47"),  //VOD - Preview
		VOD_FROM_SAMPLE("48"),	 //VOD - Preview 3 Sampling
		VOD_FROM_MOVIE_GUIDE("49"), //VOD - Movie guide

		VOD_FROM_CORNER("50"),
		VOD_FROM_CORNER_GROUP("51"),
		VOD_FROM_N_SCREEN("52"),
		VOD_FROM_LIVE_TV_RELATION_VOD("53"),
		VOD_FROM_SHORT_CUT("54"),
		VOD_FROM_THEME_RECOMMEND("55"),
		VOD_FROM_MENU_VOD_SHORT_CUT("56"),
		VOD_FROM_PLAY_BAR("57"),
		VOD_FROM_CHAIN_PLAY("58"),
		
		VOD_FROM_VOICE_SEARCH("60"), // VOD FROM VOICE SEARCH
		
		VOD_FROM_MY_PPM("61"),
		VOD_FROM_VOD_GIFT("62"),
		VOD_FROM_COMMENTORY("63"),
		VOD_FROM_SMART_TV_GUIDE("64"),	// VOD FROM SMART_TV_GUIDE
		VOD_FROM_ENDING_SYNOPSIS("65"),

		
		VOD_FROM_EPI_N_EPI("66"),
		VOD_FROM_MINI_EPG_SMART_TV_GUIDE("67"),
		
		VOD_FROM_DIRECTOR_INFO("68"),
		VOD_FROM_ACTOR_INFO("69"),
		VOD_FROM_KEYWORD_INFO("70"),
		VOD_FROM_GENRE_INFO("71"),


		PURCHASE_THROUGH_SAM_COURSE("91"),
		PURCHASE_THROUGH_SAM_LECTURES("92"),
		MOBILE_BTV_CLIP("97"), // mobile btv clip
		ETC("99");
		
		
		/**
		 * The map is built with the no-argument constructor, unlike the enums that pass a default
		 * constant.
		 */
		public static final CodeEnumMap<eSeeingPathType> m_oCodeEnumMap;    
	    static {
	        m_oCodeEnumMap = new CodeEnumMap<eSeeingPathType>();
	        //put to map
	        for(eSeeingPathType oTemp : eSeeingPathType.values()) {
	            m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
	        }
	    }
		/**
		 * Declared after the static block, but the block runs only after every constant has been
		 * constructed. m_oCodeString is therefore already set when it is read there.
		 */
		private final String m_oCodeString;
		eSeeingPathType(String oCode) { m_oCodeString = oCode; }
		@Override
		public String getCode() { return m_oCodeString; }
    }
    
    /**
     * toString() gives the constant name ("NONE", "NOT", ...). The map keys are the short codes
     * "NONE", "N", "C" and "A".
     */
    public static enum eDELETEALL_TYPE implements CodedEnum {
        NONE("NONE"),    
        NOT("N"),
        CONTENT("C"),
        ALL("A");

        private final String m_oCodeString;
        private eDELETEALL_TYPE(String oCode) {
            m_oCodeString = oCode;
        }

        @Override
        public String toString() { return super.toString(); }
        
        @Override
        public String getCode() { return m_oCodeString; }
        
        public static final CodeEnumMap<eDELETEALL_TYPE> m_oCodeEnumMap;    
        static {
            // NOT, not NONE, is passed to the map constructor.
            m_oCodeEnumMap = new CodeEnumMap<eDELETEALL_TYPE>(NOT);
            //put to map
            for(eDELETEALL_TYPE oTemp : eDELETEALL_TYPE.values()) {
                m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
            }
        }
        
    }
    
	/**
	 * Quality codes rise with quality: SD 10, HD 20, FULL_HD 25, UHD 30, HDR 35. They are strings,
	 * so compare them as numbers only after parsing; as text, "10" sorts before "9".
	 */
	public static enum eQuality_Type implements CodedEnum {  
		 /**
		  * The empty string is this constant's code, so toString() returns "" and "" is its map
		  * key.
		  */
		 NONE_QUALITY (""), 
		 SD_QUALITY("10"), 
		 HD_QUALITY("20"), 
		 FULL_HD_QUALITY("25"),
		 UHD_QUALITY("30"),
		 HDR_QUALITY("35");

		private final String m_oCodeString;
		private eQuality_Type(String oCode) { m_oCodeString = oCode; }
		
		@Override
		public String toString() { return m_oCodeString; }

		@Override
		public String getCode() { return m_oCodeString; }

		public static final CodeEnumMap<eQuality_Type> m_oCodeEnumMap;		
		static {
			// NONE_QUALITY is passed as the map's constructor argument.
			m_oCodeEnumMap = new CodeEnumMap<eQuality_Type>(NONE_QUALITY);
			for(eQuality_Type oTemp : eQuality_Type.values()){
				m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
			}
		}
	}    
    
	/**
	 * Codes are age limits in years, with "0" for all ages. Like the quality codes, they need
	 * parsing before any numeric comparison.
	 */
	public static enum eRATING_CODE implements CodedEnum {  
		 /**
		  * Code "", so toString() returns an empty string for this constant.
		  */
		 RATING_CODE_NONE (""), 
		 RATING_CODE_ALL("0"), 
		 RATING_CODE_7("7"), 
		 RATING_CODE_12("12"), 
		 RATING_CODE_15("15"),
		 RATING_CODE_18("18"),
		 RATING_CODE_19("19");

		private final String m_oCodeString;
		private eRATING_CODE(String oCode) { m_oCodeString = oCode; }
		
		@Override
		public String toString() { return m_oCodeString; }

		@Override
		public String getCode() { return m_oCodeString; }

		public static final CodeEnumMap<eRATING_CODE> m_oCodeEnumMap;		
		static {
			// RATING_CODE_ALL, not RATING_CODE_NONE, is given to the map constructor.
			m_oCodeEnumMap = new CodeEnumMap<eRATING_CODE>(RATING_CODE_ALL);
			for(eRATING_CODE oTemp : eRATING_CODE.values()){
				m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
			}
		}
	}    
    
    /**
     * Codes are not contiguous: PAY_PER_PACKAGE is "41", not "40". toString() is not overridden,
     * so it yields the constant name.
     */
    public static enum ProductType implements CodedEnum {  
		 PAY_FREE ("0"), 
		 PAY_PER_VIEW ("10"), 
		 PAY_PER_SERIES("20"), 
		 PAY_PER_MONTH("30"), 
		 PAY_PER_PACKAGE("41");

		private final String m_oCodeString;
		private ProductType(String oCode) {
			m_oCodeString = oCode;
		}

		@Override
		public String getCode() {
			return m_oCodeString;
		}

		public static final CodeEnumMap<ProductType> m_oCodeEnumMap;
		static {
			// No constructor argument here, unlike the enums that pass a NONE-style constant.
			m_oCodeEnumMap = new CodeEnumMap<ProductType>();
			//put to map
			for(ProductType oTemp : ProductType.values()){
				m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
			}
		}
	}
    
    
	/**
	 * Only two codes, "1" and "4". toString() returns the constant name.
	 */
	public static enum ISPType implements CodedEnum {
		BROADNTV ("1"),
		OTHERS ("4");

		private final String m_oCodeString;

		private ISPType(String oCode) {
			m_oCodeString = oCode;
		}

		@Override
		public String getCode() {
			return m_oCodeString;
		}

		public static final CodeEnumMap<ISPType> m_oCodeEnumMap;

		static {
			m_oCodeEnumMap = new CodeEnumMap<ISPType>();

			//put to map
			for(ISPType oTemp : ISPType.values()) {
				m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
			}
		}
	}    	
    
    /**
     * NONE has a null code, so toString() returns null for it. ALL uses "9", leaving 5 to 8
     * unused.
     */
    public static enum eSEARCHTYPE implements CodedEnum {
        NONE(null),
        NORMAL("0"),
        VOICE("1"),
        RECOMMEND_KEYWORD("2"),
        VOICE_CONTROL("3"),
        RECOMMAND_VOD("4"),
        ALL("9");

        private final String m_oCodeString;

        private eSEARCHTYPE(String oCode) {
            m_oCodeString = oCode;
        }

        @Override
        public String toString() { return m_oCodeString; }

        @Override
        public String getCode() { return m_oCodeString; }

        public static final CodeEnumMap<eSEARCHTYPE> m_oCodeEnumMap;

        static {
            // NONE is passed to the constructor, and NONE is also put into the map under a null
            // key.
            m_oCodeEnumMap = new CodeEnumMap<eSEARCHTYPE>(NONE);

            //put to map
            for(eSEARCHTYPE oTemp : eSEARCHTYPE.values()) {
                m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
            }
        }
    }    
    
    /**
     * There is no NONE constant. VCKEYWORD comes after ALL, so ALL is not the last ordinal.
     */
    public static enum eCATEGORY_NAME {
        TGUIDE,
        VGUIDE,
        RECOMMAND_VOD,
        KEYWORD,
        ALL
        ,VCKEYWORD
    };

    /**
     * The codes run "0" to "3" for the set modes. NONE has a null code, and toString() returns
     * that null.
     */
    public static enum eKID_SAFE_TYPE implements CodedEnum {   
        NONE(null),
        NO_SET("0"),   // no safe mode
        TIME_SET("1"), // timeset safe mode
        CUSTOM_SET("2"), // set limit time for custom
        COUNT_SET("3");   // count set safe mode

        private final String m_oCodeString;
        private eKID_SAFE_TYPE(String oCode) {
            m_oCodeString = oCode;
        }

        @Override
        public String toString() { return m_oCodeString; }

        @Override
        public String getCode() { return m_oCodeString; }

        public static final CodeEnumMap<eKID_SAFE_TYPE> m_oCodeEnumMap;    
        static {
            // NONE is handed to the constructor and is also registered under its null code.
            m_oCodeEnumMap = new CodeEnumMap<eKID_SAFE_TYPE>(NONE);
            //put to map
            for(eKID_SAFE_TYPE oTemp : eKID_SAFE_TYPE.values()) {
                m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
            }
        }
    }    
 
    /**
     * Codes are lower-case words, so the map keys are "display", "block" and "hidden". NONE's code
     * and toString() are null.
     */
    public static enum eADULT_MENU_TYPE implements CodedEnum {   
        NONE(null),
        DISPLAY("display"),
        BLOCK("block"),
        HIDDEN("hidden");

        private final String m_oCodeString;
        private eADULT_MENU_TYPE(String oCode) { m_oCodeString = oCode; }

        @Override
        public String toString() { return m_oCodeString; }

        @Override
        public String getCode() { return m_oCodeString; }

        public static final CodeEnumMap<eADULT_MENU_TYPE> m_oCodeEnumMap;    
        static {
            // NONE is passed to the constructor.
            m_oCodeEnumMap = new CodeEnumMap<eADULT_MENU_TYPE>(NONE);
            //put to map
            for(eADULT_MENU_TYPE oTemp : eADULT_MENU_TYPE.values()) {
                m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
            }
        }
    }
    
    /**
     * NONE has code "". The other codes run "0" to "3" in declaration order.
     */
    public static enum eRESEARCH_SORT implements CodedEnum {  
		 NONE (""), 
		 POPULARITY("0"), 
		 NEW("1"), 
		 YEARS("2"),
		 ANDIENCE("3")
		 ;

		private final String m_oCodeString;
		private eRESEARCH_SORT(String oCode) { m_oCodeString = oCode; }
		
		@Override
		public String toString() { return m_oCodeString; }

		@Override
		public String getCode() { return m_oCodeString; }

		public static final CodeEnumMap<eRESEARCH_SORT> m_oCodeEnumMap;		
		static {
			// NONE is given to the constructor.
			m_oCodeEnumMap = new CodeEnumMap<eRESEARCH_SORT>(NONE);
			for(eRESEARCH_SORT oTemp : eRESEARCH_SORT.values()){
				m_oCodeEnumMap.put(oTemp, oTemp.m_oCodeString);
			}
		}
	}
}
