package com.evtavik.google.tv.server.smtdv;

/**
 * [도입목적]
 * S&M-TDV 처리를 위한 상수값을 정의하는 클래스
 * [구현내용]
 * 서버로 보내는 요청 데이터 파라미터 명, 
 * 서버로부터 받는 응답 데이터 파라미터 명, 
 * 서버 URL 정보 등의 상수값을 정의한다.
 */

public class SSMSMTDVServerData
{
	//S&M-TDV URL, IF, Message 정보
	public static final String SMTDV_STRING_VALUE_REAL_FILEPATH      
	= "/delivery/UI5/sd-ui5service"; //쿠폰포인트받기 경로
	/**
	 * The IF codes below are also written as literals in SSMSMTDVUtil.getSMTDVServerUrl, so a
	 * change here must be repeated there.
	 */
	public static final String SMTDV_STRING_VALUE_COUPON_POINT_INFO_IF 
	= "IF-SMTDV-V5-001"; //쿠폰포인트받기IF
	public static final String SMTDV_STRING_VALUE_DISABLE_BADGE_IF 
	= "IF-SMTDV-V5-002"; //BADGE중지IF
	public static final String SMTDV_STRING_VALUE_RECEIVE_CONFIRM_IF
	= "IF-SMTDV-V5-003"; //쿠폰포인트받기확인IF
	public static final String SMTDV_STRING_VALUE_REGISTERLIKEHATE_IF
	= "IF-SMTDV-V5-004"; //콘텐트좋아요.싫어요저장IF
	public static final String SMTDV_STRING_VALUE_GETLIKEHATE_IF
	= "IF-SMTDV-V5-005"; //콘텐트좋아요.싫어요조회IF	
	public static final String SMTDV_STRING_MESSAGE_COUPON_POINT_INFO
	= "getCouponsPointInfo"; //쿠폰포인트받기IF
	public static final String SMTDV_STRING_MESSAGE_DISABLE_BADGE
	= "disableBadge"; //BADGE중지IF
	public static final String SMTDV_STRING_MESSAGE_DISABLE_NOTI
	= "CoponPointReceiveConfirm"; //쿠폰포인트받기확인IF
	public static final String SMTDV_STRING_MESSAGE_GETLIKEHATE_INFO
	= "getLikeHate"; //좋아요.싫어요조회 IF
	public static final String SMTDV_STRING_MESSAGE_REGISTERLIKEHATE_INFO
	= "registerLikeHate"; //좋아요.싫어요저장 IF
	/**
	 * This path already embeds the IF and m values of SMTDV_STRING_VALUE_DISABLE_BADGE_IF and
	 * SMTDV_STRING_MESSAGE_DISABLE_BADGE, so the two must change together.
	 */
	public static final String SMTDV_STRING_REAL_FILEPATH_DIABLE_BADGE   
	= "/delivery/UI5/sd-ui5service?IF=IF-SMTDV-V5-002&m=disableBadge";
	/**
	 * The query part repeats SMTDV_STRING_VALUE_RECEIVE_CONFIRM_IF and
	 * SMTDV_STRING_MESSAGE_DISABLE_NOTI exactly, including their spelling, so any change must keep
	 * them identical.
	 */
	public static final String SMTDV_STRING_REAL_FILEPATH_RECEIVE_CONFIRM   
	= "/delivery/UI5/sd-ui5service?IF=IF-SMTDV-V5-003&m=CoponPointReceiveConfirm";
	/**
	 * The like/hate paths carry no IF or m query parameters, unlike the sd-ui5service paths above.
	 */
	public static final String SMTDV_STRING_REAL_FILEPATH_GETLIKEHATE   
	= "/smd/v5/getLikeHate";
	public static final String SMTDV_STRING_REAL_FILEPATH_REGISTERLIKEHATE   
	= "/smd/v5/registerLikeHate";
	/**
	 * Default polling interval; the unit is set by the code that reads it.
	 */
	public static final int SMTDV_INTEGER_VALUE_DEFAULT_POLLING_TIME = 600;

	// Request & Response data Parameter Name
	public static final String SMTDV_STRING_TAG_MESSAGE     
	= "m"; //요청 message
	/**
	 * The IF and m tags form the query string of the sd-ui5service paths, for example
	 * "?IF=IF-SMTDV-V5-002&m=disableBadge".
	 */
	public static final String SMTDV_STRING_TAG_INTERFACE   
	= "IF"; //URL IF 식별자  

