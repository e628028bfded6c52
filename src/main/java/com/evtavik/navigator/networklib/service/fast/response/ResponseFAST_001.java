package com.evtavik.navigator.networklib.service.fast.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.fast.FASTResponseDto;

import java.util.ArrayList;

public class ResponseFAST_001 extends FASTResponseDto {

    /**
     * Inner classes are non-static, so Gson creates them without an outer instance. Every field
     * stays a String, times included, and callers parse them.
     */
    public class programItem {
        public String episode_id;           //프로그램 고유   ID
        public String series_id;            //시리즈 고유   ID
        public String episode_seq;          //시리즈의 회차정보
        public String episode_rslu_id;      //세분화 된 회차  ID
        public String prd_prc_id;
        public String title;                //프로그램의    타이틀
        public String start_time;           //편성  시작시간
        public String end_time;             //편성   종료시간
        public String type_code;            //프로그램    유형    코드
        public String type_name;            //프로그램    유형명
        public String rating;               //프로그램의   시청등급
    }

    public class imageItem {
        public String url;                  //이미지의 경로
        public String type;                 //이미지의 구분
    }

    public class streamUrlItem {
        /**
         * The JSON key "default" is a Java keyword, so the field is renamed and mapped back here.
         */
        @SerializedName("default")          //자바 예약어 위배로 인한 어노테이션 사용
        public String defaultValue;         //기본 채널
        public String quality;              //스트리밍 품질
        public String bitrate;              //스트리밍 비트레이트
        public String url;                  //스트리밍  경로
    }

    public class streamItem {
        public String auth_type;            //인증 유형 정보
        public String limit_time;           //장시간 사용 알림 시간정보
        public ArrayList<streamUrlItem> stream_urls;
    }

    public class serviceItem {
        /**
         * auth_type is kept as a String code: "0", "1" or "2" as described, not an int.
         */
        public String auth_type;            //인증  유형   0:   자동인증(인증이 있을경우)   1:수동인증(인증이 없는경우)   2: 인증이 필요하지 않는 경우
        public String id;                   //서비스(채널) ID
        public String type;                 //서비스(채널) 타입
        public String skb_channel_id;       //SKB   연계용  채널  ID
        public String name;                 //서비스(채널)  명
        public String no;                   //서비스(채널)  번호
        public ArrayList<imageItem> images;
        public streamItem stream_info;
        public String preview_time;         //프리뷰 시청 시간
        public ArrayList<String> product_ids;
        public ArrayList<programItem> programs;
        public String pay_channel_yn;       //유료   채널 여부
        public String vod_control_yn;       //VOD   인기도  제어
    }

    /**
     * Wrapper for the "data" object. channels is null when the key is missing, so callers must
     * check before iterating.
     */
    public class fastItem {
        public ArrayList<serviceItem> channels;
    }

    public String if_id;
    public String response_time;
    public String request_time;
    public fastItem data;

}
