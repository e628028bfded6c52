/*
 * Assembles the query parameters for the IF-EUXP-017 request: the constructor creates one keyed
 * ItemString per parameter, callers set the public fields, and buildQuery hands each item to the
 * inherited querySet before returning the map that the parent's buildQuery produces.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_017 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString version;//		String		SMR 3.1 release version
    public ItemString inspect_yn;//		String		Smoke test
    public ItemString poc_typ_cd;//		String		Target User (Media planning code) - 01:iptv/HM
    public ItemString scrbr_typ_cd;

    public RequestEUXP_017(){

        mIf = new ItemString("IF","IF-EUXP-017");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        version = new ItemString("version");
        inspect_yn = new ItemString("inspect_yn");
        poc_typ_cd = new ItemString("poc_typ_cd");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
    }

    /**
     * Each of the seven items built in the constructor is passed to querySet once, so a new field
     * reaches the query only if it is also added here.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(version);
        querySet(inspect_yn);
        querySet(poc_typ_cd);
        querySet(scrbr_typ_cd);
        return super.buildQuery();
    }
}
