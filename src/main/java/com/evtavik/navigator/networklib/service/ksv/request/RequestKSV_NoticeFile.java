/*
 * Wraps the single notice-type item of a KSV notice file request; buildQuery passes it to querySet
 * and returns the map built by the base class.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_NoticeFile extends KSVRequestDto {
    /**
     * 서비스 ID : 11:STB, 12:Navigator
     */
    public ItemString stbNotiTyp;
    public RequestKSV_NoticeFile() {
        this.stbNotiTyp = new ItemString("stbNotiTyp");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbNotiTyp);
        return super.buildQuery();
    }
}
