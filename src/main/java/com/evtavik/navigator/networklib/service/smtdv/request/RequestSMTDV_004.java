/*
 * Request for registering a like or hate on a series. The constructor names each query parameter
 * through an ItemString and presets m and IF. The caller fills in the remaining values, and
 * buildQuery hands every field to querySet before the base class returns the finished map.
 */
package com.evtavik.navigator.networklib.service.smtdv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.smtdv.SMTDVRequestDto;
import com.evtavik.navigator.networklib.service.smtdv.SMTDVService;

import java.util.HashMap;

public class RequestSMTDV_004 extends SMTDVRequestDto {
    public ItemString like_action;
    public ItemString series_id;
    public ItemString m;
    public ItemString stb_id;
    public ItemString version_sw;
    public ItemString mac_address;
    public ItemString title;
    public ItemString uxReference;
    public ItemString trackId;
    public ItemString sessionId;
    public ItemString con_id;

    public RequestSMTDV_004() {
        like_action = new ItemString("like_action");
        series_id = new ItemString("series_id");
        // m is preset to the method name the server expects for this call, so callers need not set
        // it.
        m = new ItemString("m", "registerLikeHate");
        stb_id = new ItemString("stb_id");
        version_sw = new ItemString("version_sw");
        mac_address = new ItemString("mac_address");
        title = new ItemString("title");
        uxReference = new ItemString("uxReference");
        trackId = new ItemString("trackId");
        sessionId = new ItemString("sessionId");
        con_id = new ItemString("con_id");
        // Ties this request to the V5-004 interface id, which getIf reports and buildQuery sends.
        IF = new ItemString("IF", SMTDVService.IF_SMTDV_V5_004);
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Every field, including the preset IF and m, must pass through querySet here, because a
        // field left out never reaches the query map.
        querySet(IF);
        querySet(m);
        querySet(like_action);
        querySet(stb_id);
        querySet(mac_address);
        querySet(series_id);
        querySet(version_sw);
        querySet(uxReference);
        querySet(trackId);
        querySet(sessionId);
        querySet(title);
        querySet(con_id);
        // The base class returns the map filled by the querySet calls above.
        return super.buildQuery();
    }
}
