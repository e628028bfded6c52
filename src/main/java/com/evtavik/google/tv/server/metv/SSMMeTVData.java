/*
 * Holds the constants shared by code that talks to the METV server over its v5 protocol: interface
 * codes of the form IF-ME-nnn, two families of request paths, field names used as message keys,
 * and fixed field values and defaults. There is no state and no behavior; every member is a public
 * static final field whose initializer is a compile-time constant. The Java compiler therefore
 * copies these values into each class that uses them, so changing one takes effect only after
 * every using class is recompiled. One operation's code and two paths are tied together only by
 * matching names, for example GET_KID_SETTING gives IF-ME-046, /metv/v5/setting/kzonesetting and
 * /v5/kzonesetting.
 */
package com.evtavik.google.tv.server.metv;

/**
 * Members are reached statically as SSMMeTVData.NAME; the class has only the implicit constructor
 * and no instance fields.
 */
public class SSMMeTVData {
	/**
	 * X and O form a second flag pair beside SHORT_YES and SHORT_NO; all four are plain strings,
	 * so a check must use the pair its field expects, since "O" never equals "Y".
	 */
	public static final String METV_STRING_VALUE_X                                      = "X";
	public static final String METV_STRING_VALUE_O                                      = "O";
	/**
	 * Both version strings are plain text, so they compare only by equals and nothing here orders
	 * "5.0" against "5.3.0"; every path below carries the v5 segment whichever version is sent.
	 */
	public static final String METV_STRING_VALUE_PROTOCOL_VERSION                       = "5.0";
    public static final String METV_STRING_VALUE_PROTOCOL_VERSION_530                   = "5.3.0";
	public static final String METV_STRING_VALUE_SERVICE_NAME                           = "METV-SETTING";
	public static final String METV_STRING_VALUE_SVC_CODE                               = "BTV";
	public static final String METV_STRING_VALUE_UI_NAME_UHD_SMART_STB		            = "";
	/**
	 * Group names are upper-case strings; IPTV_MULTI is a distinct value, so an equals test
	 * against IPTV does not match it, though a startsWith test would.
	 */
	public static final String METV_STRING_VALUE_VAS_GROUP						        = "VAS";
	public static final String METV_STRING_VALUE_IPTV_GROUP						        = "IPTV";
	public static final String METV_STRING_VALUE_IPTV_MULTI_GROUP                       = "IPTV_MULTI";
	public static final String METV_STRING_VALUE_VOD_GROUP                              = "VOD";
	/**
	 * App type codes are digit strings, not ints; MY_B_TV holds the same "1" as SMART_REMOCON, so
	 * a bare comparison against "1" cannot tell those two meanings apart.
	 */
	public static final String METV_STRING_VALUE_APP_TYPE_STB                           = "0";
	public static final String METV_STRING_VALUE_APP_TYPE_SMART_REMOCON                 = "1";
	public static final String METV_STRING_VALUE_APP_TYPE_MOBILE_TV                     = "2";
	public static final String METV_STRING_VALUE_MY_B_TV                                = "1";
	
