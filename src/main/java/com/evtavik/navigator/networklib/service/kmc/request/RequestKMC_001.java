/*
 * Query parameters for the KMC person-certify call, one ItemString per field, each labelled with
 * its own field name.
 */
package com.evtavik.navigator.networklib.service.kmc.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.kmc.KMCRequestDto;

import java.util.HashMap;

public class RequestKMC_001 extends KMCRequestDto {
    public ItemString cpId = new ItemString("cpId");
    public ItemString urlCode = new ItemString("urlCode");
    public ItemString name = new ItemString("name");
    public ItemString nation = new ItemString("nation");
    public ItemString gender = new ItemString("gender");
    public ItemString phoneCorp = new ItemString("phoneCorp");
    public ItemString phoneCorpLabel = new ItemString("phoneCorpLabel");
    public ItemString phoneNo = new ItemString("phoneNo");
    public ItemString birthDay = new ItemString("birthDay");
    public ItemString smsNum = new ItemString("smsNum");

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(cpId);
        querySet(urlCode);
        querySet(name);
        querySet(nation);
        querySet(gender);
        querySet(phoneCorp);
        querySet(phoneCorpLabel);
        querySet(phoneNo);
        querySet(birthDay);
        querySet(smsNum);
        return super.buildQuery();
    }
}
