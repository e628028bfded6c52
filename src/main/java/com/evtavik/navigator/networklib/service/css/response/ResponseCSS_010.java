/*
 * Holds the parsed voice search guide response: paging and version fields, a result count and
 * seven guide lists, one per JSON key, with the interface id read from the key "if"; toString
 * dumps every field, including the inherited result and reason.
 */
package com.evtavik.navigator.networklib.service.css.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.css.CSSResponseDto;

import java.util.ArrayList;

/**
 * <pre>
 * 음성검색가이드 조회 요청
 * </pre>
 */

public class ResponseCSS_010 extends CSSResponseDto {

    //	공통
    public String pg;          //	현재page
    public String ver;
    public String ui_name;
    public String svc_name;  //	서비스명
    /**
     * Read as a plain int, which stays 0 when the key is missing from the JSON.
     */
    public int result_no; //	결과 개수
    /**
     * These guide lists have no initializer, so any list whose key is absent from the JSON stays
     * null and callers check for null before iterating.
     */
    public ArrayList<Item.Guide> result_epg_voice_guide;
    public ArrayList<Item.Guide> results_orgnz_vguide;
    public ArrayList<Item.Guide> results_home_vguide;
    public ArrayList<Item.Guide> results_epsd_vguide;
    public ArrayList<Item.Guide> results_sris_vguide;
    public ArrayList<Item.Guide> results_play_vguide;
    public ArrayList<Item.Guide> results_pbar_vguide;

    @SerializedName("if")
    public String mIf;

    @Override
    public String toString() {
        // Null lists print as null, so the output shows which guide keys the server left out.
        return "ResponseCSS_010{" +
                "mIf='" + mIf + '\'' +
                ", result='" + result + '\'' +
                ", pg='" + pg + '\'' +
                ", ver='" + ver + '\'' +
                ", ui_name='" + ui_name + '\'' +
                ", svc_name='" + svc_name + '\'' +
                ", reason='" + reason + '\'' +
                ", result_no=" + result_no +
                ", result_epg_voice_guide=" + result_epg_voice_guide +
                ", results_orgnz_vguide=" + results_orgnz_vguide +
                ", results_home_vguide=" + results_home_vguide +
                ", results_epsd_vguide=" + results_epsd_vguide +
                ", results_sris_vguide=" + results_sris_vguide +
                ", results_play_vguide=" + results_play_vguide +
                ", results_pbar_vguide=" + results_pbar_vguide +
                '}';
    }
}
