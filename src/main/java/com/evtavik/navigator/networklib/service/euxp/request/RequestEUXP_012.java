/*
 * Collects the sixteen entries of the IF-EUXP-012 call, plus the inherited mIf tag, as named
 * ItemString objects and produces a HashMap<String, String>. Three entries are created in their
 * declarations and the rest in the constructor; callers fill the public fields, then buildQuery
 * passes each one to the inherited querySet and returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_012 extends EUXPRequestDto {

    /**
     * Java runs these field initializers before the constructor body, so stb_id, cw_call_id and
     * session_id already exist when the constructor starts and all sixteen are set once it
     * returns.
     */
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString cw_call_id = new ItemString("cw_call_id");
    public ItemString session_id = new ItemString("session_id");
    public ItemString menu_stb_svc_id;
    public ItemString track_id;
    public ItemString section_id;
    public ItemString type;
    public ItemString epsd_rslu_id;
    public ItemString epsd_id;
    public ItemString inspect_yn;
    public ItemString tid;
    public ItemString sort_typ_cd;
    public ItemString app_typ_cd;
    public ItemString poc_typ_cd;
    public ItemString sris_id;
    public ItemString scrt_lvl_cd;

    public RequestEUXP_012(){
        mIf = new ItemString("IF", "IF-EUXP-012");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        track_id = new ItemString("track_id");
        section_id = new ItemString("section_id");
        type = new ItemString("type");
        epsd_rslu_id = new ItemString("epsd_rslu_id");
        epsd_id = new ItemString("epsd_id");
        inspect_yn = new ItemString("inspect_yn");
        tid = new ItemString("tid");
        sort_typ_cd = new ItemString("sort_typ_cd");
        app_typ_cd = new ItemString("app_typ_cd");
        poc_typ_cd = new ItemString("poc_typ_cd");
        sris_id = new ItemString("sris_id");
        scrt_lvl_cd = new ItemString("scrt_lvl_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every declared field plus mIf, which comes third, reaches querySet, seventeen calls in
        // all.
        querySet(menu_stb_svc_id);
        querySet(session_id);
        querySet(mIf);
        querySet(epsd_rslu_id);
        querySet(stb_id);
        querySet(epsd_id);
        querySet(section_id);
        querySet(track_id);
        querySet(tid);
        querySet(cw_call_id);
        querySet(app_typ_cd);
        querySet(type);
        querySet(inspect_yn);
        querySet(sort_typ_cd);
        querySet(poc_typ_cd);
        querySet(sris_id);
        querySet(scrt_lvl_cd);
        return super.buildQuery();
    }
}
