/*
 * Holds only compile-time constants, with no methods or instance state: key names for request
 * parameters and response fields, the fixed code values those fields carry, date-pattern strings,
 * interface identifiers and the server paths that go with them. Every field is a static final
 * primitive or String set from a constant expression, so the compiler copies each value into the
 * classes that read it. A changed value therefore reaches a caller only after that caller is
 * recompiled as well. Several constants hold the same string, so code that compares by value
 * cannot tell which name produced it.
 */
package com.evtavik.google.tv.server.qsch;

public class SSMQSCHData {

	/**
	 * Evaluates to 4 * 3600 * 1000 = 14,400,000 milliseconds, which is four hours. The product is
	 * computed in int and only then widened to long. It fits today, but a product above
	 * 2,147,483,647 would wrap before widening, so enlarging a factor needs an L suffix on the
	 * first operand.
	 */
	public static final long XSCH_INT_VALUE_VOICE_GUIDE_DELAY = 4 * 3600 * 1000;
	
	/**
	 * Possible values for the key named by QSCH_STRING_TAG_RESPONSE_FORMAT further down, compared
	 * as exact lower-case strings.
	 */
	public final static String QSCH_STRING_TAG_JSON_FORMAT = "json";
	public final static String QSCH_STRING_TAG_BSON_FORMAT = "bson";
	public final static String QSCH_STRING_TAG_SHORT_URL = "shortUrl";
	public final static String QSCH_STRING_TAG_RUNNING_TIME = "runningTime";
	public final static String QSCH_STRING_TAG_MODEL_GROUP = "model_group";
	public final static String QSCH_STRING_TAG_MODEL_NAME = "model_name";
	/**
	 * Differs from QSCH_STRING_TAG_MODEL_NAME in both spelling and case. Keys match only when the
	 * text is identical, so "MODELNAME2" and "model_name" are two separate fields.
	 */
	public final static String QSCH_STRING_TAG_MODEL_NAME_2 = "MODELNAME2";
	public final static String QSCH_STRING_TAG_END_TIME = "end_time";
	public final static String QSCH_STRING_TAG_MENU_ID = "menu_id";
	public final static String QSCH_STRING_TAG_START_TIME = "start_time";
	public final static String QSCH_STRING_TAG_START_DATE = "sDate";
	public final static String QSCH_STRING_TAG_CALL_URL = "callurl";
	public final static String QSCH_STRING_TAG_SYNOPSIS = "plot";
	public final static String QSCH_STRING_TAG_REASON = "reason";
	public final static String QSCH_STRING_TAG_MEMBER = "member";
	public static final String QSCH_STRING_TAG_APP_IMG = "app_img";
	public static final String QSCH_STRING_TAG_PI_CD = "pi_cd";
	public static final String QSCH_STRING_TAG_HASH_ID = "hash_id";
	public static final String QSCH_STRING_TAG_CHANNEL_CODE = "channel_code";
	public final static String QSCH_STRING_TAG_PATCH_VER = "patch_ver";
	public final static String QSCH_STRING_TAG_STB_ID = "stb_id";
	public static final String QSCH_STRING_TAG_N_SCREEN_FLAG = "nScreenFlag";
	public static final String QSCH_STRING_TAG_SECTION_FLAG = "section_flag";
	public static final String QSCH_STRING_TAG_MENU_CD = "menu_cd";
	public final static String QSCH_STRING_TAG_CALL_TYPE = "calltype";
	public final static String QSCH_STRING_TAG_RESULT_LIST = "results";
	public final static String QSCH_STRING_TAG_UTTERANCE = "utterance";
	public final static String QSCH_STRING_TAG_VOICE_CONTROL_KEYWORD = "results_vckeyword";
	public final static String QSCH_STRING_TAG_QUERY = "qry";
	public final static String QSCH_STRING_TAG_CATEGORY_NAME = "category_name";
	public final static String QSCH_STRING_TAG_CATEGORY_CODE_PATH = "PICD";
	/**
	 * Shares the string "code" with QSCH_STRING_TAG_CODE_NAME, so either name reads or writes the
	 * same field. The upper-case "CODE" under QSCH_STRING_TAG_UPPERCASE_CATEGORY_CODE is a
	 * different key.
	 */
	public static final String QSCH_STRING_TAG_CATEGORY_CODE = "code";
	public final static String QSCH_STRING_TAG_SRIS_ID = "sris_id";
	public final static String QSCH_STRING_TAG_EPSD_ID = "epsd_id";
	public final static String QSCH_STRING_TAG_CNR_ID = "cnr_id";

