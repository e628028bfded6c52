/*
 * Has the same shape as the notice file request: a single item labelled stbNotiTyp, passed to
 * querySet before the base class returns the query map.
 */
package com.evtavik.navigator.networklib.service.ksv.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.ksv.KSVRequestDto;

import java.util.HashMap;

public class RequestKSV_NoticeMessage extends KSVRequestDto {
    /**
     * 서비스 ID : 11:STB, 12:Navigator
     */
    public ItemString stbNotiTyp;

    public RequestKSV_NoticeMessage() {
        this.stbNotiTyp = new ItemString("stbNotiTyp");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(stbNotiTyp);
        return super.buildQuery();
    }
}