	public static final String METV_STRING_VALUE_SHORT_YES							    = "Y";
	public static final String METV_STRING_VALUE_SHORT_NO							    = "N";
	/**
	 * The monthly menu path is declared apart from the other long paths; its short form is
	 * REAL_FILEPATH_MONTHLY_MENU_LIST and its interface code is GET_MONTHLY_MENU_LIST_IF.
	 */
	public static final String METV_STRING_VALUE_FILEPATH_MONTHLY_MENU_LIST				= "/metv/v5/setting/fixedchargelist";
	/**
	 * Interface codes are IF-ME followed by a three-digit number and are not declared in numeric
	 * order (011 comes before 010), so a new code should be checked against the whole file for
	 * reuse.
	 */
	public static final String METV_STRING_VALUE_REQUEST_BOOKMARK_IF					= "IF-ME-011";
	public static final String METV_STRING_VALUE_REQUEST_MIGRATION_BOOKMARK_IF			= "IF-ME-010";
	public static final String METV_STRING_VALUE_ADD_BOOKMARK_IF						= "IF-ME-012";
	public static final String METV_STRING_VALUE_DELETE_BOOKMARK_IF						= "IF-ME-013";
	public static final String METV_STRING_VALUE_GET_STB_NICKNAME_IF					= "IF-ME-051";
	public static final String METV_STRING_VALUE_MODIFY_STB_NICKNAME_IF					= "IF-ME-052";
	public static final String METV_STRING_VALUE_GET_SECTION_REPEAT_OFFER_IF			= "IF-ME-041";
	public static final String METV_STRING_VALUE_GET_SECTION_REPEAT_REGIST_IF			= "IF-ME-042";
	public static final String METV_STRING_VALUE_GET_SECTION_REPEAT_DELETE_IF			= "IF-ME-043";
	public static final String METV_STRING_VALUE_GET_COMMENTLIST_IF                     = "IF-ME-091";  //댓글리스트 요청
    public static final String METV_STRING_VALUE_GET_COMMENTSTAT_IF                     = "IF-ME-092";  //댓글 상태값 요청
    public static final String METV_STRING_VALUE_GET_COMMENTS_IF                        = "IF-ME-093";  //VOD 댓글내용 요청
    public static final String METV_STRING_VALUE_SET_COMMENTS_IF                        = "IF-ME-094";  //VOD 댓글내용 등록
    public static final String METV_STRING_VALUE_GET_COMMENTS_YN_IF                     = "IF-ME-095";  //VOD 댓글사용여부
	/**
	 * Bookmark codes run from IF-ME-010 to IF-ME-014; each pairs by name with one FILEPATH and one
	 * REAL_FILEPATH entry, the migration code with its words in a different order.
	 */
	public static final String METV_STRING_VALUE_REQUEST_BOOKMARK_KEY_IF				= "IF-ME-014";
	/**
	 * The SET code for safe mode pairs with the path named KID_SAFE_MODE_INFO_ADD rather than a
	 * SET path, while the kid setting codes below do pair with GET and SET paths.
	 */
	public static final String METV_STRING_VALUE_GET_KID_SAFE_MODE_INFO_IF				= "IF-ME-044";
	public static final String METV_STRING_VALUE_SET_KID_SAFE_MODE_INFO_IF				= "IF-ME-045";
	public static final String METV_STRING_VALUE_GET_KID_SETTING_IF						= "IF-ME-046";
	public static final String METV_STRING_VALUE_SET_KID_SETTING_IF						= "IF-ME-047";
	public static final String METV_STRING_VALUE_REQUEST_WATCH_LIST_IF					= "IF-ME-021";
	public static final String METV_STRING_VALUE_GET_MONTHLY_MENU_LIST_IF				= "IF-ME-036";
	public static final String METV_STRING_VALUE_GET_COLLECTION_VOD_LIST_IF				= "IF-ME-035";
	/**
	 * Long paths start with /metv/v5, then a category segment such as bookmark, setting,
	 * vodcomments, watch or purchase, then the resource; a change is a further /add, /del or
	 * /change segment on that same base.
	 */
	public static final String METV_STRING_VALUE_FILEPATH_REQUEST_BOOKMARK_MIGRATION	= "/metv/v5/bookmark/bookmarkmigration";
	public static final String METV_STRING_VALUE_FILEPATH_REQUEST_BOOKMARK				= "/metv/v5/bookmark/bookmark";
	public static final String METV_STRING_VALUE_FILEPATH_ADD_BOOKMARK					= "/metv/v5/bookmark/bookmark/add";
	public static final String METV_STRING_VALUE_FILEPATH_DELETE_BOOKMARK				= "/metv/v5/bookmark/bookmark/del";
	public static final String METV_STRING_VALUE_FILEPATH_GET_STB_NICKNAME				= "/metv/v5/setting/stbnickname";
	public static final String METV_STRING_VALUE_FILEPATH_MODIFY_STB_NICKNAME			= "/metv/v5/setting/stbnickname/change";
	public static final String METV_STRING_VALUE_FILEPATH_SECTION_REPEAT_OFFER			= "/metv/v5/setting/sectionrepeat";
	public static final String METV_STRING_VALUE_FILEPATH_SECTION_REPEAT_REGIST			= "/metv/v5/setting/sectionrepeat/add";
	public static final String METV_STRING_VALUE_FILEPATH_SECTION_REPEAT_DELETE			= "/metv/v5/setting/sectionrepeat/del";
	public static final String METV_STRING_VALUE_FILEPATH_COMMENT                       = "/metv/v5/vodcomments/commentlist";   //댓글리스트 요청
    public static final String METV_STRING_VALUE_FILEPATH_COMMENTSTAT                   = "/metv/v5/vodcomments/commentstat";   //댓글 상태값 요청
    /**
     * SELECTED_COMMENT and POST_COMMENT share this path string, so the path alone does not
     * separate reading from posting a comment; their interface codes IF-ME-093 and IF-ME-094 do
     * differ.
     */
    public static final String METV_STRING_VALUE_FILEPATH_SELECTED_COMMENT              = "/metv/v5/vodcomments/comments";  //VOD 댓글내용 요청
    public static final String METV_STRING_VALUE_FILEPATH_POST_COMMENT                  = "/metv/v5/vodcomments/comments";  //VOD 댓글내용 등록
    public static final String METV_STRING_VALUE_FILEPATH_COMMENT_YN                    = "/metv/v5/vodcomments/commentyn";     //VOD 댓글사용여부	
	public static final String METV_STRING_VALUE_FILEPATH_REQUEST_BOOKMARK_KEY			= "/metv/v5/bookmark/bookmarkunique";
	/**
	 * Reading and adding safe mode info differ only by the trailing /add on the long path; the
	 * short forms of both drop it.
	 */
	public static final String METV_STRING_VALUE_FILEPATH_KID_SAFE_MODE_INFO			= "/metv/v5/setting/childsafety";
	public static final String METV_STRING_VALUE_FILEPATH_KID_SAFE_MODE_INFO_ADD		= "/metv/v5/setting/childsafety/add";
	public static final String METV_STRING_VALUE_FILEPATH_GET_KID_SETTING				= "/metv/v5/setting/kzonesetting";
	public static final String METV_STRING_VALUE_FILEPATH_SET_KID_SETTING				= "/metv/v5/setting/kzonesetting/add";
	/**
	 * The watch list long path ends in /watch/season, while its short form keeps only /season.
	 */
	public static final String METV_STRING_VALUE_FILEPATH_REQUEST_WATCH_LIST			= "/metv/v5/watch/season";
	public static final String METV_STRING_VALUE_FILEPATH_GET_COLLECTION_VOD_LIST		= "/metv/v5/purchase/possession";
	/**
	 * Short paths drop the leading /metv and, for the bookmark, section repeat, kid and watch
	 * entries, the category segment too, so /metv/v5/bookmark/bookmarkmigration becomes
	 * /v5/bookmarkmigration. They are written out rather than derived, because the rule is not
	 * uniform across entries.
	 */
	public static final String METV_STRING_VALUE_REAL_FILEPATH_REQUEST_BOOKMARK_MIGRATION				= "/v5/bookmarkmigration";
	/**
	 * Request, add and delete all map to /v5/bookmark, losing the /add and /del segments the long
	 * paths keep, so this string alone cannot tell the three operations apart.
	 */
	public static final String METV_STRING_VALUE_REAL_FILEPATH_REQUEST_BOOKMARK						= "/v5/bookmark";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_ADD_BOOKMARK								= "/v5/bookmark";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_DELETE_BOOKMARK							= "/v5/bookmark";
	/**
	 * Unlike the other setting entries, the nickname paths keep /setting and /change;
	 * /metv/v5/setting/stbnickname/change becomes /v5/setting/stbnickname/change by removing /metv
	 * only.
	 */
	public static final String METV_STRING_VALUE_REAL_FILEPATH_GET_STB_NICKNAME							= "/v5/setting/stbnickname";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_MODIFY_STB_NICKNAME						= "/v5/setting/stbnickname/change";
	/**
	 * Offer, regist and delete for section repeat all share /v5/sectionrepeat, just as the
	 * bookmark operations share one short path.
	 */
	public static final String METV_STRING_VALUE_REAL_FILEPATH_SECTION_REPEAT_OFFER						= "/v5/sectionrepeat";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_SECTION_REPEAT_REGIST					= "/v5/sectionrepeat";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_SECTION_REPEAT_DELETE					= "/v5/sectionrepeat";
	/**
	 * The comment paths keep their vodcomments segment, so /metv/v5/vodcomments/commentlist
	 * shortens to /v5/vodcomments/commentlist.
	 */
	public static final String METV_STRING_VALUE_REAL_FILEPATH_COMMENT                                  = "/v5/vodcomments/commentlist";   //댓글리스트 요청
    public static final String METV_STRING_VALUE_REAL_FILEPATH_COMMENTSTAT                              = "/v5/vodcomments/commentstat";   //댓글 상태값 요청
    public static final String METV_STRING_VALUE_REAL_FILEPATH_SELECTED_COMMENT                         = "/v5/vodcomments/comments";  //VOD 댓글내용 요청
    public static final String METV_STRING_VALUE_REAL_FILEPATH_POST_COMMENT                             = "/v5/vodcomments/comments";  //VOD 댓글내용 등록
    public static final String METV_STRING_VALUE_REAL_FILEPATH_COMMENT_YN                               = "/v5/vodcomments/commentyn";     //VOD 댓글사용여부	
	public static final String METV_STRING_VALUE_REAL_FILEPATH_REQUEST_BOOKMARK_KEY						= "/v5/bookmarkunique";
	/**
	 * Both safe mode entries share /v5/childsafety and both kid setting entries share
	 * /v5/kzonesetting, so get and set differ only outside these strings.
	 */
	public static final String METV_STRING_VALUE_REAL_FILEPATH_KID_SAFE_MODE_INFO						= "/v5/childsafety";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_KID_SAFE_MODE_INFO_ADD					= "/v5/childsafety";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_GET_KID_SETTING							= "/v5/kzonesetting";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_SET_KID_SETTING							= "/v5/kzonesetting";
	/**
	 * Watch, purchase and monthly menu short paths drop their watch, purchase and setting
	 * segments, leaving /v5/season, /v5/possession and /v5/fixedchargelist.
	 */
	public static final String METV_STRING_VALUE_REAL_FILEPATH_REQUEST_WATCH_LIST						= "/v5/season";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_GET_COLLECTION_VOD_LIST					= "/v5/possession";
	public static final String METV_STRING_VALUE_REAL_FILEPATH_MONTHLY_MENU_LIST						= "/v5/fixedchargelist";
	/**
	 * Delete types are one-letter strings; NOT_ALL_DELETE holds the same "N" as SHORT_NO, so the
	 * value alone does not show which of the two it came from.
	 */
	public static final String METV_STRING_VALUE_ALL_DELETE                             = "A";
	public static final String METV_STRING_VALUE_CONTENT_ALL_DELETE                     = "C";
	public static final String METV_STRING_VALUE_NOT_ALL_DELETE                         = "N";
	/**
	 * ALL_MENU holds the same "0" as APP_TYPE_STB; the two are told apart only by the field they
	 * sit in.
	 */
	public static final String METV_STRING_VALUE_ALL_MENU                               = "0";
	/**
	 * The constant names use a capital X but the values use a lowercase x between width and
	 * height, so a case-sensitive match needs the lowercase form, as in 180x258.
	 */
	public static final String METV_STRING_VALUE_IMAGE_RESOLUTION_180X258               = "180x258";
	public static final String METV_STRING_VALUE_IMAGE_RESOLUTION_190X272               = "190x272";
	public static final String METV_STRING_VALUE_IMAGE_RESOLUTION_315X452               = "315x452";
	
	
	/**
	 * From here the TAG constants are message field names; each string is the literal key, so
	 * renaming a constant is harmless, but editing its string changes the key written or looked
	 * up.
	 */
	public static final String METV_STRING_TAG_INTERFACE                                = "IF";
	public static final String METV_STRING_TAG_RESULT                                   = "result";
	public static final String METV_STRING_TAG_RESLTN_CODE                              = "resltn_cd";
	public static final String METV_STRING_TAG_DIRECT_RESULT                            = "direct_result";
	public static final String METV_STRING_TAG_AVAILABLE                                = "available";
	public static final String METV_STRING_TAG_STB_ID                                   = "stb_id";
	public static final String METV_STRING_TAG_SERVICE_ID                               = "svc_id";
	public static final String METV_STRING_TAG_SVC_ID_LIST                              = "svc_id_list";
	public static final String METV_STRING_TAG_SVC_CODE                                 = "svc_code";
	public static final String METV_STRING_TAG_REQUEST_DIRECT                           = "req_direct";
	public static final String METV_STRING_TAG_RESPONSE_DIRECT                          = "resp_direct";
	/**
	 * The key text is ui_name whatever the constant is called, so search for the string, not the
	 * constant name, when tracing this field.
	 */
	public static final String METV_STRING_TAG_POC_CODE                                 = "ui_name"; //ui_name
	public static final String METV_STRING_TAG_POSTER_URL                               = "poster";
	public static final String METV_STRING_TAG_VASS_ID                                  = "vas_id";
	public static final String METV_STRING_TAG_VAS_LIST                                 = "vas_list";
	/**
	 * Keys mix camel case and underscores, as in isAll_type and deleteAll_type beside isAll; keys
	 * compare case-sensitively, so they must be copied exactly.
	 */
	public static final String METV_STRING_TAG_ISALL_TYPE 								= "isAll_type";
	public static final String METV_STRING_TAG_DELETEALL_TYPE                           = "deleteAll_type";
	public static final String METV_STRING_TAG_DELETE_LIST                              = "deleteList";
	/**
	 * Shares the key ver with METV_STRING_TAG_VER; both constants name one field, so writing both
	 * into one key-value map leaves only the second value.
	 */
	public static final String METV_STRING_TAG_PROTOCOL_VERSION                         = "ver";
	public static final String METV_STRING_TAG_USER_ID                                  = "user_id";
	public static final String METV_STRING_TAG_USER_PASSWORD                            = "user_pw";
	public static final String METV_STRING_TAG_FROM_LOC = "from_loc";
	public static final String METV_STRING_TAG_TO_LOC = "to_loc";
	public static final String METV_STRING_TAG_DURATION_HOUR = "duration_hour";
	public static final String METV_STRING_TAG_UNIT_HH = "unit_hh";
	public static final String METV_STRING_TAG_I_BIRTH_MM = "i_birth_mm";
	public static final String METV_STRING_TAG_I_BIRTH_YYYY = "i_birth_yyyy";
	public static final String METV_STRING_TAG_I_GENDER = "i_gender";
	public static final String METV_STRING_TAG_I_NAME = "i_name";
	public static final String METV_STRING_TAG_I_SEQ = "i_seq";
	/**
	 * The final static modifier order used in this block means the same as static final in Java.
	 */
	public final static String METV_STRING_TAG_MENU_SEQUENCE = "menu_seq";
	public final static String METV_STRING_TAG_MENU_NAME = "menu_name";
	public final static String METV_STRING_TAG_MENU_ID = "menu_id";
	public final static String METV_STRING_TAG_MENU_TYPE = "menu_type";
	public final static String METV_STRING_TAG_ORDER_NO     = "order_no";
	/**
	 * The key held by METV_STRING_TAG_MENU is menuTypeList, which differs from the menu_list key
	 * of METV_STRING_TAG_MENU_LIST; the two name separate fields.
	 */
	public final static String METV_STRING_TAG_MENU                                     = "menuTypeList";
	public final static String METV_STRING_TAG_CONTENT_ID                               = "content_id";
	public static final String METV_STRING_TAG_EPSD_ID                                  = "epsd_id";
	public static final String METV_STRING_TAG_EPSD_RSLU_ID                              = "epsd_rslu_id";
	public static final String METV_STRING_TAG_EPSD_TITLE                                = "epsd_title";
	public static final String METV_STRING_TAG_PRODUCT_CODE = "prod_code";
	/**
	 * PRODUCT_TYPE_CODE writes prod_type_cd while PRODUCT_TYPE_2 writes prod_type, two separate
	 * keys with close names.
	 */
	public static final String METV_STRING_TAG_PRODUCT_TYPE_CODE = "prod_type_cd";
	public static final String METV_STRING_TAG_PERIOD                             = "period";
	public static final String METV_STRING_TAG_PERIOD_DETAIL                      = "period_detail";
	public static final String METV_STRING_TAG_RATE                               = "rate";
	public static final String METV_STRING_TAG_QUALITY                            = "quality";
	public static final String METV_STRING_TAG_LEVEL = "level";
	public static final String METV_STRING_TAG_CALCULATION = "calculation";
	public static final String METV_STRING_TAG_ITEM_ID = "item_id";
	public static final String METV_STRING_TAG_EYE_PRT_SET              = "eye_prt_set";
	public static final String METV_STRING_TAG_CALL_TYPE                = "call_type";
	public static final String METV_STRING_TAG_ROTATION_DAY        = "rotation_day";
	