	public final static String QSCH_STRING_TAG_RESULT = "result";
	public final static String QSCH_STRING_TAG_COUNT = "count";
	/**
	 * Same string as QSCH_STRING_TAG_RATING_OPTION_LIST, so a map or JSON object keyed by one is
	 * also keyed by the other.
	 */
	public final static String QSCH_STRING_TAG_RATING_CODE = "ageRating";
	
	public final static String QSCH_STRING_TAG_GUIDE_MINUTE = "minute";
	public final static String QSCH_STRING_TAG_GROUP_ID = "group_id";
	public final static String QSCH_STRING_TAG_GUIDE_MESSAGE = "txt";
	public final static String QSCH_STRING_TAG_ICON_IMAGE = "iconImg";
	public final static String QSCH_STRING_TAG_CATCH_ON_IMAGE = "catchImg";
	public final static String QSCH_STRING_TAG_GUIDE_IMAGE_URL = "img";
	public final static String QSCH_STRING_TAG_NUDGE = "nudge";

	public final static String QSCH_STRING_TAG_TOTAL_PAGE_NUMBER = "totalPg";
	/**
	 * Lower-case page keys. QSCH_STRING_TAG_PAGE_NO further down is the upper-case "PG", so "pg"
	 * and "PG" must not be swapped.
	 */
	public final static String QSCH_STRING_TAG_PAGE_NUMBER = "pg";
	
	public final static String QSCH_STRING_TAG_RECOMMEND_KEYWORD = "keyword";
	public static final String QSCH_STRING_TAG_RECOMMEND_TOOLTIP = "tooltip";
	public static final String QSCH_STRING_TAG_TOTAL_SEARCH_NO = "total_search_no";
	public static final String QSCH_STRING_TAG_PROTOCOL_VERSION = "ver";
	public static final String QSCH_STRING_TAG_REGION_CODE = "area_code";
	public static final String QSCH_STRING_TAG_PRD_ID = "prd_id";
	public static final String QSCH_STRING_TAG_PRICE = "price";
	public static final String QSCH_STRING_TAG_PRS_ID = "prs_id";
	public static final String QSCH_STRING_TAG_VASS_SERVICE_ID = "service_id";
	public static final String QSCH_STRING_TAG_VASS_ID = "vass_id";
	public static final String QSCH_STRING_TAG_IPTV_PACK = "IPTVYN";
	public static final String QSCH_STRING_TAG_GTVYN = "GTVYN";
	public static final String QSCH_STRING_TAG_UI_NAME = "ui_name";
	public static final String QSCH_STRING_TAG_UI_VERSION = "UI_VER";
	public static final String QSCH_STRING_TAG_TAG_YN = "tag_yn";
	public static final String QSCH_STRING_TAG_TAGYN = "TAGYN";
	public static final String QSCH_STRING_TAG_GUIDEYN = "GUIDEYN";
	public static final String QSCH_STRING_TAG_EDUYN = "EduYN";
	public static final String QSCH_STRING_TAG_MIDYN = "MIDYN";
	public static final String QSCH_STRING_TAG_DEBUT = "debut";
	public static final String QSCH_STRING_TAG_BIRTH = "birth";
	public static final String QSCH_STRING_TAG_BIRTH_PLACE = "bPlace";
	public static final String QSCH_STRING_TAG_BLOOD_TYPE = "bType";
	public static final String QSCH_STRING_TAG_GROUP_TYPE = "gType";
	/**
	 * gType codes use one digit ("1", "2") for individual entries and two digits ("10", "20",
	 * "30") for group entries. They are compared as strings, so "1" and "10" never match each
	 * other.
	 */
	public static final String QSCH_STRING_VALUE_GTYPE_MALE = "1";
	public static final String QSCH_STRING_VALUE_GTYPE_FEMALE = "2";
	public static final String QSCH_STRING_VALUE_GTYPE_MALE_ONLY = "10";
	public static final String QSCH_STRING_VALUE_GTYPE_FEMALE_ONLY = "20";
	public static final String QSCH_STRING_VALUE_GTYPE_HYBRID = "30";
	/**
	 * Display labels that match, by constant name, the gType codes above. The pairing exists only
	 * through the names, so a new code needs its own label here and wherever the mapping is coded.
	 */
	public static final String QSCH_STRING_VALUE_GTYPE_CHAR_MALE = "남자";
	public static final String QSCH_STRING_VALUE_GTYPE_CHAR_FEMALE = "여자";
	public static final String QSCH_STRING_VALUE_GTYPE_CHAR_HYBRID = "혼성그룹";
	public static final String QSCH_STRING_VALUE_GTYPE_CHAR_MALE_ONLY = "남성그룹";
	public static final String QSCH_STRING_VALUE_GTYPE_CHAR_FEMALE_ONLY = "여성그룹";
	public static final String QSCH_STRING_TAG_NATIONALITY = "nationality";
	public static final String QSCH_STRING_TAG_NATION = "NATION";
	public static final String QSCH_STRING_TAG_HEIGHT = "height";
	public static final String QSCH_STRING_TAG_WEIGHT = "weight";
	/**
	 * A single literal character. Passed to String.split it must be escaped ("\\|" or
	 * Pattern.quote), because a bare | is regex alternation of two empty patterns and splits
	 * between every character.
	 */
	public static final String QSCH_STRING_VALUE_THUMBNAIL_DELIMITERS = "|";
	public static final String QSCH_STRING_TAG_THUMBNAIL_IMAGE = "thumb";
	public static final String QSCH_STRING_TAG_THUMBNAIL_LIVE_IMAGE = "thumb_live";
	public static final String QSCH_STRING_TAG_THUMBNAIL_SUB_IMAGE1 = "thumbsubA";
	public static final String QSCH_STRING_TAG_THUMBNAIL_SUB_IMAGE2 = "thumbsubB";
	public static final String QSCH_STRING_TAG_TOTAL_COUNT = "total_result_no";
	public static final String QSCH_STRING_TAG_NO_SERIES = "no_series";
	public static final String QSCH_STRING_TAG_PACKAGE_ID = "PKG";
	
