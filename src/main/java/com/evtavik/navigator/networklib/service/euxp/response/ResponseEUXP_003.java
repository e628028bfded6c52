package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * Gson maps each public field to the JSON key of the same name, so renaming a field silently stops
 * it from being filled. Only mIF is renamed, to read the "IF" key.
 */
public class ResponseEUXP_003 extends EUXPResponseDto {
    //== serialized naming
    @SerializedName("IF")
    public String mIF;

    //== IF-ID : EUXP-IF-003
    public String menu_nm; //권리 이력
    /**
     * Counts arrive as strings, for example "5", so callers must parse them and handle null or
     * non-numeric text.
     */
    public String banner_count; //5
    public String block_count; //2
    public String menu_stb_svc_id; //SM0112435
    // Extra
    public String request_time = null;
    public String response_time = null;
    public String block_version = null;
    public String banner_version = null;
    /**
     * This stays null, not empty, when the key is absent, so iterate only after a null check.
     */
    public ArrayList<SSMBlockItem> blocks = null;
    public SSMMenuItem menu = null;
    public ArrayList<SSMGridBannerItem> banners = null;
    public String menu_id = null;

    /**
     * As a non-static inner class, this type's only constructor takes an enclosing
     * ResponseEUXP_003. Gson then cannot call it and builds the object without running field
     * initializers.
     */
    public class FilterSegItem {
        public String seg_id; //속성 세그먼트 명	String	MS_102
        public String trck_log_cts; //트랙 로그 내용	String	106D9325300000
        public String seg_stm_typ_cd; //세그 먼트 유형 코드 1: 정렬 2: 필터~	String	1
    }

    public class SortItem {
        public String seg_id;//정렬 세그먼트 명	String	MS_001
        /**
         * The index is typed int in the field notes but held as a string, so "0" or "9" must be
         * parsed before use as a position.
         */
        public String asis_idx; //asis 인덱스	int	0
        public String tobe_idx; //tobe 인덱스	int	9
        public String trck_log_cts; //트랙 로그 내용	String	106D9325300000
        public String seg_stm_typ_cd; //세그 먼트 유형 코드 1: 정렬 2: 필터~	String	1
    }

    /**
     * This is the only static nested item type here, so it can be created without an enclosing
     * response, for example in tests or when reused elsewhere.
     */
    public static class SSMBlockItem {
        public String blk_typ_cd; //브라우징유형코드 / i_img_cd: 브라우징 유형 코드(10: 좌측 상단, 20: 우측 상단, 30: 썸네일 이미지)	String	20
        public String bnr_use_yn; //배너 사용 여부	String	N
        public String menu_id; //menu_id: 메뉴 ID	String	SM0130000032
        public String asis_prd_typ_cd; //CF09:가전, IV01:아이들뷰
        public String prd_typ_cd; //상품유형코드	String	0101
        public String is_compound_prd; //복합상품여부	String	N
        public String cmpgn_id; //캠페인ID	String	CAMP000005614
        public String cmpgn_nm; //캠페인명	String	터보버튼 테스트
        public String menu_nm_exps_yn; //메뉴 명 노출 여부	char	Y
        public String bnr_exps_mthd_cd; //배너 노출 방법 코드	char	2
        public String exps_mthd_cd; //노출 방법 코드	String	12
        public String srch_typ_cd; //검색 유형 코드	String	02
        public String srch_keywrd_nm; //검색 키워드 명	String	감성ohs
        public String menu_flag_img_path; //메뉴 Flag 이미지 경로	String	space/berryum02.png
        public String scn_mthd_cd; //연출 방식 코드	String	01
        public String svc_prop_cd; //서비스 속성 코드	String	01
        public String chrtr_menu_cat_cd; //캐릭터 메뉴 카테고리	CP02:부가채널, CP03:사전알림, CP04:성인

        public String page_path; // 페이지 경로

        /**
         * A 16-character date-time string. Comparing two values as strings orders them correctly
         * only while both keep that fixed width.
         */
        public String cmpgn_fr_dt; // 전시 시작일시 캠페인 표출 시작일시 16자리
        public String cmpgn_to_dt; // 전시 종료일시 캠페인 표출 종료일시 16자리

        public String exps_rslu_cd; // 해상도 코드
        public String dist_fr_dt; // 게시시작일시	String	Y	시리즈 게시 시작일시 16자리 YYYYMMDDHHMISSMS
        public String dist_to_dt; // 게시종료일시	String	Y
        public String cw_call_id_val; // [epg] cw_인터페이스_ID값
        public String is_leaf; // leaf 여부	char	Y,N
        public String gnb_typ_cd; // gnb 유형 코드

