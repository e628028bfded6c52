/*
 * Wraps the PSS segment-info reply, exposing res.code and res.message as the base result and
 * reason.
 */
package com.evtavik.navigator.networklib.service.pss.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class ResponsePSS_002 extends BaseResponseDto {
    public static class resultItem {
        public String code ;
        public String message = null;
    }
    public static class segItem {
        public String stoa_seg_code = null ;
        public String prty_rnk= null;
    }
    public segItem seg_info ;
    public resultItem res ;

    /**
     * res is created up front, so a reply without res gives a null code and message instead of a
     * NullPointerException.
     */
    public ResponsePSS_002() {
        this.res = new resultItem();
    }

    @Override
    public String getResult() {
        return res.code;
    }

    @Override
    public String getReason() {
        return res.message;
    }
}
