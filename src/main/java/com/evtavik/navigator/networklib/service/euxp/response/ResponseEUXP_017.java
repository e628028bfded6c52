/*
 * Maps a response grouping channels by category: each ChannelInfo holds a category id, name and
 * count plus its Channel entries with service id, number and name, all as Strings.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_017 extends EUXPResponseDto {
    @SerializedName("IF")
    public String mIF;
    public String request_time;
    public String response_time;
    /**
     * Starts empty, so a response lacking channel yields an empty list rather than null.
     */
    public ArrayList<ChannelInfo> channel = new ArrayList<>();

    public class ChannelInfo {
        public String category_id;
        public String category_name;
        public String total_count;
        public ArrayList<Channel> channels = new ArrayList<>();

        public class Channel {
            public String service_id;
            public String channel_no;
            public String channel_name;

            public Channel() {
            }
        }
    }
}
