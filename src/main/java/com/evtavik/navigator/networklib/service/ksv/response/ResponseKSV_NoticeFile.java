/*
 * Adds a top-level resultCode field to BaseResponseDto but does not override getResult.
 */
package com.evtavik.navigator.networklib.service.ksv.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class ResponseKSV_NoticeFile extends BaseResponseDto {
    public String resultCode;
}
