/*
 * Builds the query for the reqAuth operation (IF-UORPS-001). The method and IF items carry fixed
 * values and response_format defaults to json. stb_id, mac_addr and auth_type are created with
 * only a key, so the caller must fill them in before calling buildQuery.
 */
package com.evtavik.navigator.networklib.service.uorps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.uorps.UORPSRequestDto;
import com.evtavik.navigator.networklib.service.uorps.UORPSService;

import java.util.HashMap;

public class RequestUORPS_001 extends UORPSRequestDto
{
    public ItemString method;
    public ItemString stb_id;
    public ItemString mac_addr;
    public ItemString auth_type;
    public ItemString response_format;

    public RequestUORPS_001()
    {
        method = new ItemString("m", "reqAuth");
        mIf = new ItemString("IF", UORPSService.IF_UORPS_001);
        stb_id = new ItemString("stb_id");
        mac_addr = new ItemString("mac_addr");
        auth_type = new ItemString("auth_type");
        response_format = new ItemString("response_format", "json");
    }

    @Override
    public HashMap<String, String> buildQuery()
    {
        // Runs before the querySet calls, which add the items in the order written, with auth_type
        // placed after response_format.
        changeLinkedHashMap();
        querySet(method);
        querySet(mIf);
        querySet(stb_id);
        querySet(mac_addr);
        querySet(response_format);
        querySet(auth_type);

        return super.buildQuery();
    }
}
