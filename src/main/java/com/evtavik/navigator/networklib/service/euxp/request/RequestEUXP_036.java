/*
 * Assembles the two-parameter query for the IF-EUXP-036 request: callers set the service and STB
 * identifiers, and buildQuery registers them with mIf before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_036 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString stb_id;//	*	String		STB ID

    public RequestEUXP_036(){

        mIf = new ItemString("IF","IF-EUXP-036");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
    }

    /**
     * Only mIf and the two identifiers are registered.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        return super.buildQuery();
    }
}
