package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * EUXP 응답 전문 클래스
 */
public class ResponseEUXP_093 extends EUXPResponseDto
{
    /**
     * menu_stb_svc_id
     */
    public String menu_stb_svc_id;
    /**
     * request_time
     */
    public String request_time;
    /**
     * response_time
     */
    public String response_time;
    /**
     * status_reason
     */
    public String status_reason;
    /**
     * status_code
     */
    public String status_code;
    /**
     * total_banner_count
     */
    public String total_banner_count;
    /**
     * total_count
     */
    public String total_count;

    /**
     * grid
     */
    public ArrayList<GridItem> grid = new ArrayList<GridItem>();
    /**
     * The list starts empty when the response is built through its no-argument constructor, so a
     * missing "banners" key leaves it empty. An explicit JSON null still sets it to null, so
     * callers should not assume it is non-null.
     */
    public ArrayList<bannerItem> banners = new ArrayList<bannerItem>();
    /**
     * IF
     */
    @SerializedName("IF")
    public String mIF;

    @Expose(serialize = false, deserialize = false)
    public boolean isGWError = false;

    /**
     * This is a non-static inner class, so code can only construct it through an enclosing
     * ResponseEUXP_093. Gson has no no-argument constructor to call and allocates it without
     * running field initializers.
     */
    public class channelItem
    {
        /**
         * channelNo
         */
        public String channelNo;
        /**
         * position
         */
        public String position;
    }

    /**
     * This is a non-static inner class. When Gson creates it without a usable constructor, the
     * channels initializer is skipped, so channels is null rather than empty if the key is absent.
     */
    public class GridItem
    {
        /**
         * sub_title
         */
        public String sub_title;
        /**
         * TAB ID
         */
        public String sectionId;
        /**
         * cw_call_id
         */
        public String cw_call_id;
        /**
         * btrack_id
         */
        public String btrack_id;
        /**
         * session_id
         */
        public String session_id;
        /**
         * channel
         */
        public ArrayList<channelItem> channels = new ArrayList<>();
        /**
         * channel_cnt
         */
        public String channel_cnt;
    }

    /**
     * Non-static inner class. When Gson allocates it, the list initializers below do not run, so
     * any list whose key is missing comes back null, not empty.
     */
    public class bannerItem
    {
        public String menu_id;                    //            메뉴 ID
        public String menu_nm;                    //            메뉴 명
        public String gnb_typ_cd;                //            GNB 구분
        public String scn_mthd_cd;                //            화면처리방법
        public String menu_exps_prop_cd;        //            메뉴노출속성
        public String svc_prop_cd;                //            서비스 속성
        public String blk_typ_cd;                //            블럭 유형
        public String lim_lvl_yn;                //            연령 제한 유형
        public String bnr_on_img_path;                //            시에 보여질 배너 이미지
        public String bnr_off_img_path;                //            시에 보여질 배너 이미지
        public String dist_fr_dt;                //            서비스 시작 일시
        public String dist_to_dt;                //            서비스 종료 일시
        public String vas_svc_id;                //            PPV 또는 ZEM 상품관련 정보               서비스ID
        public String vas_id;                //            VOD ID 또는 PPV 채널ID
        public String vas_itm_id;                //            PPV ID 또는 PPV 차수ID
        /**
         * The value is a variable-length string of up to 3 characters and is compared as text, for
         * example '01' or '06', not as a number.
         */
        public String bnr_det_typ_cd;                //            배너구분코드" len="3",    가변    ('01': VOD 시리즈 , '02': VOD 에피소드 ) ,'06' : TV 실시간 화면 ,'07' : PIP TV  화면 , '08' : TV 실외 화면실외 화면
        public String epsd_id;                //                 배너 에피소드 ID
        public String page_path;                //            상세 페이지 경로 / 페이지 URL 주소
        /**
         * This is a 4-character code string such as IM01 or TV06. Matching it must compare the
         * whole code.
         */
        public String bnr_exps_mthd_cd;                //            배너 노출 방식" len="4",가변 (IM01 ( 이미지형 ), TE02 ( 텍스트형 ), TV03 ( VOD예고편 ) , TV05 ( 인기차트 ) , TV06 (채널이동))
        public String cnts_typ_cd;                //            공지 구분
        public String shcut_sris_id;                //            숏컷 시리즈 구분
        public String shcut_epsd_id;                //                 숏컷 에피소드 ID
        public String shcut_menu_id;                //            숏컷 메뉴 ID
        /**
         * The value can be up to 250 characters long.
         */
        public String call_url;                //            호출 경로" len ="250", 가변              JS URL
        public String cw_call_id_val;                //            api에서 callid 값 내려줌
        public String uguid_typ_cd;                //            가이드 구분 코드" len="2",N
        public String uguid_title;                //            가이드 제목" len="100", 가변
        public String uguid_expl;                //            가이드 설명" len="1000", 가변
        public String uguid_epsd_rslu_id;                //            가이드 에피소드 해상도 ID
        public String synon_typ_cd;                //            동의어 유형 코드
        public String bbnr_exps_mthd_cd;                //            배경배너 노출방식
        public String bnr_left_img_path;                                //            배너 좌측 이미지
        public String bnr_right_img_path;                //            배너 우측 이미지
        public String is_compound_prd;                //            복합 상품 유무
        public String asis_prd_typ_cd;                //            레거시 시스템 상품 타입 코드
        public String mmtf_home_exps_yn;                //            홈 화면 메뉴명 노출 유무
        public String img_dist_yn;                //            이미지 불러오기에 따른 화면 처리 유무(0: 보여지지    않음, 1: 보여짐)권장
        /**
         * This is a 2-character code kept as a string. "02", "04" and "22" select different call
         * handling.
         */
        public String call_typ_cd;                //            호출 타입에 따른 코드 구분.                "02": HTML        "04": 외부브라우저", len="2" 가변(02: 자사    HTML 호출, 04: 외부 브라우저, 22: 3rd Party 채널)
        public String cmpgn_id;                //            캠페인 ID
        public String cmpgn_nm;                //            캠페인 명
        public String cmpgn_itlk_typ_cd;                //            캠페인 연동 유형
        public String cmpgn_fr_dt;                //            캠페인 시작 일시
        public String cmpgn_to_dt;                //            캠페인 종료 일시
        public String cmpgn_apl_fr_dt;                //            캠페인 적용일시 시작
        public String cmpgn_apl_to_dt;                //            캠페인 적용일시 종료
        public String bnr_expl;                //            배너 설명" len="4000", 가변
        public String exps_rslu_cd;                //            노출 화면 해상도

