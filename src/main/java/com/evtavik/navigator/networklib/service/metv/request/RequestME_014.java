/*
 * Describes the IF-ME-014 request with ItemString fields created at declaration. Those
 * initializers run before the constructor body, which only sets mIf. buildQuery registers mIf and
 * all eight fields through querySet, then returns the map built by the base class.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_014 extends METVRequestDto {
    public ItemString ver = new ItemString("ver");
    public ItemString response_format = new ItemString("response_format", "json");
    public ItemString stb_id = new ItemString("stb_id");
    public ItemString svc_code = new ItemString("svc_code");
    public ItemString group = new ItemString("group");
    public ItemString hash_id = new ItemString("hash_id");
    public ItemString profile_id = new ItemString("profile_id");
    public ItemString profile_typ_cd = new ItemString("profile_typ_cd");

    public RequestME_014() {
        mIf = new ItemString("IF", "IF-ME-014");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // svc_code and the profile pair are registered along with the common keys. A new field
        // must be added here as well, or it is never passed to the base class.
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(svc_code);
        querySet(group);
        querySet(hash_id);
        querySet(profile_id);
        querySet(profile_typ_cd);
        return super.buildQuery();
    }
}
