/*
 * Request base that holds its interface id as a plain string; getIf returns it unchanged, or null
 * when unset.
 */
package com.evtavik.navigator.networklib.service.heb_wepg;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class HebWEPGRequestDto extends BaseRequestDto{
    public String if_id;

    @Override
    public String getIf() {
        return (if_id != null) ? if_id : null;
    }
}
