/*
 * Maps a ranked channel list: each RatingItem gives a channel, its current and previous order and
 * a percentage, plus the service ids with area codes that belong to it.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_018 extends EUXPResponseDto {
    @SerializedName("IF")
    public String mIF;
    public String version;
    public String total_count;
    /**
     * No initializer, so rating is null when the key is missing; order and percentage are Strings
     * and need parsing before comparing or sorting.
     */
    public ArrayList<RatingItem> rating;

    public class RatingItem {

        public String channel_no;
        public String channel_name;
        public String order;
        public String percentage;
        public String previous_order;
        public String service_id_count;
        public ArrayList<ServiceID> service_id_list = new ArrayList<>();

        public class ServiceID {
            public String service_id;
            public String cd_area;

            public ServiceID() {

            }

        }

        public RatingItem() {

        }

    }
}
