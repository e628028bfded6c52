/*
 * Describes a paged KSV list search by seven string items: three IDs, a keyword, an order code,
 * and the first and last index of the range. The constructor labels each ItemString with its field
 * name. buildQuery passes them to querySet in declaration order and then returns the base class's
 * map.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_List extends KSVRequestDto {
    /**
     * 서비스ID
     */
    public ItemString       stbID;
    /**
     * 서비스 에피소드 고유 ID
     */
    public ItemString       epsdRsluID;
    /**
     * key 장치 등록 ID
     */
    public ItemString       deviceID;
    /**
     * 검색키워드
     */
    public ItemString       keyword;
    /**
     * 검색조건
     */
    public ItemString       orderCode;
    /**
     * 검색 시작 인덱스
     */
    public ItemString       firstIndex;
    /**
     * 검색 마지막 인덱스
     */
    public ItemString       lastIndex;

    /**
     * Every item is created here, so buildQuery never passes a null field to querySet.
     */
    public RequestKSV_List() {
        stbID = new ItemString("stbID");
        epsdRsluID = new ItemString("epsdRsluID");
        deviceID = new ItemString("deviceID");
        keyword = new ItemString("keyword");
        orderCode = new ItemString("orderCode");
        firstIndex = new ItemString("firstIndex");
        lastIndex = new ItemString("lastIndex");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbID);
        querySet(epsdRsluID);
        querySet(deviceID);
        querySet(keyword);
        querySet(orderCode);
        querySet(firstIndex);
        querySet(lastIndex);
        return super.buildQuery();
    }
}