	public static final String METV_STRING_TAG_EST_MOVIE                = "est_movie";
	public static final String METV_STRING_TAG_EST_AGE                  = "est_age";
	public static final String METV_STRING_TAG_EST_ADULT_OPT            = "est_adult_opt";
	public static final String METV_STRING_TAG_EST_ADULT_VALUE          = "est_adult_value";
	public static final String METV_STRING_TAG_EST_WAT_OPT              = "est_wat_opt";
	public static final String METV_STRING_TAG_EST_TYPE                 = "est_type";
	public static final String METV_STRING_TAG_EST_TIME_UNIT            = "est_time_unit";
	public static final String METV_STRING_TAG_EST_TIME_SLOT            = "est_time_slot";
	public static final String METV_STRING_TAG_EST_VOL                  = "est_vol";
	public static final String METV_STRING_TAG_EST_PLUS                 = "est_plus";
	public static final String METV_STRING_TAG_EST_INFO                 = "est_info";
	public static final String METV_STRING_TAG_ORDER                    = "order";
	/**
	 * The numbered keys come as parallel triples, each itgr key with a matching yn_ key.
	 */
	public static final String METV_STRING_TAG_ITGR1                    = "itgr1";
	public static final String METV_STRING_TAG_ITGR2                    = "itgr2";
	public static final String METV_STRING_TAG_ITGR3                    = "itgr3";
	public static final String METV_STRING_TAG_YN_ITGR1                 = "yn_itgr1";
	public static final String METV_STRING_TAG_YN_ITGR2                 = "yn_itgr2";
	public static final String METV_STRING_TAG_YN_ITGR3                 = "yn_itgr3";

