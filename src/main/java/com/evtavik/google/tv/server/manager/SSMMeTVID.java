package com.evtavik.google.tv.server.manager;

/**
 * MeTV Manager 에서 사용하는 ID.
 * 
 *
 */
public class SSMMeTVID {
	/**
	 * Request IDs sit in the 111xx range and responses in 112xx, so any new ID must stay unique
	 * across both ranges or the handler switch will route it wrongly.
	 */
	public static final int MESSAGE_REQUEST_METV_THREAD_DESTROY			= 11100;	//쓰레드 종료
	
	public static final int MESSAGE_REQUEST_BOOKMARK_KEY_LIST 			= 11101; 	//즐겨찾기 정보( PVR )
	public static final int MESSAGE_REQUEST_ADD_BOOKMARK_LIST 			= 11102;	//즐겨찾기 추가
	public static final int MESSAGE_REQUEST_DEL_BOOKMARK_LIST 			= 11103;	//즐겨찾기 삭제
	public static final int MESSAGE_REQUEST_WATCH_LIST					= 11104;	//시청목록( PVR )
	/**
	 * This value is out of sequence with the other requests (11109 to 11114 lie between), so check
	 * for collisions before picking the next free number.
	 */
	public static final int MESSAGE_REQUEST_BOOKMARK_LIST				= 11116;	//즐겨찾기 목록

	/**
	 * Sent for unknown request IDs and thread-level failures, not tied to any one request type.
	 */
	public static final int MESSAGE_RESPONSE_METV_COMMON_ERROR			= 11200; 	//MeTV Manager 공통. 쓰레드 종료시.
	/**
	 * Each request has an OK, a SERVER_ERROR and a DEVICE_ERROR reply, numbered consecutively in
	 * that order.
	 */
	public static final int MESSAGE_RESPONSE_BOOKMARK_LIST_OK 			= 11201; 	//즐겨찾기 정보 수신(성공)
	/**
	 * SERVER_ERROR means the server answered but reported failure; DEVICE_ERROR means the exchange
	 * itself failed.
	 */
	public static final int MESSAGE_RESPONSE_BOOKMARK_LIST_SERVER_ERROR = 11202;	//즐겨찾기 정보 수신(서버응답실패)
	public static final int MESSAGE_RESPONSE_BOOKMARK_LIST_DEVICE_ERROR = 11203;	//즐겨찾기 정보 수신(통신실패)
	public static final int MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_OK 		= 11204; 	//즐겨찾기 추가 수신(성공)
	public static final int MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_SERVER_ERROR = 11205; //즐겨찾기 추가 수신(서버응답실패)
	public static final int MESSAGE_RESPONSE_ADD_BOOKMARK_LIST_DEVICE_ERROR = 11206; //즐겨찾기 추가 수신(통신실패)	
	public static final int MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_OK 		= 11207; 	//즐겨찾기 삭제 수신(성공)
	public static final int MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_SERVER_ERROR = 11208; //즐겨찾기 삭제 수신(서버응답실패)
	public static final int MESSAGE_RESPONSE_DEL_BOOKMARK_LIST_DEVICE_ERROR = 11209; //즐겨찾기 삭제 수신(통신실패)
	public static final int MESSAGE_RESPONSE_VOD_WATCH_LIST_OK 			= 11210; 	//시청목록 정보 수신(성공)
	public static final int MESSAGE_RESPONSE_VOD_WATCH_LIST_SERVER_ERROR = 11211; 	//시청목록 정보 수신(서버응답실패)
	public static final int MESSAGE_RESPONSE_VOD_WATCH_LIST_DEVICE_ERROR = 11212; 	//시청목록 정보 수신(통신실패)

	/**
	 * These three requests have no matching response IDs in this class.
	 */
	public static final int MESSAGE_REQUEST_SECTION_REPEAT_OFFER 		= 11109;	//구간반복 정보수신
	public static final int MESSAGE_REQUEST_SECTION_REPEAT_REGIST 		= 11110;	//구간반복 등록
	public static final int MESSAGE_REQUEST_SECTION_REPEAT_DELETE 		= 11111;	//구간반복 삭제
	
