/*
 * Holds the parsed result of a VOD search: the current page, the result and page totals, and one
 * page of result items, with the interface id, UI name and service name mapped from their JSON
 * keys; toString prints these fields together with the inherited result and reason.
 */
package com.evtavik.navigator.networklib.service.css.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.css.CSSResponseDto;

import java.util.ArrayList;

/**
 * <pre>
 * VOD 검색 요청
 * </pre>
 */
public class ResponseCSS_007 extends CSSResponseDto {
    //	공통
//	reserved output
    public int pg;          //	현재page
    public String ver;

//	성공
    public String category_name; //	검색범주의 텍스트명
    public int result_no; //	결과 개수
    /**
     * Starts as an empty list, so callers can iterate it even when the JSON omits results_vod.
     */
    public ArrayList<Item.Result> results_vod = new ArrayList<Item.Result>();
    public int total_result_no; //	검색 되어진 전체 개수
    public int total_pg; //	검색 되어진 전체 페이지 개수

    /**
     * Java reserves the word if, so the field takes another name and this annotation maps it to
     * the JSON key "if".
     */
    @SerializedName("if")
    public String mIF;

    @SerializedName("ui_name")
    public String mUiName;

    @SerializedName("svc_name")
    public String mSvcName;

    @Override
    public String toString() {
        return "ResponseCSS_007{" +
                "category_name='" + category_name + '\'' +
                ", result='" + result + '\'' +
                ", reason='" + reason + '\'' +
                ", ver='" + ver + '\'' +
                ", result_no=" + result_no +
                ", total_result_no=" + total_result_no +
                ", total_pg=" + total_pg +
                ", pg=" + pg +
                ", mIF='" + mIF + '\'' +
                ", mUiName='" + mUiName + '\'' +
                ", mSvcName='" + mSvcName + '\'' +
                ", results_vod=" + results_vod +
                '}';
    }
}
