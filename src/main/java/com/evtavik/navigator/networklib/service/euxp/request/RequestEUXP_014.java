/*
 * Collects the nine entries of the IF-EUXP-014 call, plus the inherited mIf tag, as named
 * ItemString objects; buildQuery passes each to the inherited querySet and returns the parent's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_014 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString sris_id;
    public ItemString search_type;
    public ItemString prd_prc_id;
    public ItemString inspect_yn;
    public ItemString epsd_id;
    public ItemString id_package;
    public ItemString poc_typ_cd;

    public RequestEUXP_014(){
        mIf = new ItemString("IF", "IF-EUXP-014");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        sris_id = new ItemString("sris_id");
        search_type = new ItemString("search_type");
        prd_prc_id = new ItemString("prd_prc_id");
        // Unlike the other entries here, inspect_yn is built with a second argument, N, using the
        // same two-argument form as mIf, as RequestEUXP_015 also does; the remaining classes build
        // inspect_yn with its name alone.
        inspect_yn = new ItemString("inspect_yn", "N");
        epsd_id = new ItemString("epsd_id");
        id_package = new ItemString("id_package");
        poc_typ_cd = new ItemString("poc_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(sris_id);
        querySet(search_type);
        querySet(inspect_yn);
        querySet(id_package);
        querySet(epsd_id);
        querySet(prd_prc_id);
        querySet(poc_typ_cd);
        return super.buildQuery();
    }
}
