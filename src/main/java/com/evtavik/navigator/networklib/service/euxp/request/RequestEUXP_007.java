/*
 * Collects the nine entries of the IF-EUXP-007 call, plus the inherited mIf tag, as named
 * ItemString objects and produces a HashMap<String, String>. buildQuery passes each entry to the
 * inherited querySet and returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_007 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString menu_id;
    public ItemString stb_id;
    public ItemString seg_id;
    public ItemString version;
    public ItemString id_package;
    public ItemString inspect_yn;
    public ItemString bnr_typ_cd;
    public ItemString poc_typ_cd;
    public segDto segInfo;

    public RequestEUXP_007() {
        mIf = new ItemString("IF", "IF-EUXP-007");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        menu_id = new ItemString("menu_id");
        stb_id = new ItemString("stb_id");
        seg_id = new ItemString("seg_id");
        version = new ItemString("version");
        id_package = new ItemString("id_package");
        inspect_yn = new ItemString("inspect_yn");
        bnr_typ_cd = new ItemString("bnr_typ_cd");
        poc_typ_cd = new ItemString("poc_typ_cd");
        segInfo = new segDto();
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Unlike most sibling classes, mIf is passed third, after the two menu entries; all nine
        // ItemString fields plus mIf reach querySet, while segInfo is not passed.
        querySet(menu_stb_svc_id);      //menu_stb_svc_id
        querySet(menu_id);              //menu_id
        querySet(mIf);                  //if
        querySet(seg_id);               //seg_id
        querySet(stb_id);               //stb_id
        querySet(version);              //version
        querySet(id_package);           //id_package
        querySet(inspect_yn);           //inspect_yn
        querySet(bnr_typ_cd);           //bnr_typ_cd
        querySet(poc_typ_cd);           //poc_typ_cd

        return super.buildQuery();
    }

    /**
     * Same shape as the segDto in RequestEUXP_004 but a separate nested type, so the two are not
     * interchangeable; seg_info starts as an empty string.
     */
    public static class segDto {
        public String seg_info;

        public segDto() {
            seg_info = "";
        }
    }
}
