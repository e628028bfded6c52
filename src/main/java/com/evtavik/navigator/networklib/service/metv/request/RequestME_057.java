/*
 * Builds the query for the IF-ME-057 kids system-setting lookup. The constructor creates seven
 * named items plus mIf. buildQuery passes mIf, profile_id, conf_type_code, the four common
 * identity and format items, then ui_name to querySet, and returns the parent's result.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 키즈관 시스템 설정값 조회
 */
public class RequestME_057 extends METVRequestDto {
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString profile_id;
    public ItemString conf_type_code;
    public ItemString ui_name;

    public RequestME_057() {
        mIf = new ItemString("IF", "IF-ME-057");
        profile_id = new ItemString("profile_id");
        conf_type_code = new ItemString("conf_type_code");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
        ui_name = new ItemString("ui_name");
    }

    /**
     * The querySet order mirrors the constructor's creation order, which puts profile_id and
     * conf_type_code ahead of the common items.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(profile_id);
        querySet(conf_type_code);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(ui_name);
        return super.buildQuery();
    }
}
