/*
 * Concrete response for the first statistics-log interface, adding nothing to its base.
 */
package com.evtavik.navigator.networklib.service.stlog.response;

import com.evtavik.navigator.networklib.service.stlog.STLOGResponseDto;

public class ResponseSTLOG_001 extends STLOGResponseDto {

    public ResponseSTLOG_001() {
    }

}
