/*
 * Describes the IF-ME-024 request as ItemString fields created in the constructor. It has the same
 * app, profile, device and before-watch parameters as IF-ME-023, with epsd_id in place of sris_id.
 * buildQuery registers mIf and ten fields through querySet, sends profile_id and before_watch_id
 * through querySetEmptyString, then returns the base map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_024 extends METVRequestDto {
    public ItemString ver;
    public ItemString response_format;
    public ItemString stb_id;
    public ItemString hash_id;
    public ItemString app_typ_cd;
    public ItemString epsd_id;
    public ItemString profile_id;
    public ItemString profile_typ_cd;
    public ItemString dvc_typ_cd;
    public ItemString yn_before_watch;
    public ItemString before_watch_type;
    public ItemString before_watch_id;

    public RequestME_024() {
        mIf = new ItemString("IF", "IF-ME-024");
        app_typ_cd = new ItemString("app_typ_cd");
        epsd_id = new ItemString("epsd_id");
        // profile_id is the one field here created with an explicit empty-string value. It is also
        // one of the two keys later passed to querySetEmptyString.
        profile_id = new ItemString("profile_id","");
        profile_typ_cd = new ItemString("profile_typ_cd");
        dvc_typ_cd = new ItemString("dvc_typ_cd");
        yn_before_watch = new ItemString("yn_before_watch");
        before_watch_type = new ItemString("before_watch_type");
        before_watch_id = new ItemString("before_watch_id");
        hash_id = new ItemString("hash_id");
        ver = new ItemString("ver");
        response_format = new ItemString("response_format", "json");
        stb_id = new ItemString("stb_id");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(app_typ_cd);
        querySet(epsd_id);
        // profile_id, and below it before_watch_id, use querySetEmptyString rather than querySet;
        // in IF-ME-023 only before_watch_id does.
        querySetEmptyString(profile_id);
        querySet(profile_typ_cd);
        querySet(dvc_typ_cd);
        querySetEmptyString(before_watch_id);
        querySet(before_watch_type);
        querySet(yn_before_watch);
        return super.buildQuery();
    }
}
