/*
 * Maps a response listing corners for one cnr_grp_id, each CornorItem giving a name, an image, a
 * sort position and paired from/to values; Gson fills corners from the JSON array under that key.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_016 extends EUXPResponseDto {

    @SerializedName("IF")
    public String mIF;
    public String response_time;
    public String cnr_grp_id;
    public String request_time;
    /**
     * Starts empty, so a missing corners key leaves an empty list rather than null.
     */
    public ArrayList<CornorItem> corners = new ArrayList<>();

    public static class CornorItem {
        public String brcast_tseq_nm;
        public String cnr_id;
        public String cnr_nm;
        public String epsd_rslu_id;
        public String sort_seq;
        public String img_path;
        public String wat_fr_byte_val;
        public String wat_to_byte_val;
        public String tmtag_fr_tmsc;
        public String tmtag_to_tmsc;

    }
}