	/**
	 * Both constants hold "KEYWORD", so either can stand for the other in an equals check.
	 */
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_KEYWORD = "KEYWORD";
	public static final String QSCH_STRING_VALUE_KEYWORD = "KEYWORD";
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_VOD = "VOD";
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_YOUTUBE = "유튜브";
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_CORNER = "코너";
	/**
	 * Category codes "0" to "4", one per name. They are a separate scheme from the
	 * QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_* values below: for example ON_AIR is "1" here but "2"
	 * there, so values must not be carried from one set to the other.
	 */
	public static final String QSCH_STRING_VALUE_CATEGORY_CODE_VOD = "0";
	public static final String QSCH_STRING_VALUE_CATEGORY_CODE_ON_AIR = "1";
	public static final String QSCH_STRING_VALUE_CATEGORY_CODE_PERSON = "2";
	public static final String QSCH_STRING_VALUE_CATEGORY_CODE_CORNER = "3";
	public static final String QSCH_STRING_VALUE_CATEGORY_CODE_FUN_N_JOY = "4";
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_PERSON = "인물";
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_FUN_N_JOY = "펀앤조이";
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_MUSIC_VIDEO = "뮤직비디오";
	

	/**
	 * Lower-case keys for option lists. The upper-case COUNTRY, GENRE, AGERATING and
	 * PRODUCTIONYEAR keys further down name the single chosen option for the same four dimensions.
	 */
	public static final String QSCH_STRING_TAG_COUNTRY_OPTION_LIST = "country";
	public static final String QSCH_STRING_TAG_GENRE_OPTION_LIST = "genre";
	public static final String QSCH_STRING_TAG_RATING_OPTION_LIST = "ageRating";
	public static final String QSCH_STRING_TAG_PRODUCT_YEAR_OPTION_LIST = "productionYear";
	
