/*
 * Base class for UORPS requests. Subclasses set mIf to their interface id item, and getIf returns
 * that item's value, or null while mIf is unset.
 */
package com.evtavik.navigator.networklib.service.uorps;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class UORPSRequestDto extends BaseRequestDto
{
    public ItemString mIf;

    @Override
    public String getIf()
    {
        if(mIf != null)
            return mIf.mValue;

        return null;
    }
}
