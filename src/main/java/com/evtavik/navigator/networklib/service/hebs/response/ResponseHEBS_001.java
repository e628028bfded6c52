/*
 * Autocomplete reply: paging and count fields kept as strings, plus a results list of matched
 * titles.
 */
package com.evtavik.navigator.networklib.service.hebs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.hebs.HEBSResponseDto;

import java.util.ArrayList;

public class ResponseHEBS_001 extends HEBSResponseDto {

    /**
     * "if" is a Java keyword, so Gson maps that JSON key onto mIf.
     */
    @SerializedName("if")
    public String mIf; // 인터페이스 id",
    public String svc_name; // "서비스 명",
    public String pg; // "2",
    public String total_pg; // "10",
    public String result_no; // 19,
    public String total_result_no; // 1000,
    public String ui_name; // "ui 명",
    public String ver; // "1.4.0",

    public ArrayList<item> results;

    /**
     * start_pos and end_pos arrive as strings; callers parse them before any arithmetic.
     */
    public class item {
        public String start_pos; //": "5",
        public String end_pos; //": "10",
        public String idx; //": 순서,
        public String title; //": "아숙물라니",

    }

}
