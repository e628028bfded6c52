package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * EUXP 응답 전문 클래스
 */
public class ResponseEUXP_095 extends EUXPResponseDto
{
    /**
     * IF
     */
    @SerializedName("IF")
    public String mIF;
    /**
     * request_time
     */
    public String request_time;
    /**
     * response_time
     */
    public String response_time;
    /**
     * status_code
     */
    public String status_code;

    /**
     * grid
     */
    public ArrayList<GridItem> grid = new ArrayList<GridItem>();

    @Expose(serialize = false, deserialize = false)
    public boolean isGWError = false;

    /**
     * Non-static inner class. Its field names are the JSON keys Gson matches. The second name in
     * each comment is a different label, not a key this class reads.
     */
    public class BlockItem
    {
        /**
         * Gson reads this from the key "epsd_id", not "episode_id".
         */
        public String epsd_id;            /* 에피소드 ID                    episode_id            */
        public String epsd_rslu_id;       /* 에피소드 해상도 ID            epsd_rslu_id        */
        public String sris_id;            /* 시리즈 ID                    sris_id                */
        public String prod_id;            /* 상품ID*                      prod_id                */
        public String running_time;       /* 러팅타임                      running_time        */
        public String title;              /* 시리즈 타이틀                title                */
        public String genre_cd;           /* 장르코드                        genre_code            */
        public String series_no;          /* 시리즈 번호                    series_no            */
        public String level;              /* 심의등급                      watch_level            */
        public String dist_svc_dt;        /* 방영일                        rel_date            */
        /**
         * Gson reads this from the key "thumbnail", not "thumbnail_v".
         */
        public String thumbnail;          /* 16x9 이미지                thumbnail_v            */
        public String yn_series;          /* 시리즈여부                    series_yn            */
        public String adult;              /* 성인물 여부                    adult_yn            */
        public String catchup;            /* 캐치업 유무                    catchup_service        */
        public String watch_time;         /* 시간별 시청률                 watch_time            */
        /**
         * The value is read from the key "watch_rt". The label in the trailing comment is not used
         * as a key.
         */
        public String watch_rt;           /* 시청률                        eta_1female            */
        /**
         * The value is read from the key "reg_date". The label in the trailing comment is not used
         * as a key.
         */
        public String reg_date;           /* 노출순 날짜                    eta_2male            */
        public String watch_share_yn;     /* 클라우드 시청기록 관련 사용정보 유무                cloud_data_use_yn            */
        public String watch_share_nm;     /* 클라우드 시청자명                cloud_data_user_name        */
        public String watch_share_img;    /* 클라우드 시청자 아이콘            clound_data_user_icon        */
        public String watch_share_id;     /* 클라우드 시청자ID                cloud_data_user_id        */
        public String watch_share_dvc_typ_cd;        /* 클라우드 시청자 디바이스 구분코드                clound_data_dfinfo        */
        public String watch_share_profile_typ_cd;    /* 클라우드 시청자 프로파일 종류            clound_data_profile_use_yn        */
        public String trans_type;                    /* 서비스 타입 (nStatus)            n_status                         */
        public String yn_kzone;                      /* 키즈존여부                        kzone_yn */
        public String material_cd;                   /* WatchAt 로고 노출 의뢰 시 콘텐츠 별 해당 SUBTITLE 클라우드 시청기록 구분 코드            material_cd        */
    }

    /**
     * Non-static inner class. When Gson allocates it, the block initializer is skipped, so block
     * is null if the key is missing.
     */
    public class GridItem
    {
        public String sectionId;//:            마이 메뉴 관련 문자열(최근 시청 HD2, 최근 시청 HD4 등)
        public String cw_call_id;            //1, : Caller ID
        public String sub_title;            //: 마이 > 최근시청,마이 > 추천, 최근 본 콘텐츠 등
        public String yn_ppm;                //: PPM 상품 여부 (‘Y’, ‘N’)
        /**
         * Paging values arrive as strings and must be parsed before any arithmetic. A missing key
         * leaves them null.
         */
        public String page_tot;            //: (해당 셀로 새로고침할 때) 전체 페이지
        public String page_no;                //: (해당 셀로 새로고침할 때) 현재 페이지
        public String watch_tot;            //: (“더보기”로 이동할 페이지에서 다음페이지 호출할 때 사용) Total watch log
        public String watch_no;            //: (“더보기”로 이동할 페이지에서 현재페이지 “진입점” 판단할 때 사용) 현재 마지막 watchlog no
        /**
         * Per the field notes, a new session_id is issued every 60 minutes, and a received value
         * must not be reused.
         */
        public String session_id;            //: 60분마다 생성되는 임시 힌트 ID (! 수신된 값을 재사용하지 않음)
        /**
         * A received btrack_id must not be reused.
         */
        public String btrack_id;            //: 시나리오 translate를 위한 코드값 (! 내려받은 값을 재사용하지 않음)

        /**
         * The list is empty only when built through a constructor. It is null after Gson
         * deserialization if the key is absent or null.
         */
        public ArrayList<BlockItem> block = new ArrayList<BlockItem>(); //block(:block)
    }

}
