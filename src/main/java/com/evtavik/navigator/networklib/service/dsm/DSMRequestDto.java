/*
 * Base for DSM request bodies; subclasses set IF, which getIf returns, null when unset.
 */
package com.evtavik.navigator.networklib.service.dsm;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

/**
 * DSM
 */
public class DSMRequestDto extends BaseRequestDto {
    public String IF;

    @Override
    public String getIf() {
        return IF == null ? null : IF;
    }
}
