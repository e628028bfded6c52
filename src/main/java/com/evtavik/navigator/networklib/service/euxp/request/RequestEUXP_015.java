/*
 * Collects the seven entries of the IF-EUXP-015 call, plus the inherited mIf tag, as named
 * ItemString objects; buildQuery passes each to the inherited querySet and returns the parent's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_015 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString sris_id;
    public ItemString id_package;
    public ItemString app_typ_cd;
    public ItemString inspect_yn;
    public ItemString poc_typ_cd;

    public RequestEUXP_015(){
        mIf = new ItemString("IF", "IF-EUXP-015");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        sris_id = new ItemString("sris_id");
        id_package = new ItemString("id_package");
        app_typ_cd = new ItemString("app_typ_cd");
        // inspect_yn gets the second argument N, as in RequestEUXP_014; every other entry except
        // mIf is named only.
        inspect_yn = new ItemString("inspect_yn", "N");
        poc_typ_cd = new ItemString("poc_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All seven fields plus mIf reach querySet.
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(sris_id);
        querySet(inspect_yn);
        querySet(id_package);
        querySet(app_typ_cd);
        querySet(poc_typ_cd);
        return super.buildQuery();
    }
}