	public static final String METV_STRING_TAG_PURCHASE_LIST = "purchaseList";
	public static final String METV_STRING_TAG_PRICE = "price";
	public static final String METV_STRING_TAG_PRIORITY = "priority";
	public static final String METV_STRING_TAG_PRODUCT_TYPE_2 = "prod_type";
	public static final String METV_STRING_TAG_PRODUCT_ID = "prod_id";
	/**
	 * The constant is named CONTRACT_ID but writes the key subs_id.
	 */
	public static final String METV_STRING_TAG_CONTRACT_ID = "subs_id";
	public static final String METV_STRING_TAG_REASON = "reason";
	public static final String METV_STRING_TAG_SELLING_PRICE = "selling_price";
	public static final String METV_STRING_TAG_TELEVISE_DATE = "televise_date";
	
	public static final String METV_STRING_TAG_TITLE = "title";
	public static final String METV_STRING_TAG_VOD_LIST = "vod_list";
	/**
	 * ADULT_YN writes the plain key adult, with no yn in the string.
	 */
	public static final String METV_STRING_TAG_ADULT_YN = "adult";
	public static final String METV_STRING_TAG_IS_ALL = "isAll";
	public static final String METV_STRING_TAG_GRADE = "grade";
	public static final String METV_STRING_TAG_HASH_ID = "hash_id";
	public static final String METV_STRING_TAG_VER = "ver";
	public static final String METV_STRING_TAG_YN_SERIES = "yn_series";
	public static final String METV_STRING_TAG_YN_SERIES_SYNOPSIS  = "yn_series_synopsis";
	public static final String METV_STRING_TAG_SERIES_NUMBER   = "series_no";
	public static final String METV_STRING_TAG_VOL = "vol";
	public static final String METV_STRING_TAG_YN_ROTATION  = "yn_rotation";
	public static final String METV_STRING_TAG_YN_KZONE  = "yn_kzone";
	public static final String METV_STRING_TAG_YN_PPM  = "yn_ppm";
	public static final String METV_STRING_TAG_YN_FREE      = "yn_free";
	public static final String METV_STRING_TAG_N_SCREEN_FLAG = "nscreen";
	public static final String METV_STRING_TAG_THUMBANIL       = "thumbnail";
	public static final String METV_STRING_TAG_PRODUCT     = "product";
	public static final String METV_STRING_TAG_PACKAGE_TYPE               = "pkg_type";
	public static final String METV_STRING_TAG_PACKAGE_PRODUCT_ID       = "pkg_prod_id";
	