	//쿠폰 포인트 IF Request Parameter
	public static final String SMTDV_STRING_TAG_PROTOCOL_VERSION 
	= "ver"; //프로토콜 버전
	public static final String SMTDV_STRING_TAG_MASTER_ID 
	= "mst_id"; //마스터 아이디 - SMT 제공
	public static final String SMTDV_STRING_TAG_STB_ID    
	= "stb_id"; //STB 아이디
	public static final String SMTDV_STRING_TAG_MAC_ADDRESS  
	= "mac_address"; //Mac address
	public static final String SMTDV_STRING_TAG_MODEL_NAME  
	= "stb_model"; //STB 모델명
	public static final String SMTDV_STRING_TAG_SOFTWARE_VERSION 
	= "version_sw"; //소프트웨어 버전
	public static final String SMTDV_STRING_TAG_SERVICE_CD 
	= "svc_cd"; //서비스코드
	public static final String SMTDV_STRING_TAG_RESPONSE_FORMAT 
	= "response_format"; //response 포맷(bson/json)

	//쿠폰 포인트 IF Response Parameter(Coupon Part)
	public static final String SMTDV_STRING_TAG_COUPONS = "coupons";
	/**
	 * The "_new" lists are separate keys from "coupons" and "points", so the two are read
	 * independently.
	 */
	public static final String SMTDV_STRING_TAG_COUPONS_NEW  = "coupons_new";
	public static final String SMTDV_STRING_TAG_COUPON_NOTI = "has_coupon_noti";
	public static final String SMTDV_STRING_TAG_APPLY_DATE = "apply_date";
	public static final String SMTDV_STRING_TAG_COUPON_ID = "coupon_id";
	public static final String SMTDV_STRING_TAG_COUPON_NAME = "coupon_name";
	public static final String SMTDV_STRING_TAG_EXPIRE_DATE = "expire_date";
	public static final String SMTDV_STRING_TAG_COUPON_COUNT = "coupon_count";
	public static final String SMTDV_STRING_TAG_COUPON_FLAG = "coupon_flag";
	public static final String SMTDV_STRING_TAG_UPDATE_COUNT = "upd_cnt";
	public static final String SMTDV_STRING_TAG_POSTER  = "poster";
	public static final String SMTDV_STRING_TAG_IMG = "img";
	public static final String SMTDV_STRING_TAG_IMG2 = "img2";
	public static final String SMTDV_STRING_TAG_IMG3 = "img3";
	public static final String SMTDV_STRING_TAG_IMG4 = "img4";
	public static final String SMTDV_STRING_TAG_IMG5 = "img5";

	//쿠폰 포인트 IF Response Parameter(Point Part)
	public static final String SMTDV_STRING_TAG_POINTS = "points"; 
	public static final String SMTDV_STRING_TAG_POINTS_NEW = "points_new"; 
	public static final String SMTDV_STRING_TAG_POINT_NOTI = "has_point_noti";
	public static final String SMTDV_STRING_TAG_POINT_ID = "point_id";
	public static final String SMTDV_STRING_TAG_POINT_NAME = "point_name";
	public static final String SMTDV_STRING_TAG_POINT_FLAG = "point_flag";
	public static final String SMTDV_STRING_TAG_POINT_AMOUNT = "point_amount";


	/**
	 * Success is tested by matching this exact string in the result field.
	 */
	public static final String SMTDV_STRING_TAG_RESULT_OK = "OK";
	public static final String SMTDV_STRING_TAG_RESULT = "result";
	public static final String SMTDV_STRING_TAG_REASON = "reason";

	//디스에이블Badge IF Request Parameter
	public static final String SMTDV_STRING_TAG_NOTI_START_TIME 
	= "disp_fr_dt"; //미전시에 대한 시작 시간
	public static final String SMTDV_STRING_TAG_NOTI_END_TIME 
	= "disp_to_dt"; //미전시에 대한 종료 시간
	public static final String SMTDV_STRING_TAG_ID_CONTENTS
	= "ID_CONTENTS"; //CONTENTS 아이디


