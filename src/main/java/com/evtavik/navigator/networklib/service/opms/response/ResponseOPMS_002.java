/*
 * Gson model of the per-file call metadata reply. Its items carry grade, sequence, call, play and
 * logging codes for each file, on top of result and reason from OPMSResponseDto.
 */
package com.evtavik.navigator.networklib.service.opms.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.opms.OPMSResponseDto;

import java.util.ArrayList;

public class ResponseOPMS_002 extends OPMSResponseDto {

    public class oapItem{
        public String item_id;  //  "1",
        public String file_name;
        public String grade_cd;  //  "F",
        public String item_seq;  //  "1",
        public String call_object;  //  "AM+OP",
        public String play_type;  //  "R/M",
        public String call_type;  //  "1",
        public String log_flag;  //  "1",
        public String exception_method;  //  "A"
    }
    @SerializedName("ver")
    public String ver;  //  "2.0",
    @SerializedName("if")
    public String mIf;
    @SerializedName("oapmeta_ver")
    public String oapmeta_ver;  //  "test_내용없는3",
    @SerializedName("oap_count")
    public String oap_count;    //  2,
    @SerializedName("oap_list")
    public ArrayList<oapItem> oap_list;
}
