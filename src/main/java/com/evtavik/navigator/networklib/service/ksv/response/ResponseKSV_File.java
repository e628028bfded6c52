/*
 * Declares no members; everything it exposes comes from BaseResponseDto.
 */
package com.evtavik.navigator.networklib.service.ksv.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class ResponseKSV_File extends BaseResponseDto {
}
