/*
 * Builds the query for the IF-ME-044 menu request. The constructor creates one named ItemString
 * per parameter and points the inherited mIf at the interface id. buildQuery then hands each item
 * to the inherited querySet and returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 메뉴 공통정보 요청 (장르, 교육, ACM)
 */
public class RequestME_044 extends METVRequestDto {

    public ItemString est_type; // 메뉴구분코드
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;

    public RequestME_044() {
        mIf = new ItemString("IF", "IF-ME-044");
        est_type = new ItemString("est_type");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
    }

    /**
     * Every item passed here is created in the constructor, so none is null when buildQuery runs;
     * est_type goes last, after the identity and format items.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(est_type);
        return super.buildQuery();
    }
}
