/*
 * Assembles the query parameters for the IF-EUXP-035 request from service, menu, banner type,
 * segmentation and STB identifiers; the constructor keys each ItemString and buildQuery registers
 * them through querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_035 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString menu_id;//	*	String		menu ID
    public ItemString bnr_typ_cd;//		String		Thumb Type Code
    public ItemString seg_id;//	*	String		Segmentation ID
    public ItemString stb_id;//	*	String		STB ID

    public RequestEUXP_035(){

        mIf = new ItemString("IF","IF-EUXP-035");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        menu_id = new ItemString("menu_id");
        bnr_typ_cd = new ItemString("bnr_typ_cd");
        seg_id = new ItemString("seg_id");
        stb_id = new ItemString("stb_id");
    }

    /**
     * Registers mIf and the five parameter items in declaration order.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(menu_id);
        querySet(bnr_typ_cd);
        querySet(seg_id);
        querySet(stb_id);
        return super.buildQuery();
    }
}
