/*
 * Base for boot requests: it keeps the if_id query item, whose value getIf() returns, or null
 * while it is unassigned.
 */
package com.evtavik.navigator.networklib.service.boot;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class BOOTRequestDto extends BaseRequestDto {
    public ItemString if_id;

    @Override
    public String getIf() {
        if (if_id != null) return if_id.mValue;
        return null;
    }
}
