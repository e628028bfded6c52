/*
 * Maps a shopping-channel schedule reply. epg holds one EpgItem per channel, and each one lists
 * the BroadcastingItem entries aired on it. Prices, discount rate, start time and runtime stay as
 * strings. Both types are inner classes with no initializers, so missing keys leave null.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_036 extends EUXPResponseDto {

    /**
     * Maps the upper-case JSON key "IF" onto mIF.
     */
    @SerializedName("IF") public String mIf;
    public ArrayList<EpgItem> epg;
    public String request_time;
    public String response_time;

    public class BroadcastingItem {
        public String name;
        public String end_time;
        public String store_id;
        public String org_price;
        public String discount_rate;
        public String start_time;
        public String runtime;
        public String img;
        public String detail;
        public String item_code;
        public String pg_title;
        public String store_name;
        public String category1; // 방송 ("B")
        public String component; // 컴포넌트 ID
        public String is_soldout; // 매진여부("Y":매진, "N":미매진)
        public String is_free_shipping; // 무료배송 여부("Y":무료배송, "N":유료배송)
        public String m_url; // 모바일 URL
    }

    public class EpgItem {
        public String id;
        public String channel_no;
        public String broad_name;
        public ArrayList<BroadcastingItem> items;
    }

}