        public String bnr_det_typ_cd; //배너 세부 유형 코드
        public String bnr_on_img_path;
        public String bnr_off_img_path;
        public String bnr_selected_img_path;
        public String bnr_on_img_wdt_len;// ON 이미지 가로길이
        public String bnr_on_img_hgt_len;// ON 이미지 세로길이
        public String bnr_off_img_wdt_len;// OFF 이미지 가로길이
        public String bnr_off_img_hgt_len;// OFF 이미지 세로길이
        public String bnr_selected_img_wdt_len;// Full 이미지 가로길이
        public String bnr_selected_img_hgt_len;// Full 이미지 세로길이
        public String call_typ_cd;
        public String call_url;
        public String cmpgn_apl_fr_dt; //캠페인적용시작일시
        public String cmpgn_apl_to_dt; //캠페인적용종료일시
        public String cmpgn_itlk_typ_cd; //캠페인 연동 유형 코드
        public String conts_contin_play_yn;
        public String evt_use_yn;
        public String last_bnr_dist_to_dt;
        public String last_evt_dist_to_dt;
        public String lim_lvl_yn; //제한 레벨 yn
        public String menu_expl;
        public String menu_exps_prop_cd;
        public String menu_flag_off_img_path;
        public String menu_flag_on_img_path;
        public String menu_flag_selected_img_path;
        public String menu_nm;
        /**
         * Nested menus reuse SSMMenuItem, which is a non-static inner class of ResponseEUXP_003.
         */
        public ArrayList<SSMMenuItem> menus;
        public String monthly_bnr_img_fg_cd;
        public String monthly_free_bnr_full_img_path;
        public String player_icon_img_path;
        public String ppm_pref_exps_cd;
        public String prd_prc;
        public String prd_prc_id;
        public String prd_prc_vat;
        public String prvw_comt_cts;
        public String prvw_play_cd;
        public String pst_exps_typ_cd;
        public String sale_prc;
        public String sale_prc_vat;

        //Extra
        public ArrayList<FilterSegItem> filter_match = null;
        public ArrayList<SortItem> sort_match = null;
    }

    /**
     * This is a non-static inner class, so Gson creates it without running initializers.
     * guide_imgs is null whenever the key is absent.
     */
    public class SSMGridBannerItem {
        public String blk_typ_cd; //브라우징유형코드 / i_img_cd: 브라우징 유형 코드(10: 좌측 상단, 20: 우측 상단, 30: 썸네일 이미지)	String	20
        public String menu_id; // 메뉴 id String Y SM0130000032
        public String menu_nm; // 메뉴 이름 String Y 테스트 그룹
        public String shcut_epsd_id; // 시리즈에 있는 단일 콘텐츠 연결 String  상세화면 이동 시 endpoint에 전달할 에피소드ID
        public String prd_typ_cd; // 상품유형코드	String	0101
        public String bnr_exps_mthd_cd; //배너 노출 방법 코드	char	2
        public String bnr_det_typ_cd; //배너 세부 유형 코드	char	02
        public String bnr_typ_cd; // 배너 레이아웃  1 : normal 2 : CJM  3: app_install 4 : event 5 : move_target  6 : weblink 7 : popup 8 : multi promotion
        public String bnr_on_img_path; // normal 일때는 Focus on , CJM 일때는 좌측배너, multi promotion이면 전체
        public String bnr_off_img_path; // normal 일때는 Focus off, CJM 일때는 우측배너
        public String vas_svc_id; // VAS 서비스 ID String
        public String vas_itm_id; // VAS 아이템 ID String
        public String vas_id; // VAS ID String
        public String cmpgn_id; // 캠페인 id
        public String cmpgn_itlk_typ_dt; // 캠페인 연동 유형
        public String call_typ_cd; // 10 = Enter, 21 = Key 로 설정 필요
        public String call_url; // 페이지 전환 액션 Window id
        //Extra
        public String menu_expl; // SSM 메뉴 명	String	테스트 그룹
        public String bnr_expl; // 배너 설명	String
        public String menu_exps_prop_cd; //Y
        public String scn_mthd_cd; //연출 방식 코드
        public String svc_prop_cd; //서비스 속성 코드
        public String lim_lvl_yn; //제한 레벨 yn String
        public String prd_id; //상품ID
        public String par_menu_path; //부모메뉴경로 String
        public String cnts_typ_cd; //콘텐츠유형코드
        public String shcut_sris_id; // Shortcut 시리즈 ID String
        public String shcut_menu_id; //Shortcut 메뉴ID
        public String synon_typ_cd; //동의어유형코드
        public String guide_phrs_nm; //가이드단어명
        public String gnb_typ_cd; //GNB메뉴유형코드
        public String cmpgn_nm; //캠페인명
        public String cmpgn_fr_dt; //캠페인시작일시
        public String cmpgn_to_dt; //캠페인종료일시
        public String cmpgn_apl_fr_dt; //캠페인적용시작일시
        public String cmpgn_apl_to_dt; //캠페인적용종료일시
        public String bss_img_path; //BSS이미지경로
        public String ext_img_path; //외부이미지경로
        public String prd_prc_id; //상품가격ID
        public String prd_nm; //상품명
        public String prd_prc; //상품가격
        public String prd_prc_vat; //상품가격부가세
        public String sale_prc; //판매가격
        public String sale_prc_vat; //판매가격부가세
        public String page_path; //페이지경로
        public String dist_fr_dt; //전시시작일시
        public String dist_to_dt; //전시종료일시
        public String bnr_left_img_path; //배너 좌측영역 이미지 경로	 String
        public String bnr_right_img_path; //배너 우측영역 이미지 경로	 String
        public String bnr_epsd_rslu_id; //배너 에피소드 해상도 ID	String
        /**
         * bbnr_exps_mthd_cd differs from bnr_exps_mthd_cd by one letter. Each reads its own JSON
         * key, so neither may be merged into the other.
         */
        public String bbnr_exps_mthd_cd; //배너블록 노출 방법 코드	String	1
        public String epsd_id; //에피소드ID	 String
        public String cw_call_id_val; // [epg] cw_인터페이스_ID값
        public String evt_exps_loc_cd; // 이벤트 노출 영역 코드
        public String exps_rslu_cd; // 해상도 코드
        public String mmtf_home_exps_yn; //MMTF홈노출여부
        public String uguid_typ_cd;
        public String uguid_title;
        public String uguid_expl;
        public String uguid_epsd_rslu_id;

