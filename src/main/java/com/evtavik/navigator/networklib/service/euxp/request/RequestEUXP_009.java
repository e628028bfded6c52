/*
 * Collects the twenty-five entries of the IF-EUXP-009 call, plus the inherited mIf tag, as named
 * ItemString objects and produces a HashMap<String, String>. The constructor gives each entry its
 * key name only; callers fill the public fields before calling buildQuery, which hands every entry
 * to the inherited querySet and then returns the parent's buildQuery result. The field named
 * seg_info here is an ItemString, unlike the String seg_info inside segDto in RequestEUXP_004 and
 * RequestEUXP_007.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_009 extends EUXPRequestDto {

    public ItemString cw_call_id;
    public ItemString session_id;
    public ItemString track_id;
    public ItemString section_id;
    public ItemString type;
    public ItemString rslu_typ_cd;
    public ItemString bnr_typ_cd;
    public ItemString seg_id;
    public ItemString id_package;
    public ItemString menu_stb_svc_id;
    public ItemString menu_id;
    public ItemString stb_id;
    public ItemString inspect_yn;
    public ItemString tid;
    public ItemString sort_typ_cd;
    public ItemString app_typ_cd;
    public ItemString page_no;
    public ItemString page_cnt;
    public ItemString block_num;
    public ItemString profile_id;
    public ItemString seg_info;
    public ItemString is_tseq_orgnz;
    public ItemString poc_typ_cd;
    public ItemString btv_profile_id;
    public ItemString scrt_lvl_cd;

    public RequestEUXP_009() {
        // mIf is the only entry built with a second argument; each field below carries its key
        // name alone, spelled exactly as the field.
        mIf = new ItemString("IF", "IF-EUXP-009");
        cw_call_id = new ItemString("cw_call_id");
        session_id = new ItemString("session_id");
        track_id = new ItemString("track_id");
        section_id = new ItemString("section_id");
        type = new ItemString("type");
        rslu_typ_cd = new ItemString("rslu_typ_cd");
        bnr_typ_cd = new ItemString("bnr_typ_cd");
        seg_id = new ItemString("seg_id");
        id_package = new ItemString("id_package");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        menu_id = new ItemString("menu_id");
        stb_id = new ItemString("stb_id");
        inspect_yn = new ItemString("inspect_yn");
        tid = new ItemString("tid");
        sort_typ_cd = new ItemString("sort_typ_cd");
        app_typ_cd = new ItemString("app_typ_cd");
        page_no = new ItemString("page_no");
        page_cnt = new ItemString("page_cnt");
        block_num = new ItemString("block_num");
        profile_id = new ItemString("profile_id");
        seg_info = new ItemString("seg_info");
        is_tseq_orgnz = new ItemString("is_tseq_orgnz");
        poc_typ_cd = new ItemString("poc_typ_cd");
        btv_profile_id = new ItemString("btv_profile_id");
        scrt_lvl_cd = new ItemString("scrt_lvl_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All twenty-five fields reach querySet, with mIf third, for twenty-six calls in total;
        // the order does not follow the declarations, so check the whole list when adding or
        // removing a field.
        querySet(menu_stb_svc_id);
        querySet(menu_id);
        querySet(mIf);
        querySet(stb_id);
        querySet(cw_call_id);
        querySet(track_id);
        querySet(session_id);
        querySet(id_package);
        querySet(type);
        querySet(rslu_typ_cd);
        querySet(inspect_yn);
        querySet(page_cnt);
        querySet(page_no);
        querySet(block_num);
        querySet(tid);
        querySet(sort_typ_cd);
        querySet(app_typ_cd);
        querySet(bnr_typ_cd);
        querySet(seg_id);
        querySet(section_id);
        querySet(is_tseq_orgnz);
        querySet(seg_info);
        querySet(profile_id);
        querySet(poc_typ_cd);
        querySet(btv_profile_id);
        querySet(scrt_lvl_cd);
        // The overridden method only chooses which entries take part; building the returned map is
        // left to the parent.
        return super.buildQuery();
    }
}