	public static final String QSCH_STRING_TAG_PAGE_NO = "PG";
	public static final String QSCH_STRING_TAG_CHANNEL_NAME = "channel_name";
	public static final String QSCH_STRING_TAG_CURRENT_COUNT = "result_no";
	public static final String QSCH_STRING_TAG_COUNTRY_OPTION = "COUNTRY";
	public static final String QSCH_STRING_TAG_GENRE_OPTION = "GENRE";
	public static final String QSCH_STRING_TAG_RATING_OPTION = "AGERATING";
	public static final String QSCH_STRING_TAG_PRODUCT_YEAR_OPTION = "PRODUCTIONYEAR";
	public static final String QSCH_STRING_TAG_DEVICE_TYPE = "DEVICE";
	public static final String QSCH_STRING_TAG_UPPERCASE_CATEGORY_CODE = "CODE";
	public static final String QSCH_STRING_TAG_EPSD_RSLU_ID = "epsd_rslu_id";
	public static final String QSCH_STRING_TAG_PREQUERY = "preqry";
	public static final String QSCH_STRING_TAG_IMAGE_RESOLUTION = "resltn_cd";
	public static final String QSCH_STRING_TAG_MENU_CODE = "menuCode";
	public static final String QSCH_STRING_TAG_ENTRY_NUM = "doc_page";
	public static final String QSCH_STRING_TAG_INTERFACE = "if";
	public static final String QSCH_STRING_TAG_FROM_IF = "from_if";
	/**
	 * "FROMIF" and QSCH_STRING_TAG_FROM_IF ("from_if") differ in case and underscore, so they are
	 * separate keys.
	 */
	public static final String QSCH_STRING_TAG_FROM_INTERFACE = "FROMIF";
	public static final String QSCH_STRING_TAG_CURRENT_MENU = "cmenu";
	public static final String QSCH_STRING_TAG_SERVICE_CODE = "cug";
	public static final String QSCH_STRING_TAG_MENU_NAME = "menuName";
	/**
	 * Section keys, each starting with "results_". QSCH_STRING_TAG_RECOMMEND_RESULTS_VOD and
	 * QSCH_STRING_TAG_RECOMMEND_RESULTS_RECOMMAND_VOD both hold "results_vod" and so address the
	 * same section.
	 */
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_CORNER = "results_corner";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_SRCGUIDE = "results_srcguide";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_RELATION = "results_relation";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_TGUIDE = "results_tguide";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_VGUIDE = "results_vguide";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_CONTENTGUIDE = "results_conguide";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_VOD = "results_vod";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_PEOPLE = "results_people";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_KEYWORD = "results_keyword";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_TOOLTIP = "results_tooltip";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_TV = "results_tv";
	/**
	 * Voice-guide section keys. They share the "results_" prefix and the "_vguide" or
	 * "_voice_guide" suffix, and differ only in the middle word.
	 */
	public static final String QSCH_STRING_TAG_RESULTS_PLAY_VGUIDE = "results_play_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_BREAKTIME_VGUIDE = "results_breaktime_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_HOME_VGUIDE = "results_home_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_ORGNZ_VGUIDE = "results_orgnz_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_PBAR_VGUIDE = "results_pbar_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_EPSD_VGUIDE = "results_epsd_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_SRIS_VGUIDE = "results_sris_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_SEARCH_VGUIDE = "results_search_vguide";
	public static final String QSCH_STRING_TAG_RESULTS_EPG_VOICE_GUIDE = "results_epg_voice_guide";
	public static final String QSCH_STRING_TAG_RECOMMEND_RESULTS_RECOMMAND_VOD = "results_vod";
	/**
	 * Key whose values are QSCH_STRING_VALUE_LOG_CODE_QUICK_SEARCH ("0") and
	 * QSCH_STRING_VALUE_LOG_CODE_MOVIE_FINDER ("1").
	 */
	public static final String QSCH_STRING_TAG_FIND_PATH = "LOGCD";
	public static final String QSCH_STRING_VALUE_LOG_CODE_QUICK_SEARCH = "0";
	public static final String QSCH_STRING_VALUE_LOG_CODE_MOVIE_FINDER = "1";
	/**
	 * Fixed values that go, by name, with the QSCH_STRING_TAG_MENU_CD and QSCH_STRING_TAG_UI_NAME
	 * keys.
	 */
	public static final String QSCH_STRING_VALUE_MENU_CD = "AT3V513";
	public static final String QSCH_STRING_VALUE_UI_NAME = "BTVUH2V502";
	/**
	 * Kept as a string. Arithmetic on it needs Integer.parseInt first, and the same holds for
	 * QSCH_STRING_VALUE_RESEARCH_DEFAULT_ENTRY_NUM ("30") and the page and year defaults.
	 */
	public static final String QSCH_STRING_VALUE_DEFAULT_ENTRY_NUM = "8";
	public static final String QSCH_STRING_VALUE_DEFAULT_OPTION = "ALL";
	public static final String QSCH_STRING_TAG_SEARCH_TYPE = "search_type";
	public static final String QSCH_STRING_TAG_INDEX = "idx";
	public static final String QSCH_STRING_TAG_TITLE = "title";
	public static final String QSCH_STRING_TAG_MAIN_TITLE = "main_title";
	public static final String QSCH_STRING_TAG_POSTER = "poster";
	public static final String QSCH_STRING_TAG_CODE_NAME = "code";
	public static final String QSCH_STRING_TAG_STAFF = "guest";
	public static final String QSCH_STRING_TAG_DIRECTOR = "director";
	
