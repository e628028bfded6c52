/*
 * Models one IF-EUXP-403 request. menu_stb_svc_id is created at declaration, and the constructor
 * creates the other seven ItemString fields and sets the inherited mIf. buildQuery passes mIf and
 * all eight fields to querySet, then returns the base class's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_403 extends EUXPRequestDto {
    public ItemString menu_stb_svc_id = new ItemString("menu_stb_svc_id");
    public ItemString epsd_id;
    public ItemString cur_menu;
    public ItemString sris_id;
    public ItemString stb_id;
    public ItemString id_package;
    public ItemString inspect_yn;
    public ItemString poc_typ_cd;

    public RequestEUXP_403() {
        mIf = new ItemString("IF", "IF-EUXP-403");
        epsd_id = new ItemString("epsd_id");
        cur_menu = new ItemString("cur_menu");
        sris_id = new ItemString("sris_id");
        stb_id = new ItemString("stb_id");
        id_package = new ItemString("id_package");
        inspect_yn = new ItemString("inspect_yn");
        poc_typ_cd = new ItemString("poc_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(menu_stb_svc_id);
        querySet(mIf);
        querySet(cur_menu);
        querySet(epsd_id);
        querySet(stb_id);
        querySet(sris_id);
        querySet(id_package);
        querySet(inspect_yn);
        querySet(poc_typ_cd);
        return super.buildQuery();
    }
}
