/*
 * Base for hebs responses, exposing the body's result and reason through the base getters, null
 * when absent.
 */
package com.evtavik.navigator.networklib.service.hebs;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class HEBSResponseDto extends BaseResponseDto {
    public String result;
    public String reason;

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public String getReason() {
        return reason;
    }
}
