/*
 * Base for FAST requests. getIf returns the interface id string held in if_id, or null when if_id
 * is unset.
 */
package com.evtavik.navigator.networklib.service.fast;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class FASTRequestDto extends BaseRequestDto {

    public ItemString if_id;

    @Override
    public String getIf(){
        if(if_id != null)
            return if_id.mValue;
        else
            return null;
    }

}
