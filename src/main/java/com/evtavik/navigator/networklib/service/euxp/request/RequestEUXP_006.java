/*
 * Collects the ten entries of the IF-EUXP-006 call, plus the inherited mIf tag, as named
 * ItemString objects and produces a HashMap<String, String> through buildQuery. buildQuery hands
 * mIf and each field to the inherited querySet and returns the parent's buildQuery result, so the
 * fields must be filled before it runs.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_006 extends EUXPRequestDto {

    public ItemString menu_id;
    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString rslu_typ_cd;
    public ItemString page_no;
    public ItemString page_cnt;
    public ItemString version;
    public ItemString id_package;
    public ItemString inspect_yn;
    public ItemString poc_typ_cd;

    public RequestEUXP_006() {
        // Only mIf is built with a second argument; every other entry is given just its key name.
        mIf = new ItemString("IF", "IF-EUXP-006");
        menu_id = new ItemString("menu_id");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        rslu_typ_cd = new ItemString("rslu_typ_cd");
        page_no = new ItemString("page_no");
        page_cnt = new ItemString("page_cnt");
        version = new ItemString("version");
        id_package = new ItemString("id_package");
        inspect_yn = new ItemString("inspect_yn");
        poc_typ_cd = new ItemString("poc_typ_cd");


    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All ten declared fields plus mIf reach querySet, in an order that differs from the
        // declarations; a newly added field needs its own call here.
        querySet(mIf);                  //if
        querySet(menu_stb_svc_id);      //menu_stb_svc_id
        querySet(menu_id);              //menu_id
        querySet(stb_id);               //stb_id
        querySet(rslu_typ_cd);          //rslu_typ_cd
        querySet(page_cnt);             //page_cnt
        querySet(page_no);              //page_no
        querySet(version);              //version
        querySet(id_package);           //id_package
        querySet(inspect_yn);           //inspect_yn
        querySet(poc_typ_cd);           //poc_typ_cd
        return super.buildQuery();
    }

}
