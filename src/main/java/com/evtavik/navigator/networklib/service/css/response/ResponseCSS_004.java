/*
 * Holds the reply for the popular and suggested keyword views: header strings, an int result
 * count, and nine lists typed by the nested classes of Item. The constructor gives seven of those
 * lists empty starting values, while results_vod and results_ranking start null. toString prints
 * every declared field plus result and reason, which are inherited from CSSResponseDto.
 */
package com.evtavik.navigator.networklib.service.css.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.css.CSSResponseDto;

import java.util.ArrayList;

public class ResponseCSS_004 extends CSSResponseDto {

    /**
     * results_vod and results_ranking are not set here, so code reading them must allow for null.
     * The seven lists set here can be iterated without a null check as long as nothing later
     * assigns null to them.
     */
    public ResponseCSS_004() {
        results_tguide = new ArrayList<>();
        results_vguide = new ArrayList<>();
        results_keyword = new ArrayList<>();
        category = new ArrayList<>();
        results_vckeyword = new ArrayList<>();
        results_srcguide = new ArrayList<>();
        results_conguide = new ArrayList<>();
    }

    public String category_name;
    /**
     * An int here, while ResponseCSS_001 and ResponseCSS_002 keep their counts as strings.
     */
    public int result_no;
    public String ver;
    public String ui_name;
    public String svc_name;
    /**
     * Named mIF here but mIf in the other responses; in each case the annotation binds the key if.
     */
    @SerializedName("if")
    public String mIF;

    public ArrayList<Item.Guide> results_tguide;                    // 추천검색+관련 검색
    public ArrayList<Item.Guide> results_vguide;                    // 유사도기반 추천검색
    public ArrayList<Item.KeyWord> results_keyword;                 // 실시간 인기검색어
    public ArrayList<Item.Category> category;                       // 선호장르
    public ArrayList<Item.CategoryKeyWord> results_vckeyword;       // 선호장르 추천검색구문
    public ArrayList<Item.CategoryKeyWord> results_srcguide;        // 미가입 추천검색구문
    public ArrayList<Item.CategoryKeyWord> results_conguide;        // 위시리스트 추천검색구문
    public ArrayList<Item.Result> results_vod;                      // 영상물 결과
    public ArrayList<Item.RankItem> results_ranking;                // 실시간 검색어 순위

    @Override
    public String toString() {
        // Each list element is shown through its own class's toString where one exists; Category
        // and RankItem entries fall back to Object's default form. results_vod is printed under
        // the label mResultsVod.
        return "ResponseCSS_004{" +
                "category_name='" + category_name + '\'' +
                ", result_no=" + result_no +
                ", ver='" + ver + '\'' +
                ", ui_name='" + ui_name + '\'' +
                ", svc_name='" + svc_name + '\'' +
                ", mIF='" + mIF + '\'' +
                ", results_tguide=" + results_tguide +
                ", results_vguide=" + results_vguide +
                ", results_keyword=" + results_keyword +
                ", category=" + category +
                ", results_vckeyword=" + results_vckeyword +
                ", results_srcguide=" + results_srcguide +
                ", results_conguide=" + results_conguide +
                ", mResultsVod=" + results_vod +
                ", results_ranking=" + results_ranking +
                ", result='" + result + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
