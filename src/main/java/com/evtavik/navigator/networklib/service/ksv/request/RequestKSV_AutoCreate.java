/*
 * Carries the five string items of a KSV auto-create request and turns them into a query map: the
 * constructor labels each ItemString with its field name, and buildQuery hands every item to the
 * inherited querySet before returning the map built by the base class.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_AutoCreate extends KSVRequestDto {
    /**
     * 서비스ID
     */
    public ItemString       stbID;
    /**
     * 서비스 에피소드 고유 ID
     */
    public ItemString       epsdRsluID;
    /**
     * 기기등록ID
     */
    public ItemString       deviceID;
    /**
     * 가입자 인증 값
     */
    public ItemString       metvAuthVal;

    /**
     * 가입자 인증 시간
     */
    public ItemString       metvTimeStamp;

    public RequestKSV_AutoCreate() {
        stbID           = new ItemString("stbID");
        epsdRsluID      = new ItemString("epsdRsluID");
        deviceID        = new ItemString("deviceID");
        metvAuthVal     = new ItemString("metvAuthVal");
        metvTimeStamp  = new ItemString("metvTimeStamp");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbID);
        querySet(epsdRsluID);
        querySet(deviceID);
        querySet(metvAuthVal);
        querySet(metvTimeStamp);
        return super.buildQuery();
    }
}
