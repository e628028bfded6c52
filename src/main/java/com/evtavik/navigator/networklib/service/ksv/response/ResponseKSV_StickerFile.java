/*
 * Declares no members; everything it exposes comes from KSVResponseDto.
 */
package com.evtavik.navigator.networklib.service.ksv.response;

import com.evtavik.navigator.networklib.service.ksv.KSVResponseDto;

public class ResponseKSV_StickerFile extends KSVResponseDto {
}
