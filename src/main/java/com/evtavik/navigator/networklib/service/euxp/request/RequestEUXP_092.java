/*
 * Models one IF-EUXP-092 request as named ItemString parameters. Three items are created where
 * they are declared and the other nine in the constructor, which also sets the inherited mIf.
 * buildQuery passes all twelve items plus mIf to querySet, then returns the base class's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_092 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString app_typ_cd;
    /**
     * Java runs these field initializers before the constructor body, so once construction ends
     * every item, whether made here or in the constructor, is non-null.
     */
    public ItemString menu_id = new ItemString("menu_id");
    public ItemString bnr_typ_cd = new ItemString("bnr_typ_cd");
    public ItemString seg_id = new ItemString("seg_id");
    public ItemString inspect_yn;
    public ItemString profile_id;
    public ItemString seg_info;
    public ItemString is_tseq_orgnz;
    public ItemString poc_typ_cd;
    public ItemString ppm_pref_exps_cd;

    public RequestEUXP_092() {
        mIf = new ItemString("IF", "IF-EUXP-092");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        app_typ_cd = new ItemString("app_typ_cd");
        inspect_yn = new ItemString("inspect_yn");
        profile_id = new ItemString("profile_id");
        seg_info = new ItemString("seg_info");
        is_tseq_orgnz = new ItemString("is_tseq_orgnz");
        poc_typ_cd = new ItemString("poc_typ_cd");
        ppm_pref_exps_cd = new ItemString("ppm_pref_exps_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(menu_stb_svc_id);
        querySet(profile_id);
        querySet(bnr_typ_cd);
        querySet(seg_id);
        querySet(mIf);
        querySet(stb_id);
        querySet(menu_id);
        querySet(app_typ_cd);
        querySet(seg_info);
        querySet(inspect_yn);
        querySet(is_tseq_orgnz);
        querySet(poc_typ_cd);
        querySet(ppm_pref_exps_cd);
        return super.buildQuery();
    }



}
