/*
 * Marker base type that lets KMCManager.checkRequest recognise KMC requests by instanceof.
 */
package com.evtavik.navigator.networklib.service.kmc;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class KMCRequestDto extends BaseRequestDto {
    public KMCRequestDto() {
        super();
    }
}
