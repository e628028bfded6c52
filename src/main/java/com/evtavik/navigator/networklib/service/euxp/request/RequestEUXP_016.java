/*
 * Collects the seven entries of the IF-EUXP-016 call, plus the inherited mIf tag, as named
 * ItemString objects; buildQuery passes each to the inherited querySet and returns the parent's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_016 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString cnr_grp_id;
    public ItemString inspect_yn;
    public ItemString sris_id;
    public ItemString poc_typ_cd;
    public ItemString media_typ_cd;

    public RequestEUXP_016(){
        mIf = new ItemString("IF", "IF-EUXP-016");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        cnr_grp_id = new ItemString("cnr_grp_id");
        inspect_yn = new ItemString("inspect_yn");
        sris_id = new ItemString("sris_id");
        poc_typ_cd = new ItemString("poc_typ_cd");
        media_typ_cd = new ItemString("media_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All seven fields plus mIf reach querySet, with sris_id moved to the end although it is
        // declared before poc_typ_cd and media_typ_cd.
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(cnr_grp_id);
        querySet(inspect_yn);
        querySet(poc_typ_cd);
        querySet(media_typ_cd);
        querySet(sris_id);
        return super.buildQuery();
    }
}
