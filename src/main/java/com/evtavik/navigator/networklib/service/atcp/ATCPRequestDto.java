/*
 * Base for ATCP requests: it holds the "if" query item that the request classes fill in their
 * constructors, and getIf() returns its value, or null while it is unset.
 */
package com.evtavik.navigator.networklib.service.atcp;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class ATCPRequestDto extends BaseRequestDto {
    public ItemString IF;

    @Override
    public String getIf() {
        if (IF != null) return IF.mValue;
        return null;
    }
}
