/*
 * Describes the IF-ME-011 request as named ItemString parameters that the constructor creates,
 * each with its query key. page_no, entry_no and response_format also get a preset value.
 * buildQuery passes every parameter, including the interface id in mIf, to the base class through
 * querySet, then returns whatever map the base buildQuery yields. Callers therefore assign fields
 * first and call buildQuery last.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_011 extends METVRequestDto {
    public ItemString ch_type;
    public ItemString page_no;// 1
    public ItemString entry_no;// 5
    public ItemString hash_id;
    public ItemString content_type;
    public ItemString group;
    public ItemString ver;
    public ItemString stb_id;
    public ItemString response_format;
    public ItemString dvc_typ_cd;
    public ItemString profile_typ_cd;
    public ItemString profile_id;

    /**
     * The constructor creates every field, so none is null afterwards. page_no starts at "1",
     * entry_no at "5" and response_format at "json" until a caller overwrites them.
     */
    public RequestME_011() {
        mIf = new ItemString("IF", "IF-ME-011");
        ch_type = new ItemString("ch_type");
        page_no = new ItemString("page_no", "1");
        entry_no = new ItemString("entry_no", "5");
        hash_id = new ItemString("hash_id");
        content_type = new ItemString("content_type");
        group = new ItemString("group");
        ver = new ItemString("ver");
        stb_id = new ItemString("stb_id");
        response_format = new ItemString("response_format", "json");
        dvc_typ_cd = new ItemString("dvc_typ_cd");
        profile_typ_cd = new ItemString("profile_typ_cd");
        profile_id = new ItemString("profile_id");
    }

    @Override
    public String toString() {
        // Only ch_type, page_no, entry_no, hash_id and group appear in this text; content_type,
        // the profile fields and the rest are left out.
        return "RequestME_011{" +
                "ch_type=" + ch_type +
                ", page_no=" + page_no +
                ", entry_no=" + entry_no +
                ", hash_id=" + hash_id +
                ", group=" + group +
                '}';
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // All thirteen parameters, mIf first, are registered before the base map is returned. A
        // field added to this class is never passed on unless it also gets a querySet call here.
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(stb_id);
        querySet(hash_id);
        querySet(group);
        querySet(ch_type);
        querySet(page_no);
        querySet(content_type);
        querySet(entry_no);

        querySet(dvc_typ_cd);
        querySet(profile_typ_cd);
        querySet(profile_id);

        return super.buildQuery();
    }
}
