/*
 * Request for reading a series' like/hate state. It follows the same pattern as RequestSMTDV_004
 * but has fewer fields, with m preset to getLikeHate and IF preset to the V5-005 id.
 */
package com.evtavik.navigator.networklib.service.smtdv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.smtdv.SMTDVRequestDto;
import com.evtavik.navigator.networklib.service.smtdv.SMTDVService;

import java.util.HashMap;

public class RequestSMTDV_005 extends SMTDVRequestDto {
    public ItemString series_id;
    public ItemString m;
    public ItemString stb_id;
    public ItemString version_sw;
    public ItemString mac_address;

    public RequestSMTDV_005() {
        series_id = new ItemString("series_id");
        m = new ItemString("m", "getLikeHate");
        stb_id = new ItemString("stb_id");
        version_sw = new ItemString("version_sw");
        mac_address = new ItemString("mac_address");
        // Sets the inherited IF so getIf and the query both carry the V5-005 id.
        IF = new ItemString("IF", SMTDVService.IF_SMTDV_V5_005);
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Each field sent to the server has to be registered with querySet before super.buildQuery
        // returns the map.
        querySet(IF);
        querySet(m);
        querySet(stb_id);
        querySet(mac_address);
        querySet(series_id);
        querySet(version_sw);
        return super.buildQuery();
    }
}
