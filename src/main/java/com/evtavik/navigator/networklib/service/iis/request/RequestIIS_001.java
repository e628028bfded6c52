/*
 * Builds the query for the IF-IIS-001 call: the constructor names five items and fixes the values
 * of IF, ver and response_format, and buildQuery feeds each item to querySet before returning the
 * base class's map.
 */
package com.evtavik.navigator.networklib.service.iis.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.iis.IISRequestDto;

import java.util.HashMap;

public class RequestIIS_001 extends IISRequestDto {

    public ItemString con_id;
    public ItemString ver;
    public ItemString response_format;
    public ItemString resltn_cd;

    public RequestIIS_001() {
        // Created with a name only, unlike the three fixed items, so the value must come from
        // whoever holds the request.
        con_id = new ItemString("con_id");
        mIf = new ItemString("IF","IF-IIS-001");
        ver = new ItemString("ver","1.0");
        response_format = new ItemString("response_format","json");
        resltn_cd = new ItemString("resltn_cd");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(mIf);
        querySet(ver);
        querySet(response_format);
        querySet(resltn_cd);
        querySet(con_id);
        return super.buildQuery();
    }

}
