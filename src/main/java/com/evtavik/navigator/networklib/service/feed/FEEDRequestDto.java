/*
 * Feed request base that reports its interface id from mIf, or null when mIf is unset.
 */
package com.evtavik.navigator.networklib.service.feed;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class FEEDRequestDto extends BaseRequestDto{
    public ItemString mIf;

    @Override
    public String getIf() {
        return (mIf != null) ? mIf.mValue : null;
    }
}
