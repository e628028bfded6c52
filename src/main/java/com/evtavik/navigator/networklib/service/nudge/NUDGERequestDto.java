/*
 * Base for nudge requests that holds the interface id as an ItemString; getIf returns its value,
 * or null when mIf is unset.
 */
package com.evtavik.navigator.networklib.service.nudge;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class NUDGERequestDto extends BaseRequestDto {

    public ItemString mIf;

    @Override
    public String getIf() {
        if (mIf != null) return mIf.mValue;

        return null;
    }


}
