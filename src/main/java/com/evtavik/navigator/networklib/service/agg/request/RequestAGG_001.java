/*
 * Query for requestContentsList, carrying the if_id item, preset to IF-HEB-AGG-001, and a
 * contend_id item whose value the caller fills in.
 */
package com.evtavik.navigator.networklib.service.agg.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.agg.AGGRequestDto;
import com.evtavik.navigator.networklib.service.agg.AGGService;

import java.util.HashMap;

public class RequestAGG_001 extends AGGRequestDto {

    public ItemString contend_id;

    public RequestAGG_001() {
        mIf = new ItemString("if_id", AGGService.IF_HEB_AGG_001);
    	contend_id = new ItemString("contend_id");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        // Both items are registered before super.buildQuery() assembles the map from them.
        querySet(mIf);
        querySet(contend_id);
        return super.buildQuery();
    }
}
