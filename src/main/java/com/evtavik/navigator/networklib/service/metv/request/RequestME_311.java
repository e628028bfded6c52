/*
 * Assembles the query parameters for one metv request. An instance initializer sets the IF item,
 * and the constructor creates one ItemString per parameter, keyed by the parameter's own name.
 * buildQuery passes the IF item and then each parameter to querySet, and returns the result of the
 * superclass buildQuery. Callers fill the public fields after construction and call buildQuery
 * last.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.HashMap;

public class RequestME_311 extends METVRequestDto {
    // 여기에서 IF 정의
    {
        // An instance initializer runs after the superclass constructor and before the constructor
        // body, so mIf is already set before any field below is created or read.
        mIf = new ItemString("IF","IF-SMTDV-V5-004");
    }

    public ItemString m;
    public ItemString stb_id;
    public ItemString version_sw;
    public ItemString mac_address;
    public ItemString series_id;
    public ItemString like_action;
    public ItemString title;
    public ItemString profile_id;
    public ItemString profile_type_cd;
    public ItemString uxReference;
    public ItemString trackId;
    public ItemString sessionId;
    public ItemString con_id;

    public RequestME_311() {
        m = new ItemString("m");
        stb_id = new ItemString("stb_id");
        version_sw = new ItemString("version_sw");
        mac_address = new ItemString("mac_address");
        series_id = new ItemString("series_id");
        like_action = new ItemString("like_action");
        title = new ItemString("title");
        profile_id = new ItemString("profile_id");
        profile_type_cd = new ItemString("profile_type_cd");
        uxReference = new ItemString("uxReference");
        trackId = new ItemString("trackId");
        sessionId = new ItemString("sessionId");
        con_id = new ItemString("con_id");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // This method hands a field to the base class only through one of these querySet calls, so
        // a new parameter needs both a constructor line and a line in this list.
        querySet(mIf);
        querySet(m);
        querySet(stb_id);
        querySet(version_sw);
        querySet(mac_address);
        querySet(series_id);
        querySet(like_action);
        querySet(title);
        querySet(profile_id);
        querySet(profile_type_cd);
        querySet(uxReference);
        querySet(trackId);
        querySet(sessionId);
        querySet(con_id);

        return super.buildQuery();
    }
}
