/*
 * Builds the IF-ME-051 nickname lookup query from ver, response_format, stb_id, hash_id and
 * nickname_select_type, all created in the constructor.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * VOD 장르 메뉴 정보_이용자 프로파일 ket 별 닉네임 조회
 */
public class RequestME_051 extends METVRequestDto {
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString nickname_select_type;

    public RequestME_051() {
        mIf = new ItemString("IF", "IF-ME-051");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        hash_id = new ItemString("hash_id");
        nickname_select_type = new ItemString("nickname_select_type");
    }

    /**
     * The interface-id item is passed to querySet after the five parameters, whereas most requests
     * in this package pass it first.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(nickname_select_type);
        querySet(mIf);
        return super.buildQuery();
    }
}
