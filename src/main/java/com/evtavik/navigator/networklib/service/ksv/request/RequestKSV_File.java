/*
 * Holds the eight string items of a KSV file request and converts them to a query map. They run
 * from the set-top and episode IDs to the inspection flag. The constructor gives each ItemString
 * its field name as label. buildQuery passes all eight to querySet in declaration order and then
 * returns the map produced by KSVRequestDto.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_File extends KSVRequestDto {
    /**
     * 서비스ID
     */
    public ItemString       stbID;
    /**
     * 서비스 에피소드 고유 ID
     */
    public ItemString       epsdRsluID;

    /**
     * KUC ID
     */
    public ItemString       kucID;

    /**
     * key 장치 등록 ID
     */
    public ItemString       deviceID;
    /**
     * 접속 단말 모델명
     */
    public ItemString       deviceModel;

    /**
     * KUC 등록한 STB모델명
     */
    public ItemString   stbModel;
    /**
     * STB 버전
     */
    public ItemString   stbVersion;
    /**
     * 검수결과 사용여부
     */
    public ItemString   inspYn;

    /**
     * Every item is created here, so buildQuery can hand each field to querySet without a null
     * check.
     */
    public RequestKSV_File() {
        stbID       = new ItemString("stbID");
        epsdRsluID  = new ItemString("epsdRsluID");
        kucID       = new ItemString("kucID");

        deviceID    = new ItemString("deviceID");
        deviceModel = new ItemString("deviceModel");
        stbModel    = new ItemString("stbModel");
        stbVersion  = new ItemString("stbVersion");
        inspYn      = new ItemString("inspYn");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbID);
        querySet(epsdRsluID);
        querySet(kucID);

        querySet(deviceID);
        querySet(deviceModel);
        querySet(stbModel);
        querySet(stbVersion);
        querySet(inspYn);
        return super.buildQuery();
    }
}
