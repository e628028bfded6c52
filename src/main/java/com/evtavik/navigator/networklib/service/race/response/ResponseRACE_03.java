package com.evtavik.navigator.networklib.service.race.response;

import com.evtavik.navigator.networklib.service.race.RACEResponseDto;

import java.util.ArrayList;

public class ResponseRACE_03 extends RACEResponseDto {

    /**
     * The count arrives as a string and is not checked against blocks.size().
     */
    public String blocks_cnt;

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
        public String position;//아이템이 있는 아이템중 몇번째 아이템인지
        public String watching_progress; //해당 item 의 재생 진행율
    }

}
