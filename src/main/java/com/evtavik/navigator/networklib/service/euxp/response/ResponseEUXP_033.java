/*
 * Maps an EPG reply. The top-level epg list holds one epgItem per channel, each with its images
 * and a programs list, and each program has its own images and credited people. These nested types
 * mirror the same-named ones in ResponseEUXP_032 but are separate classes, so instances of one
 * can't be assigned to the other. All are inner classes without initializers, so missing keys
 * leave null.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_033 extends EUXPResponseDto {

    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF") public String mIF;
    public ArrayList<epgItem> epg;

    /**
     * Scheduled program within a channel's programs list. Its start, end and running times stay as
     * strings.
     */
    public class programItem {
        public String running_time;
        public String episode_seq;
        public String episode_rslu_id;
        public String episode_id;
        public String title;
        public String synopsis;

        public String series_id;
        public String start_time;
        public String prd_prc_id;
        public String end_time;
        public String type_code;
        public String type_name;
        public String rating;
        public String dolby;
        public String commentary;
        public String subtitles;
        public String vod_dp_yn;
        public ArrayList<imageItem> images;
        public ArrayList<peopleItem> people;
    }

    public class peopleItem {
        public String role_code;
        public String role_name;
        public String name;
        public String order_no;
    }

    public class imageItem {
        public String type;
        public String url;
    }


    /**
     * One channel's entry in epg, holding its images and program list.
     */
    public class epgItem {
        public String id;
        public String no;
        public String type;
        public String name;
        public String rank;
        public String preview_time;
        public String pay_yn;
        public String genre_code;
        public String genre_name;
        public String category_code;
        public String category_name;
        public String poc_type; // 매핑기준(P: 프로그램, C: 채널 - 연예의 맛 등 제휴사 광고로 사용)
        public String stream_source_url; // 스트리밍 주소 정보
        public String update_type; // DB 관리에 필요한 데이터 업데이트 타입(U: 수정, A: 삽입, D: 삭제)
        public String update_time; // 해당 타입 데이터 업데이트된 시간
        public String vod_control_yn;
        public ArrayList<imageItem> images;
        public ArrayList<programItem> programs;
    }
}
