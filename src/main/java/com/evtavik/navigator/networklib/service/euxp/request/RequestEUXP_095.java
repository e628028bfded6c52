/*
 * Models one IF-EUXP-095 request as named ItemString parameters, all created at declaration. The
 * constructor sets the inherited mIf to this interface. buildQuery passes mIf and all fifteen
 * fields to querySet and returns the base class's buildQuery result.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_095 extends EUXPRequestDto {
    public ItemString menu_stb_svc_id = new ItemString("menu_stb_svc_id");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString cw_call_id = new ItemString("cw_call_id");
    public ItemString app_typ_cd = new ItemString("app_typ_cd");
    public ItemString poc_typ_cd = new ItemString("poc_typ_cd");
    public ItemString page_no = new ItemString("page_no");
    public ItemString page_cnt = new ItemString("page_cnt");
    public ItemString entry_no = new ItemString("entry_no");
    public ItemString yn_filter_adult = new ItemString("yn_filter_adult");
    public ItemString media_typ_cd = new ItemString("media_typ_cd");
    public ItemString inspect_yn = new ItemString("inspect_yn");
    /**
     * This class has no profile_id item. The profile parameter is carried under the key
     * btv_profile_id, so callers must set this field rather than look for profile_id.
     */
    public ItemString btv_profile_id = new ItemString("btv_profile_id");
    public ItemString yn_before_watch = new ItemString("yn_before_watch");
    public ItemString before_watch_type = new ItemString("before_watch_type");
    public ItemString before_watch_id = new ItemString("before_watch_id");

    public RequestEUXP_095() {
        mIf = new ItemString("IF", "IF-EUXP-095");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(menu_stb_svc_id);
        querySet(mIf);
        querySet(stb_id);
        querySet(cw_call_id);
        querySet(app_typ_cd);
        querySet(page_no);
        querySet(page_cnt);
        querySet(yn_filter_adult);
        querySet(media_typ_cd);
        querySet(entry_no);
        querySet(inspect_yn);
        querySet(poc_typ_cd);
        querySet(btv_profile_id);
        querySet(yn_before_watch);
        querySet(before_watch_type);
        querySet(before_watch_id);
        return super.buildQuery();
    }
}