	//좋아요/싫어요 IF Request Parameter
	public static final String SMTDV_STRING_TAG_SERIES_ID 
	= "series_id"; //시리즈아이디
	public static final String SMTDV_STRING_TAG_LIKE_ACTION 
	= "like_action"; //"1"=좋아요선택 //"2"=좋아요취소 //"3"=싫어요선택 //"4"=싫어요취소
	public static final String SMTDV_STRING_TAG_TITLE    
	= "title"; //타이틀
	public static final String SMTDV_STRING_TAG_UXREFERENCE  
	= "uxReference"; //UX구현레퍼런스
	public static final String SMTDV_STRING_TAG_TRACK_ID  
	= "trackId"; //트랙아이디
	public static final String SMTDV_STRING_TAG_SESSION_ID  
	= "sessionId"; //세션아이디
	/**
	 * Same key string as SMTDV_STRING_TAG_CON_ID; both constants resolve to "con_id".
	 */
	public static final String SMTDV_STRING_TAG_CONTENT_ID  
	= "con_id"; //콘텐츠id

	//좋아요/싫어요 IF Response Parameter
	public static final String SMTDV_STRING_TAG_LIKE  
	= "like"; //좋아요
	public static final String SMTDV_STRING_TAG_DISLIKE  
	= "dislike"; //싫어요
	public static final String SMTDV_STRING_TAG_UPDATEDATE  
	= "updateDate"; //업데이트 되었던 날짜 및 시간


	public static final String SMTDV_STRING_TAG_SERIES_NO = "seq";
	public static final String SMTDV_STRING_TAG_UPDATE_DATE = "s_title";
	public static final String SMTDV_STRING_TAG_RECOMMEND_TITLE = "TITLE";
	public static final String SMTDV_STRING_TAG_TYPE = "cancel_gbn";


	public static final String SMTDV_STRING_TAG_DATA = "data";


	public static final String SMTDV_STRING_TAG_C_MENU = "c_menu";
	public static final String SMTDV_STRING_TAG_GBN = "gbn";
	public static final String SMTDV_STRING_TAG_BTN_STS = "btn_sts";
	public static final String SMTDV_STRING_TAG_ACTION_TYPE = "action_type";
	public static final String SMTDV_STRING_TAG_APL_FR_DT = "APL_FR_DT";
	public static final String SMTDV_STRING_TAG_APL_TO_DT = "APL_TO_DT";
	public static final String SMTDV_STRING_TAG_CONTENTS = "contents";
	/**
	 * Same key string as SMTDV_STRING_TAG_CONTENT_ID.
	 */
	public static final String SMTDV_STRING_TAG_CON_ID = "con_id";


	//Protocol 버전 (정의된 값을 수정하면 안됨!!)
	public static final String SMTDV_STRING_VALUE_PROTOCOL_VERSION   
	= "0.1"; //프로토콜 버전   
	//Response Format 값 (정의된 값을 수정하면 안됨!!)
	public static final String SMTDV_STRING_VALUE_JSON_FORMAT     
	= "json"; //json 포맷
	public static final String SMTDV_STRING_VALUE_BSON_FORMAT     
	= "bson"; //bson 포맷

	public static final String SMTDV_STRING_TAG_VERSION 
	= "version"; //버전 정보
	public static final String SMTDV_STRING_TAG_GRADE 
	= "grade"; //상품 구분 컬럼
	public static final String SMTDV_STRING_TAG_PSTR_FILE_FULL_NM 
	= "PSTR_FILE_FULL_NM"; //포스터 파일 풀명
	public static final String SMTDV_STRING_TAG_INTERVAL_TIME
	= "interval_time";
	public static final String SMTDV_STRING_TAG_INTERVAL_TM
	= "interval_tm";

	//콘텐츠 상세 정보
	public static final String SMTDV_STRING_TAG_CONTENT_NAME
	= "title"; //콘텐츠명
	public static final String SMTDV_STRING_TAG_CONTENT_GRADE
	= "con_grade"; //콘텐츠등급
	public static final String SMTDV_STRING_TAG_GROUP_ID
	= "grp_id"; //그룹ID
	public static final String SMTDV_STRING_TAG_REGIST_YN
	= "reg_yn"; //등록여부 Y, N
	public static final String SMTDV_STRING_TAG_LIKE_COUNT
	= "like_cnt"; //good count

}
