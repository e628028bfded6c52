/*
 * Models one IF-EUXP-093 request. Its twenty-two ItemString parameter fields are all created at
 * declaration, and the constructor only sets the inherited mIf to this interface. After callers
 * assign values, buildQuery hands mIf and every field to querySet and returns the base class's
 * buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_093 extends EUXPRequestDto {
    /**
     * Each item is keyed by a string literal equal to its field name. Renaming a field therefore
     * leaves its ItemString key unchanged, and changing a key means editing the literal.
     */
    public ItemString menu_stb_svc_id = new ItemString("menu_stb_svc_id");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString menu_id = new ItemString("menu_id");
    public ItemString bnr_typ_cd = new ItemString("bnr_typ_cd");
    public ItemString seg_id = new ItemString("seg_id");
    public ItemString cw_call_id = new ItemString("cw_call_id");
    public ItemString session_id = new ItemString("session_id");
    public ItemString track_id = new ItemString("track_id");
    public ItemString type = new ItemString("type");
    public ItemString section_id = new ItemString("section_id");
    public ItemString inspect_yn = new ItemString("inspect_yn");
    public ItemString tid = new ItemString("tid");
    public ItemString app_typ_cd = new ItemString("app_typ_cd");
    public ItemString profile_id = new ItemString("profile_id");
    public ItemString page_no = new ItemString("page_no");
    public ItemString page_cnt = new ItemString("page_cnt");
    public ItemString block_num = new ItemString("block_num");
    public ItemString is_tseq_orgnz = new ItemString("is_tseq_orgnz");
    public ItemString poc_typ_cd = new ItemString("poc_typ_cd");
    public ItemString seg_info = new ItemString("seg_info");
    public ItemString item = new ItemString("item");
    public ItemString scrbr_typ_cd = new ItemString("scrbr_typ_cd");

    public RequestEUXP_093() {
        // The parameter items need no constructor work because their initializers have already run
        // when this body executes. Only the interface item is set here.
        mIf = new ItemString("IF", "IF-EUXP-093");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(menu_stb_svc_id);
        querySet(profile_id);
        querySet(seg_id);
        querySet(menu_id);
        querySet(bnr_typ_cd);
        querySet(mIf);
        querySet(stb_id);
        querySet(cw_call_id);
        querySet(track_id);
        querySet(session_id);
        querySet(app_typ_cd);
        querySet(type);
        querySet(inspect_yn);
        querySet(section_id);
        querySet(tid);
        querySet(poc_typ_cd);
        querySet(page_no);
        querySet(page_cnt);
        querySet(block_num);
        querySet(is_tseq_orgnz);
        querySet(seg_info);
        querySet(item);
        querySet(scrbr_typ_cd);
        return super.buildQuery();
    }

}
