/*
 * Base for like/hate request DTOs, storing the interface id as an ItemString so it can also be
 * sent as the IF query parameter.
 */
package com.evtavik.navigator.networklib.service.smtdv;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class SMTDVRequestDto extends BaseRequestDto {
    public ItemString IF;

    @Override
    public String getIf() {
        // Returns null when a subclass has not assigned IF. Both shown subclasses set it in their
        // constructors.
        return (null != IF ? IF.mValue : null);
    }
}
