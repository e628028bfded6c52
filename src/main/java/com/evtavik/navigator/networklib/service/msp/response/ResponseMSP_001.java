/*
 * Holds the decoded body of an MSP response: top-level display, timing and version values, all
 * kept as strings, plus a list of ad entries that each carry a placement rectangle, a duration, a
 * media reference and click or landing targets.
 */
package com.evtavik.navigator.networklib.service.msp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.msp.MSPResponseDto;

import java.util.ArrayList;

public class ResponseMSP_001 extends MSPResponseDto
{
    /**
     * A non-static inner class, so creating one in code needs an enclosing ResponseMSP_001
     * instance.
     */
    public class AdInfo
    {
        public String tracking_id;
        public String ad_seq;
        public String trigger_text;
        public String trigger_image_url;
        public String click_value;
        public int height;
        public int y;
        public int x;
        public int width;
        public int duration;
        public String media_type;
        public String media_file;
        public String ad_id;
        public String trigger_rolling_interval;
        public String ad_type;
        public String landing_ch;
        public String landing_catvch;
        public String click_type;
        public String landing_menu;
        public String trigger_rolling_hold_time;
    }


    public String ending_yn;
    public String disp_time;
    public String ver;
    /**
     * The JSON key is "if", a Java keyword that cannot name a field, so its value is mapped onto
     * mIF.
     */
    @SerializedName("if")
    public String mIF;
    public String svc_name;
    public String rollback_time;
    public String total_duration;
    public String ui_name;
    public String pause_yn;
    public String next_call_time;
    public ArrayList<AdInfo> ad_infos;
    public String countdown_sec;
    public String mid_yn;
}
