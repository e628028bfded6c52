package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

/**
 * Request for IF-EUXP-024, a paged listing under menu_id, sorted by sort_typ_cd and filtered by
 * resolution, banner type and rating options.
 */
public class RequestEUXP_024 extends EUXPRequestDto {

    public ItemString menu_id;//		String		Menu ID
    public ItemString menu_stb_svc_id;//	*	String		STB Service ID
    public ItemString stb_id;//	*	String		STB ID
    public ItemString rslu_typ_cd;//		String		Resolution Type Code - 01:SD 02:HD 03:Full HD 04:UHD
    public ItemString page_no;//	*	String		Page No
    public ItemString sort_typ_cd;//		String		Order Type Code - 01:Latest stock 02:Most purchased 03:Series start order 05:Scheduled broadcast 06:Latest release 08:Recommended order 09:Ascending order of show names 10:Points target sorting
    public ItemString bnr_typ_cd;//		String		Thumbnail Type Code - 01:Vertical banner 02:Horizontal banner 03:Horizontal-Simple 04:Details default 04:Thumbnail string Title Details 05:Vertical banner 02:Two-seat banner
    public ItemString page_cnt;//	*	String		Number of pages
    public ItemString app_typ_cd;//	*	String		App type code - 01:iptv/HM
    public ItemString version;//	*	String		SMR 3.1 release version
    public ItemString id_package;//		String		Package:taken from dsStbPackageInfo
    public ItemString inspect_yn;//		String		Smoke test
    public ItemString seg_id;//		String		Segmentation ID
    public ItemString top_badge_prc_id;//		String		Badge ID etc
    public ItemString rep_epsd_typ_cd;//		String		Episode type code (Popular → exclusive display)
    public ItemString poc_typ_cd;//		String		Service type code - 01:iptv
    public ItemString ppm_pref_exps_cd;//		String  Y/N (Rating restriction)
    public ItemString scrt_lvl_cd;// String  pin_pass_yn

    /**
     * segInfo is not an ItemString and is never passed to querySet, so its seg_info text is not
     * part of the query built here. Segmentation goes out only through seg_id.
     */
    public segDto segInfo;//	CompoundString	//	Segmentation information

    public RequestEUXP_024(){

        mIf = new ItemString("IF","IF-EUXP-024");
        menu_id = new ItemString("menu_id");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        stb_id = new ItemString("stb_id");
        rslu_typ_cd = new ItemString("rslu_typ_cd");
        page_no = new ItemString("page_no");
        sort_typ_cd = new ItemString("sort_typ_cd");
        bnr_typ_cd = new ItemString("bnr_typ_cd");
        page_cnt = new ItemString("page_cnt");
        app_typ_cd = new ItemString("app_typ_cd");
        version = new ItemString("version");
        id_package = new ItemString("id_package");
        inspect_yn = new ItemString("inspect_yn");
        seg_id = new ItemString("seg_id");
        top_badge_prc_id = new ItemString("top_badge_prc_id");
        rep_epsd_typ_cd = new ItemString("rep_epsd_typ_cd");
        poc_typ_cd = new ItemString("poc_typ_cd");
        ppm_pref_exps_cd = new ItemString("ppm_pref_exps_cd");
        scrt_lvl_cd = new ItemString("scrt_lvl_cd");

        // Created eagerly so callers can assign segInfo.seg_info without a null check.
        segInfo = new segDto();
    }

    @Override
    public HashMap<String, String> buildQuery() {

        // Nineteen items go to querySet, one for each ItemString field. Adding an ItemString field
        // needs a matching querySet call here, or it is silently left out of the query.
        querySet(mIf);
        querySet(menu_stb_svc_id);
        querySet(menu_id);
        querySet(stb_id);
        querySet(app_typ_cd);
        querySet(rslu_typ_cd);
        querySet(sort_typ_cd);
        querySet(bnr_typ_cd);
        querySet(page_cnt);
        querySet(page_no);
        querySet(version);
        querySet(id_package);
        querySet(inspect_yn);
        querySet(top_badge_prc_id);
        querySet(rep_epsd_typ_cd);
        querySet(seg_id);
        querySet(poc_typ_cd);
        querySet(ppm_pref_exps_cd);
        querySet(scrt_lvl_cd);
        return super.buildQuery();
    }

    /**
     * Holder for segmentation text. seg_info starts empty, not null.
     */
    public static class segDto {
        public String seg_info = "";
    }
}
