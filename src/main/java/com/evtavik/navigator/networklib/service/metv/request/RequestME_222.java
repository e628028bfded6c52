/*
 * Builds the IF-ME-222 query for channel and related menu lists. It is shaped like the IF-ME-221
 * request, but keyed by ch_menu_id and with an added ch_set_date. buildQuery passes mIf and the
 * four common items, then ch_set_date, svc_typ_cd and ch_menu_id.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * 몰로코 채널 리스트 및 다른 메뉴 리스트 조회
 */
public class RequestME_222 extends METVRequestDto {

    public ItemString ch_menu_id;
    public ItemString svc_typ_cd;
    /**
     * ch_set_date is created with a name only and held as a string, so its date format is whatever
     * the caller places in it.
     */
    public ItemString ch_set_date;
    public ItemString hash_id;
    public ItemString ver;
    public ItemString stb_id;
    public ItemString response_format;

    public RequestME_222() {
        mIf = new ItemString("IF", "IF-ME-222");
        ch_menu_id = new ItemString("ch_menu_id");
        svc_typ_cd = new ItemString("svc_typ_cd");
        ch_set_date = new ItemString("ch_set_date");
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
        querySet(ch_set_date);
        querySet(svc_typ_cd);
        querySet(ch_menu_id);
        return super.buildQuery();
    }
}
