/*
 * Builds the IF-ME-221 query for VOD genre and related menu lists. The constructor creates six
 * items plus mIf. buildQuery passes mIf and the four common items first, then genre_menu_id and
 * svc_typ_cd, and returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * VOD 장르 리스트 및 다른 메뉴 리스트 조회(MROC 호출 대상 메뉴)
 */
public class RequestME_221 extends METVRequestDto {

    /**
     * genre_menu_id and svc_typ_cd are the only request-specific items, both created with a name
     * only.
     */
    public ItemString genre_menu_id;
    public ItemString svc_typ_cd;
    public ItemString hash_id;
    public ItemString ver;
    public ItemString stb_id;
    public ItemString response_format;

    public RequestME_221() {
        mIf = new ItemString("IF", "IF-ME-221");
        genre_menu_id = new ItemString("genre_menu_id");
        svc_typ_cd = new ItemString("svc_typ_cd");
        hash_id = new ItemString("hash_id");
        ver = new ItemString("ver");
        stb_id = new ItemString("stb_id");
        response_format = new ItemString("response_format", "json");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(genre_menu_id);
        querySet(svc_typ_cd);
        return super.buildQuery();
    }
}
