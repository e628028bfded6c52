/*
 * Base for hebs requests: subclasses set mIf, and getIf returns its value, or null when mIf is
 * unset.
 */
package com.evtavik.navigator.networklib.service.hebs;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class HEBSRequestDto extends BaseRequestDto {

    public ItemString mIf;

    @Override
    public String getIf() {
        return ((mIf != null) ? mIf.mValue : null);
    }
}
