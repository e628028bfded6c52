package com.evtavik.google.tv.server.metv;

/**
 * Checked exception whose getError code is one of the constants below. The default code is 0.
 */
public class SSMMeTVException extends Exception
{
    /**
     * Set only by the constructors. No code in the 23xx range is enforced.
     */
    private int m_iError = 0;
    private static final long serialVersionUID = 5838794690458587210L;

    /**
     * Every constructor takes the error code as its last argument.
     */
    public SSMMeTVException(int error)
    {
        super();
        m_iError = error;
    }

    public SSMMeTVException(String message, int error)
    {
        super(message);
        m_iError = error;
    }

    public SSMMeTVException(String message, Throwable cause, int error)
    {
        super(message, cause);
        m_iError = error;
    }

    public SSMMeTVException(Throwable cause, int error)
    {
        super(cause);
        m_iError = error;
    }
    
    /**
     * Compare the result against the constants below rather than against the message text.
     */
    public int getError()
    {
        return m_iError;
    }

    /**입력 파라미터 에러*/
    public static final int METV_ERROR_INVALID_INPUT_PARAMETER = 2301;

    /**잘못된 인터페이스 구성*/
    public static final int METV_ERROR_INVALID_INTERFACE = 2304;

    /**잘못된 프로토콜 버전*/
    public static final int METV_ERROR_INVALID_PROTOCOL_VERSION = 2305;

    /**잘못된 응답값 (result)*/
    public static final int METV_ERROR_INVALID_RESULT_VALUE = 2306;

    /**데이터를 가져올 서버 URL 이 없는 경우*/
    public static final int METV_ERROR_SERVER_URL_IS_NULL = 2307;

    /** 지원하지 않는 서비스 타입*/
    public static final int METV_ERROR_NOT_SUPPORTED_SERVICE_TYPE = 2308;

    /**고객 ID range error*/
    public static final int METV_ERROR_INVALID_USER_ID = 2309;

    /**BSON OBJECT 생성 실패*/
    public static final int METV_ERROR_FAILED_GET_BSON_ITEM = 2310;

    /**숫자를 예상했으나 문자 입력된 경우*/
    public static final int METV_ERROR_INVALID_NUMBER = 2311;

    /**북마크 리스트 생성 실패 */
    public static final int METV_ERROR_FAILED_GET_BOOKMARK_LIST = 2312;

    /**북마크 아이템 생성 실패*/
    public static final int METV_ERROR_FAILED_GET_BOOKMARK_ITEM = 2313;

    /**잘못된 그룹 값*/
    public static final int METV_ERROR_INVALID_GROUP = 2314;

    /**total page number 없음*/
    public static final int METV_ERROR_FAILED_GET_TOTAL_PAGE_NUM = 2315;

    /**current page number 없음*/
    public static final int METV_ERROR_FAILED_GET_CURRENT_PAGE_NUM = 2316;

    /**total count 없음*/
    public static final int METV_ERROR_FAILED_GET_TOTAL_COUNT = 2317;

    /**current count 없음*/
    public static final int METV_ERROR_FAILED_GET_CURRENT_COUNT = 2318;

    /**WATCH LIST 생성 실패*/
    public static final int METV_ERROR_FAILED_GET_WATCH_LIST = 2319;

    /**시청리스트 아이템 생성 실패*/
    public static final int METV_ERROR_FAILED_GET_WATCH_ITEM = 2320;

    /**end time 없음*/
    public static final int METV_ERROR_FAILED_GET_END_TIME = 2321;

    /**시청저장 일시 없음*/
    public static final int METV_ERROR_FAILED_GET_REGISTRATION_DATE = 2322;

    /**삭제 항목 없음*/
    public static final int METV_ERROR_FAILED_GET_DELETE_WATCH_ITEM = 2323;

    /**잘못된 호출 APP*/
    public static final int METV_ERROR_INVALID_PURCHASE_APPLICATION = 2324;

    /**구매내용 조회 실패*/
    public static final int METV_ERROR_FAILED_GET_PURCHASE_LIST = 2325;

    /**구매내용 항목 없음*/
    public static final int METV_ERROR_FAILED_GET_PURCHASE_ITEM = 2326;

