/*
 * Builds the IF-ME-124 single-VOD lookup query keyed by sris_id, with profile and previous-viewing
 * items beside the common identity and format items. buildQuery passes every item to querySet
 * except before_watch_id and profile_id. Those two go through querySetEmptyString instead, and the
 * method then returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

/**
 * VOD 단건 정보 조회 (목록 클릭 - sris_id로 조회)
 */
public class RequestME_124 extends METVRequestDto {

    public ItemString ver;
    public ItemString stb_id;
    public ItemString response_format;
    public ItemString hash_id;
    public ItemString sris_id;
    public ItemString profile_id;
    public ItemString profile_typ_cd;
    public ItemString yn_before_watch;
    public ItemString before_watch_type;
    public ItemString before_watch_id;
    public ItemString app_typ_cd;
    public ItemString dvc_typ_cd;

    public RequestME_124() {
        mIf = new ItemString("IF", "IF-ME-124");
        ver = new ItemString("ver");
        stb_id = new ItemString("stb_id");
        response_format = new ItemString("response_format", "json");
        hash_id = new ItemString("hash_id");
        sris_id = new ItemString("sris_id");
        // Apart from mIf and response_format, profile_id is the only item constructed with an
        // explicit second argument, here the empty string.
        profile_id = new ItemString("profile_id", "");
        profile_typ_cd = new ItemString("profile_typ_cd");
        yn_before_watch = new ItemString("yn_before_watch");
        before_watch_type = new ItemString("before_watch_type");
        before_watch_id = new ItemString("before_watch_id");
        app_typ_cd = new ItemString("app_typ_cd");
        dvc_typ_cd = new ItemString("dvc_typ_cd");
    }


    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(stb_id);
        querySet(response_format);
        querySet(hash_id);
        querySet(sris_id);
        querySet(yn_before_watch);
        querySet(before_watch_type);
        // The querySet order differs from the constructor's: before_watch_id is routed mid-list
        // through querySetEmptyString, and profile_typ_cd and profile_id are passed last.
        querySetEmptyString(before_watch_id);
        querySet(app_typ_cd);
        querySet(dvc_typ_cd);
        querySet(profile_typ_cd);
        // profile_id is the second of the two items sent through querySetEmptyString.
        querySetEmptyString(profile_id);
        return super.buildQuery();
    }
}
