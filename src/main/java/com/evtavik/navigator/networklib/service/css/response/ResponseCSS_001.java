/*
 * Holds a paged search reply: the interface tag, page and result counts kept as strings, and a
 * results list whose entries carry idx, title, and start and end positions.
 */
package com.evtavik.navigator.networklib.service.css.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.css.CSSResponseDto;

import java.util.ArrayList;

public class ResponseCSS_001 extends CSSResponseDto {
    /**
     * if is a Java keyword, so this annotation maps that response key onto mIf.
     */
    @SerializedName("if")
    public String mIf;
    public String total_pg;
    public String ui_name;
    public String ver;
    public String result_no;
    public String total_result_no;
    public String svc_name;
    public String pg;
    public ArrayList<item> results;

    public class item
    {
        public String idx;
        public String title;
        public String start_pos;
        public String end_pos;
    }
}