	public static final String QSCH_STRING_VALUE_RECOMMAND_VOD = "POPVOD";
	public static final String QSCH_STRING_TAG_LEVEL = "level";
	public static final String QSCH_STRING_TAG_HD_FLAG = "hd_flag";
	/**
	 * Two hour digits, two minute digits and two second digits, then "SS". In
	 * java.text.SimpleDateFormat the S letters are milliseconds with a two-digit minimum. In
	 * java.time.format.DateTimeFormatter they are hundredths of a second. The formatter used
	 * therefore decides what the last digits hold.
	 */
	public static final String QSCH_STRING_VALUE_RUNNING_TIME_FORMAT = "HHmmssSS";
	/**
	 * Ten digits: two-digit year, then month, day, hour and minute, each two digits. Parsing fails
	 * on input of any other shape.
	 */
	public static final String QSCH_STRING_VALUE_START_TIME_FORMAT = "yyMMddHHmm";
	public static final String QSCH_STRING_TAG_RESPONSE_FORMAT = "response_format";
	/**
	 * Belongs with the XSCH_STRING_VALUE_REAL_FILEPATH_* group further down. It is the real path
	 * paired with XSCH_STRING_VALUE_SEND_LOG_IF and XSCH_STRING_VALUE_FILEPATH_SEND_LOG.
	 */
	public static final String XSCH_STRING_VALUE_REAL_FILEPATH_SEND_LOG = "/V5SCH/IF-V5SCH-005.jsp";
	
	/**
	 * Each value is width "x" height with a lower-case x, even where the constant name uses an
	 * upper-case X. For example "190x272" is held under ..._190X272.
	 */
	public static final String QSCH_STRING_VALUE_IMAGE_RESOLUTION_95x136 = "95x136";
	public static final String QSCH_STRING_VALUE_IMAGE_RESOLUTION_154x220 = "154x220";
	public static final String QSCH_STRING_VALUE_IMAGE_RESOLUTION_180x258 = "180x258";
	public static final String QSCH_STRING_VALUE_IMAGE_RESOLUTION_190X272 = "190x272";
	public static final String QSCH_STRING_VALUE_IMAGE_RESOLUTION_206X296 = "206x296";
	public static final String QSCH_STRING_VALUE_IMAGE_RESOLUTION_282x159 = "282x159";
	
	/**
	 * Both constants hold "5.2.2", so a check against either gives the same result.
	 */
	public static final String QSCH_STRING_VALUE_PROTOCOL_VERSION = "5.2.2";
	public static final String QSCH_STRING_VALUE_PROTOCOL_VERSION_522 = "5.2.2";
	public static final String QSCH_STRING_TAG_CATEGORY_LIST = "category";
	
	/**
	 * Search-type codes. ALL is the three codes NORMAL_OR_VOICE "1", KEYWORD "10" and
	 * RECOMMAND_VOD "28" joined by '^': "1" + "^" + "10" + "^" + "28" gives "1^10^28". If one of
	 * those codes changes, ALL has to be rewritten by hand.
	 */
	public static final String XSCH_STRING_VALUE_SEARCHTYPE_NORMAL_OR_VOICE = "1";
	public static final String XSCH_STRING_VALUE_SEARCHTYPE_ALL = "1^10^28";
	public static final String XSCH_STRING_VALUE_SEARCHTYPE_KEYWORD = "10";
	public static final String XSCH_STRING_VALUE_SEARCHTYPE_VOICE_CONTROL = "20";
	public static final String XSCH_STRING_VALUE_SEARCHTYPE_RECOMMAND_VOD = "28";
	public static final String XSCH_STRING_VALUE_SEARCHTYPE_MOVIE = "5";
	
