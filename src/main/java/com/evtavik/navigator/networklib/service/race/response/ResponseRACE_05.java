package com.evtavik.navigator.networklib.service.race.response;

import com.evtavik.navigator.networklib.service.race.RACEResponseDto;

import java.util.ArrayList;

/**
 * Same block layout as ResponseRACE_03, but the count key is block_cnt, not blocks_cnt.
 */
public class ResponseRACE_05 extends RACEResponseDto {

    public String block_cnt;

    public ArrayList<block> blocks;

    public static class block {
        public String block_id;
        public String block_label;
        public String sris_yn;// ("Y") Y:SRIS 있음, N:SRIS 없음
        public String items_cnt; //스태틱블럭은 아이템 갯수(background 제외)
        public String highlight_pos_in_Items;
        public ArrayList<item> items;
    }

    public static class item {
        public String epsd_id;
        public String title;
        public String position;//아이템이 있는 아이템중 몇번째 아이템인지
        public String brcast_tseq_nm;
        public String super_kids_yn;
        /**
         * Compare against the string codes "2" and "3", not against ints.
         */
        public String svc_typ_cd; //에피소드/시리즈 구분 ("2"- series, "3"- EPISODE)
        public String epsd_thumbnail_url; //에피소드 thumbnail
        public String watching_progress; //해당 item 의 재생 진행율
        public String poster_filename_h;
        public String poster_filename_w;
    }
}
