/*
 * Collects the seven entries of the IF-EUXP-011 call, plus the inherited mIf tag, as named
 * ItemString objects; buildQuery passes each to the inherited querySet and returns the parent's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_011 extends EUXPRequestDto {

    public ItemString prs_id;
    public ItemString menu_stb_svc_id;
    public ItemString menu_id;
    public ItemString stb_id;
    public ItemString inspect_yn;
    public ItemString poc_typ_cd;
    public ItemString scrt_lvl_cd;

    public RequestEUXP_011(){
        // The two-argument form is used only for mIf; the entries below are named but get no
        // second argument.
        mIf = new ItemString("IF", "IF-EUXP-011");
        prs_id = new ItemString("prs_id");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        menu_id = new ItemString("menu_id");
        stb_id  = new ItemString("stb_id");
        inspect_yn  = new ItemString("inspect_yn");
        poc_typ_cd  = new ItemString("poc_typ_cd");
        scrt_lvl_cd  = new ItemString("scrt_lvl_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);              // if
        querySet(menu_stb_svc_id);  // menu_stb_svc_id
        querySet(menu_id);          // menu_id
        querySet(prs_id);           // prs_id
        querySet(stb_id);           // stb_id
        querySet(inspect_yn);       // inspect_yn
        querySet(poc_typ_cd);       // poc_typ_cd
        // scrt_lvl_cd is the last of the seven fields passed; with it every declared field, plus
        // mIf, reaches querySet.
        querySet(scrt_lvl_cd);
        return super.buildQuery();
    }
}