        /**
         * Despite the _yn suffix, the noted value is 2, so do not treat this as a Y/N flag.
         */
        public String img_dist_yn; //2 : width,height Size값 (이미지 전시만 있음)
        public String asis_prd_typ_cd; // 10 : 가전, IV.. 아이들뷰 ,.. etc
        public ArrayList<SSMImageItem> guide_imgs = null;
        public String is_compound_prd; //복합상품여부

        /**
         * This type has the same shape as SSMMenuItem.SSMImageItem but is a separate type, so
         * values of one cannot be assigned to the other.
         */
        public class SSMImageItem {
            public String img_path;
        }

    }

    /**
     * Used both for the top-level menu and for SSMBlockItem.menus. Its lists stay null when their
     * keys are absent.
     */
    public class SSMMenuItem {
        public String blk_typ_cd; //브라우징유형코드 / i_img_cd: 브라우징 유형 코드(10: 좌측 상단, 20: 우측 상단, 30: 썸네일 이미지)	String	20
        public String menu_id; // 메뉴 id String Y SM0130000032
        public String menu_nm; // 메뉴 이름 String Y 테스트 그룹
        public String page_path; // 페이지 경로
        public String menu_path; //메뉴경로
        public String prd_typ_cd; // 상품유형코드	String	0101
        public String bnr_exps_mthd_cd; //배너 노출 방법 코드	char	2
        public String bnr_det_typ_cd; //배너 세부 유형 코드	char	02
        public String bnr_on_img_path; // normal 일때는 Focus on , CJM 일때는 좌측배너, multi promotion이면 전체
        public String bnr_off_img_path; // normal 일때는 Focus off, CJM 일때는 우측배너
        public String bnr_selected_img_path; // FHD 풀페이지 이미지 경로
        public String bnr_preview_img_path;// 미리보기 이미지 경로
        public String player_icon_img_path; // 프로그램 이미지 경로
        public String vas_svc_id; // VAS 서비스 ID String
        public String vas_itm_id; // VAS 아이템 ID String
        public String vas_id; // VAS ID String
        public String cmpgn_id; // 캠페인 id
        public String cmpgn_itlk_typ_cd; // 캠페인 연동 유형 코드
        public String shcut_epsd_id; // Shortcut 에피소드 ID
        public String call_typ_cd; // 10 = Enter, 21 = Key 로 설정 필요
        public String call_url; // 페이지 전환 액션 Window id
        public String menu_flag_on_img_path; //자식탭 안의 메뉴
        public String menu_flag_off_img_path; //자식탭 안의 메뉴
        public String menu_flag_selected_img_path; //자식탭 안의 메뉴
        public ArrayList<FilterSegItem> filter_match = null;
        public String menu_flag_img_path;

