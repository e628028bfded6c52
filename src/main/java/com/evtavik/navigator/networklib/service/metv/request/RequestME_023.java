/*
 * Describes the IF-ME-023 request as ItemString fields created in the constructor: sris_id plus
 * app, profile, device and before-watch parameters. buildQuery registers mIf and eleven fields
 * through querySet. It sends before_watch_id through querySetEmptyString instead, then returns the
 * base class's map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_023 extends METVRequestDto {
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString app_typ_cd;
    public ItemString sris_id;
    public ItemString profile_id;
    public ItemString profile_typ_cd;
    public ItemString dvc_typ_cd;
    public ItemString yn_before_watch;
    public ItemString before_watch_type;
    public ItemString before_watch_id;

    /**
     * response_format is the only field given a preset value ("json"); every other field is
     * created with just its key.
     */
    public RequestME_023() {
        mIf = new ItemString("IF", "IF-ME-023");
        app_typ_cd = new ItemString("app_typ_cd");
        sris_id = new ItemString("sris_id");
        profile_id = new ItemString("profile_id");
        profile_typ_cd = new ItemString("profile_typ_cd");
        dvc_typ_cd = new ItemString("dvc_typ_cd");
        hash_id = new ItemString("hash_id");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
        yn_before_watch = new ItemString("yn_before_watch");
        before_watch_type = new ItemString("before_watch_type");
        before_watch_id = new ItemString("before_watch_id");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(app_typ_cd);
        querySet(sris_id);
        querySet(profile_id);
        querySet(profile_typ_cd);
        querySet(dvc_typ_cd);
        querySet(yn_before_watch);
        querySet(before_watch_type);
        // Unlike the eleven keys above, before_watch_id goes through querySetEmptyString, a
        // separate base helper. The IF-ME-024 request does the same for this key, and also for
        // profile_id.
        querySetEmptyString(before_watch_id);
        return super.buildQuery();
    }
}