    /**구매 일시 없음*/
    public static final int METV_ERROR_FAILED_GET_PURCHASE_DATE = 2327;

    /**만료일시 없음*/
    public static final int METV_ERROR_FAILED_GET_EXPIRED_DATE = 2328;

    /**상영시간 없음*/
    public static final int METV_ERROR_FAILED_GET_RUNNING_TIME = 2329;

    /**만료 여부 없음*/
    public static final int METV_ERROR_FAILED_GET_EXPIRED_FLAG = 2330;

    /**잘못된 만료여부 값*/
    public static final int METV_ERROR_INVALID_EXPIRED_FLAG = 2331;

    /**잘못된 group type 값*/
    public static final int METV_ERROR_INVALID_GROUP_TYPE = 2332;

    /**service ID 없음*/
    public static final int METV_ERROR_FAILED_GET_SERVICE_ID = 2333;

    /**channel number 없음*/
    public static final int METV_ERROR_FAILED_GET_CHANNEL_NUMBER = 2334;

    /**product type 없음*/
    public static final int METV_ERROR_FAILED_GET_PRODUCT_TYPE = 2335;

    /**잘못된 product type*/
    public static final int METV_ERROR_INVALID_PRODUCT_TYPE = 2336;

    /**잘못된 Stb ID*/
    public static final int METV_ERROR_INVALID_STB_ID = 2337;

    /**잘못된 Target Device*/
    public static final int METV_ERROR_INVALID_TARGET_DEVICE = 2338;

    /**잘못된 character ID*/
    public static final int METV_ERROR_INVALID_CHARACTER_ID = 2339;

    /**잘못된 product ID*/
    public static final int METV_ERROR_INVALID_PRODUCT_ID = 2340;

    /**Product kind 없음*/
    public static final int METV_ERROR_FAILED_GET_PRODUCT_KIND = 2341;

    /**잘못된 Product Kind*/
    public static final int METV_ERROR_INVALID_PRODUCT_KIND = 2342;

    /**잘못된 Device type*/
    public static final int METV_ERROR_INVALID_DEVICE_TYPE = 2343;

    /**total page 없음 */
    public static final int METV_ERROR_FAILED_GET_TOTAL_PAGE = 2344;

    /**Current Page 없음*/
    public static final int METV_ERROR_FAILED_GET_CURRENT_PAGE = 2345;

    /**Current Bookmark 없음*/
    public static final int METV_ERROR_FAILED_GET_CURRENT_BOOKMARK = 2347;

    /**Total bookmark 없음 */
    public static final int METV_ERROR_FAILED_GET_TOTAL_BOOKMARK = 2346;

    /**지원되지 않는 Request Message*/
    public static final int METV_ERROR_UNSUPPORTED_REQUEST_MESSAGE = 2348;

    /**지원되지 않는 삭제 방식*/
    public static final int METV_ERROR_UNSUPPORTED_DELETE_MODE = 2349;

    /**최근 시청 VOD 정보 없음*/
    public static final int METV_ERROR_LATELY_WATCH_VOD_INFORMATION_IS_NULL = 2359;

    /**북마크 아이템 없음*/
    public static final int METV_ERROR_BOOKMARK_ITEM_IS_NULL = 2352;

    /**시청 아이템 없음*/
    public static final int METV_ERROR_WATCH_ITEM_IS_NULL = 2353;

    /**잘못된 application 명*/
    public static final int METV_ERROR_INVALID_APPLICATION_TYPE = 2350;
    
    /**구매 항목 없음*/
    public static final int METV_ERROR_PURCHASE_ITEM_IS_NULL = 2351;
    
    /**북마크 항목 없음*/
    public static final int METV_ERROR_BOOKMARK_INFO_IS_NULL = 2354;
    
    /**시청 항목 없음*/
    public static final int METV_ERROR_DELETE_WATCH_ITEM_IS_NULL = 2358;
    
    /**구매 정보 없음*/
    public static final int METV_ERROR_PURCHASE_INFORMATION_IS_NULL = 2361;
    
    /**메뉴 항목 없음*/
    public static final int METV_ERROR_MENU_ITEM_IS_NULL = 2364;
    
