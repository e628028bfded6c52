/*
 * Models one IF-EUXP-094 request. Fourteen ItemString parameters are created at declaration, and
 * the constructor sets the inherited mIf to this interface. buildQuery passes mIf and each
 * parameter to querySet, then returns what the base class's buildQuery produces.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_094 extends EUXPRequestDto {
    public ItemString menu_stb_svc_id = new ItemString("menu_stb_svc_id");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString cw_call_id = new ItemString("cw_call_id");
    public ItemString session_id = new ItemString("session_id");
    public ItemString track_id = new ItemString("track_id");
    public ItemString section_id = new ItemString("section_id");
    public ItemString type = new ItemString("type");
    public ItemString tid = new ItemString("tid");
    public ItemString app_typ_cd = new ItemString("app_typ_cd");
    public ItemString profile_id = new ItemString("profile_id");
    public ItemString page_no = new ItemString("page_no");
    public ItemString page_cnt = new ItemString("page_cnt");
    public ItemString block_num = new ItemString("block_num");
    public ItemString seg_info = new ItemString("seg_info");

    /**
     * The constructor sets only mIf, because the field initializers above have already built every
     * parameter item.
     */
    public RequestEUXP_094() {
        mIf = new ItemString("IF", "IF-EUXP-094");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(menu_stb_svc_id);
        querySet(profile_id);
        querySet(mIf);
        querySet(stb_id);
        querySet(cw_call_id);
        querySet(track_id);
        querySet(session_id);
        querySet(app_typ_cd);
        querySet(type);
        querySet(section_id);
        querySet(tid);
        querySet(page_no);
        querySet(page_cnt);
        querySet(block_num);
        querySet(seg_info);
        return super.buildQuery();
    }
}
