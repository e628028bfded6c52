/*
 * Builds the query for a KSV FSD list lookup from three string items: the set-top ID, an FSD index
 * and an FSD type. Each is labelled with its field name and passed to querySet before the base map
 * is returned.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_FsdList extends KSVRequestDto {

    /**
     * 서비스ID
     */
    public ItemString       stbID;
    /**
     * FSD 인덱스
     */
    public ItemString       fsdIndex;
    /**
     * FSD TYPE
     */
    public ItemString       fsdType;

    public RequestKSV_FsdList() {
        stbID = new ItemString("stbID");
        fsdIndex = new ItemString("fsdIndex");
        fsdType = new ItemString("fsdType");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbID);
        querySet(fsdIndex);
        querySet(fsdType);
        return super.buildQuery();
    }

}