	public static final int MESSAGE_REQUEST_GET_KID_SAFE_MODE_INFO		= 11107;	//kid_safe_mode 정보수신
	public static final int MESSAGE_REQUEST_SET_KID_SAFE_MODE_INFO		= 11108;	//kid_safe_mode 정보 등록
	/**
	 * Kid safe mode replies start at 11222, leaving 11213 to 11221 outside this block except 11216
	 * to 11218 used below.
	 */
	public static final int MESSAGE_RESPONSE_GET_KID_SAFE_MODE_OK 		= 11222; 	//kid_safe_mode 정보 수신(성공)
	public static final int MESSAGE_RESPONSE_GET_KID_SAFE_MODE_SERVER_ERROR = 11223; //kid_safe_mode 정보 수신(서버응답실패)
	public static final int MESSAGE_RESPONSE_GET_KID_SAFE_MODE_DEVICE_ERROR = 11224; //kid_safe_mode 정보 수신(통신실패)
	public static final int MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK 		= 11225; 	//kid_safe_mode 정보 송신(성공)
	public static final int MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR = 11226; //kid_safe_mode 정보 송신(서버응답실패)
	public static final int MESSAGE_RESPONSE_SET_KID_SAFE_MODE_DEVICE_ERROR = 11227; //kid_safe_mode 정보 송신(통신실패)
	
	/**
	 * The collection responses are numbered lower than the kid safe mode responses above, so
	 * numeric order does not follow declaration order.
	 */
	public static final int MESSAGE_RESPONSE_GET_COLLECTION_VOD_LIST_OK        	= 11216; //VBO 상품이 포함된 컬렉션 정보 수신(성공)
	public static final int MESSAGE_RESPONSE_GET_COLLECTION_VOD_LIST_SERVER_ERROR = 11217; //VBO 상품이 포함된 컬렉션 정보 수신(서버응답실패)
	public static final int MESSAGE_RESPONSE_GET_COLLECTION_VOD_LIST_DEVICE_ERROR = 11218; //VBO 상품이 포함된 컬렉션 정보 수신(통신실패)
	
	public static final int MESSAGE_REQUEST_GET_COLLECTION_VOD_LIST               = 11114; //VBO 상품이 포함된 컬렉션 정보 요청
	
	public static final int MESSAGE_REQUEST_GET_KID_SETTING               = 11112; //키즈 정보 요청
	public static final int MESSAGE_REQUEST_SET_KID_SETTING               = 11113; //키즈 정보 설정
	
	public static final int MESSAGE_RESPONSE_GET_KID_SETTING_OK        	= 11237; 	//키즈 정보 조회(성공)
	public static final int MESSAGE_RESPONSE_GET_KID_SETTING_SERVER_ERROR = 11238; //키즈 정보 조회(서버응답실패)
	public static final int MESSAGE_RESPONSE_GET_KID_SETTING_DEVICE_ERROR = 11239; //키즈 정보 조회(통신실패)
	
	public static final int MESSAGE_RESPONSE_SET_KID_SETTING_OK        	= 11240; 	//키즈 정보 설정(성공)
	public static final int MESSAGE_RESPONSE_SET_KID_SETTING_SERVER_ERROR = 11241; //키즈 정보 설정(서버응답실패)
	public static final int MESSAGE_RESPONSE_SET_KID_SETTING_DEVICE_ERROR = 11242; //키즈 정보 설정(통신실패)
	
	/**
	 * The server error and device error names drop the LIST part that the OK name carries.
	 */
	public static final int MESSAGE_REQUEST_GET_FIXED_MONTHLY_MENU_LIST                = 11117;   //정액제 가입사용자 상품 정보
	public static final int MESSAGE_RESPONSE_FIXED_MONTHLY_MENU_LIST_OK                = 11243;   //정액제 시청목록 정보 수신(성공)
	public static final int MESSAGE_RESPONSE_FIXED_MONTHLY_MENU_SERVER_ERROR          = 11244;   //정액제 시청목록 정보 수신(서버응답실패)
	public static final int MESSAGE_RESPONSE_FIXED_MONTHLY_MENU_DEVICE_ERROR          = 11245;   //정액제 시청목록 정보 수신(통신실패)
	