	/**
	 * Interface identifiers. Each one pairs with an XSCH_STRING_VALUE_FILEPATH_* and an
	 * XSCH_STRING_VALUE_REAL_FILEPATH_* by the number in its name: 004 recommend, 005 send log,
	 * 006 voice search, 007 research, 010 voice guide.
	 */
	public static final String XSCH_STRING_VALUE_VOICE_SEARCH_IF = "IF-V5SCH-006";
	public static final String XSCH_STRING_VALUE_RESEARCH_IF = "IF-V5SCH-007";
	public static final String XSCH_STRING_VALUE_SEND_LOG_IF = "IF-V5SCH-005";
	public static final String XSCH_STRING_VALUE_REQUEST_RECOMMEND_IF = "IF-V5SCH-004";
	public static final String XSCH_STRING_VALUE_VOICE_GUIDE_IF = "IF-V512SCH-010";
	
	/**
	 * Lower-case paths with no extension. The voice-guide path alone sits under v512, which
	 * matches its IF-V512SCH-010 identifier.
	 */
	public static final String XSCH_STRING_VALUE_FILEPATH_SEND_LOG = "/css/v5/v5sch/if-v5sch-005";
	public static final String XSCH_STRING_VALUE_FILEPATH_RECOMMEND = "/css/v5/v5sch/if-v5sch-004";
	public static final String XSCH_STRING_VALUE_FILEPATH_RESEARCH = "/css/v5/v5sch/if-v5sch-007";
	public static final String XSCH_STRING_VALUE_FILEPATH_VOICE_GUIDE = "/css/v512/v5sch/if-v5sch-010";
	public static final String XSCH_STRING_VALUE_FILEPATH_VOICE_SEARCH = "/css/v5/v5sch/if-v5sch-006";
	
	/**
	 * Upper-case ".jsp" paths that match the lower-case XSCH_STRING_VALUE_FILEPATH_* entries one
	 * to one through the interface number.
	 */
	public static final String XSCH_STRING_VALUE_REAL_FILEPATH_RECOMMEND = "/V5SCH/IF-V5SCH-004.jsp";
	public static final String XSCH_STRING_VALUE_REAL_FILEPATH_RESEARCH = "/V5SCH/IF-V5SCH-007.jsp";
	public static final String XSCH_STRING_VALUE_REAL_FILEPATH_VOICE_SEARCH = "/V5SCH/IF-V5SCH-006.jsp";
	public static final String XSCH_STRING_VALUE_REAL_FILEPATH_VOICE_GUIDE = "/V512SCH/IF-V512SCH-010.jsp";
	
	/**
	 * These codes repeat digits across names: "0" is both GUIDE and VOD, "2" is both ON_AIR and
	 * RECOMMEND_MOVIE, and "3" is both PERSON and RECOMMEND_KEYWORD. A received value alone does
	 * not pick one name, so the meaning has to come from the context it arrived in.
	 */
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_GUIDE = "0";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_CORNER = "1";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_ON_AIR = "2";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_PERSON = "3";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_RECOMMEND_MOVIE = "2";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_RECOMMEND_KEYWORD = "3";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_SPEECH_BUBLE = "4";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_VOD = "0";
	public static final String QSCH_STRING_VALUE_CATEGORY_XSCH_CODE_KEYWORD = "99";
	
