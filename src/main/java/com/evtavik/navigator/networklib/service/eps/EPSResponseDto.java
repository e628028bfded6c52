/*
 * Base for EPS responses: getResult and getReason return the result and reason fields Gson fills,
 * or null when they are absent.
 */
package com.evtavik.navigator.networklib.service.eps;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class EPSResponseDto extends BaseResponseDto {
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
