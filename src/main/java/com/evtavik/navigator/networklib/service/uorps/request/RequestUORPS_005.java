/*
 * Builds the query for the chkPairing operation (IF-UORPS-005). Only method, IF and
 * response_format are preset. mode, stb_id, device_id, mac_addr, add_pair and auth_type are keyed
 * items the caller fills in. UORPSManager sends it through requestParingValue, whose
 * ResponseUORPS_005 carries pairing flags and STB lists.
 */
package com.evtavik.navigator.networklib.service.uorps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.uorps.UORPSRequestDto;
import com.evtavik.navigator.networklib.service.uorps.UORPSService;

import java.util.HashMap;

public class RequestUORPS_005 extends UORPSRequestDto
{
    public ItemString method;
    public ItemString mode;
    public ItemString stb_id;
    public ItemString device_id;
    public ItemString mac_addr;
    public ItemString add_pair;
    public ItemString auth_type;
    public ItemString response_format;

    public RequestUORPS_005()
    {
        method = new ItemString("m", "chkPairing");
        mode = new ItemString("mode");
        mIf = new ItemString("IF", UORPSService.IF_UORPS_005);
        stb_id = new ItemString("stb_id");
        device_id = new ItemString("device_id");
        mac_addr = new ItemString("mac_addr");
        add_pair = new ItemString("add_pair");
        auth_type = new ItemString("auth_type");
        response_format = new ItemString("response_format", "json");
    }

    @Override
    public HashMap<String, String> buildQuery()
    {
        // Items are added in the order method, IF, stb_id, device_id, mac_addr, response_format,
        // mode, add_pair, auth_type, which differs from the order the fields are declared.
        changeLinkedHashMap();
        querySet(method);
        querySet(mIf);
        querySet(stb_id);
        querySet(device_id);
        querySet(mac_addr);
        querySet(response_format);
        querySet(mode);
        querySet(add_pair);
        querySet(auth_type);

        return super.buildQuery();
    }
}
