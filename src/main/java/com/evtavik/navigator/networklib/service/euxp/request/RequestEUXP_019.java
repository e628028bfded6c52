/*
 * Assembles the query parameters for the IF-EUXP-019 request, which adds an epsd_id to the service
 * and STB identifiers; the constructor keys each ItemString and buildQuery registers them through
 * querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_019 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB SVC ID
    public ItemString epsd_id;//	*	String		CID(Provisioning ID)
    public ItemString stb_id;//	*	String		STB ID
    public ItemString inspect_yn;//		String		Smoke test
    public ItemString poc_typ_cd;//		String		Service type - 01:iptv/HM

    public RequestEUXP_019(){

        mIf = new ItemString("IF","IF-EUXP-019");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        epsd_id = new ItemString("epsd_id");
        stb_id = new ItemString("stb_id");
        inspect_yn = new ItemString("inspect_yn");
        poc_typ_cd = new ItemString("poc_typ_cd");
    }

    /**
     * All six constructor items are registered once each, with menu_stb_svc_id passed ahead of
     * mIf, unlike the other requests here.
     */
    @Override
    public HashMap<String, String> buildQuery() {

        querySet(menu_stb_svc_id);
        querySet(mIf);
        querySet(stb_id);
        querySet(inspect_yn);
        querySet(epsd_id);
        querySet(poc_typ_cd);
        return super.buildQuery();
    }
}
