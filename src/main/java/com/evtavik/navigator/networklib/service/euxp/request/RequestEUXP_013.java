/*
 * Collects the five entries of the IF-EUXP-013 call, plus the inherited mIf tag, as named
 * ItemString objects; buildQuery passes each to the inherited querySet and returns the parent's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_013 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString inspect_yn;
    public ItemString poc_typ_cd;
    public ItemString scrbr_typ_cd;

    public RequestEUXP_013(){
        mIf = new ItemString("IF", "IF-EUXP-013");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        inspect_yn = new ItemString("inspect_yn");
        poc_typ_cd = new ItemString("poc_typ_cd");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All five fields plus mIf reach querySet, with stb_id placed ahead of menu_stb_svc_id.
        querySet(mIf);
        querySet(stb_id);
        querySet(menu_stb_svc_id);
        querySet(poc_typ_cd);
        querySet(inspect_yn);
        querySet(scrbr_typ_cd);
        return super.buildQuery();
    }
}
