/*
 * Query parameters for the KMC SMS-certify call: the SMS number plus three check values.
 */
package com.evtavik.navigator.networklib.service.kmc.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.kmc.KMCRequestDto;

import java.util.HashMap;

public class RequestKMC_002 extends KMCRequestDto {
    public ItemString smsNum = new ItemString("smsNum");
    public ItemString check_1 = new ItemString("check_1");
    public ItemString check_2 = new ItemString("check_2");
    public ItemString check_3 = new ItemString("check_3");

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(smsNum);
        querySet(check_1);
        querySet(check_2);
        querySet(check_3);
        return super.buildQuery();
    }
}
