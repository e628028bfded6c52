/*
 * Base for USS replies; getResult returns the result string parsed from the response.
 */
package com.evtavik.navigator.networklib.service.xpguss;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class XPGUSSResponseDto extends BaseResponseDto {
    @Override
    public String getResult() {
        return result;
    }

    public String result;
}
