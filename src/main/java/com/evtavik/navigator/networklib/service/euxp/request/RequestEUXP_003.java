/*
 * Collects the entries of the IF-EUXP-003 call as named ItemString objects and produces a
 * HashMap<String, String> through buildQuery. The constructor names every entry and sets the
 * inherited mIf tag; callers fill the public fields, then call buildQuery, which hands each entry
 * to the inherited querySet and returns the parent's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_003 extends EUXPRequestDto {

    public ItemString menu_id;
    public ItemString menu_stb_svc_id;
    public ItemString stb_id;
    public ItemString seg_id;
    public ItemString bnr_seg_id;
    public ItemString block_version;
    public ItemString banner_version;
    public ItemString inspect_yn;
    public ItemString svc_id;
    public ItemString poc_typ_cd;
    public ItemString menu_call_typ_cd;
    public ItemString prd_id;
    public ItemString cupn_typ_cd;

    public RequestEUXP_003() {
        // mIf is inherited; its two-argument form pairs the key IF with this class's tag, while
        // the entries below get only their key names.
        mIf = new ItemString("IF", "IF-EUXP-003");
        menu_id = new ItemString("menu_id");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        seg_id = new ItemString("seg_id");
        bnr_seg_id = new ItemString("bnr_seg_id");
        block_version = new ItemString("block_version");
        banner_version = new ItemString("banner_version");
        inspect_yn = new ItemString("inspect_yn");
        svc_id  = new ItemString("svc_id");
        poc_typ_cd  = new ItemString("poc_typ_cd");
        menu_call_typ_cd  = new ItemString("menu_call_typ_cd");
        prd_id  = new ItemString("prd_id");
        cupn_typ_cd  = new ItemString("cupn_typ_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All thirteen declared entries plus mIf reach querySet; a new field must be added here
        // too or this method never passes it.
        querySet(mIf);                  //if
        querySet(menu_stb_svc_id);      //menu_stb_svc_id
        querySet(menu_id);              //menu_id
        querySet(stb_id);               //stb_id
        querySet(bnr_seg_id);           //bnr_seg_id
        querySet(inspect_yn);           //inspect_yn
        querySet(block_version);        //block_version
        querySet(banner_version);       //banner_version
        querySet(svc_id);               //svc_id
        querySet(seg_id);               //seg_id
        querySet(poc_typ_cd);           //poc_typ_cd
        querySet(menu_call_typ_cd);     //menu_call_typ_cd
        querySet(prd_id);               //prd_id
        querySet(cupn_typ_cd);          //cupn_typ_cd
        return super.buildQuery();
    }
}