	/**
	 * Coupon and point discounts have one key each, while the membership discount and the dc_ocb
	 * discount each have a separate _vat key as well.
	 */
	public static final String METV_STRING_TAG_AMOUNT_COUPON										= "dc_coupon";
	public static final String METV_STRING_TAG_AMOUNT_POINT										= "dc_point";
	public static final String METV_STRING_TAG_NORMAL_PRICE										= "amt_price";
	
	public static final String METV_STRING_TAG_AMOUNT_MEMBERSHIP										= "dc_membership";
	public static final String METV_STRING_TAG_AMOUNT_MEMBERSHIP_VAT										= "dc_membership_vat"; 
	public static final String METV_STRING_TAG_AMOUNT_OK_CASHBAG										= "dc_ocb";
	public static final String METV_STRING_TAG_AMOUNT_OK_CASHBAG_VAT										= "dc_ocb_vat";
	
	/**
	 * Holds the same thumbnail key as METV_STRING_TAG_THUMBANIL, so both constants address one
	 * field.
	 */
	public static final String METV_STRING_TAG_SERIES_NUMBER_IMAGE = "thumbnail";
	public static final String METV_STRING_TAG_SORT = "sort";
	public static final String METV_STRING_TAG_CH_TYPE = "ch_type";
	public static final String METV_STRING_TAG_CON_ID   = "con_id";
	public static final String METV_STRING_TAG_EVENT_TYPE      = "event_type";
	/**
	 * The bson and json values are lowercase strings even though they are declared as TAG
	 * constants.
	 */
	public static final String METV_STRING_TAG_RESPONSE_FORMAT      = "response_format";
    public static final String METV_STRING_TAG_RESPONSE_LAST_CONTENT_ID      = "resp_lastw_cid";
	
