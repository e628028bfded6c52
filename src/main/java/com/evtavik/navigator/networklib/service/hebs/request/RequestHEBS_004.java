/*
 * Voice search request for IF-HEBS-004, which HEBSManager sends through requestVoiceSerch.
 * buildQuery passes mIf and the listed items to querySet, then the base class builds the map.
 */
package com.evtavik.navigator.networklib.service.hebs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.hebs.HEBSRequestDto;
import com.evtavik.navigator.networklib.service.hebs.HEBSService;

import java.util.HashMap;

public class RequestHEBS_004 extends HEBSRequestDto {

    public ItemString search_type = new ItemString("search_type");
    public ItemString doc_page = new ItemString("doc_page");
    /**
     * ver and response_format start filled with "5.0.0" and "json", so these two carry values even
     * when the caller sets nothing. Setting them changes what is passed.
     */
    public ItemString ver = new ItemString("ver", "5.0.0");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString resltn_cd = new ItemString("resltn_cd");
    public ItemString context = new ItemString("context");


    /**
     * Ties the instance to IF-HEBS-004 through the "if" item.
     */
    public RequestHEBS_004() {
        this.mIf = new ItemString("if", HEBSService.IF_HEBS_004);
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(search_type);
        querySet(doc_page);
        querySet(ver);
        querySet(model_group);
        querySet(model_name);
        querySet(hash_id);
        querySet(ui_name);
        querySet(response_format);
        querySet(resltn_cd);
        return super.buildQuery();
    }

}
