package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

/**
 * Request for IF-EUXP-041, a paged banner list under menu_id, with page_no and page_cnt.
 */
public class RequestEUXP_041 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString menu_id;//	*	String		menu ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString page_no;//	*	String		Page No
    public ItemString page_cnt;//	*	String		Number of pages
    public ItemString bnr_typ_cd;//		String		Thumbnail Type Code - 01: Portrait banner 02: Landscape banner
    public ItemString app_typ_cd;//		String		App type - 01:iptv/HM
    public ItemString scrbr_typ_cd;//		String		service type - 01:iptv  02:optis
    public ItemString model_name;//		String		test model name
    /**
     * seg_info is a segDto, not an ItemString, so buildQuery leaves it out of the query map.
     */
    public segDto seg_info;//		CompoundString	Profile property

    /**
     * isPrdMode is a plain boolean outside the query, starting false.
     */
    public boolean isPrdMode = false;

    public RequestEUXP_041(){
        mIf = new ItemString("IF","IF-EUXP-041");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        menu_id = new ItemString("menu_id");
        stb_id = new ItemString("stb_id");
        page_no = new ItemString("page_no");
        page_cnt = new ItemString("page_cnt");
        bnr_typ_cd = new ItemString("bnr_typ_cd");
        app_typ_cd = new ItemString("app_typ_cd");
        scrbr_typ_cd = new ItemString("scrbr_typ_cd");
        model_name = new ItemString("model_name");
        // Created at construction so callers can assign seg_info.seg_info directly without a null
        // check.
        this.seg_info = new segDto();
    }

    @Override
    public HashMap<String, String> buildQuery() {

        // Ten items go to querySet: mIf and every ItemString field. seg_info and isPrdMode are
        // left out.
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(menu_id);
        querySet(stb_id);
        querySet(page_no);
        querySet(page_cnt);
        querySet(bnr_typ_cd);
        querySet(app_typ_cd);
        querySet(scrbr_typ_cd);
        querySet(model_name);
        return super.buildQuery();
    }

    /**
     * Nested holder mirroring the one in 024, with seg_info starting empty.
     */
    public static class segDto
    {
        public String seg_info = "";
    }
}
