/*
 * Assembles the query parameters for the IF-EUXP-027 request from service, STB and menu
 * identifiers; the constructor keys each ItemString, callers fill them, and buildQuery registers
 * all six through querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_027 extends EUXPRequestDto{

    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString menu_id;//	*	String		menu ID
    public ItemString scrbr_typ_cd;//		String		service type - 01:iptv  02:optis
    public ItemString model_name;//		String		test model name

    /**
     * Plain flag, false by default, that buildQuery never passes to querySet, so it stays on the
     * object for other code to read instead of entering the query.
     */
    public boolean isPrdMode = false;

    public RequestEUXP_027(){

        mIf = new ItemString("IF","IF-EUXP-027");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        menu_id = new ItemString("menu_id");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
        model_name = new ItemString("model_name");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(menu_id);
        querySet(scrbr_typ_cd);
        querySet(model_name);
        return super.buildQuery();
    }
}