	public static final String METV_STRING_TAG_CH_LIST = "ch_list";
	public static final String METV_STRING_TAG_CHANNEL_NUMBER = "ch_no";
	
	public static final String METV_STRING_TAG_ENTRY_NUM = "entry_no";
	/**
	 * PAGE_CUR and PAGE_NUM both write page_no, so either constant names the same field.
	 */
	public static final String METV_STRING_TAG_PAGE_CUR = "page_no";
	public static final String METV_STRING_TAG_PAGE_NUM = "page_no";
	/**
	 * Counts pair a _no key with a _tot key, as page_no with page_tot here and bookmark_no with
	 * bookmark_tot, purchase_no with purchase_tot and section_no with section_tot further down.
	 */
	public static final String METV_STRING_TAG_PAGE_TOTAL = "page_tot";
	public static final String METV_STRING_TAG_TOTAL_MENU_COUNT = "menu_tot";
	public static final String METV_STRING_TAG_DELETE_NUMBER = "del_no";
	public static final String METV_STRING_TAG_BG_IMAGE  = "bg_image";
	public static final String METV_STRING_TAG_APPLICATION_TYPE   = "app_type";
	public static final String METV_STRING_TAG_MENU_LIST = "menu_list";
	public static final String METV_STRING_TAG_CURRENT_MENU = "cur_menu";
	public static final String METV_STRING_TAG_ADT_MNU_VIS = "adt_mnu_vis";
	public static final String METV_STRING_TAG_KZN_LCK     = "kzn_lck";
	public static final String METV_STRING_TAG_KZN_LOC_SET = "kzn_loc_set";
	public static final String METV_STRING_TAG_EYEPRTUSE     = "eyeprtuse";
	public static final String METV_STRING_TAG_BSON_FORMAT     = "bson";
	public static final String METV_STRING_TAG_JSON_FORMAT     = "json";
	
