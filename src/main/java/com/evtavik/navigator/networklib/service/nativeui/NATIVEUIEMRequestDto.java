/*
 * Base request for the emergency-mode service; getIf returns the value held in mIf, or null when
 * mIf is unset.
 */
package com.evtavik.navigator.networklib.service.nativeui;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class NATIVEUIEMRequestDto extends BaseRequestDto
{
    public ItemString mIf;

    @Override
    public String getIf()
    {
        if (mIf != null)
            return mIf.mValue;

        return null;
    }

}
