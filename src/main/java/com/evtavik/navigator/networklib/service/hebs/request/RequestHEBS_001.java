/*
 * Autocomplete request for IF-HEBS-001. Each public ItemString is a named query parameter the
 * caller fills, and buildQuery passes mIf and every field to querySet before the base class
 * assembles the map.
 */
package com.evtavik.navigator.networklib.service.hebs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.hebs.HEBSRequestDto;
import com.evtavik.navigator.networklib.service.hebs.HEBSService;

import java.util.HashMap;

public class RequestHEBS_001 extends HEBSRequestDto {
    public ItemString qry = new ItemString("qry");
    public ItemString cug = new ItemString("cug");
    public ItemString ver = new ItemString("ver");
    public ItemString doc_page = new ItemString("doc_page");
    public ItemString pg = new ItemString("pg");
    public ItemString model_group = new ItemString("model_group");
    public ItemString model_name = new ItemString("model_name");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString ui_name = new ItemString("ui_name");
    public ItemString response_format = new ItemString("response_format");
    public ItemString highlight = new ItemString("highlight");
    public ItemString context = new ItemString("context");

    /**
     * Sets the "if" item to IF-HEBS-001, so the interface id goes into the query alongside the
     * fields.
     */
    public RequestHEBS_001() {
        this.mIf = new ItemString("if", HEBSService.IF_HEBS_001);
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Only items passed to querySet here reach the base class, so a new field needs its own
        // call, and super.buildQuery comes after all of them.
        querySet(mIf);
        querySet(qry);
        querySet(cug);
        querySet(ver);
        querySet(doc_page);
        querySet(pg);
        querySet(model_group);
        querySet(model_name);
        querySet(hash_id);
        querySet(ui_name);
        querySet(response_format);
        querySet(highlight);
        querySet(context);
        return super.buildQuery();
    }
}