	/**
	 * Times in this block travel as separate mer, hh and mm keys rather than one time string, so
	 * one time of day spans three fields read together.
	 */
	public static final String METV_STRING_TAG_AUTO_DELETE = "auto_del";
	public static final String METV_STRING_TAG_ALT_EVERY_DAY = "alt_every_day";
	public static final String METV_STRING_TAG_ALT_INTERVAL = "alt_interval";
	public static final String METV_STRING_TAG_ALT_ISUSE = "alt_yn_use";
	public static final String METV_STRING_TAG_ALT_SELECT_DAY = "alt_select_day";
	public static final String METV_STRING_TAG_ALT_TYPE = "alt_type";
	public static final String METV_STRING_TAG_ALT_TIME_MER = "alt_time_mer";
	public static final String METV_STRING_TAG_ALT_TIME_HH = "alt_time_hh";
	public static final String METV_STRING_TAG_ALT_TIME_MM = "alt_time_mm";
	public static final String METV_STRING_TAG_ALT_TME_SET = "alt_tme_set";
	public static final String METV_STRING_TAG_G_CHAR_ID  = "g_char_id";
	public static final String METV_STRING_TAG_G_VOICE_USE  = "g_voice_use";
	public static final String METV_STRING_TAG_CATCH_UP = "catchup";
	public static final String METV_STRING_TAG_WAT_AGE_LIM = "wat_age_lim";
	public static final String METV_STRING_TAG_WAT_TME_LIM = "wat_tme_lim";
	public static final String METV_STRING_TAG_KID_PRF_SET = "kid_prf_set";
	public static final String METV_STRING_TAG_GUD_CHA_SET = "gud_cha_set";
	public static final String METV_STRING_TAG_END_DATE   = "end_date";
	public static final String METV_STRING_TAG_END_TIME   = "end_time";
	public static final String METV_STRING_TAG_END_MER = "end_mer";
	public static final String METV_STRING_TAG_END_HH = "end_hh";
	public static final String METV_STRING_TAG_END_MM = "end_mm";
	public static final String METV_STRING_TAG_START_MER = "start_mer";
	public static final String METV_STRING_TAG_START_HH = "start_hh";
	public static final String METV_STRING_TAG_START_MM = "start_mm";
	/**
	 * The start_time and end_time keys are separate from start_hh, start_mm, end_hh and end_mm
	 * declared just above, despite the close names.
	 */
	public static final String METV_STRING_TAG_START_TIME_HH = "start_time_hh";
	public static final String METV_STRING_TAG_START_TIME_MM = "start_time_mm";
	public static final String METV_STRING_TAG_END_TIME_HH = "end_time_hh";
	public static final String METV_STRING_TAG_END_TIME_MM = "end_time_mm";
	
	public static final String METV_STRING_TAG_WATCH_LIST   = "watchList";
	
	public static final String METV_STRING_TAG_BOOKMARK_YN = "isbookmark";
	/**
	 * SERIES_ID and SRIS_ID both write sris_id, so they name one field.
	 */
	public static final String METV_STRING_TAG_SERIES_ID = "sris_id";
	public static final String METV_STRING_TAG_SRIS_ID  = "sris_id";
	public static final String METV_STRING_TAG_WATCH_TIME    = "watch_time";
	public static final String METV_STRING_TAG_WATCH_COUNT   = "watch_no";
	public static final String METV_STRING_TAG_WATCH_EVENTTIME        = "watch_eventtime";
	public static final String METV_STRING_TAG_WATCH_ENDTIME        = "watch_endtime";
	public static final String METV_STRING_TAG_WATCH_ENDRATE        = "watch_endrate";
	public static final String METV_STRING_TAG_WATCH_RT      = "watch_rt";
	
	/**
	 * The result is compared as the four-character string 0000; a check against "0" or against the
	 * int 0 does not match.
	 */
	public static final String METV_STRING_TAG_RESULT_OK                       = "0000";
	public static final String METV_STRING_VALUE_WATCH_ERROR                   = "2006"; //Watch History 등록시 등록여부
	public static final String METV_STRING_TAG_SERIES_NO_RESLTN_CD             = "series_no_resltn_cd";
	
	public static final String METV_STRING_TAG_CALL_URL = "call_url";
	
	public static final String METV_STRING_TAG_BOOKMARK_COUNT  = "bookmark_no";
	public static final String METV_STRING_TAG_BOOKMARK_TOTAL  = "bookmark_tot";
	public static final String METV_STRING_TAG_BOOKMARK_LIST = "bookmarkList";
	public static final String METV_STRING_TAG_BOOKMARK_GROUP = "group";
	public static final String METV_STRING_TAG_GROUP_NO = "grp_no";
	/**
	 * ALL is upper case and compares only to the exact string ALL.
	 */
	public static final String METV_STRING_VALUE_ALL_GROUP  = "ALL";
	
	public static final String METV_STRING_TAG_PURCHASE_TOTAL = "purchase_tot"; //구매목록 총개수
	public static final String METV_STRING_TAG_PURCHASE_COUNT = "purchase_no"; //구매목록 개수
	
	
    public static final String METV_STRING_TAG_MATERIAL_CD="material_cd";
	public static final String METV_STRING_TAG_NICKNAME_SELECT_TYPE       = "nickname_select_type";
	
	/**
	 * The constant name is spelled CANCLE but the key string is cancel_date; search for the string
	 * when tracing it.
	 */
	public static final String METV_STRING_TAG_CANCLE_DATE="cancel_date";

	public static final String METV_STRING_TAG_REGISTRATION_DATE     = "reg_date";              //등록일
	
	public static final String METV_STRING_TAG_CHANGE_NICKNAME      = "change_nickname";        //변경된 닉네임
	
