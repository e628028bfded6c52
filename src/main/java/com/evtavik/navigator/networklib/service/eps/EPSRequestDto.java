/*
 * Base for EPS request bodies; getIf unwraps the ItemString in mIf and returns null when mIf is
 * unset.
 */
package com.evtavik.navigator.networklib.service.eps;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class EPSRequestDto extends BaseRequestDto {
    public ItemString mIf;

    @Override
    public String getIf() {
        return mIf != null ? mIf.mValue : null;
    }
}
