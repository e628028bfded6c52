/*
 * Base type for gift-service request payloads, holding the IF item that each request constructor
 * fills with its interface code.
 */
package com.evtavik.navigator.networklib.service.srps;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

/**
 * <pre>
 *     선물 API RequestDto Class
 * </pre>
 */
public class SRPSRequestDto extends BaseRequestDto{
    
    /**
     * IF IF Header
     */
    public ItemString IF;
    
    @Override
    public String getIf() {
        // Returns null when no IF item has been set.
        if(IF != null) {
            return IF.mValue;
        }
        
        return null;
    }
}