        public String lim_lvl_yn; //권한제한레벨
        /**
         * The code values 10 and 20 select the monthly or PPM banner images below.
         */
        public String monthly_bnr_img_fg_cd; //월정액배너이미지플래그코드 10:월정액 20:PPM
        public String monthly_bnr_left_img_path; //월정액배너좌측이미지경로
        public String monthly_bnr_right_img_path; //월정액배너우측이미지경로
        public String monthly_join_bnr_left_img_path; //월정액가입배너좌측이미지경로
        public String monthly_join_bnr_right_img_path; //월정액가입배너우측이미지경로
        public String monthly_free_bnr_left_img_path; //월정액유료배너좌측이미지경로
        public String monthly_free_bnr_right_img_path; //월정액유료배너우측이미지경로

        public String menu_exps_prop_cd; //메뉴전시속성코드
        public String scn_mthd_cd; //연출방식코드
        public String asis_prd_typ_cd; //상품유형코드
        public String is_compound_prd; //복합상품여부
        public String bnr_expl; //배너설명

        //Prd
        public String prd_prc_id; //상품가격ID
        public String sale_prc; //판매가격
        public String sale_prc_vat; //판매가격부가세
        public String prd_prc; //상품가격
        public String prd_prc_vat; //상품가격부가세

        public String svc_prop_cd; //서비스속성코드
        public String cmpgn_apl_fr_dt; //캠페인적용시작일시
        public String cmpgn_apl_to_dt; //캠페인적용종료일시
        public String dist_fr_dt; //전시시작일시
        public String dist_to_dt; //전시종료일시
        public String cmpgn_nm; //캠페인명
        /**
         * This pair has the same keys as in the other item types. Only the comment wording differs
         * from the dist_ pair.
         */
        public String cmpgn_fr_dt; //전시시작일시
        public String cmpgn_to_dt; //전시종료일시
        public String synon_typ_cd; //동의어유형코드
        public String cnts_typ_cd; //contents타입
        public String mmtf_home_exps_yn; //MMTF홈노출여부
        public String pst_exps_typ_cd; //게시판전시구분
        public String shcut_menu_id; //shortcut_menu_id
        public String shcut_sris_id; //shortcut_series_id
        public String gnb_typ_cd; //GNB메뉴유형코드
        public String ppm_pref_exps_cd; //PPM 선호 노출 여부
        public String monthly_join_bnr_full_img_path; //월정액가입배너전체이미지경로
        public String monthly_free_bnr_full_img_path; //월정액유료배너전체이미지경로
        public String ppm_join_on_img_path; //[홈드롭다운상세팝업] 상단 이미지 경로
        public String ppm_join_off_img_path; //[홈드롭다운상세팝업] 하단 이미지 경로
        public String cw_call_id_val; // [epg] cw_인터페이스_ID값
        public String evt_exps_loc_cd; // 이벤트 노출 영역 코드
        public String exps_rslu_cd; // 해상도 코드
        public String prvw_comt_cts;
        public String uguid_typ_cd;
        public String uguid_title;
        public String uguid_expl;
        public String uguid_epsd_rslu_id;

        /**
         * Several of these fields take category codes, such as BL0015 and BL0016, rather than free
         * text.
         */
        public String prd_watch_method; //시청방법	String	카테고리 체크	BL0015시청 기록만 가능, BL0016구매 후 시청 가능
        public String prd_watch_day_count; //시청일수	String
        public String prd_watch_start_datetime; //시작일시	String	시청 시작 시간
        public String prd_watch_end_datetime; //금지일시	String	시청 제한 종료 시간
        public String prd_watch_day_type; //일자구분자	String	카테고리 체크	BL0011시청시간, BL0012시작시간, BL0013종료일자, BL0014금지시간

        public String bnr_on_img_wdt_len;// ON/OFF 이미지 가로길이
        public String bnr_on_img_hgt_len;// ON/OFF 이미지 세로길이
        public String bnr_off_img_wdt_len;// ON/OFF 이미지 가로길이
        public String bnr_off_img_hgt_len;// ON/OFF 이미지 세로길이
        public String bnr_selected_img_wdt_len;// ON/Full 이미지 가로길이
        public String bnr_selected_img_hgt_len;//ON/Full 이미지 세로길이
        public ArrayList<SSMImageItem> guide_imgs = null;// 가이드이미지모음
        public String srch_typ_cd; // 검색유형코드
        public String srch_keywrd_nm; // 검색 키워드 명
        public String img_dist_yn; //2 : width,height Size값
        public String prvw_play_cd; //미리보기 Play Flag  value : 1 (있을때만 제공)

        public class SSMImageItem {
            public String img_path;
        }
    }

    //== Extra
    @Expose(serialize = false, deserialize = false)
    public boolean isGwError = false;
}
