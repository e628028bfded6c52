/*
 * Assembles the query parameters for the IF-EUXP-037 request around an epsd_id and sris_id; the
 * constructor keys one ItemString per parameter, callers fill the public fields, and buildQuery
 * registers each through querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_037 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB SVC ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString epsd_id;//	*	String		Provisioning ID
    /**
     * Held as a string like every other item, so a limit of 10 is set as "10".
     */
    public ItemString related_item_cnt;// * String  Related episode max
    public ItemString profile_id;//	*	String		Profile ID
    public ItemString sris_id;//		String		Provisioning ID

    public RequestEUXP_037(){

        mIf = new ItemString("IF","IF-EUXP-037");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        epsd_id = new ItemString("epsd_id");
        related_item_cnt = new ItemString("related_item_cnt");
        profile_id = new ItemString("profile_id");
        sris_id = new ItemString("sris_id");
    }

    /**
     * All seven items are registered in declaration order.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(epsd_id);
        querySet(related_item_cnt);
        querySet(profile_id);
        querySet(sris_id);
        return super.buildQuery();
    }

}
