package com.evtavik.navigator.networklib.service.css.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.css.CSSResponseDto;

import java.util.ArrayList;

/**
 * <pre>
 * 추천 검색어 조회 요청
 * </pre>
 */
public class ResponseCSS_006 extends CSSResponseDto {
    //	공통
//	reserved output
    public int pg;          //	현재page
    public String ver;

//	성공
    public String category_name; //	검색범주의 텍스트명
    public int total_result_no; //	결과 개수
    public int total_search_no; //	search 명령을 통해서 확인해야 하는 결과의 전체 개수
    public String ui_name; //	관련검색어 자동완성보여주는 필드명
    /**
     * Initialized to an empty list so a reply without "results" leaves an empty list rather than
     * null.
     */
    public ArrayList<Item.Result> results = new ArrayList<>(); //	관련검색어 자동완성보여주는 필드값
    public ArrayList<Item.Category> category = new ArrayList<>();

    /**
     * "if" is a Java keyword, so the JSON key is mapped onto mIF by Gson.
     */
    @SerializedName("if")
    public String mIF;
    public String svc_name;
    public ArrayList<Item.Guide> results_tguide = new ArrayList<Item.Guide>();
}
