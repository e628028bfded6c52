/*
 * Describes a KSV sticker file request by seven string items: the set-top, episode, KUC and
 * sticker IDs, the set-top model and version, and the inspection flag. The constructor labels each
 * ItemString with its field name. buildQuery passes all seven to querySet, sticker ID last, before
 * returning the map the base class builds.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_StickerFile extends KSVRequestDto {
    /**
     * 서비스ID
     */
    public ItemString       stbID;
    /**
     * 서비스 에피소드 고유 ID
     */
    public ItemString       epsdRsluID;
    /**
     * 서비스STICKER 고유 ID
     */
    public ItemString       kucID;
    /**
     * STB 모델명
     */
    public ItemString       stbModel;
    /**
     * STB 버전명
     */
    public ItemString       stbVersion;
    /**
     * 검수 결과 사용여부
     */
    public ItemString       inspYn;
    /**
     * 스티커 ID
     */
    public ItemString       stickerID;

    /**
     * Every item exists once construction ends, so buildQuery never hands a null field to
     * querySet.
     */
    public RequestKSV_StickerFile() {
        stbID       = new ItemString("stbID");
        epsdRsluID  = new ItemString("epsdRsluID");
        kucID       = new ItemString("kucID");

        stbModel    = new ItemString("stbModel");
        stbVersion  = new ItemString("stbVersion");
        inspYn      = new ItemString("inspYn");
        stickerID = new ItemString("stickerID");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbID);
        querySet(epsdRsluID);
        querySet(kucID);
        querySet(stbModel);
        querySet(stbVersion);
        querySet(inspYn);
        querySet(stickerID);
        return super.buildQuery();
    }
}
