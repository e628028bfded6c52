/*
 * Assembles the query parameters for the IF-EUXP-021 request around a prd_prc_id; callers fill the
 * public fields and buildQuery registers each keyed item through querySet, then returns the
 * parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_021 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString prd_prc_id;
    public ItemString inspect_yn;
    public ItemString poc_typ_cd;

    public RequestEUXP_021(){
        mIf = new ItemString("IF","IF-EUXP-021");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        prd_prc_id = new ItemString("prd_prc_id");
        // inspect_yn is the only parameter created with a second argument, "N", the two-argument
        // form mIf also uses.
        inspect_yn = new ItemString("inspect_yn","N");
        poc_typ_cd = new ItemString("poc_typ_cd");

    }

    @Override
    public HashMap<String, String> buildQuery() {

        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(inspect_yn);
        querySet(prd_prc_id);
        querySet(poc_typ_cd);

        return super.buildQuery();
    }
}
