/*
 * Builds the query for the deletePairing operation (IF-UORPS-006), which is sent through
 * requestDeleteParing. Unlike the other UORPS requests it carries no stb_id or mac_addr. Instead
 * it uses reqId together with mode and auth_type, all of which the caller sets.
 */
package com.evtavik.navigator.networklib.service.uorps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.uorps.UORPSRequestDto;
import com.evtavik.navigator.networklib.service.uorps.UORPSService;

import java.util.HashMap;

public class RequestUORPS_006 extends UORPSRequestDto
{
    public ItemString method;
    public ItemString response_format;
    public ItemString reqId;
    public ItemString mode;
    public ItemString auth_type;

    public RequestUORPS_006()
    {
        method = new ItemString("m", "deletePairing");
        mIf = new ItemString("IF", UORPSService.IF_UORPS_006);
        response_format = new ItemString("response_format", "json");
        // The Java field is named reqId, but the query key sent is req_id.
        reqId = new ItemString("req_id");
        mode = new ItemString("mode");
        auth_type = new ItemString("auth_type");
    }

    @Override
    public HashMap<String, String> buildQuery()
    {
        changeLinkedHashMap();
        querySet(method);
        querySet(mIf);
        querySet(reqId);
        querySet(mode);
        querySet(response_format);
        querySet(auth_type);

        return super.buildQuery();
    }
}
