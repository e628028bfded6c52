/*
 * Describes a KSV product-file request by six string items. Compared with the file request it
 * carries a KPlayer version and has no KUC or device fields. Each ItemString is labelled with its
 * field name at construction, and buildQuery passes all six to querySet before the base class
 * returns the query map.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_FileProduct extends KSVRequestDto {
    /**
     * 서비스ID
     */
    public ItemString       stbID;
    /**
     * 서비스 에피소드 고유 ID
     */
    public ItemString       epsdRsluID;

    /**
     * STB 모델
     */
    public ItemString       stbModel;
    /**
     * STB 버전
     */
    public ItemString       stbVersion;
    /**
     * KPlayer 버전
     */
    public ItemString       kplayerVersion;
    /**
     * 검수 결과 사용여부
     */
    public ItemString       inspYn;

    /**
     * Creates every item up front, so no field is null when buildQuery runs.
     */
    public RequestKSV_FileProduct() {
        stbID           = new ItemString("stbID");
        epsdRsluID      = new ItemString("epsdRsluID");

        stbModel        = new ItemString("stbModel");
        stbVersion      = new ItemString("stbVersion");
        kplayerVersion  = new ItemString("kplayerVersion");
        inspYn          = new ItemString("inspYn");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbID);
        querySet(epsdRsluID);
        querySet(stbModel);
        querySet(stbVersion);
        querySet(kplayerVersion);
        querySet(inspYn);
        return super.buildQuery();
    }
}