        public String bnr_epsd_rslu_id;                //            배너 에피소드 해상도 ID
        /**
         * Only bnr_typ_cd values "20", "23" and "24" use the right-side image and the timer.
         */
        public String bnr_typ_cd;                //            배너 구분"20","23","24" 일때 우측 이미지가 사용되며, 우측이미지 노출시에 타이머 사용가능
        /**
         * When this path is present, the other banner images are ignored.
         */
        public String bnr_full_page_img_path;                //            전면 팝업 배너 이미지" 이 이미지가 있는 경우 나머지는 무시하고 노출합니다.
        public String prd_prc_id;                //            상품 가격 ID
        public String prd_typ_cd;                //            상품 유형"           "B0013":ZEM"
        /**
         * sale_prc is a string here, while ResponseEUXP_091 maps the same key to an int. Code
         * shared between the two must convert it.
         */
        public String sale_prc;                //            판매 가격 (VAT 포함)
        public String prd_prc;                //            상품 가격 (VAT 미포함)
        public String prd_prc_vat;                //            상품 가격 (VAT 포함)
        public String sale_prc_vat;                //            판매 가격 (VAT 포함)
        /**
         * The initializer only applies when the object is built through a constructor.
         * Gson-created inner instances leave this list null when the key is missing.
         */
        public ArrayList<imageItem> guide_imgs = new ArrayList<imageItem>();        //            Guide 이미지 정보 복수
        public ArrayList<bannerImageItem> bnr_imgs = new ArrayList<bannerImageItem>();        //            배너 이미지 정보 복수
        /**
         * The sort_match list is listed in reverse order, while filter_match below is in forward
         * order.
         */
        public ArrayList<sortItem> sort_match = new ArrayList<sortItem>();        //            추천사유 역순
        public ArrayList<filterItem> filter_match = new ArrayList<filterItem>();        //            추천사유 순차
        public String evt_exps_loc_cd;                //            이벤트 노출위치 코드("02": 하단")

    }

    /**
     * This is a non-static inner class, so building one in code needs an enclosing response
     * instance.
     */
    public class imageItem
    {
        /**
         * The image path is absolute, so it is used as given with no base path prepended.
         */
        public String img_path;                //            이미지 경로 (절대 경로)
    }

    /**
     * This is a non-static inner class, so building one in code needs an enclosing response
     * instance.
     */
    public class bannerImageItem
    {
        public String id;                //            이미지 ID
        /**
         * The sequence number is a string, so sorting on it compares text: "10" sorts before "9".
         */
        public String seq;                        //            순번
        public String img_path;                //            이미지 경로 (절대 경로)
        public String type;                //            유형
    }

    /**
     * This carries the same fields as filterItem plus asis_idx and tobe_idx, which hold the
     * current and changed order.
     */
    public class sortItem
    {
        public String trck_log_cts;            //추천사유 컨텐츠 연계 유형
        public String seg_stm_typ_cd;        //추천사유 세그먼트명 유형
        public String seg_id;                    //세그먼트 ID
        public String asis_idx;                //추천사유 현재 순번
        public String tobe_idx;                //추천사유 변경 순번

    }

    /**
     * This is a non-static inner class, so building one in code needs an enclosing response
     * instance.
     */
    public class filterItem
    {
        public String trck_log_cts;            //추천사유 컨텐츠 연계 유형
        public String seg_stm_typ_cd;        //추천사유 세그먼트명 유형
        public String seg_id;                    //세그먼트 ID
    }

}
