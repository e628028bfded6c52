/*
 * Assembles the query parameters for the IF-EUXP-018 request: the constructor keys one ItemString
 * per parameter, callers fill the public fields, and buildQuery registers every item through
 * querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_018 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString inspect_yn;//		String		Smoke test
    public ItemString version;//	*		String		SMR 3.1 release version
    public ItemString poc_typ_cd;//		String		Target User (Media planning code) - 01:iptv/HM
    public ItemString scrbr_typ_cd;


    public RequestEUXP_018(){

        mIf = new ItemString("IF","IF-EUXP-018");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        // Unlike the other parameters, inspect_yn is created with a second argument, "N", in the
        // same two-argument form used for mIf.
        inspect_yn = new ItemString("inspect_yn","N");
        version = new ItemString("version");
        poc_typ_cd = new ItemString("poc_typ_cd");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
    }

    /**
     * All seven constructor items are registered here, inspect_yn included.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(inspect_yn);
        querySet(version);
        querySet(poc_typ_cd);
        querySet(scrbr_typ_cd);
        return super.buildQuery();
    }
}
