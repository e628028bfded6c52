/*
 * Builds a request query from the IF item set in the initializer and eight parameter items, each
 * keyed by its field name. buildQuery passes all nine to querySet and returns the superclass
 * buildQuery map.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_312 extends METVRequestDto {
    // 여기에서 IF 정의
    {
        // Set in an instance initializer, so it is in place before the constructor body runs.
        mIf = new ItemString("IF","IF-SMTDV-V5-005");
    }

    public ItemString m;
    public ItemString stb_id;
    public ItemString version_sw;
    public ItemString mac_address;
    public ItemString series_id;
    public ItemString total_yn;
    public ItemString profile_id;
    public ItemString profile_type_cd;

    public RequestME_312() {
        m = new ItemString("m");
        stb_id = new ItemString("stb_id");
        version_sw = new ItemString("version_sw");
        mac_address = new ItemString("mac_address");
        series_id = new ItemString("series_id");
        total_yn = new ItemString("total_yn");
        profile_id = new ItemString("profile_id");
        profile_type_cd = new ItemString("profile_type_cd");

    }

    @Override
    public HashMap<String, String> buildQuery() {
        // mIf goes through querySet like every parameter; a field left out of this sequence is
        // never handed to the base class by this method.
        querySet(mIf);
        querySet(m);
        querySet(stb_id);
        querySet(version_sw);
        querySet(mac_address);
        querySet(series_id);
        querySet(total_yn);
        querySet(profile_id);
        querySet(profile_type_cd);

        return super.buildQuery();
    }
}
