/*
 * Base for statistics-log requests, tagging each subclass with the IF-STLOG-001 interface id.
 */
package com.evtavik.navigator.networklib.service.stlog;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class STLOGRequestDto extends BaseRequestDto {
    @Override
    public String getIf() {
        return STLOGService.IF_STLOG_001;
    }
}
