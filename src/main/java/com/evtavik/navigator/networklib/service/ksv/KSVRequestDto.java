package com.evtavik.navigator.networklib.service.ksv;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

/**
 * Marker base type that KSVManager.checkRequest tests with instanceof.
 */
public class KSVRequestDto extends BaseRequestDto {
    public KSVRequestDto() {
        super();
    }
}