	public static final String METV_STRING_TAG_EXPIRED_FLAG ="expired";
	
	public static final String METV_STRING_TAG_SECTION_REPEAT_LIST = "section_repeatList";
	public static final String METV_STRING_TAG_SECTION_REPEAT = "section_repeat";
	public static final String METV_STRING_TAG_REQUEST_UNIT_MM = "unit_mm";
	/**
	 * The request key unit_mm and the response key unit_MM differ only in letter case, so the
	 * request constant cannot be used to read the response field.
	 */
	public static final String METV_STRING_TAG_RESPONSE_UNIT_MM = "unit_MM";

	public static final String METV_STRING_TAG_SVC_RANGE = "svc_range";
	public static final String METV_STRING_TAG_TRANSMISSION_TYPE = "trans_type";
	
	public static final String METV_STRING_TAG_SECTION_NO = "section_no";
	public static final String METV_STRING_TAG_SECTION_TOT = "section_tot";
	
	public static final String METV_STRING_TAG_YN_BLOCK     = "yn_block";

	public static final String METV_STRING_TAG_IDX     = "idx";

	public static final String METV_STRING_TAG_POSSESSION_CNT     = "possession_cnt";
	
	/**
	 * The D&P value contains an ampersand, so if it is placed in a URL query string it has to be
	 * percent-encoded or it splits the parameter in two.
	 */
	public static final String METV_STRING_VALUE_TRANS_TYPE_HLS      = "HLS";
	public static final String METV_STRING_VALUE_TRANS_TYPE_DNP       = "D&P";
	public static final String METV_STRING_VALUE_TRANS_TYPE_RTSP     = "RTSP";
	
	/**
	 * Despite STRING in their names, the default page, entry and count values are ints, so a
	 * string field needs them converted, for example with String.valueOf.
	 */
	public static final int METV_STRING_VALUE_DEFAULT_PAGE_NUM = 1;
	public static final int METV_STRING_VALUE_DEFAULT_ENTRY_NUM = 50;
	/**
	 * Two default entry counts exist: METV_STRING_VALUE_DEFAULT_ENTRY_NUM is 50 and
	 * METV_INTEGER_VALUE_DEFAULT_ENTRY_NUM is 10, with 20 for live lists, so the choice of
	 * constant changes page size.
	 */
	public static final int METV_INTEGER_VALUE_DEFAULT_ENTRY_NUM = 10;
	public static final int METV_INTEGER_VALUE_DEFAULT_LIVE_ENTRY_NUM = 20;
	public static final int METV_STRING_VALUE_DEFAULT_COUNT_NUM = 100;
	public static final String METV_STRING_TAG_TV_POINT = "tv_point";
	
	/**
	 * The key purchase_cancel_svc is spelled correctly, unlike the CANCLE in the constant name.
	 */
	public static final String METV_STRING_TAG_CANCLE_SERVICE_YN = "purchase_cancel_svc";
    
    /**
     * java.lang.String is the same type as the plain String used elsewhere in this class.
     */
    public static final java.lang.String METV_STRING_TAG_SERVICE_NAME = "svc_name";
    public static final java.lang.String METV_STRING_TAG_WATCH_TOTAL = "watch_tot";
    
    /**
     * The value mtv011 is compared as an exact lowercase string.
     */
    public static final String METV_STRING_VALUE_CALL_URL_COLLECTION_VOD = "mtv011";
    
    public static final String METV_STRING_VALUE_SORT_BY_GENRE = "genre";
    /**
     * SORT_BY_CHANNEL holds ch_no, the same string as the METV_STRING_TAG_CHANNEL_NUMBER key.
     */
    public static final String METV_STRING_VALUE_SORT_BY_CHANNEL = "ch_no";
    public static final String METV_STRING_VALUE_SORT_BY_DATE = "date";
    public static final String METV_STRING_VALUE_SORT_BY_STRING = "string";
    /**
     * Sort order values are lowercase asc and desc; any other case fails a plain equals match.
     */
    public static final String METV_STRING_VALUE_ASCENDING_ORDER = "asc";
    public static final String METV_STRING_VALUE_DESCENDING_ORDER = "desc";
    
    public static final java.lang.String METV_STRING_TAG_SERIES_WATCH_ALL = "series_watch_all";
    
    public static final String METV_STRING_TAG_COMMENTCODELIST = "commentCodeList";
    
    /**
     * The product 60 * 6 is evaluated at compile time as the int 360 and then widened to long; the
     * unit is not stated here.
     */
    public static final long METV_LONG_VALUE_VOD_WATCH_SENDTIME =  60 * 6;
    /**
     * In the standard Java date pattern letters, yy gives a two-digit year, MM the month and dd
     * the day, each zero-padded and joined by dots, so the third month and fifth day give 03.05
     * after the year; lowercase mm would mean minutes instead.
     */
    public static final String METV_STRING_VALUE_REGISTRATION_DATE_FORMAT = "yy.MM.dd";
}
