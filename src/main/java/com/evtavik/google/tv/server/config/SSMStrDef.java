package com.evtavik.google.tv.server.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Code tables held as String constants inside annotation types; RetentionPolicy.SOURCE means the
 * annotations themselves leave no trace in class files and only the constant values are used at
 * runtime.
 */
public class SSMStrDef {

    @Retention(RetentionPolicy.SOURCE)
    public @interface IPTV_SET_PROD_TYPE { // 컨턴츠 상품 가격 종류
        /**
         * Codes here overlap with ASIS_PRODUCT_TYPE_CODE and PRODUCT_TYPE_CODE ("20", "30") but
         * carry different meanings, so a value is only meaningful together with the table it came
         * from.
         */
        String VODIMPOSSIBLE = "10"; // VOD 불가
        String SNIPPET = "20"; // Snippet
        String VODPPM = "30"; // VOD PPM
        String SNIPPETPPM = "40"; // Snippet PPM
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PPM_PROD_TYPE { //PRD_CLS_CD(정액상품분류코드), IPTV 정액상품 분류코드
        String NORMAL = "0"; //일반 상품
        String PRIMIUM = "1"; //프리미엄 상품
        String BROAD = "2"; //방송정액제 상품
        String TERRESTRIAL = "3"; //지상파 패키지 상품
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LAG_CAPT_TYPE { // 자막 언어 코드
        /**
         * Declared out of numeric order; code values, not declaration order, are what get
         * compared.
         */
        String ETC = "13"; //기타
        String KOR = "01"; //한국어
        String KOR_CART = "02"; //한국어 자막
        String ENG_CART = "03"; //영어 자막
        String ENG = "04"; //영어
        String CHN = "05"; //중국어
        String FORSVC = "15"; //외국어 서비스
    }

    /**
     * Older product code table; several values match PRODUCT_TYPE_CODE under other names (for
     * example "36" is COMMERCE_PPM here and VOD_PPM_RELATED there).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ASIS_PRODUCT_TYPE_CODE {

        // 다시보기 상품(PPS) 구분
        String PPP = "41"; // 정액상품분류코드
        String PPP_OLD = "40"; // 정액상품분류코드(구)
        String PPV = "10"; // TV-PKG
        String PPS = "20"; // Snippet PKG
        String PPM = "30"; // 정액제 PKG(PPM)
        String COMMERCE_PPM = "36"; // 정액제 PKG(정액제 콤포넌트 상품)
        String COMPLX_PPM = "35"; // 정액제 PKG(복합상품)(COMPLEX_PPM, TVAPP PPM상품)
        String COMPLX_VOD_PPM = "34"; // 정액제 PKG(복합상품)(COMPLEX_VOD_PPM, 콘텐츠 상품)
        String CHANNEL_PPM = "80"; // 정액제 PKG(IPTV상품)(CHANNEL_PPM, IPTV상품)
        String VAS_PPM = "60"; // eVAS 정액상품(VAS_PPM, VAS상품)
        String VAS_PPV = "50"; // VAS-PKG(신규VAS구매)
        String PERIOD_PPM = "32"; // 기간제 상품(상품부가유효기간(일단위))(PERIOD_PPM)
        String OMNI_PPM = "38"; // 패키지 상품(eOMNI정액제상품)(OMNI_PPM)
        String PERIOD_COMMERCE_PPM = "37"; // 패키지 상품(임의상품 및 정액제 조합형상품)(PERIOD_COMMERCE_PPM)

        // 공통 상품
        String VAS_BROAD = "70";
        /**
         * Mobile codes run to three digits, so a code cannot be assumed to fit in two characters.
         */
        String MOBILE_EXP = "183"; // 지연 재생 모바일
        String MOBILE_PPM_EXP = "133"; // 지연 재생 모바일 정액제 pkg PPM_EXP
        String MOBILE_PPM_TERM = "132"; // 기간제 모바일 정액제 pkg PPM_TERM
        String MOBILE_TERM = "182"; // 모바일 기간제
        String MOB_BASIC = "181"; // 모바일 단품상품 MOB_BASIC
        String MOB_VOD_PPS = "120"; // 다시보기 모바일 Snippet SMS-PKG MOB_SMS-PKG
        String MOB_VOD_PPV = "110"; // 다시보기 모바일 TV TV-PKG MOB_TV-PKG
        String MOB_VOD_PPM = "130"; // 다시보기 모바일 PPM 정액제 PKG MOB_PPM-PKG
        String MOB_VAS_PPV = "150"; // VAS-PKG SMS-SUB
        String MOB_VAS_PPM = "160"; // VAS정액상품 VAS-PPM
        String MOB_IPTV_PPM = "180"; // IPTV상품
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface PRODUCT_TYPE_CODE {
        // 다시보기 상품(PPS) 구분
        String PPP = "41"; // 정액제 PKG
        /**
         * RELATED_PPP and PPP_RELATED share the value "42"; either name matches the same incoming
         * code.
         */
        String RELATED_PPP = "42"; // 정액제 PKG(연관상품)
        String PPP_RELATED = "42"; // 정액제 PKG(연관상품)
        String PPV = "10"; // TV-PKG
        String PPS = "20"; // Snippet PKG
        String VAS_PPV = "50"; // VAS-PKG(신규VAS구매)
        String OMNI = "38"; // eOMNI정액제상품(OMNI)
        String VOD_PPM = "30"; // 정액제 PKG
        String VAS_PPM = "60"; // VAS 정액제 상품(eVAS 정액상품)
        String CHANNEL_PPM = "80"; // IPTV 상품
        String VOD_PPM_TERM = "32"; // 기간제 상품
        String COMPLEX_VOD_PPM = "34"; // 복합 상품(iVOD)
        String COMPLEX_PPM = "35"; // 복합 상품(TVApp)
        String VOD_PPM_RELATED = "36"; // 복합 상품(OMNI)
        String MOB_PPS = "120"; // 다시보기 모바일 Snippet SMS-PKG MOB_SMS-PKG
        String MOB_PPV = "110"; // 다시보기 모바일 TV TV-PKG MOB_TV-PKG
        String MOB_VOD_PPM = "130"; // 다시보기 모바일 PPM 정액제 PKG MOB_PPM-PKG
        String MOB_VOD_PPM_TERM = "132"; // 기간제 모바일 정액제 pkg PPM_TERM
        String MOB_VOD_PPM_EX = "133"; // 지연 재생 모바일 정액제 pkg PPM_EXP
        String MOB_COMPLEX_VOD_PPM = "134"; // 모바일 복합 상품(iVOD)
        String MOB_COMPLEX_PPM = "135"; // 모바일 복합 상품(TVApp)
        String MOB_PPP = "141"; // 모바일 정액제(PPP) 상품
        String MOB_BASIC = "181"; // 모바일 단품상품 MOB_BASIC
        String MOB_CHANNEL_PPM = "180"; // IPTV상품
        String MOB_CHANNEL_PPM_TERM = "182"; // 모바일 기간제
        String MOB_CHANNEL_PPM_EX = "183"; // 지연 재생 모바일
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BOOT_MOVING_TYPE {
        String APP = "tvapps"; // 휴대폰 APP 서비스화면
        String MENU = "menu"; // 전체메뉴 화면
        String SEARCH = "search"; // 음성인식 검색결과 출력화면
        String CH = "ch"; // 채널 TV시청 화면
        String SOUND_FIELD = "soundfield"; // "음장효과 설정 메뉴"
        String MULTIVIEW = "multiview"; // "실시간 멀티뷰 메뉴"
    }

    // 패밀리티비 프로파일 "personkey" 키값
    @Retention(RetentionPolicy.SOURCE)
    public @interface BOOT_PERSONAL_TYPE {
        /**
         * Empty value means no family profile; a blank or missing personkey reads the same as this
         * entry.
         */
        String NONE = ""; // 패밀리TV 비 사용자
        String TV = "person_key_tv"; // 일반
        String KIDS = "person_key_kids"; // 키즈
        String ANI = "person_key_ani"; // 애니
        String SENIOR = "person_key_senior"; // 어르신
        String MONTHLY = "person_key_ppm"; // 정액제 가입자
        String SHOPPING = "person_key_shopping"; // 홈쇼핑
        String MOVIE = "person_key_movie"; // 영화관
        String TVAPP = "person_key_tvapps"; // TV어플
        String SEARCH = "person_key_search"; // 검색
        String SOUND_FIELD = "person_key_soundfield"; // "음장효과 설정 메뉴"
        String MULTIVIEW = "person_key_multiview"; // "실시간 멀티뷰 메뉴"
    }

    // 부팅 컨턴츠  검색 유형값
    @Retention(RetentionPolicy.SOURCE)
    public @interface SEARCH_TYPE {
        String NORMAL = "0"; // 일반 키워드
        String VOICE = "1"; // VOICE 키워드
        String CONDITION = "2"; // 세부 검색 키워드
    }

    /*
        정액제 상품구분코드
    */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MONTHLY_PRODUCT_TYPE {
        /**
         * These values equal PRODUCT_TYPE_CODE VOD_PPM, VAS_PPM and CHANNEL_PPM, so the two tables
         * can be compared directly.
         */
        String NORMAL = "30"; // 일반상품
        String IPTV = "80"; // IPTV 상품
        String VAS = "60"; // 부가상품
    }

    // CMS 컨턴츠 메타 유형 코드
    @Retention(RetentionPolicy.SOURCE)
    public @interface META_TYP_CD {
        /**
         * Codes are zero-padded to three characters; "0" and "000" do not compare equal as
         * strings.
         */
        String MOVIE = "000"; // 영화
        String DRAMA = "001"; // 드라마
        String REAL = "002"; // 교양
        String KIDS = "005"; // 키즈
        String ANI = "006"; // 애니
        /**
         * LIVEFARIRY and VR are declared out of numeric order; META_CODE uses the same values
         * "024" and "023" under other names.
         */
        String LIVEFARIRY = "024"; // 라이브페어리
        String VR = "023"; // VR
        String CONTENTPACK = "021"; // 영화제
    }

    // CMS 컨턴츠 상세 메타 DB 스펙
    @Retention(RetentionPolicy.SOURCE)
    public @interface META_CODE {
        String MOVIE = "000"; // 영화
        String DRAMA = "001"; // 드라마
        String ENTERTAINMENT = "002"; // 예능
        String CURRENTEVENTS = "003"; // 시사
        String DOCUMENTARY = "004"; // 다큐
        String KIDS = "005"; // 키즈
        String ANIMATION = "006"; // 애니
        String SPORT = "007"; // 스포츠
        String EDUCATION = "008"; // 교육
        String ADULT = "009"; // 성인
        String CLIPNORMAL = "011"; // 일반 클립영상
        String CLIPNEWS = "012"; // 뉴스 클립
        String CLIPSPORT = "013"; // 스포츠 클립
        String VR360 = "023"; // 360도 VR
        String LIVETALE = "024"; // 라이브페어리
        String CONTENTPACK = "021"; // 영화제
        String RELATEDPACK = "022"; // 연관컨턴츠
    }

    // 광고 로그 유형
    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_LOG_TYPE {
        String START = "0";
        String SHORTCUT = "40";
        String END = "60";
    }

    // 광고 연속 재생 유형
    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_SEAMLESS_TYPE {
        String CONTINUE = "0";
        String START = "1";
        String SERIES = "2";
    }

    // 광고 노출 위치
    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_TYPE {
        /**
         * Values are path-like slot identifiers passed on as text, not enumerated numbers.
         */
        String LOADING = "btv/vod-preroll";
        String MID = "btv/vod-midroll";
        String ENDING = "btv/vod-postroll";
        String PAUSE = "btv/vod-pause";
        String FAST_LOADING = "btv/fast-preroll";
        String FAST_MID = "btv/fast-midroll";
        String FAST_ENDING = "btv/fast-postroll";
    }

    // CW 요청 유형
    @Retention(RetentionPolicy.SOURCE)
    public @interface CW_REQUEST_TYPE {
        String ALL = "all";
        String MULTI = "multi";
        String ONEPAGE = "onepage";
        String ONESECTION = "onesection";
        String SECTION = "section";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PRODUCT_TYPE { // 상품 유형
        String MOVIE = "10"; // 영화
        String SERIES = "20"; // 에피소드
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MATERIAL_CODE { // CMS 소재 매핑 옵션
        String ACCPET = "65"; // Top 소재
        String EXPIRE = "80"; // 만료임박 소재
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CATEGORY_CODE { // 카테고리 유형
        String VOD = "0"; // 일반 카테고리
        String PACKAGE = "1"; // 패키지 타입 컨턴츠 전용 카테고리
        String CORNER = "2"; // 코너 전용 카테고리
        String LIVE = "3"; // LiveTale 전용 카테고리
        String CHARACTER = "4"; // 키즈 캐릭터 전용 카테고리
        String PERSON = "5"; // 휴먼카테고리 휴먼관련 카테고리
        String APP = "6"; // APP 카테고리
    }

    // QRCODE 보정 레벨값
    @Retention(RetentionPolicy.SOURCE)
    public @interface QRCODE_LEVEL {
        /**
         * Single-digit level codes are kept as strings, while the comments give the share of data
         * each level can restore.
         */
        String L = "0"; // Low 7% of data bytes can be restored.
        String M = "1"; // Medium 15% of data bytes can be restored.
        String Q = "2"; // Quartile 25% of data bytes can be restored.
        String H = "3"; // High 30% of data bytes can be restored.
    }

    // QRCODE 이미지 사이즈 유형값
    @Retention(RetentionPolicy.SOURCE)
    public @interface QRCODE_TYPE {
        String SMALL = "S"; // 작은 크기
        String BIG = "B"; // 큰 크기
        String PIXEL = "P"; // 특정 픽셀 사이즈 지정
        String CELL = "C"; // 특정 셀 배율 지정
    }

    // 결제 상품 유형 코드
    @Retention(RetentionPolicy.SOURCE)
    public @interface PTYPE {
        String PPV = "10"; // 단건 결제상품 TV-PKG
        String PPS = "20"; // SMS-PKG MOB_SMS-PKG
        String PPM = "30"; // 월정액제 정액제 PKG MOB_PPM-PKG
        String PPP = "41"; // 정액제 PKG
    }

    // 워터마크 삽입 모드코드
    @Retention(RetentionPolicy.SOURCE)
    public @interface WM_MODE {
        String INVISIBLE = "0"; // 미삽입
        String VISIBLE = "1"; // 삽입
        String HALFANDHALF = "2"; // 절반삽입
    }

    // 음성 언어 코드
    @Retention(RetentionPolicy.SOURCE)
    public @interface VOC_LAG {
        String ENGLISH_SUB = "03"; // 영어 자막
        String KOREAN = "01"; // 한국어
        String KOREAN_SUB = "02"; // 한국어 자막
        String ENGLISH = "04"; // 영어
        String CHINESE = "05"; // 중국어
        String ETC = "13"; // 기타
        String FOREIGN = "15"; // 외국어 서비스
    }

    /**
     * Many entries reuse "0" and "1", so a mode value alone cannot tell IPTV, VAS, VOD or KIDS
     * deletion apart; the target has to be known separately.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DelMode { // 삭제 수행 모드값

        // IPTV(무료) VOD
        String IPTV_ONLY = "0"; // IPTV(무료) VOD 만 삭제
        String IPTV_ALL = "1"; // IPTV(무료) VOD 및 구매 내역 삭제
        String VAS_ONLY = "0"; // VAS 만 삭제
        String VAS_ALL = "1"; // VAS 및 구매 내역 삭제
        String VOD_ONLY = "0"; // 구매 VOD 만 삭제
        String VOD_ALL = "1"; // 구매 VOD 및 구매 내역 삭제
        String IPTV_BLOCK_ALL = "4"; // IPTV(무료) VOD 및 차단 내역 모두 삭제
        String IPTV_BOOKMARK_ALL = "3"; // IPTV(무료) VOD 및 북마크 및 최근본 내역 모두 삭제

        String KIDS_IPTV_ONLY = "0"; // KIDS IPTV(무료) VOD 만 삭제
        String KIDS_IPTV_ALL = "1"; // KIDS IPTV(무료) VOD 및 구매 내역 삭제
        String KIDS_IPTV_BLOCK_ALL = "6"; // KIDS IPTV(무료) VOD 및 차단 내역 모두 삭제
        String KIDS_IPTV_BOOKMARK_ALL = "5"; // KIDS IPTV(무료) VOD 및 북마크 및 최근본 내역 모두 삭제

        String KIDS_VAS_ONLY = "0"; // KIDS VAS 만 삭제
        String KIDS_VAS_ALL = "1"; // KIDS VAS 및 구매 내역 삭제
        String KIDS_VOD_ONLY = "0"; // KIDS 구매 VOD 만 삭제
        String KIDS_VOD_ALL = "1"; // KIDS 구매 VOD 및 구매 내역 삭제
    }

    /**
     * Unlike DelMode, each value here is unique, so one code fully identifies what is deleted; a
     * new entry must take an unused value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DelModeCaching { // 최종 수행 삭제 모드값

        String IPTV_ONLY_C = "0"; // IPTV(무료) VOD 만 삭제
        String VOD_ONLY_C = "1"; // 구매 VOD 만 삭제
        String VAS_ONLY_C = "2"; // VAS 만 삭제

        String KIDS_IPTV_ONLY_C = "4"; // KIDS IPTV(무료) VOD 만 삭제
        String KIDS_VAS_ONLY_C = "5"; // KIDS VAS 만 삭제
        String KIDS_VOD_ONLY_C = "3"; // KIDS 구매 VOD 만 삭제

        String IPTV_ALL_C = "6"; // IPTV(무료) VOD 및 구매 내역 삭제
        String VOD_ALL_C = "7"; // 구매 VOD 및 구매 내역 삭제
        String VAS_ALL_C = "8"; // VAS 및 구매 내역 삭제

        String KIDS_IPTV_ALL_C = "9"; // KIDS IPTV(무료) VOD 및 구매 내역 삭제
        /**
         * KIDS_VAS_ALL_C and KIDS_VOD_ALL_C are declared out of numeric order, as are
         * KIDS_VAS_ONLY_C and KIDS_VOD_ONLY_C above.
         */
        String KIDS_VAS_ALL_C = "11"; // KIDS VAS 및 구매 내역 삭제
        String KIDS_VOD_ALL_C = "10"; // KIDS 구매 VOD 및 구매 내역 삭제

        String IPTV_BLOCK_ALL_C = "12"; // IPTV(무료) VOD 및 차단 내역 모두 삭제
        String IPTV_BOOKMARK_ALL_C = "13"; // IPTV(무료) VOD 및 북마크 및 최근본 내역 모두 삭제

        String KIDS_IPTV_BOOKMARK_ALL_C = "14"; // KIDS IPTV(무료) VOD 및 북마크 및 최근본 내역 모두 삭제
        String KIDS_IPTV_BLOCK_ALL_C = "15"; // KIDS IPTV(무료) VOD 및 차단 내역 모두 삭제
        String IPTV_BLOCK_ONLY_C = "16"; // 차단 내역만 삭제
    }

    // 개인화된 알림모듈 : 키즈
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADDDEL {
        String ADD = "ADD"; // 추가
        String DEL = "DEL"; // 제거
    }

    // 성별
    @Retention(RetentionPolicy.SOURCE)
    public @interface GENDER {
        String F = "F";
        String M = "M";
    }

    // HomeAlone
    @Retention(RetentionPolicy.SOURCE)
    public @interface KID_SETTING_TYPE {
        // 설정타입
        String ALERT = "ALT_TME_SET"; // 알림설정
        String LOCK = "KZN_LOC_SET"; // 키존락설정
        String PROFILE = "KID_PRF_SET"; // 키즈프로파일설정
        String CHARECTER = "GUD_CHA_SET"; // 키즈 가이드 캐릭터 설정
        String EYE_PROTECT = "EYE_PRT_SET"; // 눈보호
        String ALL = "ALL"; // 전체
    }

    // 알림타입
    @Retention(RetentionPolicy.SOURCE)
    public @interface KID_ALERT_TYPE {
        String MEAL = "ALT_MEAL"; // 밥시간
        String SLEEP = "ALT_SLEEP"; // 수면시간
        String SCHOOL = "ALT_SCHOOL"; // 등교시간
        String BREAK = "ALT_BREAK"; // 시청중단
    }

     /*-----------------------------------------------
    --------------------- watchlimit------------------
    -----------------------------------------------*/

    @Retention(RetentionPolicy.SOURCE)
    public @interface AMPM {
        String AM = "AM";
        String PM = "PM";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WATCH_LIMIT_TYPE {
        String ALL = "ALL"; // 전체
        String AGE = "WAT_AGE_LIM"; // 시청연령제한
        String TIME = "WAT_TME_LIM"; // 시청시간제한
        String ADTLT_MENU_VISIBLE = "ADT_MNU_VIS"; // 성인 메뉴 노출
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SET_TYPE {
        String BTV = "BTV"; // btv 설정
        String KZONE = "KZONE"; // 키즈존 설정
    }

    // 전송 방식
    @Retention(RetentionPolicy.SOURCE)
    public @interface TRANS_TYPE {
        String DNP = "1";
        String RTSP = "2";
        String HLS = "3";
    }

    /*-----------------------------------------------
                        adult
    -----------------------------------------------*/

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADULT_MENU_VALUE {// 성인설정 항목값
        String PROTECT = "1"; // 1:항목 잠금 PIN
        String HIDE = "2"; // 2:항목 숨김
        String SHOW = "3"; // 3:항목 보임

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ADULT_MENU_TYPE { // 성인설정 항목 유형
        String MOVIE_MENU = "1"; // 영화관 메뉴
        String EROS_MENU = "2"; // eros영화관 메뉴
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SYNON_TYP_CD { //관련 시놉시스 여부 코드
        String SNIPPET = "01"; //SnippetTV인 경우 해당 시놉 보여 줌
        String SEASON = "02"; //드라마 시즌별 시놉 구분하여 해당 시즌별 시놉 전달
        String GWSYNOP = "03"; //관련시놉시스
        String VODRELATED = "04"; //VOD 연관 시놉시스
        String ETC = "05"; //다른 값에 해당하지 않는 경우
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RSLU_TYP_CD { //해상도 코드
        /**
         * Resolution codes are not ordered by quality ("105" LD sits above "30" UHD), and SD and
         * HD each have two codes, so compare against the named constants rather than numerically.
         */
        String LD = "105"; //LD
        String SD = "10"; //SD
        String SD2 = "110"; //SD
        String HD = "20"; //HD
        String HD2 = "120"; //HD
        String FULLHD = "125"; //FullHD
        String UHD = "30"; //UHD
        String UHDHDR = "35"; //UHD HDR
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EVT_SCENE_ID {
        /**
         * Zero-padded three-character scene IDs; matching is exact string equality.
         */
        String BED_SCENE = "005"; // 침대씬
        String DANCE_SCENE = "018"; // 댄스씬
        String FIGHT_SCENE = "021"; // 격투씬
        String GUN_SHOT_SCENE = "027"; // 총격씬
        String HUG_SCENE = "030"; // 애정표현씬
        String KISS_SCENE = "034"; // 키스장면씬
    }
}