	/**
	 * Device-type codes "0", "1" and "2", sent as the value of QSCH_STRING_TAG_DEVICE_TYPE
	 * ("DEVICE").
	 */
	public static final String QSCH_STRING_VALUE_DEVICE_TYPE_BTV = "0";
	public static final String QSCH_STRING_VALUE_DEVICE_TYPE_NATE = "1";
	public static final String QSCH_STRING_VALUE_DEVICE_TYPE_MOBILE = "2";
	/**
	 * HD is "20" and SD is "10". Both are strings, so comparisons must use equals, not numeric
	 * order.
	 */
	public static final String QSCH_STRING_VALUE_HD_FLAG_IS_HD = "20";
	public static final String QSCH_STRING_VALUE_HD_FLAG_IS_SD = "10";
	public static final String QSCH_STRING_VALUE_SECTION_TYPE_CORNER = "1";
	public static final String QSCH_STRING_VALUE_SECTION_TYPE_SCENE = "2";
	/**
	 * Six digits with no fraction, unlike QSCH_STRING_VALUE_RUNNING_TIME_FORMAT. The birth pattern
	 * gives eight digits: a four-digit year, then month and day.
	 */
	public static final String QSCH_STRING_VALUE_SHORT_RUNNING_TIME_FORMAT = "HHmmss";
	public static final String QSCH_STRING_VALUE_BIRTH_TIME_FORMAT = "yyyyMMdd";
	/**
	 * The three values match, in upper case, the suffixes of the results_tguide, results_vguide
	 * and results_vckeyword keys.
	 */
	public static final String QSCH_STRING_VALUE_TGUIDE = "TGUIDE";
	public static final String QSCH_STRING_VALUE_VGUIDE = "VGUIDE";
	public static final String QSCH_STRING_VALUE_VCKEYWORD = "VCKEYWORD";
	public static final String QSCH_STRING_TAG_SYNOP_TYP_CD = "synon_typ_cd";
	/**
	 * Both defaults are "1" but belong to different keys: the page number and the production-year
	 * option.
	 */
	public static final String QSCH_STRING_VALUE_DEFAULT_PAGE_NO = "1";
	public static final String QSCH_STRING_VALUE_DEFAULT_PRODUCT_YEAR_OPTION = "1";
	public static final String QSCH_STRING_VALUE_VOICE_CATEGORY_VOD = "C";
	
	/**
	 * One-letter person-type codes, carried in the field named by QSCH_STRING_TAG_PERSON_TYPE
	 * ("pFlag").
	 */
	public static final String QSCH_STRING_VALUE_PERSON_TYPE_PERSONALIZATION = "P";
	public static final String QSCH_STRING_VALUE_PERSON_TYPE_SPORT = "S";
	public static final String QSCH_STRING_VALUE_PERSON_TYPE_GROUP = "G";
	public static final String QSCH_STRING_TAG_PERSON_TYPE = "pFlag";
	public static final String QSCH_STRING_TAG_PERSON_ID = "id";
	public static final String QSCH_STRING_TAG_CAREER = "career";
	public static final String QSCH_STRING_TAG_HOBBY = "hobbies";
	public static final String QSCH_STRING_TAG_AWARD = "award";
	public static final String QSCH_STRING_TAG_SPECIALTY = "specialty";
	public static final String QSCH_STRING_TAG_SCHOLARSHIP = "scholarship";
	public static final String QSCH_STRING_TAG_AGENCY = "agency";
	public static final String QSCH_STRING_TAG_JOB = "job";
	/**
	 * Same string as QSCH_STRING_TAG_JOB, so the two names read the same field.
	 */
	public static final String QSCH_STRING_TAG_JOBS = "job";
	
	/**
	 * Equal to QSCH_STRING_VALUE_DEFAULT_OPTION, so an option left at its default reads as "ALL".
	 */
	public static final String QSCH_STRING_VALUE_ALL = "ALL";
	public static final String QSCH_STRING_VALUE_DEFAULT_MODEL_GROUP = "STB";
	/**
	 * Research requests default to "30" entries, where QSCH_STRING_VALUE_DEFAULT_ENTRY_NUM gives
	 * "8".
	 */
	public static final String QSCH_STRING_VALUE_RESEARCH_DEFAULT_ENTRY_NUM = "30";
	public static final String QSCH_STRING_TAG_SORT = "sort";
	public static final String QSCH_STRING_TAG_CONTENT_ID = "con_id";
	/**
	 * A four-character result value, compared as text. "0" or the integer 0 would not match, and
	 * the leading zeros must be kept.
	 */
	public static final String QSCH_STRING_TAG_RESULT_OK = "0000";
	
	/**
	 * Upper-case input keys. They differ from con_id, menu_cd, title and menuName above, so the
	 * two sets cannot be swapped.
	 */
	public static final String QSCH_STRING_TAG_INPUT_CONTENT_ID = "CONID";
	public static final String QSCH_STRING_TAG_INPUT_MENU_CODE = "MENUCD";
	public static final String QSCH_STRING_TAG_INPUT_TITLE = "TITLE";
	public static final String QSCH_STRING_TAG_INPUT_MENU_NAME = "MENUNM";
	
	/**
	 * Display name that goes, by constant name, with QSCH_STRING_VALUE_CATEGORY_CODE_ON_AIR. It
	 * sits apart from the other category names, so check both places when listing them.
	 */
	public static final String QSCH_STRING_VALUE_CATEGORY_NAME_ON_AIR = "실시간방송";
	
}
