/*
 * Collects the entries of the IF-EUXP-004 call as named ItemString objects, tagged through the
 * inherited mIf, and produces a HashMap<String, String> through buildQuery. The constructor names
 * each entry and creates segInfo; buildQuery hands mIf and every ItemString field to the inherited
 * querySet, then returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_004 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;
    public ItemString menu_id;
    public ItemString stb_id;
    public ItemString seg_id;
    public ItemString bnr_seg_id;
    public ItemString banner_version;
    public ItemString id_package;
    public ItemString inspect_yn;
    public ItemString svc_id;
    public ItemString menu_call_typ_cd;
    public ItemString prd_id;
    public ItemString cupn_typ_cd;
    public segDto segInfo;

    public RequestEUXP_004() {
        mIf = new ItemString("IF", "IF-EUXP-004");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        menu_id = new ItemString("menu_id");
        stb_id = new ItemString("stb_id");
        seg_id = new ItemString("seg_id");
        bnr_seg_id = new ItemString("bnr_seg_id");
        banner_version = new ItemString("banner_version");
        id_package = new ItemString("id_package");
        inspect_yn = new ItemString("inspect_yn");
        svc_id = new ItemString("svc_id");
        menu_call_typ_cd = new ItemString("menu_call_typ_cd");
        prd_id = new ItemString("prd_id");
        cupn_typ_cd = new ItemString("cupn_typ_cd");
        // segInfo is created here, so its seg_info string is set rather than null once this
        // constructor returns.
        segInfo = new segDto();
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All twelve ItemString fields plus mIf reach querySet; segInfo is a plain object, not an
        // ItemString, and is not passed here.
        querySet(mIf);                  //if
        querySet(menu_stb_svc_id);      //menu_stb_svc_id
        querySet(menu_id);              //menu_id
        querySet(stb_id);               //stb_id
        querySet(seg_id);               //seg_id
        querySet(bnr_seg_id);           //bnr_seg_id
        querySet(banner_version);       //banner_version
        querySet(id_package);           //id_package
        querySet(inspect_yn);           //inspect_yn
        querySet(svc_id);               //svc_id
        querySet(menu_call_typ_cd);     //menu_call_typ_cd
        querySet(prd_id);               //prd_id
        querySet(cupn_typ_cd);          //cupn_typ_cd

        return super.buildQuery();
    }

    /**
     * Holds one public String; the constructor starts it as an empty string, so reads never meet
     * null unless a caller assigns one.
     */
    public static class segDto {
        public String seg_info;

        public segDto() {
            seg_info = "";
        }
    }
}