    /**Combine 정보가 없음*/
    public static final int METV_ERROR_COMBINE_INFO_IS_NULL = 2370;
    
    /**get kid safe mode response is null*/
    public static final int METV_ERROR_GET_KID_SAFE_MODE_IS_NULL = 2371;
    
    /**play time object not find*/
    public static final int METV_ERROR_PLAYTIME_INFORMATION_IS_NULL = 2360;
    
    /**add bookmark response item 이 없을 경우*/
    public static final int METV_ERROR_ADD_BOOKMARK_RESULT_IS_NULL = 2355;
    
    /**del bookMark response item 이 없을 경우*/
    public static final int METV_ERROR_DEL_BOOKMARK_RESULT_IS_NULL = 2356;
    
    /**watch list object not find*/
    public static final int METV_ERROR_WATCH_LIST_IS_NULL = 2357;

    /**menu list object not find*/
    public static final int METV_ERROR_MENU_LIST_IS_NULL = 2363;

    /**menu  object not find*/
    public static final int METV_ERROR_MENU_IS_NULL = 2362;
    
    /**정액제 정보 없음*/
    public static final int METV_ERROR_FIXED_MONTHLY_INFORMATION_IS_NULL = 2368;
    
    /**정액제 항목 없음*/
    public static final int METV_ERROR_FIXED_MONTHLY_ITEM_IS_NULL = 2367;
    
    /**possession count 없음*/
    public static final int METV_ERROR_FAILED_GET_POSSESSION_CNT = 2366;
    
    /**menu information is null*/
    public static final int METV_ERROR_MENU_INFO_IS_NULL = 2365;
    
    /**collection vod list is null*/
    public static final int METV_ERROR_GET_COLLECTION_VOD_LIST_IS_NULL = 2369;
    
    /**set kid safe mode response is null*/
    public static final int METV_ERROR_SET_KID_SAFE_MODE_IS_NULL = 2372;
    
    /**header create process failed*/
    public static final int METV_ERROR_HEADER_CREATE_FAILED = 2373;
    
    /**구간 반복 추가 응답 없음*/
    public static final int METV_ERROR_ADD_SECTION_REPEAT_IS_NULL = 2384;
    
    /**구간 반복 삭제 응답 없음*/
    public static final int METV_ERROR_DEL_SECTION_REPEAT_IS_NULL = 2385;
    
    /**섹션 반복 항목 없음*/
    public static final int METV_ERROR_SECTION_REPEAT_IS_NULL = 2383;
    
    /**Invalid URL for make request message*/
    public static final int METV_ERROR_FAILED_CREATE_REQUEST_URL = 2374;
    
    /**Invalid body for make request message*/
    public static final int METV_ERROR_FAILED_CREATE_REQUEST_BODY = 2302;

    /**지원하지 않는 인터페이스*/
    public static final int METV_ERROR_NOT_SUPPORTED_INTERFACE = 2303;
    
    /**키즈모드 셋팅 null*/
    public static final int METV_ERROR_KID_SETTING_IS_NULL = 2375;
    
    /**마이그레이션 북마크 정보 없음*/
    public static final int METV_ERROR_MIGRATION_BOOKMARK_IS_NULL = 2376;
    
    /**삭제 코드 미확정*/
    public static final int METV_ERROR_UNCONFIRMED_DELETE_CODE = 2379;
    
    /**getStbNickName 이름 빈문자열 들어올때*/
    public static final int METV_ERROR_GET_STB_NICKNAME_IS_NULL = 2377;
    
    /**modifyStbNickName 이름이 빈문자열인 경우*/
    public static final int METV_ERROR_MODIFY_STB_NICKNAME_IS_NULL = 2378;
    
    /**getKidSection Repeat 데이터 없음*/
    public static final int METV_ERROR_GET_FAILED_SECTION_REPEAT_LIST = 2386;
    
    /**잘못된 응답값 (reason)*/
    public static final int METV_ERROR_INVALID_REASON_VALUE = 2381;
    
    /**서비스 이름 오류*/
    public static final int METV_ERROR_SERVICE_NAME_INVAILED = 2380;
    
    /**응답 데이터 없음*/
    public static final int METV_ERROR_RESULT_IS_NULL = 2382;
}
