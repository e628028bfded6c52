/*
 * Base for USS request payloads: getIf returns the interface ID held in mIf, or null when mIf is
 * unset.
 */
package com.evtavik.navigator.networklib.service.xpguss;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class XPGUSSRequestDto extends BaseRequestDto {
    @Override
    public String getIf() {
        return mIf != null ? mIf.mValue : null;
    }

    public ItemString mIf;
}
