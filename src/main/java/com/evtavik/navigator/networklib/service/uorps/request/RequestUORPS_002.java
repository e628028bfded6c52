/*
 * Builds the query for the chkAppConfirm operation (IF-UORPS-002), which UORPSManager sends
 * through its second service. The method, IF and response_format items are preset. stb_id,
 * mac_addr, auth_no and auth_type hold only keys until the caller sets them.
 */
package com.evtavik.navigator.networklib.service.uorps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.uorps.UORPSRequestDto;
import com.evtavik.navigator.networklib.service.uorps.UORPSService;

import java.util.HashMap;

public class RequestUORPS_002 extends UORPSRequestDto
{
    public ItemString method;
    public ItemString stb_id;
    public ItemString mac_addr;
    public ItemString response_format;
    public ItemString auth_no;
    public ItemString auth_type;

    public RequestUORPS_002()
    {
        method = new ItemString("m", "chkAppConfirm");
        mIf = new ItemString("IF", UORPSService.IF_UORPS_002);
        stb_id = new ItemString("stb_id");
        mac_addr = new ItemString("mac_addr");
        response_format = new ItemString("response_format", "json");
        auth_no = new ItemString("auth_no");
        auth_type = new ItemString("auth_type");
    }

    @Override
    public HashMap<String, String> buildQuery()
    {
        // The querySet calls below add all seven items in the order written, with auth_no and
        // auth_type placed after response_format.
        changeLinkedHashMap();
        querySet(method);
        querySet(mIf);
        querySet(stb_id);
        querySet(mac_addr);
        querySet(response_format);
        querySet(auth_no);
        querySet(auth_type);

        return super.buildQuery();
    }
}
