/*
 * Builds the query for the IF-ME-046 viewing-restriction settings request with the same six items
 * and querySet order as the IF-ME-044 request; only the interface id differs.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 시청제한 정보 설정
 */
public class RequestME_046 extends METVRequestDto {
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    /**
     * Field initializers run before the constructor body, so est_type already exists when
     * buildQuery passes it to querySet.
     */
    public ItemString est_type = new ItemString("est_type");

    public RequestME_046() {
        mIf = new ItemString("IF", "IF-ME-046");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
    }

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
