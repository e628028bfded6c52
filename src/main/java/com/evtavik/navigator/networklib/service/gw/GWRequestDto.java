/*
 * Gateway request base whose interface id falls back to the AG_GW_0001 constant when mIf is unset.
 */
package com.evtavik.navigator.networklib.service.gw;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class GWRequestDto extends BaseRequestDto{
    public ItemString mIf;

    @Override
    public String getIf() {
        return (mIf != null) ? mIf.mValue : GWService.AG_GW_0001;
    }
}
