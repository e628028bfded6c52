/*
 * Assembles the paged query parameters for the IF-EUXP-039 request: the constructor keys one
 * ItemString per parameter, callers fill the public fields including page_no and entry_no, and
 * buildQuery registers each through querySet before returning the parent's map.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_039 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;// *  String  STB SVC ID
    public ItemString stb_id;//   *  String  STB ID
    public ItemString page_no;//   *  String  Page Number
    public ItemString entry_no;//    String  Acquisition number per page
    public ItemString profile_id;//   *  String  Profile ID

    public RequestEUXP_039(){
        mIf = new ItemString("IF","IF-EUXP-039");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        page_no = new ItemString("page_no");
        entry_no = new ItemString("entry_no");
        profile_id = new ItemString("profile_id");
    }

    /**
     * Registers mIf and the five parameter items in declaration order, page_no before entry_no.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(stb_id);
        querySet(page_no);
        querySet(entry_no);
        querySet(profile_id);
        return super.buildQuery();
    }
}
