/*
 * Base for RPSIMAGE requests. getIf returns the value held in the IF item, or null when no IF item
 * is set.
 */
package com.evtavik.navigator.networklib.service.rpsimage;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class RPSIMAGERequestDto extends BaseRequestDto {

    public ItemString IF;

    @Override
    public String getIf() {
        String rtn = null;
        if (IF != null) {
            rtn = IF.mValue;
        }
        return rtn;
    }
}
