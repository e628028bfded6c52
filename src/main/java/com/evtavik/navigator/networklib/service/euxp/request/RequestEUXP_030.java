/*
 * Assembles the query parameters for the IF-EUXP-030 request from service, STB, segmentation and
 * app identifiers; the constructor keys one ItemString per parameter, callers fill the public
 * fields, and buildQuery registers them through querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_030 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB SVC ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString seg_id;//	*	String		Segmentation ID
    public ItemString app_typ_cd;// *  String  	App type code - 01:iptv/HM
    public ItemString version;//	*	String		SMR 3.1 release version
    public ItemString inspect_yn;//		String		Smoke test
    public ItemString poc_typ_cd;//		String		Service type code - 01:iptv

    /**
     * Starts true and, like isPrdMode below, is never passed to querySet, so both flags remain on
     * the request object for other code to read rather than being sent as parameters.
     */
    public boolean isNeedRetry = true;

    public boolean isPrdMode = false;

    public RequestEUXP_030(){

        mIf = new ItemString("IF","IF-EUXP-030");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        seg_id = new ItemString("seg_id");
        app_typ_cd = new ItemString("app_typ_cd");
        version = new ItemString("version");
        inspect_yn = new ItemString("inspect_yn");
        poc_typ_cd = new ItemString("poc_typ_cd");
    }

    /**
     * Registers mIf and all seven parameter items once each, app_typ_cd ahead of seg_id.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(app_typ_cd);
        querySet(seg_id);
        querySet(version);
        querySet(inspect_yn);
        querySet(poc_typ_cd);
        return super.buildQuery();
    }
}
