/*
 * Integrated search request for IF-HEBS-002. It is built like the autocomplete request but has
 * more parameters, among them area_code, menu_cd, patch_ver, stb_id, tag_yn and ott_typ_cd.
 */
package com.evtavik.navigator.networklib.service.hebs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.hebs.HEBSRequestDto;
import com.evtavik.navigator.networklib.service.hebs.HEBSService;

import java.util.HashMap;

public class RequestHEBS_002 extends HEBSRequestDto {

    public ItemString qry = new ItemString("qry");
    public ItemString cug = new ItemString("cug");
    public ItemString area_code = new ItemString("area_code");
    public ItemString menu_cd = new ItemString("menu_cd");
    public ItemString patch_ver = new ItemString("patch_ver");
    public ItemString ver = new ItemString("ver");
    public ItemString doc_page = new ItemString("doc_page");
    public ItemString stb_id= new ItemString("stb_id");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format= new ItemString("response_format");
    public ItemString model_group = new ItemString("model_group");
    public ItemString tag_yn = new ItemString("tag_yn");
    public ItemString context = new ItemString("context");
    public ItemString ott_typ_cd = new ItemString("ott_typ_cd");


    /**
     * Sets the "if" item to IF-HEBS-002; HEBSManager picks requestFullSearch by this class's type,
     * not by this value.
     */
    public RequestHEBS_002() {
        this.mIf = new ItemString("if", HEBSService.IF_HEBS_002);
    }



    @Override
    public HashMap<String, String> buildQuery() {
        // The querySet order differs from the field order but covers all sixteen fields plus mIf.
        // A field left out here would not be passed to the base class.
        querySet(mIf);
        querySet(qry);
        querySet(cug);
        querySet(ver);
        querySet(stb_id);
        querySet(doc_page);
        querySet(tag_yn);
        querySet(model_group);
        querySet(model_name);
        querySet(hash_id);
        querySet(patch_ver);
        querySet(menu_cd);
        querySet(ui_name);
        querySet(response_format);
        querySet(area_code);
        querySet(context);
        querySet(ott_typ_cd);

        return super.buildQuery();
    }
}
