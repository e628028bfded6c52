/*
 * Assembles the query parameters for the IF-EUXP-032 request: the constructor keys one ItemString
 * per parameter, callers set the public fields, and buildQuery registers every item through
 * querySet before returning the map built by the parent's buildQuery.
 */
package com.evtavik.navigator.networklib.service.euxp.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.euxp.EUXPRequestDto;

import java.util.HashMap;

public class RequestEUXP_032 extends EUXPRequestDto {

    public ItemString menu_stb_svc_id;// *  String  STB Service ID
    public ItemString menu_id;//  *  String menu ID
    public ItemString bnr_typ_cd;//  String  Thumb Type Code - 02 : Horizontal Banner
    public ItemString seg_id;//  *  String  Segmentation ID
    public ItemString stb_id;//   *  String  STB ID
    public ItemString inspect_yn;//    String  Smoke test - Y: Test
    public ItemString app_typ_cd;//    String  App type - 01:iptv/HM
    public ItemString profile_id;//   String  Profile ID
    public ItemString seg_info;//   String  segmentation information
    public ItemString staticTest;//  static test
    public ItemString poc_typ_cd;

    public RequestEUXP_032() {
        this.mIf = new ItemString("IF", "IF-EUXP-032");
        this.menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        this.menu_id = new ItemString("menu_id");
        this.bnr_typ_cd = new ItemString("bnr_typ_cd");
        this.seg_id = new ItemString("seg_id");
        this.stb_id = new ItemString("stb_id");
        // inspect_yn alone gets a second argument, "N", in the two-argument form used for mIf.
        this.inspect_yn = new ItemString("inspect_yn","N");
        this.app_typ_cd = new ItemString("app_typ_cd");
        this.profile_id = new ItemString("profile_id");
        this.seg_info = new ItemString("seg_info");
        // The key is "static" rather than the field name, since static is a reserved word in Java
        // and cannot itself name a field.
        this.staticTest = new ItemString("static");
        this.poc_typ_cd = new ItemString("poc_typ_cd");
    }

    /**
     * All twelve items, mIf included, are registered once each, in an order that differs from the
     * declarations, so comparing both lists is how to confirm a new field was added.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(this.mIf);
        querySet(this.menu_stb_svc_id);
        querySet(this.stb_id);
        querySet(this.menu_id);
        querySet(this.inspect_yn);
        querySet(this.app_typ_cd);
        querySet(this.bnr_typ_cd);
        querySet(this.profile_id);
        querySet(this.seg_info);
        querySet(this.seg_id);
        querySet(this.staticTest);
        querySet(this.poc_typ_cd);
        return super.buildQuery();
    }
}