	public static final int MESSAGE_REQUEST_SEND_MIGRATION_BOOKMARK                   = 11118;   //즐겨찾기 이관 API
	public static final int MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_OK               = 11246;   //즐겨찾기 이관 API(성공)
	public static final int MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_SERVER_ERROR     = 11247;   //즐겨찾기 이관 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_SEND_MIGRATION_BOOKMARK_DEVICE_ERROR     = 11248;   //즐겨찾기 이관 API(통신실패)

	//STB별명 조회
	public static final int MESSAGE_REQUEST_GET_STB_NICKNAME                   = 11119;   //STB별명 정보 조회 API
	public static final int MESSAGE_RESPONSE_GET_STB_NICKNAME_OK               = 11249;   //STB별명 정보 조회 API(성공)
	public static final int MESSAGE_RESPONSE_GET_STB_NICKNAME_SERVER_ERROR     = 11250;   //STB별명 정보 조회 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_GET_STB_NICKNAME_DEVICE_ERROR     = 11251;   //STB별명 정보 조회 API(통신실패)
	
	//STB별명 수정
	public static final int MESSAGE_REQUEST_MODIFY_STB_NICKNAME                   = 11120;   //STB별명 수정 API
	public static final int MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_OK               = 11252;   //STB별명 수정 API(성공)
	public static final int MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_SERVER_ERROR     = 11253;   //STB별명 수정 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_MODIFY_STB_NICKNAME_DEVICE_ERROR     = 11254;   //STB별명 수정 API(통신실패)
	
	//코멘트 리스트 조회 
	public static final int MESSAGE_REQUEST_COMMENT_LIST                     = 11121;   //코멘트 리스트 조회 API
	public static final int MESSAGE_RESPONSE_COMMENT_OK            		 = 11255;   //코멘트 리스트 조회 API(성공)
	public static final int MESSAGE_RESPONSE_COMMENT_SERVER_ERROR     		 = 11256;   //코멘트 리스트 조회 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_COMMENT_DEVICE_ERROR     		 = 11257;   //코멘트 리스트 조회 API(통신실패)
	
	//코멘트 전체 평점 조회 
	public static final int MESSAGE_REQUEST_COMMENT_RATIO                     = 11122;   //코멘트 전체 평점 조회 API
	public static final int MESSAGE_RESPONSE_COMMENT_RATIO_OK            	  = 11258;   //코멘트 전체 평점 조회 API(성공)
	public static final int MESSAGE_RESPONSE_COMMENT_RATIO_SERVER_ERROR       = 11259;   //코멘트 전체 평점 조회 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_COMMENT_RATIO_DEVICE_ERROR     	  = 11260;   //코멘트 전체 평점 조회 API(통신실패)
	
	//선호작 등록         
	public static final int MESSAGE_REQUEST_SELECTED_COMMENT                     = 11123;   //선호작 등록 API
	public static final int MESSAGE_RESPONSE_SELECTED_COMMENT_OK            	 = 11261;   //선호작 등록 API(성공)
	public static final int MESSAGE_RESPONSE_SELECTED_COMMENT_SERVER_ERROR       = 11262;   //선호작 등록 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_SELECTED_COMMENT_DEVICE_ERROR       = 11263;   //선호작 등록 API(통신실패)
	
	//코멘트 등록  
	public static final int MESSAGE_REQUEST_POST_COMMENT                     = 11124;   //코멘트 등록 API
	public static final int MESSAGE_RESPONSE_POST_COMMENT_OK            	 = 11264;   //코멘트 등록 API(성공)
	public static final int MESSAGE_RESPONSE_POST_COMMENT_SERVER_ERROR       = 11265;   //코멘트 등록 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_POST_COMMENT_DEVICE_ERROR       = 11266;   //코멘트 등록 API(통신실패)
	
	//코멘트 작성여부 조회 
	public static final int MESSAGE_REQUEST_GET_COMMENT_YN                    = 11125;  //코멘트 작성여부 조회 API
	public static final int MESSAGE_RESPONSE_YN_COMMENT_OK            	 	  = 11267;   //코멘트 작성여부 조회 API(성공)
	public static final int MESSAGE_RESPONSE_YN_COMMENT_SERVER_ERROR       	  = 11268;   //코멘트 작성여부 조회 API(서버응답실패)
	public static final int MESSAGE_RESPONSE_YN_COMMENT_DEVICE_ERROR       	  = 11269;   //코멘트 작성여부 조회 API(통신실패)
}
