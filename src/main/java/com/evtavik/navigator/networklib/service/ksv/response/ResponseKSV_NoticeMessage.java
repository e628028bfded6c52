/*
 * Keeps the result code and notice text at the top level, and getResult returns that code
 * directly.
 */
package com.evtavik.navigator.networklib.service.ksv.response;

import com.evtavik.navigator.networklib.service.ksv.KSVResponseDto;

public class ResponseKSV_NoticeMessage extends KSVResponseDto {
    public String resultCode;
    public String stbNotiMsg;

    @Override
    public String getResult() {
        return resultCode;
    }
}
