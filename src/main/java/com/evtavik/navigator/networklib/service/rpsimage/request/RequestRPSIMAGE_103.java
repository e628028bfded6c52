/*
 * Request for the image list. The constructor fixes IF to the 103 interface id, and buildQuery
 * registers IF and stb_id before delegating to the base class to produce the query map.
 */
package com.evtavik.navigator.networklib.service.rpsimage.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.rpsimage.RPSIMAGERequestDto;

import java.util.HashMap;

public class RequestRPSIMAGE_103 extends RPSIMAGERequestDto {

    public ItemString stb_id = new ItemString("stb_id");

    public RequestRPSIMAGE_103() {
        IF = new ItemString("IF", "IF-RPSIMAGE-103");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(stb_id);

        return super.buildQuery();
    }
}
