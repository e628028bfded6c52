/*
 * Voice search reply that Gson fills from the body. It holds guide, keyword, category and ranking
 * lists plus results_vod, inherits result and reason from HEBSResponseDto, and toString dumps all
 * of it.
 */
package com.evtavik.navigator.networklib.service.hebs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.hebs.HEBSResponseDto;

import java.util.ArrayList;

public class ResponseHEBS_004 extends HEBSResponseDto {

    /**
     * Maps the JSON key "if", a Java keyword, onto mIF.
     */
    @SerializedName("if")
    public String mIF; //`"IF-HEBS-004",`
    /**
     * An int, so the body must carry a number here; if absent it stays 0.
     */
    public int result_no;
    public String category_name;
    public String ver;//": "1.0.0",
    public String ui_name;//": "ai 검색",
    public String svc_name;//": "검색 명",

    /**
     * Both guide lists use the Guide type from the css response package, not the one in this
     * package's Item. Gson builds this class through its no-argument constructor, so a missing key
     * leaves these lists empty rather than null.
     */
    public ArrayList<com.evtavik.navigator.networklib.service.css.response.Item.Guide> results_tguide = new ArrayList<>();
    public ArrayList<com.evtavik.navigator.networklib.service.css.response.Item.Guide> results_vguide = new ArrayList<>();
    public ArrayList<Item.KeyWord> results_keyword = new ArrayList<>();

    public ArrayList<Item.Category> category = new ArrayList<>();
    public ArrayList<Item.CategoryKeyWord> results_vckeyword = new ArrayList<>();

    public ArrayList<Item.CategoryKeyWord> results_srcguide = new ArrayList<>();
    public ArrayList<Item.CategoryKeyWord> results_conguide = new ArrayList<>();


    /**
     * results_vod and results_ranking have no initializer and stay null when their keys are
     * missing, so check them before iterating.
     */
    public ArrayList<Item.Result> results_vod;

	public ArrayList<Item.RankItem> results_ranking;

    @Override
    public String toString() {
        // Lists print through each element's toString. Category and RankItem have none, so their
        // entries show class name and hash.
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
