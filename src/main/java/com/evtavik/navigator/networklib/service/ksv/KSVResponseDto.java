package com.evtavik.navigator.networklib.service.ksv;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * Adds nothing to the base response; KSV response subtypes extend it.
 */
public class KSVResponseDto extends BaseResponseDto {
    public KSVResponseDto() {
        super();
    }
}
