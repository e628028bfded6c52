/*
 * Base body for PNS requests. getIf returns the IF field as set, or null when no subclass has set
 * it.
 */
package com.evtavik.navigator.networklib.service.pns;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class PNSRequestDto extends BaseRequestDto {

    public String IF; // IF ID

    @Override
    public String getIf() {
        if (IF != null) {
            return IF;
        }
        return null;
    }
}
