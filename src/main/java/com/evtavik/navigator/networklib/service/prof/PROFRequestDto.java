/*
 * Base for PROF requests that carries the interface ID either as plain text or wrapped in an
 * ItemString.
 */
package com.evtavik.navigator.networklib.service.prof;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class PROFRequestDto extends BaseRequestDto {

    public String IF;      // I/F ID
    public ItemString gIF;  // I/F ID

    @Override
    public String getIf() {
        // gIF wins over IF; the result is null when neither is set.
        if(gIF != null){
            return gIF.mValue;
        } else if(IF != null){
            return IF;
        } else {
            return null;
        }
    }
}
