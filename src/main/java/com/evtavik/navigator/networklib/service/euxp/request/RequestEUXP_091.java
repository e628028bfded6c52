/*
 * Models one IF-EUXP-091 request as a set of named ItemString parameters. The constructor sets the
 * inherited mIf item to this interface, and callers then fill the public fields. buildQuery passes
 * mIf and all eighteen parameter fields to querySet, then returns whatever the base class's
 * buildQuery builds.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_091 extends EUXPRequestDto {

    public ItemString stb_id = new ItemString("stb_id");
    public ItemString profile_id = new ItemString("profile_id");
    public ItemString cw_call_id = new ItemString("cw_call_id");
    public ItemString menu_stb_svc_id = new ItemString("menu_stb_svc_id");
    public ItemString app_typ_cd = new ItemString("app_typ_cd");
    public ItemString type = new ItemString("type");
    public ItemString inspect_yn = new ItemString("inspect_yn");
    /**
     * Unlike the other items, cache_yn is built with a second argument, "N", the same two-argument
     * form the constructor uses to give mIf its interface string.
     */
    public ItemString cache_yn = new ItemString("cache_yn", "N");
    public ItemString sort_typ_cd = new ItemString("sort_typ_cd");
    public ItemString poc_typ_cd = new ItemString("poc_typ_cd");
    public ItemString media_typ_cd = new ItemString("media_typ_cd");
    public ItemString repeat = new ItemString("repeat");
    public ItemString ppm_pref_exps_cd = new ItemString("ppm_pref_exps_cd");
    public ItemString is_tseq_orgnz = new ItemString("is_tseq_orgnz");
    public ItemString menu_id = new ItemString("menu_id");
    public ItemString bnr_typ_cd = new ItemString("bnr_typ_cd");
    public ItemString chrct_id = new ItemString("chrct_id");
    public ItemString seg_id = new ItemString("seg_id");
    public segDto segInfo = new segDto();

    public RequestEUXP_091() {
        // mIf is inherited from EUXPRequestDto. Each request class sets it to the key "IF" and its
        // own interface string, so this line is what ties the query to IF-EUXP-091.
        mIf = new ItemString("IF", "IF-EUXP-091");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(menu_stb_svc_id);
        querySet(profile_id);
        querySet(mIf);
        querySet(stb_id);
        querySet(cw_call_id);
        querySet(app_typ_cd);
        querySet(type);
        querySet(inspect_yn);
        querySet(sort_typ_cd);
        querySet(cache_yn);
        querySet(poc_typ_cd);
        querySet(ppm_pref_exps_cd);
        querySet(media_typ_cd);
        querySet(repeat);
        querySet(is_tseq_orgnz);
        querySet(menu_id);
        querySet(bnr_typ_cd);
        querySet(chrct_id);
        querySet(seg_id);
        return super.buildQuery();
    }

    /**
     * Static nested holder with one public String, seg_info, so it needs no outer instance.
     */
    public static class segDto {
        public String seg_info = "";
    }

}
