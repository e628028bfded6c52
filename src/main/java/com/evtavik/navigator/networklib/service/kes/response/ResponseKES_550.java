package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_550 extends KESResponseDto {

    /**
     * Non-static inner class, yet the static contentItem below uses it as its element type.
     */
    public class ZemGoodsItem {
        public String gds_typ = ""; // 구슬 구분코드(ZEMSTYPCD)
        //1:항상배송, 2:럭키드로우 3:BOX 추천피규어 4:BOX 미등록 피규어 5:선착순 특정피규어
        public String gds_total_cnt = ""; //구슬 구분코드의 구슬 보유 개수(미사용)
        public String gds_actv_cnt = ""; // 구슬 구분코드의 피규어 응모 가능개수
    }

    public static class contentItem {
        public String tot_reward = "";
        public String use_reward = "";
        public String fn_reward = "";

        public ArrayList<ZemGoodsItem> zem_goods = new ArrayList<ZemGoodsItem>();
    }

    /**
     * Starts null, so check it before reading the reward fields.
     */
    public contentItem contents = null;
    public String total_cnt;
}
