/*
 * Models one IF-EUXP-097 request. All fourteen ItemString parameter fields are declared without
 * values and created in the constructor, alongside the inherited mIf. buildQuery passes mIf and
 * then each field to querySet in declaration order, and returns the base class's buildQuery
 * result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_097 extends EUXPRequestDto {
    /**
     * These fields stay null until the constructor body runs. Any new field added here also needs
     * a matching line in the constructor, or querySet would receive null for it.
     */
    public ItemString stb_id;
    public ItemString cw_call_id;
    public ItemString type;
    public ItemString tid;
    public ItemString app_typ_cd;
    public ItemString btv_profile_id;
    public ItemString scn_mthd_cd;
    public ItemString kids_profile_id;
    public ItemString media_typ_cd;
    public ItemString poc_typ_cd;
    public ItemString page_no;
    public ItemString page_cnt;
    public ItemString block_num;
    public ItemString scrt_lvl_cd;

    public RequestEUXP_097() {
        // Each item is keyed by the same literal as its field name. mIf carries the key "IF" with
        // this interface's string.
        mIf = new ItemString("IF", "IF-EUXP-097");
        stb_id = new ItemString("stb_id");
        cw_call_id = new ItemString("cw_call_id");
        type = new ItemString("type");
        tid = new ItemString("tid");
        app_typ_cd = new ItemString("app_typ_cd");
        btv_profile_id = new ItemString("btv_profile_id");
        scn_mthd_cd = new ItemString("scn_mthd_cd");
        kids_profile_id = new ItemString("kids_profile_id");
        media_typ_cd = new ItemString("media_typ_cd");
        poc_typ_cd = new ItemString("poc_typ_cd");
        page_no = new ItemString("page_no");
        page_cnt = new ItemString("page_cnt");
        block_num = new ItemString("block_num");
        scrt_lvl_cd = new ItemString("scrt_lvl_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(stb_id);
        querySet(cw_call_id);
        querySet(type);
        querySet(tid);
        querySet(app_typ_cd);
        querySet(btv_profile_id);
        querySet(scn_mthd_cd);
        querySet(kids_profile_id);
        querySet(media_typ_cd);
        querySet(poc_typ_cd);
        querySet(page_no);
        querySet(page_cnt);
        querySet(block_num);
        querySet(scrt_lvl_cd);
        return super.buildQuery();
    }

}
