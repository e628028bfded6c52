/*
 * Collects the twenty-four entries of the IF-EUXP-010 call, plus the inherited mIf tag, as named
 * ItemString objects and produces a HashMap<String, String>. The constructor sets mIf with its tag
 * and gives every other entry just its key name. Callers fill the public fields and then call
 * buildQuery, which passes each entry to the inherited querySet and returns the parent's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_010 extends EUXPRequestDto  {

    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString sris_id;
    public ItemString epsd_id;
    public ItemString epsd_rslu_id;
    public ItemString search_type;
    public ItemString track_id;
    public ItemString session_id;
    public ItemString cw_call_id;
    public ItemString menu_id;
    public ItemString cur_menu;
    public ItemString profile_id;
    public ItemString app_typ_cd;
    public ItemString yn_recent;
    public ItemString ukey_prd_id;
    public ItemString rslu_typ_cd;
    public ItemString id_package;
    public ItemString cmc_yn;
    public ItemString ppm_yn;
    public ItemString inspect_yn;
    public ItemString poc_typ_cd;
    public ItemString x_impression_type;
    public ItemString scrbr_typ_cd;
    public ItemString scrt_lvl_cd;
    /**
     * Each key string repeats its field name exactly; renaming a field leaves its key unchanged,
     * so the two must be edited together to stay matched.
     */
    public RequestEUXP_010(){
        mIf = new ItemString("IF", "IF-EUXP-010");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        sris_id = new ItemString("sris_id");
        epsd_id = new ItemString("epsd_id");
        epsd_rslu_id = new ItemString("epsd_rslu_id");
        search_type = new ItemString("search_type");
        track_id = new ItemString("track_id");
        session_id = new ItemString("session_id");
        cw_call_id = new ItemString("cw_call_id");
        menu_id = new ItemString("menu_id");
        cur_menu = new ItemString("cur_menu");
        profile_id = new ItemString("profile_id");
        app_typ_cd = new ItemString("app_typ_cd");
        yn_recent = new ItemString("yn_recent");
        ukey_prd_id = new ItemString("ukey_prd_id");
        rslu_typ_cd = new ItemString("rslu_typ_cd");
        id_package = new ItemString("id_package");
        cmc_yn = new ItemString("cmc_yn");
        ppm_yn = new ItemString("ppm_yn");
        inspect_yn = new ItemString("inspect_yn");
        poc_typ_cd = new ItemString("poc_typ_cd");
        x_impression_type = new ItemString("x_impression_type");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
        scrt_lvl_cd = new ItemString("scrt_lvl_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All twenty-four fields reach querySet, with mIf as the eleventh of twenty-five calls;
        // the sequence follows neither the declarations nor the constructor, so a new field needs
        // its own line here.
        querySet(menu_stb_svc_id);
        querySet(yn_recent);
        querySet(id_package);
        querySet(cmc_yn);
        querySet(x_impression_type);
        querySet(inspect_yn);
        querySet(ppm_yn);
        querySet(rslu_typ_cd);
        querySet(ukey_prd_id);
        querySet(profile_id);
        querySet(mIf);
        querySet(stb_id);
        querySet(cw_call_id);
        querySet(poc_typ_cd);
        querySet(app_typ_cd);
        querySet(search_type);
        querySet(track_id);
        querySet(session_id);
        querySet(cur_menu);
        querySet(epsd_id);
        querySet(epsd_rslu_id);
        querySet(sris_id);
        querySet(menu_id);
        querySet(scrbr_typ_cd);
        querySet(scrt_lvl_cd);
        // The parent's buildQuery is called only after all twenty-five querySet calls, so anything
        // querySet records is in place when the parent builds the result.
        return super.buildQuery();
    }
}
